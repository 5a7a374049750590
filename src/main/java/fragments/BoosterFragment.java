/*
 * A fragment with no logic of its own that shows one fixed layout as its page.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cyvolio.gamebooster.gfx.R;

/**
 * The page of the home screen's Booster tab.
 */
public class BoosterFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_booster, container, false);
    }
}
