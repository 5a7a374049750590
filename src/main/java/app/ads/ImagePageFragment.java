/*
 * Fragment page that inflates the image_swipe layout. When its arguments carry a "file_path"
 * string, it loads that path into the fullcontain image view with Glide.
 */
package app.ads;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

public class ImagePageFragment extends AbstractAppFragment {

    public static String storedValue = "kMoBDZIJ";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View cacheView = inflater.inflate(cyvolio.gamebooster.gfx.R.layout.image_swipe, container, false);
        try {
            // getArguments() is null when no arguments were set. The resulting exception, like any
            // other here, is caught and the bare inflated view is returned.
            String path = getArguments().getString("file_path");

            if (path == null)
                return cacheView;
            AppCompatImageView imageView = (AppCompatImageView) cacheView.findViewById(cyvolio.gamebooster.gfx.R.id.fullcontain);
            Glide.with(this).load(path).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheView;
    }
}
