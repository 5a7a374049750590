package c.c.b;

import android.content.Context;

import c.c.b.s.o;

/**
 * Stand-in for FirebaseApp (under its obfuscated name), not rebuilt here. e(context) initializes
 * the default app, b() returns it, d hands out its components (the remote config component).
 */
public class c_2 {
    private static c_2 instance;

    public final Components d;

    public static class Components {
        private final o remoteConfig;

        Components(Context context) {
            remoteConfig = new o(context);
        }

        public <T> T a(Class<T> type) {
            if (type == o.class) {
                return type.cast(remoteConfig);
            }
            throw new IllegalArgumentException("no component " + type.getName());
        }
    }

    private c_2(Context context) {
        d = new Components(context.getApplicationContext());
    }

    public static synchronized c_2 e(Context context) {
        if (instance == null) {
            instance = new c_2(context);
        }
        return instance;
    }

    public static synchronized c_2 b() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        }
        return instance;
    }

    /** Checks that the app was not deleted; the stand-in's app never is. */
    public void a() {
    }
}
