/*
 * Robolectric tests of HomeActivity and AboutUsActivity. They cover tabs and pager, drawer styling
 * and closing, night mode, premium menu items, back handling, language and video links, and the
 * about screen's buttons. Global state that the tests change is restored after each one so that
 * later tests start from the same state: the purchase flag reached through h_2, the default night
 * mode and the default Locale.
 */
package cyvolio.gamebooster.gfx.main.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.widget.PopupMenu;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.remote.AppPrefs;
import app.ui.font.FontSpan;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.shape.MaterialShapeDrawable;

import cyvolio.gamebooster.gfx.R;

import h9.h_2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {
    /**
     * JUnit builds a new instance for each test, so this holds the locale in use before that test,
     * which reset() puts back.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void reset() {
        h_2.w.a().setPurchaseActive(false);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        Locale.setDefault(locale);
    }

    private static ActivityController<HomeActivity> openHome() {
        // Idling after setup runs posted work before tests inspect the screen.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    @Test
    public void tabsAndPagerFollowEachOther() {
        HomeActivity home = openHome().get();
        // The two pages follow each other both ways: selecting a tab moves the pager, and moving
        // the pager selects the tab.
        assertEquals(2, home.viewPager.getAdapter().getCount());
        home.tabLayout.getTabAt(1).select();
        assertEquals(1, home.viewPager.getCurrentItem());
        home.viewPager.setCurrentItem(0);
        assertEquals(0, home.tabLayout.getSelectedTabPosition());
        home.viewPager.setCurrentItem(1);
        assertEquals(1, home.tabLayout.getSelectedTabPosition());
    }

    @Test
    public void drawerIsRoundedItsItemsStyledAndEachClosesIt() {
        HomeActivity home = openHome().get();
        NavigationView drawer = home.findViewById(R.id.nav_view);
        MaterialShapeDrawable shape = (MaterialShapeDrawable) drawer.getBackground();
        // The top-right corner is 50 for a 300 by 600 rect.
        assertEquals(50f, shape.getShapeAppearanceModel().getTopRightCornerSize().getCornerSize(new android.graphics.RectF(0, 0, 300, 600)), 0f);
        NavigationView items = home.findViewById(R.id.nav_view1);
        Menu menu = items.getMenu();
        // Every item title carries one FontSpan, and only the first item also has a
        // ForegroundColorSpan.
        for (int i = 0; i < menu.size(); i++) {
            SpannableString title = (SpannableString) menu.getItem(i).getTitle();
            assertEquals(1, title.getSpans(0, title.length(), FontSpan.class).length);
            assertEquals(i == 0 ? 1 : 0, title.getSpans(0, title.length(), ForegroundColorSpan.class).length);
        }

        DrawerLayout layout = home.findViewById(R.id.drawer_layout);
        layout.openDrawer(GravityCompat.START, false);
        // The listener is added after the drawer opens without animation, so only the transition
        // that follows the item click is recorded: a single STATE_SETTLING.
        List<Integer> states = new ArrayList<>();
        layout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                states.add(newState);
            }
        });
        items.getMenu().performIdentifierAction(R.id.nav_tab_cooler, 0);
        assertEquals(List.of(DrawerLayout.STATE_SETTLING), states);
    }

    @Test
    public void nightModeIsToggledStoredAndAppliedAtTheNextStart() {
        HomeActivity home = openHome().get();
        // Each toggle stores the mode in prefs and sets the global default; two toggles return to
        // MODE_NIGHT_NO.
        shadowOf(home).clickMenuItem(R.id.night_mode);
        AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, prefs.getThemeMode());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        home.onOptionsItemSelected(shadowOf(home).getOptionsMenu().findItem(R.id.night_mode));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, prefs.getThemeMode());
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());

        prefs.editor.putInt("themeMode", AppCompatDelegate.MODE_NIGHT_YES).commit();
        // Application.onCreate applies the stored themeMode as the global default.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void premiumItemsOfferBillingAndHideOnlyWhilePaid() {
        ActivityController<HomeActivity> controller = openHome();
        HomeActivity home = controller.get();
        Menu options = shadowOf(home).getOptionsMenu();
        assertTrue(options.findItem(R.id.menu_premium).isVisible());
        assertTrue(home.firstMenuItem.isVisible());
        shadowOf(home).clickMenuItem(R.id.menu_premium);
        Dialog offering = ShadowDialog.getLatestDialog();
        assertTrue(offering.isShowing());
        assertTrue(offering.findViewById(android.R.id.content) != null);

        // Once the purchase is active and the activity is paused and resumed, firstMenuItem hides.
        // A freshly inflated menu passed through onPrepareOptionsMenu hides premium but keeps
        // night mode.
        h_2.w.a().setPurchaseActive(true);
        controller.pause().resume();
        assertFalse(home.firstMenuItem.isVisible());
        Menu menu = new PopupMenu(home, null).getMenu();
        home.getMenuInflater().inflate(R.menu.menu_home, menu);
        home.onPrepareOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.menu_premium).isVisible());
        assertTrue(menu.findItem(R.id.night_mode).isVisible());
    }

    @Test
    public void backClosesTheDrawerFirstAndTheHintShowsOnce() {
        HomeActivity home = openHome().get();
        // The first open sets toolbar_hint_shown, so a second open shows no snackbar.
        assertTrue(home.getSharedPreferences("app_pref", 0).getBoolean("toolbar_hint_shown", false));
        DrawerLayout layout = home.findViewById(R.id.drawer_layout);
        layout.openDrawer(GravityCompat.START, false);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        layout.closeDrawer(GravityCompat.START, false);
        home.onBackPressed();
        assertTrue(home.isFinishing());

        assertNull(openHome().get().findViewById(R.id.snackbar_text));
    }

    @Test
    public void languageAndVideoActions() {
        HomeActivity home = openHome().get();
        // Saving stores code "pt" and item 3 and switches the configuration locale to pt_PT.
        home.saveCodeAndItem("pt", "PT", 3);
        AppPrefs prefs = new AppPrefs(home);
        assertEquals("pt", prefs.prefs.getString("code", null));
        assertEquals(3, prefs.prefs.getInt("item", 0));
        assertEquals(new Locale("pt", "PT"), home.getResources().getConfiguration().getLocales().get(0));

        // With activity checks off, the first call starts the app-scheme link. With checks on and
        // only a browser resolving the web link, the second call falls back to that web link.
        home.openYoutubeVideo();
        assertEquals("vnd.youtube:vbi2-pY-dSI", shadowOf(home).getNextStartedActivity().getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtu.be/vbi2-pY-dSI")), browser);
        home.openYoutubeVideo();
        assertEquals("https://youtu.be/vbi2-pY-dSI", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void aboutShowsNameAndVersionAndItsButtonsAct() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The name text includes the version. The logo opens AP with the extra "App name" set to
        // "please", the star opens the store page, and share wraps text that ends with the store
        // link.
        assertEquals("GFX Tool V.1.61.2", about.appNameText.getText().toString());
        about.logoImage.performClick();
        Intent more = shadowOf(about).getNextStartedActivity();
        assertEquals(AP.class.getName(), more.getComponent().getClassName());
        assertEquals("please", more.getStringExtra("App name"));

        about.findViewById(R.id.star).performClick();
        assertEquals("market://details?id=cyvolio.gamebooster.gfx", shadowOf(about).getNextStartedActivity().getDataString());
        about.findViewById(R.id.share).performClick();
        Intent share = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=cyvolio.gamebooster.gfx"));
    }
}
