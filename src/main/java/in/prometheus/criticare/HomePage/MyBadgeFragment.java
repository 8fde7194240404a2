/*
 * Badge tab fragment that shows the logged-in delegate's full name and profile picture from the
 * MyBadge endpoint, plus a button that opens the change-password screen. The delegate id comes
 * from shared preferences, where Login stores it, and the request is issued each time the view is
 * created. Retrofit delivers the answer on the main thread, so the callbacks can fill the views
 * directly.
 */
package in.prometheus.criticare.HomePage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;

import in.prometheus.criticare.ChangePassword.ChangePassword;
import in.prometheus.criticare.R;
import in.prometheus.criticare.Retrofit.APIList;
import in.prometheus.criticare.Retrofit.ApiInterface;
import in.prometheus.criticare.Utilities.SharedPref;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyBadgeFragment extends Fragment {

    TextView badge_name;
    ImageView badge_picture;
    Button change_password;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_badge_fragment, container, false);
        badge_name = view.findViewById(R.id.badge_name);
        badge_picture = view.findViewById(R.id.badge_picture);
        change_password = view.findViewById(R.id.badge_change_password);
        change_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ChangePassword.class));
            }
        });

        // If no one has logged in this is "", which is still sent; any answer without BadgeDetails
        // ends in the failure toast below.
        String delegateId = SharedPref.getSharedPreferenceForString(getActivity(), "DELEGATE_ID");
        ApiInterface apiInterface = APIList.getApClient().create(ApiInterface.class);
        apiInterface.MY_BADGE_MODEL_CALL(delegateId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The call can outlive the view: if the user left before the answer came, the
                // fragment is detached and getActivity() returns null, so neither the toast nor
                // Glide may run.
                if (!isAdded()) {
                    return;
                }
                // A non-2xx status, an empty body and a body without the BadgeDetails object all
                // end here, with the same toast as a network error.
                if (!response.isSuccessful() || response.body() == null || !response.body().has("BadgeDetails")) {
                    Toast.makeText(getActivity(), "Response Failure", Toast.LENGTH_SHORT).show();
                    return;
                }
                JsonObject badge = response.body().getAsJsonObject("BadgeDetails");
                badge_name.setText(badge.get("FullName").getAsString());
                // Glide is bound to the fragment so the load follows its lifecycle; the
                // placeholder shows until the picture arrives.
                Glide.with(MyBadgeFragment.this)
                        .load(Uri.parse(badge.get("ProfilePicURL").getAsString()))
                        .placeholder(R.drawable.circular_profile)
                        .into(badge_picture);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Same attachment check as in onResponse, for the same reason.
                if (isAdded()) {
                    Toast.makeText(getActivity(), "Response Failure", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }
}
