/*
 * Closes the navigation drawer from its start edge whenever any menu item is chosen; no item
 * triggers any other action. Returning true reports the selection as handled, so the navigation
 * view shows that item as selected.
 */
package app.ui.handlers;

import android.view.MenuItem;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import cyvolio.gamebooster.gfx.main.app.BoosterActivity;

/**
 * Handler for navigation drawer menu selections.
 */
public class NavigationDrawerListener implements NavigationView.OnNavigationItemSelectedListener {

    public final BoosterActivity activity;
    public final DrawerLayout drawerLayout;

    public NavigationDrawerListener(BoosterActivity activity, DrawerLayout drawerLayout) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        drawerLayout.closeDrawer(GravityCompat.START);

        return true;
    }
}
