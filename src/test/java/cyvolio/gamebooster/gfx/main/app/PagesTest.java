/*
 * Drives two activities through Robolectric and checks what reaches the shadows: the URL the web
 * view loaded, goBack calls, toasts and started intents. The first test takes PA from its delayed
 * load, through the back key, to its web view client's handling of page starts and errors. The
 * second opens AHttp with and without a "link" extra and taps its logo image. Both switch on
 * checkActivities partway, so that a start no installed activity resolves fails instead of being
 * recorded, and the asserts after that point depend on this order.
 */
package cyvolio.gamebooster.gfx.main.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebResourceRequest;
import android.widget.TextView;

import cyvolio.gamebooster.gfx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    @Test
    public void privacyPolicyLoadsWalksBackAndFallsBackToABrowser() {
        PA policy = Robolectric.buildActivity(PA.class).setup().get();
        assertNull(shadowOf(policy.webView).getLastLoadedUrl());
        // Right after setup nothing is loaded; advancing the main looper by 100 ms runs the posted
        // load, after which the last loaded URL is policyUrl.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(policy.policyUrl, shadowOf(policy.webView).getLastLoadedUrl());

        // With history present the back key is consumed and goBack runs once; with no history the
        // count must stay at 1, so the second press may not call goBack.
        shadowOf(policy.webView).setCanGoBack(true);
        assertTrue(policy.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(policy.webView).getGoBackInvocations());
        shadowOf(policy.webView).setCanGoBack(false);
        policy.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(policy.webView).getGoBackInvocations());

        // An inner class, so it is built through the activity instance.
        PA.PolicyWebViewClient client = policy.new PolicyWebViewClient();
        client.onPageStarted(policy.webView, policy.policyUrl, null);
        assertEquals(policy.getString(R.string.toast_msg1), ShadowToast.getTextOfLatestToast());
        // Errors for a request that is not for the main frame start nothing; only the main-frame
        // HTTP error below hands policyUrl to another activity.
        client.onReceivedHttpError(policy.webView, request(false), null);
        client.onReceivedError(policy.webView, request(false), null);
        assertNull(shadowOf(policy).getNextStartedActivity());
        client.onReceivedHttpError(policy.webView, request(true), null);
        assertEquals(policy.policyUrl, shadowOf(policy).getNextStartedActivity().getDataString());

        // From here a start that no activity resolves is refused instead of recorded, so the same
        // error now starts nothing and the toast_msg text is expected instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        client.onReceivedHttpError(policy.webView, request(true), null);
        assertNull(shadowOf(policy).getNextStartedActivity());
        assertEquals(policy.getString(R.string.toast_msg), ShadowToast.getTextOfLatestToast());
    }

    /** A request of the page itself, or of one of its images or scripts. */
    private static WebResourceRequest request(boolean mainFrame) {
        // Only isForMainFrame varies; the other getters return fixed values, so the client always
        // sees a plain GET with no headers.
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse("https://example.org/");
            }

            public boolean isForMainFrame() {
                return mainFrame;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Map.of();
            }
        };
    }

    @Test
    public void aboutShowsTheVersionAndItsLogoOpensTheStorePage() {
        // The "link" extra is the package id put into the market details URI; without it, below,
        // the app's own package is used.
        Intent withLink = new Intent(RuntimeEnvironment.getApplication(), AHttp.class).putExtra("link", "com.example.game");
        AHttp about = Robolectric.buildActivity(AHttp.class, withLink).setup().get();
        assertEquals("Gfx Tool V.37.0", ((TextView) about.findViewById(R.id.text)).getText().toString());
        about.logoImage.performClick();
        assertEquals("market://details?id=com.example.game", shadowOf(about).getNextStartedActivity().getDataString());

        AHttp own = Robolectric.buildActivity(AHttp.class).setup().get();
        own.logoImage.performClick();
        assertEquals("market://details?id=cyvolio.gamebooster.gfx", shadowOf(own).getNextStartedActivity().getDataString());

        // no store app: the web page, when a browser can show it
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Only this web URL is given a resolving activity, so the market start fails and the logo
        // falls back to the web page, and the activity is expected to stay open.
        String web = "https://play.google.com/store/apps/details?id=cyvolio.gamebooster.gfx";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(own.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        own.logoImage.performClick();
        assertEquals(web, shadowOf(own).getNextStartedActivity().getDataString());
        assertFalse(own.isFinishing());
    }
}
