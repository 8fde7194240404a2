/*
 * Shows an event-server page in a WebView, by default the exhibitor directory. The page name comes
 * from page(), which subclasses can override to reuse this screen for another server page. A
 * progress dialog tracks the load until 100%, and the back label returns to the previous screen.
 */
package in.prometheus.criticare.Exhibitor;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import in.prometheus.criticare.R;

public class Exhibitor extends AppCompatActivity {

    TextView  back_button;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exhibitor);
        web_view = findViewById(R.id.web_view);
        // page() is called at this point in onCreate; with the default it gives the URL
        // ".../Api/ExhibitorDirectory".
        web_view.loadUrl("http://conference.example/event2021/Api/" + page());
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.setWebChromeClient(new WebChromeClient() {
            private ProgressDialog mProgress;
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mProgress == null) {
                    // A single dialog per load: created on the first progress tick, then only
                    // relabelled.
                    mProgress = new ProgressDialog(Exhibitor.this);
                    mProgress.show();
                }
                mProgress.setMessage("Loading " + String.valueOf(newProgress)+ "%");
                if(newProgress == 100) {
                    // At 100% the dialog closes and is cleared, so a later navigation shows a new
                    // one.
                    mProgress.dismiss();
                    mProgress = null;
                }
            }
        });
        back_button = findViewById(R.id.back_button);
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    WebView web_view;

    /** The server's page that this screen shows. */
    protected String page() {
        // The name is appended directly after "Api/", so it must not begin with a slash.
        return "ExhibitorDirectory";
    }
}
