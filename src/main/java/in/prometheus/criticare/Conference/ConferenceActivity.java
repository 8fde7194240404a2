/*
 * Shows the conference listing page in a WebView and can offer a way to log in. The launching
 * intent's "Status" extra decides whether the login link is visible. Page loading reports progress
 * through a dialog that closes at 100%, and the back label returns to the previous screen.
 */
package in.prometheus.criticare.Conference;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import in.prometheus.criticare.Login.Login;
import in.prometheus.criticare.R;

public class ConferenceActivity extends AppCompatActivity {

    TextView back_button,login_text;
    /**
     * The empty default is always overwritten in onCreate by the intent extra.
     */
    String status = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conference_activity);
        login_text = findViewById(R.id.txtLogin);

        // Callers must pass a "Status" extra; only the exact value "Out" shows the login link, and
        // any other value hides it.
        status =  getIntent().getStringExtra("Status");
        if (status.equals("Out")) {
            login_text.setVisibility(View.VISIBLE);
        }else{
            login_text.setVisibility(View.GONE);
        }
        login_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login is opened on top of this screen without finishing it, so back from Login
                // returns here.
                Intent intent = new Intent(ConferenceActivity.this, Login.class);
                startActivity(intent);
            }
        });

        web_view = findViewById(R.id.web_view);
        // A plain WebViewClient keeps page navigation inside this WebView.
        web_view.setWebViewClient(new WebViewClient());
        web_view.loadUrl("http://conference.example/event2021/Api/Conferences");
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.setWebChromeClient(new WebChromeClient() {
            private ProgressDialog mProgress;
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The dialog is made on the first progress callback of a load and reused until
                // that load completes.
                if (mProgress == null) {
                    mProgress = new ProgressDialog(ConferenceActivity.this);
                    mProgress.show();
                }
                mProgress.setMessage("Loading " + String.valueOf(newProgress)+ "%");
                if(newProgress == 100) {
                    // Clearing the reference after dismissal lets a later navigation open a new
                    // dialog.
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
