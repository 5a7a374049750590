package cyvolio.gamebooster.gfx.main.app;

import android.net.Uri;

import app.remote.AppPrefs;

import cyvolio.gamebooster.gfx.R;

import dataapi.DataApiServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: the stand-in data API with given collections, the app pointed at it, and waiting
 * on the main looper for answers to arrive.
 */
final class RemoteData {
    private RemoteData() {
    }

    /** Serves each collection the app asks for by type ("hello" images, "hi" apps, "fine" dialogs). */
    static DataApiServer serve(Map<String, String> byType) throws Exception {
        Map<String, String> byPath = new HashMap<>();
        for (Map.Entry<String, String> e : byType.entrySet()) {
            byPath.put(Uri.parse(AppPrefs.buildUrl(0, e.getKey())).getPath(), e.getValue());
        }
        DataApiServer server = new DataApiServer(0,
                RuntimeEnvironment.getApplication().getString(R.string.firebaseid), byPath);
        System.setProperty("gfx.api.host", server.host());
        return server;
    }

    static void stop(DataApiServer server) {
        System.clearProperty("gfx.api.host");
        if (server != null) {
            server.close();
        }
    }

    /** An array of {"app": app, key: value}. */
    static String entry(String app, String key, Object value) throws Exception {
        return new JSONArray().put(new JSONObject().put("app", app).put(key, value)).toString();
    }

    static JSONArray images(int count) throws Exception {
        JSONArray images = new JSONArray();
        for (int i = 0; i < count; i++) {
            images.put(new JSONObject().put(RuntimeEnvironment.getApplication().getString(R.string.act), "img" + i + ".jpg"));
        }
        return images;
    }

    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("not reached in 5 s");
        }
    }
}
