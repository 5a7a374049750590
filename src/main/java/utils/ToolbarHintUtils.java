package utils;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;

import cyvolio.gamebooster.gfx.R;

/**
 * The hint at the toolbar's menu button, shown on the first start only.
 */
public final class ToolbarHintUtils {
    private static final String SHOWN = "toolbar_hint_shown";

    private ToolbarHintUtils() {
    }

    public static boolean isHintShown(Context context) {
        return context.getSharedPreferences("app_pref", Context.MODE_PRIVATE).getBoolean(SHOWN, false);
    }

    public static void showHint(Toolbar toolbar, Activity activity) {
        Snackbar.make(toolbar, R.string.toolbar_hint, Snackbar.LENGTH_LONG).show();
        activity.getSharedPreferences("app_pref", Context.MODE_PRIVATE).edit().putBoolean(SHOWN, true).apply();
    }
}
