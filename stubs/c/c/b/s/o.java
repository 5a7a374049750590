package c.c.b.s;

import android.content.Context;

/**
 * Stand-in for Firebase's remote config component: c() is the default FirebaseRemoteConfig.
 */
public class o {
    private final g_2 config;

    public o(Context context) {
        config = new g_2(context);
    }

    public g_2 c() {
        return config;
    }
}
