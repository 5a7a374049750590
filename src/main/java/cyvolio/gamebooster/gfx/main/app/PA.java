package cyvolio.gamebooster.gfx.main.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import app.text.Strings;

import app.ping.GlobalFlags;

import cyvolio.gamebooster.gfx.R;

import common.app.core.lib.util.keys.KeyUtils;

import org.belvotia.http.node.settings.customtypeface.CustomBasText;

/**
 * Shows the privacy policy in a dedicated WebView.
 */
public class PA extends AppCompatActivity {

    /**
     * Web client that shows a toast while pages load and falls back to an external browser on errors.
     */
    public class PolicyWebViewClient extends WebViewClient {
        public PolicyWebViewClient() {
        }

        @Override
        public void onLoadResource(WebView webview, String url) {
            super.onLoadResource(webview, url);
        }

        @Override
        public void onPageFinished(WebView webview, String url) {
            super.onPageFinished(webview, url);
        }

        @Override
        public void onPageStarted(WebView webview, String url, Bitmap bitmap) {
            super.onPageStarted(webview, url, bitmap);
            // Show a toast when a page starts loading.
            GlobalFlags.showToast(PA.this, getString(R.string.toast_msg1));
        }

        @Override
        public void onReceivedError(WebView webview, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webview, webResourceRequest, webResourceError);
            // A failed image or script of a page that loaded is no reason to leave it.
            if (!webResourceRequest.isForMainFrame()) return;
            // The catch covers the case where no installed app can handle the VIEW intent, which
            // makes startActivity throw.
            try {
                // Fall back to an external browser to open the policy.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(policyUrl));
                startActivity(intent);
            } catch (Exception exception) {
                exception.printStackTrace();
                // Surface a localized error when both approaches fail.
                GlobalFlags.showToast(PA.this, getResources().getString(R.string.toast_msg));
            }
        }

        @Override
        public void onReceivedHttpError(WebView webview, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            super.onReceivedHttpError(webview, webResourceRequest, webResourceResponse);
            if (!webResourceRequest.isForMainFrame()) return;
            // Same browser fallback as onReceivedError, taken when the page's response has an
            // HTTP error status.
            try {
                // Redirect users to the external browser so they can still read the policy.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(policyUrl));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                // Keep the failure message friendly and localized.
                GlobalFlags.showToast(PA.this, getResources().getString(R.string.toast_msg));
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webview, String url) {
            // Returning the default (false) keeps link navigation inside this WebView.
            return super.shouldOverrideUrlLoading(webview, url);
        }
    }

    /**
     * The result of KeyUtils.prepareKey() is dropped; the return value is only the mapped path for
     * str followed by the fixed "?apiKey=" suffix.
     */
    public static String buildApiUrl(String str) {
        String path = CustomBasText.mapPathForKey(str);
        KeyUtils.prepareKey();
        return path + "?apiKey=";
    }

    /**
     * The return value never depends on str; the two calls above run only for their side effects,
     * and their results are dropped.
     */
    public static String getFixedValue(String str) {
        CustomBasText.valueFor(str);
        KeyUtils.verifyKey();
        return "EajNDZrxkMGZTTyIFcipGZD5keWZUYphTP";
    }

    @Override
    public void applyOverrideConfiguration(Configuration configuration) {
        // Copies the base resources' configuration but keeps the caller's uiMode, so only night
        // mode can differ from the base. A null configuration goes to super unchanged.
        if (configuration != null) {
            int uiMode = configuration.uiMode;
            configuration.setTo(getBaseContext().getResources().getConfiguration());
            configuration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(configuration);
    }

    @Override
    public void attachBaseContext(Context context) {
        // Wrap the base context before attaching it.
        super.attachBaseContext(Strings.wrapContext(context));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.policy_act);
        // Set up the toolbar and allow navigating back.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btnback);
        // Hook up the WebView and its client.
        webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new PolicyWebViewClient());
        // One try covers every setting, so a throw from any call skips all the settings after it
        // while the screen still loads.
        try {
            webView.getSettings().setBlockNetworkImage(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadsImagesAutomatically(false);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setSupportMultipleWindows(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setDomStorageEnabled(true);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Handler() binds to the main looper here, so loadUrl runs on the UI thread about 100 ms
        // after onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Load the policy after a short delay.
                webView.loadUrl(policyUrl);
            }
        }, 100);
    }

    @Override
    public void onDestroy() {
        // Destroyed before super.onDestroy so the WebView goes away while the activity is still
        // valid. A throw here is logged and does not block super.
        try {
            // Ensure the WebView is cleaned up to prevent leaking references.
            webView.destroy();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks WebView history. Other keys, or Back with no history left, get the
        // default handling, which closes the screen.
        if ((keyCode != KeyEvent.KEYCODE_BACK) || !webView.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        // Allow WebView history to unwind before closing the activity.
        webView.goBack();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if ((menuItem.getItemId() != android.R.id.home)) {
            return super.onOptionsItemSelected(menuItem);
        }
        // The toolbar back button mirrors the hardware back behavior.
        onBackPressed();
        // The home item is still passed to super after onBackPressed, and super's result is
        // returned.
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Used by both the delayed loadUrl and the external-browser fallback, so changing it moves
     * both.
     */
    public String policyUrl = "https://apps.example/privacy-policy.html";
    public WebView webView;
}
