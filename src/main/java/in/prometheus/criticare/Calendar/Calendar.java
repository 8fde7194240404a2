/*
 * Shows one delegate's calendar as a server-rendered web page. onCreate takes the delegate id from
 * the launching intent, builds the page URL from it and starts the load. A progress dialog follows
 * the load until it reaches 100%, and the back label returns to the previous screen.
 */
package in.prometheus.criticare.Calendar;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import in.prometheus.criticare.R;

public class Calendar extends AppCompatActivity {

    TextView back_button;
    String delegateID;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        // If the intent has no "Id" extra this is null, and the string concatenation below puts
        // the literal text "null" into the URL.
        delegateID = getIntent().getStringExtra("Id");
        web_view = findViewById(R.id.web_view);
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to an external browser.
        web_view.setWebViewClient(new WebViewClient());
        web_view.loadUrl("http://conference.example/event2021/Api/MyCalendar/" +delegateID );
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.setWebChromeClient(new WebChromeClient() {
            private ProgressDialog mProgress;
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The dialog is created on the first progress callback of a load and reused for
                // later ticks, so only one is shown at a time.
                if (mProgress == null) {
                    mProgress = new ProgressDialog(Calendar.this);
                    mProgress.show();
                }
                mProgress.setMessage("Loading " + String.valueOf(newProgress)+ "%");
                if(newProgress == 100) {
                    // Dismissing and clearing the dialog at 100% means the next page load, such as
                    // a tapped link, creates a fresh one.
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
}
