/*
 * Shows the society events page from the event server in a WebView. onCreate wires the back label,
 * enables JavaScript, starts the load, and attaches a chrome client whose progress dialog shows
 * the load percentage until it completes.
 */
package in.prometheus.criticare.Events;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import in.prometheus.criticare.R;

public class IsccmEvents extends AppCompatActivity {

    TextView back_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.isccm_events);
        back_button = findViewById(R.id.back_button);
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        web_view = findViewById(R.id.web_view);
        // Enabled before loadUrl so that scripts on the first page load can run.
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.loadUrl("http://conference.example/event2021/Api/SocietyEvents" );
        web_view.setWebChromeClient(new WebChromeClient() {
            private ProgressDialog mProgress;
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The dialog is created on the first callback of a load, so a load that reports no
                // progress shows none.
                if (mProgress == null) {
                    mProgress = new ProgressDialog(IsccmEvents.this);
                    mProgress.show();
                }
                // The message is rebuilt on each callback, for example "Loading 45%" when
                // newProgress is 45.
                mProgress.setMessage("Loading " + String.valueOf(newProgress)+ "%");
                if(newProgress == 100) {
                    // Nulling the field after dismissal makes the next load start a new dialog.
                    mProgress.dismiss();
                    mProgress = null;
                }
            }
        });
    }

    WebView web_view;
}
