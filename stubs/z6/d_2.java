package z6;

import android.util.Log;

/**
 * Stand-in for the crash-reporting service (Firebase Crashlytics under its obfuscated name), which
 * is not rebuilt here: recorded exceptions go to the log.
 */
public class d_2 {
    private static final d_2 INSTANCE = new d_2();

    public static d_2 a() {
        return INSTANCE;
    }

    public void b(Throwable throwable) {
        Log.w("Crashlytics", "recorded", throwable);
    }
}
