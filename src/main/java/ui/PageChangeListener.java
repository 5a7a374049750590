/*
 * Keeps the home tabs in step with swipes: each page the pager settles on selects the tab at the
 * same position.
 */
package ui;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import cyvolio.gamebooster.gfx.main.app.HomeActivity;

/**
 * Selects the tab of the page the home pager shows.
 */
public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final HomeActivity activity;
    public final TabLayout tabLayout;

    public PageChangeListener(HomeActivity activity, TabLayout tabLayout) {
        this.activity = activity;
        this.tabLayout = tabLayout;
    }

    @Override
    public void onPageSelected(int position) {
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        // A position without a tab gives null and is skipped. An already selected tab is left
        // alone, so no second selection event fires.
        if (tab != null && !tab.isSelected()) {
            tab.select();
        }
    }
}
