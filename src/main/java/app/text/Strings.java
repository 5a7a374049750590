/*
 * Two static helpers: entry keys built from numbers, and switching the locale. applyLocale changes
 * the running resources and the default Locale in place, while wrapContext builds a new context in
 * the stored language for an activity to attach. wrapContext sets the language only, with no
 * region.
 */
package app.text;

import android.content.Context;
import android.content.res.Configuration;

import app.remote.AppPrefs;

import java.util.Locale;

/**
 * The app's own strings by entry number, and the locale the app runs in.
 */
public final class Strings {
    private Strings() {
    }

    /**
     * The key for entry n: the same for the same n, different for a different n.
     */
    public static String get(int n) {
        // For example, get(7) gives "s7" and get(70) gives "s70".
        return "s" + n;
    }

    /**
     * Switches the running app to the language and region at once.
     */
    public static void applyLocale(Context context, String code, String region) {
        Locale locale = new Locale(code, region);
        // This also changes the JVM default locale, which any formatting call without an explicit
        // Locale uses.
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }

    /**
     * The context in the stored language ("code" in app_pref, English until one is chosen).
     */
    public static Context wrapContext(Context context) {
        String code = new AppPrefs(context).prefs.getString("code", "en");
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(code));
        return context.createConfigurationContext(configuration);
    }
}
