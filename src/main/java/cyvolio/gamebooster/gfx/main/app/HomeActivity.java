/*
 * Runs the main screen: a navigation drawer with rounded corners and restyled item titles, a
 * two-tab pager of booster and cooler pages, and an options menu with a night-mode toggle and a
 * premium offer. onCreate must run first because it creates preferences, which saveCodeAndItem,
 * the version check and the theme toggle all read and write. It also keeps the drawer's first item
 * in firstMenuItem. onResume and onPrepareOptionsMenu then hide that item and the first
 * options-menu item while a purchase is active. Most setup steps sit in try blocks, so a failure
 * is printed and the rest of the screen still comes up.
 */
package cyvolio.gamebooster.gfx.main.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import base.BaseActivity;
import ui.ActivityRunnable;
import ui.PageChangeListener;

import fragments.BoosterFragment;
import fragments.CoolerFragment;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.tabs.TabLayout;

import app.remote.AppPrefs;
import app.text.Strings;
import app.ui.font.FontSpan;
import utils.PremiumUtils;
import utils.ToolbarHintUtils;


import h9.h_2;


public class HomeActivity extends BaseActivity {

    public Toolbar toolbar;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public static final int DEFAULT_VALUE = 0;
    public AppPrefs preferences;
    public MenuItem firstMenuItem;

    /**
     * Tries the YouTube app URI first. Only an ActivityNotFoundException leads to the web link,
     * and any error on that second path shows the not-connected toast instead of crashing.
     */
    public final void openYoutubeVideo() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:vbi2-pY-dSI"));
            h_2.w.a().g();
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://youtu.be/vbi2-pY-dSI"));
                // The web intent is started only if some activity can handle it, so a device with
                // no browser gets nothing rather than a second ActivityNotFoundException.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            } catch (Exception e2) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.not_connected_to_the_network), Toast.LENGTH_LONG).show();
                e2.printStackTrace();
            }
        }
    }

    /**
     * Applies the locale first and then stores the code and the list index. region is used only
     * for the locale and is not saved. If applyLocale throws, nothing is written. commit writes
     * synchronously.
     */
    public final void saveCodeAndItem(String code, String region, int index) {

        try {
            Strings.applyLocale(this, code, region);
            preferences.editor.putString("code", code);
            preferences.editor.putInt("item", index);
            preferences.editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A back press first closes an open drawer. Otherwise the activity leaves only when
     * PremiumUtils.onMainActivityBackPressed returns true, which lets that call keep the user on
     * this screen.
     */
    @Override
    public void onBackPressed() {
        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        try {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                if (!isFinishing()) {
                    if (PremiumUtils.onMainActivityBackPressed(this)) {
                        super.onBackPressed();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        try {
            // preferences is created only here, and the later reads in this method and in other
            // methods depend on this assignment succeeding.
            preferences = new AppPrefs(this);
            preferences.incrementCount();
            preferences.prefs.getInt("count", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle keeps the toolbar button in step with the drawer state. The home indicator is
        // then replaced with ic_menu.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        getSupportActionBar().setHomeButtonEnabled(true);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        MaterialShapeDrawable background = (MaterialShapeDrawable) navigationView.getBackground();

        // A failure anywhere in this block skips the rest of the drawer setup, including the
        // item-selection listener.
        try {
            // Round the right corners of the drawer background
            ShapeAppearanceModel shapeModel = background.getShapeAppearanceModel().toBuilder()
                    .setTopRightCorner(CornerFamily.ROUNDED, 50F)
                    .setBottomRightCorner(CornerFamily.ROUNDED, 50F)
                    .build();
            background.setShapeAppearanceModel(shapeModel);

            //Navigation View Drawer
            NavigationView navigationView1 = (NavigationView) findViewById(R.id.nav_view1);
            // A null tint list keeps each menu icon in its own colours instead of the view's tint.
            navigationView1.setItemIconTintList(null);

            Menu menuOptions = navigationView1.getMenu();
            int i;
            MenuItem itemOne = menuOptions.getItem(0);
            String fontFamily = "";
            // Kept so that onResume can hide this drawer item while a purchase is active.
            firstMenuItem = itemOne;

            try {
                // Only the first item's title gets the colour. The font loop below copies this
                // title's spans into its new SpannableString, so item 0 ends with both colour and
                // font.
                SpannableString spanString = new SpannableString(itemOne.getTitle().toString());
                spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.navigationViewItem)), 0, spanString.length(), 0);
                itemOne.setTitle(spanString);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                for (i = 0; i < menuOptions.size(); i++) {
                    MenuItem item = menuOptions.getItem(i);
                    Typeface font = Typeface.createFromAsset(getAssets(), "helvetica_neue_medium.otf");
                    try {
                        SpannableString spannableString = new SpannableString(item.getTitle());
                        // The font span covers the whole title. INCLUSIVE_INCLUSIVE makes it also
                        // cover text later inserted at either end.
                        spannableString.setSpan(new FontSpan(fontFamily, font), DEFAULT_VALUE, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        item.setTitle(spannableString);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Every drawer item only closes the drawer, and returning true marks the item as
            // selected.
            navigationView1.setNavigationItemSelectedListener(menuItem -> {
                drawer.closeDrawer(GravityCompat.START);
                return true;
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);

        //Creating the tabs
        TabLayout.Tab tab1 = tabLayout.newTab().setText(getResources().getString(R.string.tab_booster));
        // Tab order matters because TabsAdapter maps position 0 to BoosterFragment and 1 to
        // CoolerFragment, and takes its page count from the number of tabs, which is 2.
        tabLayout.addTab(tab1);

        TabLayout.Tab tab2 = tabLayout.newTab().setText(getResources().getString(R.string.tab_cooler));
        tabLayout.addTab(tab2);

        //Setting tab gravity
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);


        //Creating adapter to handle fragments
        final TabsAdapter pagerAdapter = new TabsAdapter(getSupportFragmentManager());

        //Adding adapter to pager
        viewPager.setAdapter(pagerAdapter);

        //Adding page change listener to swipe views
        viewPager.addOnPageChangeListener(new PageChangeListener(this, tabLayout));
        // A limit of 3 is more than the two pages, so neither fragment is destroyed when it is
        // swiped away.
        viewPager.setOffscreenPageLimit(3);
        // Posting to the tab layout runs this on the main thread after the current layout work. A
        // second runnable, with argument 0, is posted with a delay further down.
        tabLayout.post(new ActivityRunnable(this, 1));

        String storedToken = preferences.prefs.getString("fbtk", null);
        // Runs only when an "fbtk" token is stored. It raises the stored version to at least 174:
        // 170 becomes 174, 180 stays 180, and a missing value is written as 174.
        if (storedToken != null) {
            try {
                int version = Math.max(this.preferences.prefs.getInt("version", 174), 174);
                preferences.editor.putInt("version", version);
                preferences.editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
            preferences.prefs.getInt("version", 174);
        }

        try {
            Handler handler = new Handler();
            // A Handler made on the main thread uses its looper, so the runnable runs there about
            // 5000 ms after onCreate.
            handler.postDelayed(new ActivityRunnable(this, 0), 5000L);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The hint is shown only while ToolbarHintUtils reports it has not been shown yet.
        if(!ToolbarHintUtils.isHintShown(this)) {
            ToolbarHintUtils.showHint(toolbar, this);
        }

    }

    /**
     * Being an inner class, the adapter reads the activity's tabLayout for its count. Any position
     * past 1 falls back to BoosterFragment.
     */
    public class TabsAdapter extends FragmentPagerAdapter {
        public TabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int i) {
            if (i == 0) {
                return new BoosterFragment();
            } else if (i == 1) {
                return new CoolerFragment();
            } else {
                return new BoosterFragment();
            }

        }

        @Override
        public int getCount() {
            return tabLayout.getTabCount();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // This runs again after every invalidateOptionsMenu call, such as the one in onResume, so
        // the first options item disappears once a purchase becomes active.
        if(PremiumUtils.hasActivePurchase()) {
            menu.getItem(0).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem){
       if (menuItem.getItemId() == R.id.night_mode){
           // Only a stored MODE_NIGHT_NO switches to dark. Any other value, such as
           // MODE_NIGHT_FOLLOW_SYSTEM, switches to MODE_NIGHT_NO.
           int nightMode = preferences.prefs.getInt("themeMode", AppCompatDelegate.MODE_NIGHT_NO);
           boolean switchToDark = nightMode == AppCompatDelegate.MODE_NIGHT_NO;

           preferences.prefs.edit().putInt("themeMode",
                   switchToDark ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO)
                   .apply();
           // Called after the preference is queued with apply, so the same choice is stored and
           // applied at once to the running activities.
           AppCompatDelegate.setDefaultNightMode(
                   switchToDark ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }
       else if (menuItem.getItemId() == R.id.menu_premium) PremiumUtils.showPremiumOffering(this, "main_screen_menu");
       return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Forces onPrepareOptionsMenu to run again so the premium menu item reflects the current
        // purchase state.
        invalidateOptionsMenu();

        // Drawer item 0 is shown only when no active purchase exists. It is left untouched if
        // onCreate failed before capturing it.
        if(firstMenuItem != null) firstMenuItem.setVisible(!PremiumUtils.hasActivePurchase());
    }
}
