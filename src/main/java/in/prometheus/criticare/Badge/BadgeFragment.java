/*
 * Activity that places a MyBadgeFragment in its badge container and wires a back text view to the
 * same behaviour as the system back key.
 */
package in.prometheus.criticare.Badge;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import in.prometheus.criticare.HomePage.MyBadgeFragment;
import in.prometheus.criticare.R;

public class BadgeFragment extends AppCompatActivity {

    TextView back_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_badge);
        // Replace is committed only in onCreate; when the activity is recreated this replaces the
        // restored fragment with a fresh one, which makes a new badge request.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.badge_container, new MyBadgeFragment()).commit();
        back_button = findViewById(R.id.back_button);
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
