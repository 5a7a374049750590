/*
 * Helpers shared by the Robolectric tests: a DataApiServer fed with JSON collections by type, a
 * local HttpServer for files, device setup and polling of the main looper. serve points the app at
 * its server through the "gfx.api.host" system property, and stop clears it again, so a test that
 * calls serve must call stop, best from an @After method. The entry, images and png builders make
 * the bodies that serve and files return. waitUntil is how tests wait for answers that come back
 * on other threads.
 */
package cyvolio.gamebooster.gfx.main.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.impl.WorkManagerImpl;

import app.remote.AppPrefs;

import cyvolio.gamebooster.gfx.R;

import dataapi.DataApiServer;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: the stand-in data API with given collections, the app pointed at it, files served
 * on 127.0.0.1, the device's start of WorkManager, and waiting on the main looper for answers.
 */
public final class RemoteData {
    private RemoteData() {
    }

    /** Serves each collection the app asks for by type ("hello" images, "hi" apps, "fine" dialogs). */
    static DataApiServer serve(Map<String, String> byType) throws Exception {
        // The server is keyed by request path, so each type becomes the path of the URL the app
        // builds for it with AppPrefs.buildUrl(0, type); a type with no entry gets whatever
        // DataApiServer answers for unknown paths.
        Map<String, String> byPath = new HashMap<>();
        for (Map.Entry<String, String> e : byType.entrySet()) {
            byPath.put(Uri.parse(AppPrefs.buildUrl(0, e.getKey())).getPath(), e.getValue());
        }
        DataApiServer server = new DataApiServer(0,
                RuntimeEnvironment.getApplication().getString(R.string.firebaseid), byPath);
        // Set after the server exists so host() reports its real address; stop removes the
        // property again.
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
        // For example entry("pubg", "data", images) gives [{"app":"pubg","data":[...]}].
        return new JSONArray().put(new JSONObject().put("app", app).put(key, value)).toString();
    }

    static JSONArray images(int count) throws Exception {
        JSONArray images = new JSONArray();
        for (int i = 0; i < count; i++) {
            // Each object holds one name under the key read from R.string.act, in order: img0.jpg,
            // img1.jpg and so on.
            images.put(new JSONObject().put(RuntimeEnvironment.getApplication().getString(R.string.act), "img" + i + ".jpg"));
        }
        return images;
    }

    /** Serves each file under its path (the rest of it for "Range: bytes=N-"), 404 for any other. */
    public static HttpServer files(Map<String, byte[]> byPath) throws Exception {
        // Port 0 lets the system pick a free loopback port, which url reads back.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = byPath.get(exchange.getRequestURI().getPath());
            String range = exchange.getRequestHeaders().getFirst("Range");
            // Only the digits of the header are kept, so "bytes=5-" gives 5; a missing header or
            // an unknown path starts at 0.
            int from = range == null || body == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            // For a 10-byte body and from 5 the reply is 206 with 5 bytes; from 0 it is 200 with
            // all 10; an unknown path is 404 with -1, meaning no body follows.
            exchange.sendResponseHeaders(body == null ? 404 : from > 0 ? 206 : 200, body == null ? -1 : body.length - from);
            if (body != null) {
                exchange.getResponseBody().write(body, from, body.length - from);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    /**
     * What Android and a connected device do, which Robolectric leaves out: the manifest's startup
     * provider runs, so WorkManager starts (afresh, as in a new process: the static state an earlier
     * test left is cleared first), and the network reports internet access.
     */
    public static void startWorkManager() throws ReflectiveOperationException {
        // Gives the active network the internet and validated capabilities, so a check of its
        // capabilities finds a working connection.
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
        // Nulling these static instances before the provider runs makes it build new ones instead
        // of keeping those tied to an earlier test's application.
        for (Field started : new Field[]{WorkManagerImpl.class.getDeclaredField("sDefaultInstance"),
                WorkManagerImpl.class.getDeclaredField("sDelegatedInstance"), AppInitializer.class.getDeclaredField("sInstance")}) {
            started.setAccessible(true);
            started.set(null, null);
        }
        Robolectric.setupContentProvider(InitializationProvider.class, "cyvolio.gamebooster.gfx.androidx-startup");
    }

    public static String url(HttpServer server, String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** A small PNG (real pixels under native graphics). */
    static byte[] png(int color) {
        // An 8 by 8 bitmap filled with one color, so any pixel, such as (0, 0), decodes back to
        // that color; PNG is lossless.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Robolectric puts the public Pictures folder outside the external storage directory; on a
     * device it lies inside, where the app's FileProvider path for it points. FileProvider keeps the
     * folders it read in a static cache, which an earlier test's would spoil.
     */
    static void picturesInsideExternalStorage() throws ReflectiveOperationException {
        // Makes the external storage directory the Pictures folder's parent, so Pictures lies
        // directly inside it.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        // Clearing the static cache makes the next FileProvider lookup read its paths again
        // against the new directory.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Polls up to 1500 times, idling the main looper and sleeping 10 ms each time, about 15 s in
     * all; the last idle and check catch a result that arrived during the final sleep, and a
     * condition still false throws an AssertionError.
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("not reached in 15 s");
        }
    }
}
