/*
 * Robolectric tests of app start-up: what MyApplication sets up, when the splash activity SPA
 * hands over to BoosterActivity on a first launch, and how a later launch reacts to a different
 * app signature. GlobalFlags.enabled and the default night mode are static and outlive a test, so
 * reset() restores them after each one.
 */
package cyvolio.gamebooster.gfx.main.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import androidx.appcompat.app.AppCompatDelegate;

import app.ping.GlobalFlags;
import app.remote.AppPrefs;

import c.d.v1;

import com.telriro.storagehelper.StorageHelper;

import org.belvotia.http.node.data.App;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void reset() {
        GlobalFlags.enabled = false;
        // Without this, the MODE_NIGHT_YES set by the theme test would reach later tests.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    @Test
    public void applicationSetsUpAdsPushStorageAndStoredTheme() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertSame(app, App.getInstance());
        assertSame(app, MyApplication.getInstance());
        assertNotNull(app.homeInterstitial);
        assertFalse(v1.started.i);
        assertEquals(v1.q.Notification, v1.started.j);
        assertEquals("https://storage.googleapis.com/lorem_ipsum/a/b.zip", StorageHelper.getDownloadUrl("a", "b.zip"));
        assertNotNull(app.preferences.prefs.getString("adId", null));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());

        new AppPrefs(app).editor.putInt("themeMode", AppCompatDelegate.MODE_NIGHT_YES).commit();
        // Running onCreate again after storing themeMode shows that start-up reads the stored mode
        // and makes it the default night mode.
        app.onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void firstLaunchOpensTheMainScreenAfterTheSplash() {
        SPA splash = Robolectric.buildActivity(SPA.class).setup().get();
        // At 3400 ms nothing has been started, and 100 ms later BoosterActivity has, so the
        // hand-over falls after 3400 and by 3500 ms.
        ShadowLooper.idleMainLooper(3400, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());

        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(BoosterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The splash stores 1 under value, which the signature test sets to stage a later launch.
        assertEquals(1, new AppPrefs(splash).prefs.getInt("value", 0));
    }

    @Test
    public void laterLaunchClosesABuildSignedWithAnotherKey() throws Exception {
        App app = App.getInstance();
        new AppPrefs(app).editor.putInt("value", 1).commit();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Replacing the package's signatures with a different one makes the check on a later
        // launch fail.
        info.signatures = new Signature[]{new Signature("0123456789abcdef")};

        SPA splash = Robolectric.buildActivity(SPA.class).setup().get();
        // Finishing already holds right after setup(), before any looper time passes.
        assertTrue(splash.isFinishing());
        assertTrue(GlobalFlags.enabled);
        // the main screen it still starts closes at once on the flag the check set
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Only create() is run, so isFinishing() shows the main screen finishing during its own
        // creation.
        ActivityController<BoosterActivity> main = Robolectric.buildActivity(BoosterActivity.class, next).create();
        assertTrue(main.get().isFinishing());
    }
}
