/*
 * Robolectric tests of the dialogs and ad slot of BoosterActivity and the gallery screen AP. They
 * cover the update dialog driven by remote-config values and stored flags, the native ad
 * container, the rate dialog driven by a launch counter, and the language chooser that restarts
 * the screen. Tests change remote-config defaults or the configHelper and AppPrefs preferences.
 * They then rerun RemoteConfigTask or open a fresh screen and idle the main looper so posted work
 * runs. freshFirebaseApp and restoreLocale undo static state a test would otherwise leave for the
 * next.
 */
package cyvolio.gamebooster.gfx.main.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.remote.AppPrefs;
import app.ui.handlers.LanguageChooserListener;
import app.ui.handlers.NativeAdLoadListener;
import app.ui.handlers.RemoteConfigTask;

import c.c.b.c_2;

import com.facebook.ads.NativeAd;

import cyvolio.gamebooster.gfx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private final Locale locale = Locale.getDefault();

    /** The remote config belongs to the app of this test, as in a new process. */
    @Before
    public void freshFirebaseApp() throws ReflectiveOperationException {
        // Nulling the static field drops whatever instance an earlier test left behind.
        Field app = c_2.class.getDeclaredField("instance");
        app.setAccessible(true);
        app.set(null, null);
    }

    @After
    public void restoreLocale() {
        // The language tests change the JVM default locale, which would otherwise leak into later
        // tests.
        Locale.setDefault(locale);
    }

    private static BoosterActivity openMainScreen() {
        BoosterActivity activity = Robolectric.buildActivity(BoosterActivity.class).setup().get();
        // Idling runs the work that setup() left queued, so dialogs and stored values are in place
        // before the assertions.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static AppPrefs prefs() {
        return new AppPrefs(RuntimeEnvironment.getApplication());
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

    private static String nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity removes the Intent it returns, so each call sees the next start
        // or null.
        return next == null ? null : next.getDataString();
    }

    @Test
    public void remoteConfigDefaultsBringTheUpdateDialogOnlyAboveVersion37() {
        BoosterActivity activity = openMainScreen();
        // With the built-in defaults the version is 37, which is not above 37, so no update dialog
        // exists.
        assertEquals(37, activity.version);
        assertNull(activity.updateDialog);
        assertEquals(37, prefs().getVersion());

        // Raising current_version to 38 and running RemoteConfigTask again stores 38. Since 38 is
        // above 37, the dialog appears with the update_desc text.
        activity.remoteConfig.defaults.put("current_version", "38");
        new RemoteConfigTask(activity).run();
        idle();
        assertEquals(38, prefs().getVersion());
        assertTrue(activity.updateDialog.isShowing());
        assertEquals(activity.getString(R.string.update_desc),
                ((TextView) activity.updateDialog.findViewById(R.id.text_desc)).getText().toString());

        activity.updateDialog.findViewById(R.id.layrate).performClick();
        // The rate button opens the store page through a market URI and closes the dialog.
        assertEquals("market://details?id=cyvolio.gamebooster.gfx", nextStarted(activity));
        assertFalse(activity.updateDialog.isShowing());
    }

    @Test
    public void updateDialogFollowsTheDisabledAndForcedFlags() {
        BoosterActivity activity = openMainScreen();
        // disapp set to true keeps the dialog away, even though version 40 is above 37.
        activity.configHelper.editor.putString("disapp", "true").commit();
        activity.version = 40;
        activity.showUpdateDialog();
        assertNull(activity.updateDialog);

        activity.configHelper.editor.putString("disapp", "false").putString("force", "true")
                .putString("update", "Version 40 is out").commit();
        activity.showUpdateDialog();
        Dialog forced = activity.updateDialog;
        assertEquals("Version 40 is out", ((TextView) forced.findViewById(R.id.text_desc)).getText().toString());
        assertEquals(View.INVISIBLE, forced.findViewById(R.id.laylater).getVisibility());
        forced.findViewById(R.id.layrate).performClick();
        // With force true the later button is invisible and the rate button leaves the dialog
        // open, so it cannot be dismissed.
        assertTrue(forced.isShowing());

        // Cleared so the dialog checked next is the one built with force false, where the later
        // button closes it.
        activity.updateDialog = null;
        activity.configHelper.editor.putString("force", "false").commit();
        activity.showUpdateDialog();
        activity.updateDialog.findViewById(R.id.laylater).performClick();
        assertFalse(activity.updateDialog.isShowing());
    }

    @Test
    public void offlineTheStoredVersionDecides() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the stored version decides: 41 is above 37, so the dialog shows.
        shadowOf(manager).setActiveNetworkInfo(null);
        prefs().editor.putInt("version", 41).commit();
        BoosterActivity activity = openMainScreen();
        assertEquals(41, activity.version);
        assertTrue(activity.updateDialog.isShowing());
    }

    @Test
    public void aLoadedNativeAdIsRenderedIntoItsContainer() {
        BoosterActivity activity = openMainScreen();
        NativeAd ad = activity.nativeAd;
        assertNotNull(ad);
        // A NativeAd other than the activity's own is ignored, and the ad layout stays gone.
        new NativeAdLoadListener(activity).onAdLoaded(new NativeAd(activity, "other"));
        assertEquals(View.GONE, activity.findViewById(R.id.layoutAd).getVisibility());

        new NativeAdLoadListener(activity).onAdLoaded(ad);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutAd).getVisibility());
        ViewGroup container = activity.findViewById(R.id.native_ad_container);
        // Rendering adds one view holding the call-to-action to the container, and one view to the
        // AdChoices container.
        assertEquals(1, container.getChildCount());
        assertNotNull(container.findViewById(R.id.native_ad_call_to_action));
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.ad_choices_container)).getChildCount());

        // With current_adstate set to hide, rerunning the task does not create a new NativeAd
        // after the field was cleared.
        activity.remoteConfig.defaults.put("current_adstate", "hide");
        activity.nativeAd = null;
        new RemoteConfigTask(activity).run();
        idle();
        assertNull(activity.nativeAd);
    }

    @Test
    public void theSecondSessionOffersTheRateDialog() {
        // A stored count of 4 is reset to 1 on the next opening. The opening after that raises it
        // to 2, and the rate dialog shows within 1.5 seconds.
        prefs().setCount(4);
        openMainScreen();
        assertEquals(1, prefs().prefs.getInt("count", 0));

        BoosterActivity activity = openMainScreen();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(2, prefs().prefs.getInt("count", 0));
        Dialog rate = activity.rateDialog;
        assertTrue(rate.isShowing());

        RatingBar stars = rate.findViewById(R.id.ratingBar);
        // Two stars label the rating Disliked it. Rating with two stars shows the rate_msg toast
        // and stores 1 as the rate value.
        stars.setRating(2);
        assertEquals("Disliked it \ud83d\ude10", ((TextView) rate.findViewById(R.id.tvRatingScale)).getText().toString());
        rate.findViewById(R.id.layrate).performClick();
        assertEquals(activity.getString(R.string.rate_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(1, prefs().getRate());

        activity.showRateDialog();
        ((RatingBar) activity.rateDialog.findViewById(R.id.ratingBar)).setRating(5);
        activity.rateDialog.findViewById(R.id.layrate).performClick();
        assertEquals("market://details?id=cyvolio.gamebooster.gfx", nextStarted(activity));

        // With rateapp true no rate dialog is built, even on the second session with no rating
        // stored.
        activity.configHelper.editor.putString("rateapp", "true").commit();
        prefs().setCount(1);
        prefs().setRate(0);
        BoosterActivity rated = openMainScreen();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertNull(rated.rateDialog);
    }

    @Test
    public void galleryOffersRatingOnItsFirstReturnFromTheViewer() {
        AP gallery = Robolectric.buildActivity(AP.class).setup().get();
        // Request code 100 with RESULT_OK is the return from the viewer. The first return shows
        // the rate dialog. After later is pressed, the stored rate stays 0 and the second return
        // shows nothing.
        gallery.onActivityResult(100, Activity.RESULT_OK, null);
        assertTrue(gallery.rateDialog.isShowing());
        gallery.rateDialog.findViewById(R.id.laylater).performClick();
        assertFalse(gallery.rateDialog.isShowing());
        assertEquals(0, prefs().getRate());

        gallery.onActivityResult(100, Activity.RESULT_OK, null);
        assertFalse(gallery.rateDialog.isShowing());
    }

    @Test
    public void theChosenLanguageRestartsTheScreenInIt() {
        BoosterActivity activity = openMainScreen();
        BoosterActivity.showLanguageDialog(activity);
        AlertDialog dialog = (AlertDialog) activity.settingsDialog;
        ListView list = dialog.getListView();
        // The chooser lists 10 languages, and row 0 is checked while nothing is stored.
        assertEquals(10, list.getCount());
        assertEquals(0, list.getCheckedItemPosition());

        // Row 2 stores tr with item 2, finishes the screen and starts it again. The restarted
        // screen's resources use tr, and its dialog checks row 2.
        shadowOf(list).performItemClick(2);
        idle();
        assertEquals("tr", prefs().prefs.getString("code", null));
        assertEquals(2, prefs().prefs.getInt("item", 0));
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        BoosterActivity restarted = Robolectric.buildActivity(BoosterActivity.class, restart).setup().get();
        assertEquals("tr", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());

        BoosterActivity.showLanguageDialog(restarted);
        assertEquals(2, ((AlertDialog) restarted.settingsDialog).getListView().getCheckedItemPosition());
    }

    @Test
    public void eachLanguageRowMapsToItsLocale() {
        BoosterActivity activity = openMainScreen();
        LanguageChooserListener chooser = new LanguageChooserListener(activity);
        String[][] rows = {{"en", "IN"}, {"in", "ID"}, {"tr", "TR"}, {"pt", "PT"}, {"ru", "RU"},
                {"es", "ES"}, {"ja", "JP"}, {"zh", "CN"}, {"th", "TH"}, {"ko", "KR"}};
        for (int i = 0; i < rows.length; i++) {
            // Each row sets the JVM default locale to its language and country, and stores the
            // language code and the row index.
            chooser.onClick(null, i);
            assertEquals(new Locale(rows[i][0], rows[i][1]), Locale.getDefault());
            assertEquals(rows[i][0], prefs().prefs.getString("code", null));
            assertEquals(i, prefs().prefs.getInt("item", -1));
        }
        // Index 10 is past the last row, and the stored code stays ko from row 9.
        chooser.onClick(null, 10);
        assertEquals("ko", prefs().prefs.getString("code", null));
    }
}
