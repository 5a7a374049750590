/*
 * A Runnable that HomeActivity posts; its task code decides whether it wires tab selection to the
 * pager or refreshes the menu.
 */
package ui;

import com.google.android.material.tabs.TabLayout;

import cyvolio.gamebooster.gfx.main.app.HomeActivity;

/**
 * HomeActivity's posted work. 1 (posted on the tab layout once it is laid out): a tab that is
 * selected shows its page. 0 (five seconds after the screen opened): the menus are checked again
 * against the purchase state, which billing may have learnt in the meantime.
 */
public class ActivityRunnable implements Runnable {
    public final HomeActivity activity;
    public final int task;

    public ActivityRunnable(HomeActivity activity, int task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void run() {
        if (task == 1) {
            // Together with ui.PageChangeListener this links both ways: a tab tap moves the pager,
            // and a page change selects the tab only when it is not already selected, which ends
            // the loop.
            activity.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    activity.viewPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        } else if (!activity.isFinishing()) {
            activity.invalidateOptionsMenu();
            // When firstMenuItem is null, only the invalidation happens.
            if (activity.firstMenuItem != null) {
                activity.firstMenuItem.setVisible(!utils.PremiumUtils.hasActivePurchase());
            }
        }
    }
}
