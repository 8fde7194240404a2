/*
 * Fragment with no behaviour of its own: it only inflates the add-page layout, passing false
 * because the fragment manager attaches the view to the container.
 */
package in.prometheus.criticare.HomePage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import in.prometheus.criticare.R;

public class AddPageFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_page_fragment, container, false);
    }
}
