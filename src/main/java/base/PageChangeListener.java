/*
 * Stores each page the viewer settles on in WallpaperActivity.currentPosition, where the activity
 * can read which page is shown; scrolling between pages changes nothing.
 */
package base;

import androidx.viewpager.widget.ViewPager;

import cyvolio.gamebooster.gfx.main.app.WallpaperActivity;

/**
 * Keeps the viewer's current position on the page shown.
 */
public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final WallpaperActivity activity;

    public PageChangeListener(WallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentPosition = position;
    }
}
