/*
 * Robolectric tests that drive the AP and SA activities against local servers that RemoteData
 * starts with the remote entries and image files each test needs. Tests keep the servers they
 * start in fields so the @After hook can stop them even when an assertion fails. The helpers open
 * AP, read its grid size, tap a row and build an SA intent from image paths. Conditions that
 * depend on loaded data go through RemoteData.waitUntil rather than being asserted right after
 * setup.
 */
package cyvolio.gamebooster.gfx.main.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.download.DownloadHolder;
import app.download.DownloadItem;
import app.download.ImageDownloadTask;
import app.download.TagItem;
import app.remote.AppPrefs;

import com.sun.net.httpserver.HttpServer;

import cyvolio.gamebooster.gfx.R;

import dataapi.DataApiServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    /**
     * Set only by tests that serve remote JSON, and left null by the others.
     */
    private DataApiServer server;
    /**
     * Serves image files to viewer tests. It must be started before openViewer or RemoteData.url
     * runs, because both build their URLs from it.
     */
    private HttpServer files;

    @Before
    public void storage() throws Exception {
        RemoteData.picturesInsideExternalStorage();
    }

    @After
    public void stopServers() {
        RemoteData.stop(server);
        // Only viewer tests start this server, so it stays null elsewhere; stop(0) stops it
        // without waiting for open exchanges.
        if (files != null) {
            files.stop(0);
        }
    }

    private static void setOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app sees no connection, so offline tests need no server
        // at all.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /**
     * Entry i is marked "show" and carries the name "App i", the description "Desc i" and a store
     * link ending in app i, so tests can tell which entry is shown by its name. For example,
     * apps(3) yields "App 0" to "App 2".
     */
    private static JSONArray apps(int count) throws Exception {
        JSONArray apps = new JSONArray();
        for (int i = 0; i < count; i++) {
            apps.put(new JSONObject().put("display", "show").put("app_link", "market://details?id=app" + i)
                    .put("web_link", "https://example.org/app" + i).put("app_color", "#2E7D32")
                    .put("app_name", "App " + i).put("app_desc", "Desc " + i).put("app_icon", "http://127.0.0.1:9/icon.png"));
        }
        return apps;
    }

    private static AP openGallery() {
        // setup() runs create, start and resume, so the views the tests read already exist.
        return Robolectric.buildActivity(AP.class).setup().get();
    }

    private static int gridSize(AP gallery) {
        // Returns -1 while no adapter is set, so a waitUntil condition keeps polling instead of
        // failing on null.
        return gallery.recyclerView.getAdapter() == null ? -1 : gallery.recyclerView.getAdapter().getItemCount();
    }

    private static void tap(AP gallery, int position) {
        RecyclerView.ViewHolder holder = gallery.recyclerView.findViewHolderForAdapterPosition(position);
        // Clicks the bgthumb view inside the holder at that adapter position, so the row must
        // already be laid out.
        holder.itemView.findViewById(R.id.bgthumb).performClick();
    }

    private static Intent viewerOpened(AP gallery) {
        return shadowOf(gallery).getNextStartedActivityForResult() == null ? null
                : shadowOf(gallery).peekNextStartedActivity();
    }

    @Test
    public void galleryShowsTheImagesAndThePromotedAppAndEveryThirdTapGoesThroughTheAd() throws Exception {
        // Four images sit under "hello" and two apps under "hi". The test waits for four grid
        // items and a visible app bar, which shows the first app.
        server = RemoteData.serve(Map.of("hello", RemoteData.entry("pubg", "data", RemoteData.images(4)),
                "hi", RemoteData.entry("newgfx", "data", apps(2))));
        AP gallery = openGallery();
        RemoteData.waitUntil(() -> gridSize(gallery) == 4 && gallery.appBarLayout.getVisibility() == View.VISIBLE);
        assertEquals("App 0", gallery.appName.getText().toString());
        assertEquals(View.VISIBLE, gallery.fillLayout.getVisibility());

        // Taps are counted from the first. The 2nd and 5th taps show the progress dialog before SA
        // starts. The 1st, 3rd and 4th start SA at once with the tapped position and the full list
        // of four.
        tap(gallery, 0);
        Intent first = shadowOf(gallery).getNextStartedActivity();
        assertEquals(SA.class.getName(), first.getComponent().getClassName());
        assertEquals(0, first.getIntExtra("extra_position", -1));
        assertEquals(4, first.<TagItem>getParcelableArrayListExtra("extra_list").size());

        tap(gallery, 1);
        assertTrue(gallery.progressDialog.isShowing());
        assertNull(shadowOf(gallery).getNextStartedActivity());
        // After 800 ms the dialog has closed and the delayed SA start carries position 1.
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        assertFalse(gallery.progressDialog.isShowing());
        assertEquals(1, shadowOf(gallery).getNextStartedActivity().getIntExtra("extra_position", -1));

        tap(gallery, 2);
        assertEquals(2, shadowOf(gallery).getNextStartedActivity().getIntExtra("extra_position", -1));
        tap(gallery, 3);
        assertEquals(3, shadowOf(gallery).getNextStartedActivity().getIntExtra("extra_position", -1));
        tap(gallery, 0);
        // The fifth tap is held back like the second one, so nothing has started yet.
        assertNull(shadowOf(gallery).getNextStartedActivity());

        // The action button opens the store link of the first entry from apps().
        gallery.actionButton.performClick();
        assertEquals("market://details?id=app0", shadowOf(gallery).getNextStartedActivity().getDataString());
    }

    @Test
    public void thePromotedAppRotatesThroughTheStoredList() throws Exception {
        // Only the app list is served remotely. Images are preloaded into prefs, so the screen has
        // content without a "hello" entry.
        server = RemoteData.serve(Map.of("hi", RemoteData.entry("newgfx", "data", apps(3))));
        AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());
        prefs.setImgJson(RemoteData.images(1).toString());
        List<String> shown = new ArrayList<>();
        List<Integer> pointer = new ArrayList<>();
        // Each pass opens a fresh instance and records the name shown and the stored pointer.
        for (int i = 0; i < 4; i++) {
            AP gallery = openGallery();
            int size = i;
            // After the first pass, the wait also needs the pointer to differ from the last
            // recorded value; size copies i because the lambda needs an effectively final value.
            RemoteData.waitUntil(() -> gallery.appBarLayout.getVisibility() == View.VISIBLE && prefs.getAppSize() == 3
                    && (size == 0 || prefs.prefs.getInt("appCount", 0) != pointerBefore(pointer)));
            shown.add(gallery.appName.getText().toString());
            pointer.add(prefs.prefs.getInt("appCount", 0));
        }
        // Trace: open 1 shows App 0 and leaves the pointer at 0. Open 2 shows App 0 and moves it
        // to 1, open 3 shows App 1 and moves it to 2, and open 4 shows App 2 and wraps it to 0.
        assertEquals(List.of("App 0", "App 0", "App 1", "App 2"), shown);
        assertEquals(List.of(0, 1, 2, 0), pointer);
    }

    @Test
    public void offlineAPointerPastTheStoredListWrapsToItsStart() throws Exception {
        setOffline();
        AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());
        prefs.setAppJson(apps(3).toString());
        // A pointer of 5 lies past a stored size of 3.
        prefs.editor.putInt("appSize", 3).putInt("appCount", 5).commit();
        // The first open hides the bar and resets the pointer to 0; the next open then shows App
        // 0.
        assertEquals(View.GONE, openGallery().appBarLayout.getVisibility());
        assertEquals(0, prefs.prefs.getInt("appCount", -1));
        AP gallery = openGallery();
        assertEquals(View.VISIBLE, gallery.appBarLayout.getVisibility());
        assertEquals("App 0", gallery.appName.getText().toString());
    }

    private static int pointerBefore(List<Integer> pointer) {
        // Returns -1 when nothing has been recorded, a value no stored pointer takes.
        return pointer.isEmpty() ? -1 : pointer.get(pointer.size() - 1);
    }

    @Test
    public void withoutDataTheGallerySaysWhyAndRetries() throws Exception {
        setOffline();
        AP offline = openGallery();
        // Offline, the empty layout carries the no_con title and the app bar stays hidden. A retry
        // that is still offline leaves that state in place.
        assertEquals(View.VISIBLE, offline.emptyLayout.getVisibility());
        assertEquals(offline.getString(R.string.no_con), offline.titleText.getText().toString());
        assertEquals(View.GONE, offline.appBarLayout.getVisibility());
        offline.retryButton.performClick();
        assertEquals(View.VISIBLE, offline.emptyLayout.getVisibility());
    }

    @Test
    public void aFailedFetchShowsTheErrorAndRetryFetchesAgain() throws Exception {
        // An entry without a "data" field leads to the no_found title instead of a grid.
        server = RemoteData.serve(Map.of("hello", "[{\"app\":\"pubg\"}]"));
        AP gallery = openGallery();
        RemoteData.waitUntil(() -> gallery.emptyLayout.getVisibility() == View.VISIBLE);
        assertEquals(gallery.getString(R.string.no_found), gallery.titleText.getText().toString());
        assertEquals(View.GONE, gallery.appBarLayout.getVisibility());

        // Swapping in a server with valid data shows that retry fetches again: the grid only
        // reaches two items after the click.
        RemoteData.stop(server);
        server = RemoteData.serve(Map.of("hello", RemoteData.entry("pubg", "data", RemoteData.images(2)),
                "hi", RemoteData.entry("newgfx", "data", apps(1))));
        gallery.retryButton.performClick();
        RemoteData.waitUntil(() -> gridSize(gallery) == 2 && gallery.appBarLayout.getVisibility() == View.VISIBLE);
    }

    private ActivityController<SA> openViewer(int position, String... paths) throws Exception {
        // Each path becomes a TagItem whose imageUrl points at the files server. The list and the
        // start index go under the same extras that the gallery test reads from the SA intent.
        ArrayList<TagItem> images = new ArrayList<>();
        for (String path : paths) {
            TagItem item = new TagItem();
            item.imageUrl = RemoteData.url(files, path);
            images.add(item);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SA.class)
                .putParcelableArrayListExtra("extra_list", images).putExtra("extra_position", position);
        return Robolectric.buildActivity(SA.class, intent).setup();
    }

    private static File picture(String name) {
        // Saved pictures land in the public pictures directory, inside a subfolder named by the
        // folder_name string.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                RuntimeEnvironment.getApplication().getString(R.string.folder_name) + "/" + name);
    }

    @Test
    public void viewerPagesTheListAndKeepsItOnRestart() throws Exception {
        // An empty file map is enough here, because only paging and names are checked.
        files = RemoteData.files(Map.of());
        ActivityController<SA> controller = openViewer(1, "/w/a.png", "/w/b.png", "/w/c.png");
        SA viewer = controller.get();
        assertEquals(3, viewer.pagerAdapter.getCount());
        assertEquals(1, viewer.imagePager.getCurrentItem());
        // imageFileName follows the last URL segment of the current page, and it changes when the
        // pager moves.
        assertEquals("b.png", viewer.imageFileName);
        Fragment page = viewer.pagerAdapter.getItem(2);
        assertEquals(RemoteData.url(files, "/w/c.png"), page.getArguments().getString("file_path"));

        viewer.imagePager.setCurrentItem(2);
        assertEquals("c.png", viewer.imageFileName);
        // After recreate, SA keeps the three-item list and page 2 and does not finish.
        SA restarted = controller.recreate().get();
        assertFalse(restarted.isFinishing());
        assertEquals(3, restarted.images.size());
        assertEquals(2, restarted.imagePager.getCurrentItem());
    }

    @Test
    public void viewerDownloadsSharesAndSetsTheWallpaper() throws Exception {
        // Each image is a single-colour PNG, so the wallpaper check can read one pixel.
        files = RemoteData.files(Map.of("/w/red.png", RemoteData.png(Color.RED), "/w/blue.png", RemoteData.png(Color.BLUE)));
        SA viewer = openViewer(0, "/w/red.png", "/w/blue.png").get();

        viewer.downloadButton.performClick();
        RemoteData.waitUntil(() -> viewer.getString(R.string.download_complete).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Files.size(picture("red.png").toPath()) > 0);
        // Downloading a file that already exists reports completion at once, with no wait.
        viewer.downloadButton.performClick();
        assertEquals(viewer.getString(R.string.download_complete), ShadowToast.getTextOfLatestToast());

        viewer.imagePager.setCurrentItem(1);
        // Sharing from page 1 first saves blue.png, then starts a chooser that wraps an
        // ACTION_SEND with a stream extra.
        viewer.shareButton.performClick();
        RemoteData.waitUntil(() -> shadowOf(viewer).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(picture("blue.png").exists());

        // The wallpaper comes from the current page, so its pixel is blue.
        viewer.setWallpaperButton.performClick();
        WallpaperManager wallpapers = WallpaperManager.getInstance(viewer);
        RemoteData.waitUntil(() -> shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        assertEquals(Color.BLUE, shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
    }

    @Test
    public void imageDownloadReportsFailureAndLeavesAnExistingFile() throws Exception {
        files = RemoteData.files(Map.of("/w/new.png", RemoteData.png(Color.GREEN)));
        SA viewer = openViewer(0, "/w/new.png").get();
        // The array lets the callback lambda set a flag that the test can read.
        boolean[] done = {false};
        DownloadHolder holder = new DownloadHolder(viewer, () -> done[0] = true);

        // A path the files server does not serve makes the task return FAILED and write no file.
        DownloadItem missing = new DownloadItem(RemoteData.url(files, "/w/missing.png"));
        missing.fileName = "missing.png";
        assertEquals(DownloadHolder.Status.FAILED, new ImageDownloadTask(holder, list(missing)).doInBackground());
        assertFalse(picture("missing.png").exists());

        // the connection breaks off after the first bytes: no partial file is left to pass as done
        files.createContext("/cut/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[2048]);
            exchange.getResponseBody().flush();
            throw new java.io.IOException("connection lost");
        });
        DownloadItem cut = new DownloadItem(RemoteData.url(files, "/cut/part.png"));
        cut.fileName = "part.png";
        assertEquals(DownloadHolder.Status.FAILED, new ImageDownloadTask(holder, list(cut)).doInBackground());
        assertFalse(picture("part.png").exists());

        // The file already holds 3 bytes, and the URL has a query string added. The task still
        // returns DONE and the size stays 3, so an existing file is left as it is.
        File existing = picture("kept.png");
        existing.getParentFile().mkdirs();
        Files.write(existing.toPath(), new byte[]{1, 2, 3});
        DownloadItem kept = new DownloadItem(RemoteData.url(files, "/w/new.png") + "?size=large");
        kept.fileName = "kept.png";
        ImageDownloadTask task = new ImageDownloadTask(holder, list(kept));
        assertEquals(DownloadHolder.Status.DONE, task.doInBackground());
        assertEquals(3, Files.size(existing.toPath()));
        // DONE runs the holder's callback, and FAILED shows the failed toast.
        task.onPostExecute(DownloadHolder.Status.DONE);
        assertTrue(done[0]);
        task.onPostExecute(DownloadHolder.Status.FAILED);
        assertEquals(viewer.getString(R.string.failed), ShadowToast.getTextOfLatestToast());
    }

    private static ArrayList<DownloadItem> list(DownloadItem item) {
        ArrayList<DownloadItem> items = new ArrayList<>();
        items.add(item);
        return items;
    }

    @Test
    public void imageFileNameIsTheUrlsLastSegment() throws Exception {
        files = RemoteData.files(Map.of());
        SA viewer = openViewer(0, "/walls/a1.jpg").get();
        // Trace: "/walls/a1.jpg" gives "a1.jpg", and a URL without a slash gives the whole string.
        // With position 5 past the one-item list, the name keeps its last value.
        assertEquals("a1.jpg", viewer.imageFileName);
        viewer.images.get(0).imageUrl = "plain-name.jpg";
        viewer.loadCurrentImageInfo();
        assertEquals("plain-name.jpg", viewer.imageFileName);
        viewer.position = 5;
        viewer.loadCurrentImageInfo();
        assertEquals("plain-name.jpg", viewer.imageFileName);
    }
}
