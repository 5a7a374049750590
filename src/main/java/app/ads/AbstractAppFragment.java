/*
 * Abstract fragment base that shares one static path string with its subclasses.
 */
package app.ads;

import androidx.fragment.app.Fragment;

public abstract class AbstractAppFragment extends Fragment {

    public static String collectPath = "appjson/collecti";
}
