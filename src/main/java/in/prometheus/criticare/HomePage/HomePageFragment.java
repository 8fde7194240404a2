/*
 * Home tab fragment with two entries: one opens the conference screen and tells it through the
 * "Status" extra whether the user is logged in, the other opens the society events screen. The
 * login state is read from shared preferences at click time, not when the view is built, so a
 * login or logout made meanwhile takes effect on the next click.
 */
package in.prometheus.criticare.HomePage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import in.prometheus.criticare.Conference.ConferenceActivity;
import in.prometheus.criticare.Events.IsccmEvents;
import in.prometheus.criticare.R;
import in.prometheus.criticare.Utilities.SharedPref;

public class HomePageFragment extends Fragment {

    TextView conferences, society_events;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_page_fragment, container, false);
        conferences = view.findViewById(R.id.conferences);
        society_events = view.findViewById(R.id.society_events);

        conferences.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key is named LOGGED_OUT but holds the state, and Login writes "LOGGED_IN"
                // there. Any other value, including the "" an unset key yields, is sent as "Out".
                String status = SharedPref.getSharedPreferenceForString(getActivity(), "LOGGED_OUT");
                Intent intent = new Intent(getActivity(), ConferenceActivity.class);
                intent.putExtra("Status", status.equals("LOGGED_IN") ? "In" : "Out");
                startActivity(intent);
            }
        });
        society_events.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), IsccmEvents.class));
            }
        });
        return view;
    }
}
