/*
 * Serves values only from an XML defaults resource that c parses, which b reads with "" for absent
 * keys; a contacts no server, unlike FirebaseRemoteConfig's fetch-and-activate, and simply
 * completes with false when a network is connected and with an IOException otherwise.
 */
package c.c.b.s;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import c.c.a.b.l.e0;
import c.c.a.b.l.h_2;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for FirebaseRemoteConfig (under its obfuscated name). The remote config server can't be
 * had: the config serves the in-app defaults that c(xml) reads (a defaultsMap of key/value
 * entries), and fetch-and-activate (a()) completes successfully with nothing new activated, or,
 * with no network, fails as a fetch does.
 */
public class g_2 {
    public final Executor c_4 = Executors.newSingleThreadExecutor();
    public final Map<String, String> defaults = new HashMap<>();
    volatile l_2 settings;
    private final Context context;

    g_2(Context context) {
        this.context = context;
    }

    public h_2<Boolean> a() {
        e0<Boolean> task = new e0<>();
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (network != null && network.isConnected()) {
            task.setResult(Boolean.FALSE);
        } else {
            task.setException(new IOException("remote config fetch failed: no network"));
        }
        return task;
    }

    public String b(String key) {
        String value = defaults.get(key);
        return value == null ? "" : value;
    }

    public void c(int defaultsXml) {
        try (XmlResourceParser parser = context.getResources().getXml(defaultsXml)) {
            String tag = null;
            String key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                    defaults.put(key, "");
                } else if (event == XmlPullParser.TEXT && "value".equals(tag) && key != null) {
                    defaults.put(key, parser.getText().trim());
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("unreadable remote config defaults", e);
        }
    }
}
