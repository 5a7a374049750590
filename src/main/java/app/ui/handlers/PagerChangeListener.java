/*
 * Keeps the activity's image pager and its action buttons in step. Any scroll movement resets the
 * share, download and set-wallpaper buttons to their unpressed images. Settling on a page stores
 * its index in activity.position before loadCurrentImageInfo() is called.
 */
package app.ui.handlers;

import androidx.viewpager.widget.ViewPager;

import cyvolio.gamebooster.gfx.R;
import cyvolio.gamebooster.gfx.main.app.SA;

/**
 * Listener for the activity's view pager that resets the
 * action icons while scrolling and updates the current position.
 */
public class PagerChangeListener implements ViewPager.OnPageChangeListener {

    public final SA activity;

    public PagerChangeListener(SA activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        try {
            // onPageScrolled fires repeatedly during a swipe, and any exception here is printed
            // and ignored.
            activity.shareButton.setImageResource(R.drawable.via_unpress);
            activity.downloadButton.setImageResource(R.drawable.save_un);
            activity.setWallpaperButton.setImageResource(R.drawable.done_unpress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {

        activity.position = position;
        activity.loadCurrentImageInfo();
    }
}
