package c.d;

import android.content.Context;

/**
 * Stand-in for the push service's SDK (OneSignal under its obfuscated name), not rebuilt here.
 * F(context) starts its builder; a() starts the service with the builder's settings, kept in
 * started. Received notifications reach the app's extender (see c0).
 */
public class v1 {
    public static e_2 started;

    public enum q {
        None, InAppAlert, Notification
    }

    public static class e_2 {
        public boolean i = true;
        public q j = q.InAppAlert;

        public void a() {
            started = this;
        }
    }

    public static e_2 F(Context context) {
        return new e_2();
    }
}
