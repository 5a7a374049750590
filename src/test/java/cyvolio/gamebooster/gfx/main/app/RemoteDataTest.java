/*
 * Runs BoosterActivity and the app.remote, app.ads and app.ping classes against a DataApiServer
 * started per test. The tests check the image row, the retry card, the server dialog and its
 * stored settings, the ping text and the cache of promoted apps. A test that serves data keeps the
 * server in the server field, so the @After method stops it and clears the host property even when
 * an assertion fails. Answers come on other threads and land through the main looper, hence
 * RemoteData.waitUntil. Several tests swap the server partway to see how a second request reacts
 * to a new answer or to none.
 */
package cyvolio.gamebooster.gfx.main.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AppDataLoader;
import app.ads.ItemsCallback;
import app.download.DialogPrefs;
import app.download.TagItem;
import app.ping.PingTask;
import app.remote.AppListLoader;
import app.remote.AppPrefs;
import app.remote.DialogController;
import app.remote.RemoteCallback;

import cyvolio.gamebooster.gfx.R;

import dataapi.DataApiServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RemoteDataTest {
    /**
     * Null when a test serves nothing; RemoteData.stop accepts null.
     */
    private DataApiServer server;

    @After
    public void stopServer() {
        RemoteData.stop(server);
    }

    /**
     * False clears the active network info so the app sees no connection; true leaves the shadow's
     * default network as it is.
     */
    private static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!online) {
            shadowOf(manager).setActiveNetworkInfo(null);
        }
    }

    private static BoosterActivity openMainScreen() {
        return Robolectric.buildActivity(BoosterActivity.class).setup().get();
    }

    private static int rowSize(BoosterActivity activity) {
        // -1 means no adapter is set yet, which keeps waitUntil polling.
        return activity.listView.getAdapter() == null ? -1 : activity.listView.getAdapter().getItemCount();
    }

    /**
     * The eight keys set to "x" are ones these tests never check; the rest set the title, colors,
     * button texts and link, and dg_display is passed in as "show" or another value.
     */
    private static JSONObject dialog(String display) throws Exception {
        JSONObject d = new JSONObject();
        for (String key : new String[]{"rate_do", "rate_dis", "update_dis", "update_fix", "update_title", "bt_ok_link",
                "bt_no_click", "bt_no_link"}) {
            d.put(key, "x");
        }
        return d.put("dg_title", "Hello").put("dg_title_color", "#FF0000").put("dg_desc", "News")
                .put("bt_ok_txt", "Open").put("bt_ok_txtcol", "#00FF00").put("bt_ok_click", "https://example.org/open")
                .put("bt_ok_dis", "true").put("bt_no_txt", "Close").put("bt_no_txtcol", "#0000FF").put("bt_no_dis", "false")
                .put("dg_dismiss", "true").put("dg_display", display);
    }

    @Test
    public void mainScreenFillsTheImageRowAndATapOpensTheGallery() throws Exception {
        // Three images under the "hello" type; the row is still expected to hold 7 items, and the
        // stored copy to keep all 3.
        server = RemoteData.serve(Map.of("hello", RemoteData.entry("pubg", "data", RemoteData.images(3))));
        BoosterActivity activity = openMainScreen();
        RemoteData.waitUntil(() -> rowSize(activity) == 7);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertEquals(3, new JSONArray(activity.appPrefs.getImgJson()).length());

        RecyclerView.ViewHolder first = activity.listView.findViewHolderForAdapterPosition(0);
        // Tapping the first item's thumbnail is expected to start AP.
        first.itemView.findViewById(R.id.bgthumb).performClick();
        assertEquals(AP.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineTheRowUsesTheStoredCopyOrOffersARetry() throws Exception {
        setOnline(false);
        // With no connection the row is built from the stored image JSON, two entries here, and
        // still reaches 7 items after one looper pass.
        new AppPrefs(RuntimeEnvironment.getApplication()).setImgJson(RemoteData.images(2).toString());
        BoosterActivity stored = openMainScreen();
        ShadowLooper.idleMainLooper();
        assertEquals(7, rowSize(stored));

        // With nothing stored and no network the retry card shows at once, before any looper pass.
        new AppPrefs(RuntimeEnvironment.getApplication()).setImgJson(null);
        BoosterActivity empty = openMainScreen();
        assertEquals(View.VISIBLE, empty.retryCard.getVisibility());
        assertEquals("No Internet Connection \n Tap to Retry", empty.errorText.getText().toString());
    }

    @Test
    public void aMalformedOrRefusedAnswerEndsInTheRetryCardWhichRetries() throws Exception {
        // A body that is not JSON ends in the retry card with the generic error text, and nothing
        // is stored.
        server = RemoteData.serve(Map.of("hello", "not json"));
        BoosterActivity activity = openMainScreen();
        RemoteData.waitUntil(() -> activity.retryCard.getVisibility() == View.VISIBLE);
        assertEquals("Something went to wrong \n Try after sometime.", activity.errorText.getText().toString());
        assertNull(activity.appPrefs.getImgJson());

        // The server is replaced before the click so the retry fetches a valid answer; the card
        // hides at once and the row fills.
        RemoteData.stop(server);
        server = RemoteData.serve(Map.of("hello", RemoteData.entry("pubg", "data", RemoteData.images(1))));
        activity.retryCard.performClick();
        assertEquals(View.GONE, activity.retryCard.getVisibility());
        RemoteData.waitUntil(() -> rowSize(activity) == 7);

        RemoteData.stop(server);
        // A server with no collections makes the next retry fail again and store nothing.
        server = RemoteData.serve(Map.of());
        activity.retryCard.performClick();
        RemoteData.waitUntil(() -> activity.retryCard.getVisibility() == View.VISIBLE);
        assertNull(activity.appPrefs.getImgJson());
    }

    @Test
    public void serverDialogIsStoredShownAndShownAgainOffline() throws Exception {
        // The dialog comes under the "fine" type, inside the entry's "app_dialog" array.
        server = RemoteData.serve(Map.of("fine", RemoteData.entry("newgfx", "app_dialog", new JSONArray().put(dialog("show")))));
        BoosterActivity activity = openMainScreen();
        RemoteData.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog shown = ShadowDialog.getLatestDialog();
        AppCompatTextView title = shown.findViewById(R.id.title);
        assertEquals("Hello", title.getText().toString());
        // "#FF0000" parses to Color.RED; with bt_no_dis "false" the textno button is expected to
        // be hidden.
        assertEquals(Color.RED, title.getCurrentTextColor());
        assertEquals("News", ((TextView) shown.findViewById(R.id.textdesc)).getText().toString());
        assertEquals(View.GONE, shown.findViewById(R.id.textno).getVisibility());
        // The server's dg_display value is kept under the prefs' displayKey.
        assertEquals("show", activity.configHelper.prefs.getString(activity.configHelper.displayKey, null));

        // The OK button is expected to open the bt_ok_click link and close the dialog.
        shown.findViewById(R.id.textok).performClick();
        assertEquals("https://example.org/open", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(shown.isShowing());

        // Offline, a new controller is expected to show the dialog from the stored settings alone.
        setOnline(false);
        DialogController offline = new DialogController(activity, new DialogPrefs(activity));
        offline.showIfNeeded();
        assertTrue(offline.dialog.isShowing());
        assertEquals("Open", ((TextView) offline.dialog.findViewById(R.id.textok)).getText().toString());

        // a stored color that does not parse leaves no half-built dialog to show later
        offline.dialog.dismiss();
        // The same DialogPrefs instance is reused so showDialog reads the corrupted title color:
        // "blue1" does not parse and dialog stays null, while a valid color afterwards builds and
        // shows it.
        DialogPrefs prefs = offline.settings;
        prefs.editor.putString(prefs.titleColorKey, "blue1").commit();
        DialogController broken = new DialogController(activity, prefs);
        broken.showDialog();
        assertNull(broken.dialog);
        prefs.editor.putString(prefs.titleColorKey, "#0000FF").commit();
        broken.showDialog();
        assertTrue(broken.dialog.isShowing());
        assertEquals("Open", ((TextView) broken.dialog.findViewById(R.id.textok)).getText().toString());
    }

    @Test
    public void aBrokenDialogEntryOrNoAnswerHidesTheDialog() throws Exception {
        // An entry without "app_dialog" stores "hide".
        server = RemoteData.serve(Map.of("fine", RemoteData.entry("newgfx", "no_dialog", 1)));
        BoosterActivity activity = openMainScreen();
        DialogPrefs prefs = activity.configHelper;
        RemoteData.waitUntil(() -> "hide".equals(prefs.prefs.getString(prefs.displayKey, null)));

        // Each stage first resets the stored value to "show", so the wait passes only once the new
        // fetch has written "hide" again.
        prefs.editor.putString(prefs.displayKey, "show").commit();
        RemoteData.stop(server);
        // A server with no collections also ends in "hide".
        server = RemoteData.serve(Map.of());
        new DialogController(activity, prefs).fetchDialogs();
        RemoteData.waitUntil(() -> "hide".equals(prefs.prefs.getString(prefs.displayKey, null)));

        prefs.editor.putString(prefs.displayKey, "show").commit();
        RemoteData.stop(server);
        server = null;
        // No server runs at this address, so the fetch fails to connect; server is already null,
        // so the @After stop closes nothing and only clears this property.
        System.setProperty("gfx.api.host", "http://127.0.0.1:9");
        new DialogController(activity, prefs).fetchDialogs();
        RemoteData.waitUntil(() -> "hide".equals(prefs.prefs.getString(prefs.displayKey, null)));
    }

    @Test
    public void parseDialogsKeepsWhatCameBeforeAMissingKey() throws Exception {
        BoosterActivity activity = openMainScreen();
        DialogPrefs prefs = new DialogPrefs(activity);
        // Stored values are seeded first so the test can tell which ones parsing overwrote.
        prefs.editor.putString(prefs.descKey, "earlier").putString(prefs.displayKey, "hide").commit();
        JSONObject broken = dialog("show");
        broken.remove("dg_desc");
        DialogController controller = new DialogController(activity, prefs);
        // Parsing stops at the first entry's missing dg_desc: its title "Hello" is already
        // written, dg_desc keeps "earlier", dg_display keeps "hide", the complete second entry is
        // never read, and no dialog is built.
        DialogController.parseDialogs(controller, new JSONArray().put(broken).put(dialog("show")));

        assertEquals("Hello", prefs.prefs.getString(prefs.titleKey, null));
        assertEquals("earlier", prefs.prefs.getString(prefs.descKey, null));
        assertEquals("hide", prefs.prefs.getString(prefs.displayKey, null));
        assertNull(controller.dialog);
    }

    @Test
    public void pingShowsAndStoresAMeasuredRoundTrip() throws Exception {
        AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());
        AppCompatTextView view = new AppCompatTextView(RuntimeEnvironment.getApplication());
        // The result is expected both as the view's text and under the "ping" preference.
        new PingTask(prefs, view).execute();
        RemoteData.waitUntil(() -> view.getText().length() > 0);
        // Either decimal separator is accepted, as in "12.34 ms" or "12,34 ms"; the next check
        // rules out a zero round trip.
        assertTrue(view.getText().toString(), view.getText().toString().matches("\\d+[.,]\\d\\d ms"));
        assertNotEquals("0.00 ms", view.getText().toString());
        assertEquals(view.getText().toString(), prefs.prefs.getString("ping", null));
    }

    @Test
    public void loadItemsReadsInOrderOrAtRandomForSeven() throws Exception {
        BoosterActivity activity = openMainScreen();
        String json = RemoteData.images(3).toString();
        List<String> urls = new ArrayList<>();
        int[] failures = {0};
        ItemsCallback record = new ItemsCallback() {
            @Override
            public void onItemsLoaded(ArrayList<TagItem> items) {
                // Only the last item of each delivered list is recorded.
                urls.add(items.get(items.size() - 1).imageUrl);
            }

            @Override
            public void onFailure() {
                failures[0]++;
            }
        };
        // Image URLs are expected as the stored "adId" string followed by the file name.
        String prefix = activity.appPrefs.prefs.getString("adId", "");
        // Asking for 5 with 3 images reads them in order, img0 to img2, and reports the 2 that are
        // missing as failures.
        new AppDataLoader().loadItems(activity, 5, json, record);
        assertEquals(List.of(prefix + "img0.jpg", prefix + "img1.jpg", prefix + "img2.jpg"), urls);
        assertEquals(2, failures[0]);

        urls.clear();
        failures[0] = 0;
        // Asking for 7 picks at random from the 3 images, so all 7 arrive with no failures, each
        // one of img0, img1 or img2.
        new AppDataLoader().loadItems(activity, 7, json, record);
        assertEquals(7, urls.size());
        assertEquals(0, failures[0]);
        assertTrue(urls.stream().allMatch(u -> u.matches(java.util.regex.Pattern.quote(prefix) + "img[012]\\.jpg")));
    }

    @Test
    public void promotedAppsAreFreshOnceWhenTheirCountChangesElseStoredAndARefusalFails() throws Exception {
        JSONArray apps = new JSONArray().put(new JSONObject().put("n", 1)).put(new JSONObject().put("n", 2));
        server = RemoteData.serve(Map.of("hi", RemoteData.entry("newgfx", "data", apps)));
        BoosterActivity activity = openMainScreen();
        AppPrefs prefs = new AppPrefs(activity);
        // The stored appSize 5 differs from the 2 served apps, so the first load must fetch fresh
        // data.
        prefs.editor.putInt("appSize", 5).putInt("appCount", 0).commit();
        List<Boolean> local = new ArrayList<>();
        RemoteCallback record = new RemoteCallback() {
            @Override
            public void onData(String response, boolean stored) {
                local.add(stored);
            }

            @Override
            public void onFailure() {
                local.add(null);
            }
        };
        // The first load reports stored=false, raises appCount from 0 to 1 and stores the JSON
        // with size 2.
        new AppListLoader().loadApps(activity, prefs, record);
        RemoteData.waitUntil(() -> prefs.getAppSize() == 2);
        assertEquals(List.of(false), local);
        assertEquals(1, prefs.prefs.getInt("appCount", 0));
        assertEquals(apps.toString(), prefs.getAppJson());

        local.clear();
        prefs.editor.putInt("appCount", 0).commit();
        // Now the stored size matches, so the stored copy is delivered with stored=true and
        // appCount stays 0.
        new AppListLoader().loadApps(activity, prefs, record);
        RemoteData.waitUntil(() -> !local.isEmpty());
        assertEquals(List.of(true), local);
        assertEquals(0, prefs.prefs.getInt("appCount", -1));

        RemoteData.stop(server);
        // With no answer the loader calls onFailure, recorded as null, and clears the stored JSON.
        server = RemoteData.serve(Map.of());
        local.clear();
        new AppListLoader().loadApps(activity, prefs, record);
        RemoteData.waitUntil(() -> !local.isEmpty());
        assertEquals(java.util.Collections.singletonList(null), local);
        assertNull(prefs.getAppJson());
    }
}
