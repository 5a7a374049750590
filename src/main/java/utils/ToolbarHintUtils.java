/*
 * Shows a toolbar hint once. showHint shows a long Snackbar on the toolbar and then stores true
 * under toolbar_hint_shown. isHintShown reads that key and returns false until showHint has run at
 * least once.
 */
package utils;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;

import app.remote.AppPrefs;

import cyvolio.gamebooster.gfx.R;

/**
 * The hint at the toolbar's menu button, shown on the first start only.
 */
public final class ToolbarHintUtils {
    private static final String SHOWN = "toolbar_hint_shown";

    private ToolbarHintUtils() {
    }

    public static boolean isHintShown(Context context) {
        return new AppPrefs(context).prefs.getBoolean(SHOWN, false);
    }

    public static void showHint(Toolbar toolbar, Activity activity) {
        Snackbar.make(toolbar, R.string.toolbar_hint, Snackbar.LENGTH_LONG).show();
        new AppPrefs(activity).editor.putBoolean(SHOWN, true).apply();
    }
}
