/*
 * Uses one listener instance per viewer button. Each instance holds a fixed action code and calls
 * the matching method of its WallpaperActivity on a tap.
 */
package base;

import android.view.View;

import cyvolio.gamebooster.gfx.main.app.WallpaperActivity;

/**
 * The viewer's buttons: 0 downloads, 1 sets as wallpaper, 2 shares.
 */
public class ButtonClickListener implements View.OnClickListener {
    public final WallpaperActivity activity;
    public final int action;

    public ButtonClickListener(WallpaperActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        // An action code outside 0 to 2 makes the tap do nothing.
        switch (action) {
            case 0:
                activity.download();
                break;
            case 1:
                activity.setAsWallpaper();
                break;
            case 2:
                activity.share();
                break;
        }
    }
}
