/*
 * Exercises WallpaperListActivity and WallpaperActivity under native graphics: the list's ad slots
 * and tap mapping, the ad-free offline case, and the viewer's permission flow, download,
 * wallpaper, share and restored state. Before each test WorkManager is started and Pictures is
 * moved inside external storage; the downloaded file and the FileProvider share URI depend on
 * both. Viewer tests load two PNGs from a local HttpServer kept in the files field. The @After
 * method stops that server and turns the purchase flag off.
 */
package cyvolio.gamebooster.gfx.main.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import adapter.WallpaperAdapter;

import com.sun.net.httpserver.HttpServer;

import cyvolio.gamebooster.gfx.R;
import cyvolio.gamebooster.gfx.main.model.WallpaperModel;

import h9.h_2;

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
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpapersTest {
    private HttpServer files;

    @Before
    public void device() throws Exception {
        RemoteData.startWorkManager();
        RemoteData.picturesInsideExternalStorage();
    }

    @After
    public void reset() {
        // The ad-free test turns purchases on; turning them off here lets the next test start
        // without it.
        h_2.w.a().setPurchaseActive(false);
        if (files != null) {
            files.stop(0);
        }
    }

    private static WallpaperAdapter grid(WallpaperListActivity list) {
        return (WallpaperAdapter) list.recyclerView.getAdapter();
    }

    @Test
    public void listPutsAnAdSlotBeforeEveryFourthWallpaperAndMapsATapBack() {
        WallpaperListActivity list = Robolectric.buildActivity(WallpaperListActivity.class).setup().get();
        // 12 wallpapers become 14 items: ad slots sit at 4 and 9, ahead of wallpapers 4 and 8, and
        // none follows the last wallpaper.
        assertEquals(12, list.wallpapers.size());
        ArrayList<WallpaperModel> shown = grid(list).items;
        assertEquals(14, shown.size());
        for (int i = 0; i < shown.size(); i++) {
            assertEquals("slot " + i, i == 4 || i == 9, shown.get(i).isAd);
        }
        assertEquals(View.VISIBLE, list.adContainer.getVisibility());

        // Item 11 is wallpaper 9 once the two ad slots before it are taken away, so the viewer
        // gets position 9 and the 12 wallpapers without ads.
        grid(list).clickListener.onWallpaperClick(shown.get(11));
        // The loading dialog is expected to close within 700 ms of looper time, and only then does
        // the viewer start.
        assertTrue(list.loadingDialog.isShowing());
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        assertFalse(list.loadingDialog.isShowing());
        Intent viewer = shadowOf(list).getNextStartedActivity();
        assertEquals(WallpaperActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(9, viewer.getIntExtra("extra_position", -1));
        ArrayList<WallpaperModel> passed = viewer.getParcelableArrayListExtra("extra_list");
        assertEquals(12, passed.size());
        assertEquals(shown.get(11).url, passed.get(9).url);

        // A real tap on item 1, which has no ad slot before it, maps to position 1.
        list.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.wallpaper_image).performClick();
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        assertEquals(1, shadowOf(list).getNextStartedActivity().getIntExtra("extra_position", -1));
    }

    @Test
    public void adFreeListHasNoSlotsAndOfflineTapsOnlyTell() {
        // With purchases active and no network, no ad slots are added and the ad container is
        // hidden; a tap neither creates a loading dialog nor starts the viewer.
        h_2.w.a().setPurchaseActive(true);
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        WallpaperListActivity list = Robolectric.buildActivity(WallpaperListActivity.class).setup().get();
        assertEquals(12, grid(list).items.size());
        assertEquals(View.GONE, list.adContainer.getVisibility());
        grid(list).clickListener.onWallpaperClick(grid(list).items.get(0));
        assertNull(list.loadingDialog);
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    private WallpaperActivity openViewer(String... paths) throws Exception {
        // Both images are 8 by 8 PNGs on the loopback server; extra_position 1 opens the viewer on
        // the second path given.
        files = RemoteData.files(Map.of("/w/green.png", RemoteData.png(Color.GREEN), "/w/red.png", RemoteData.png(Color.RED)));
        ArrayList<WallpaperModel> wallpapers = new ArrayList<>();
        for (String path : paths) {
            wallpapers.add(new WallpaperModel(RemoteData.url(files, path)));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallpaperActivity.class)
                .putParcelableArrayListExtra("extra_list", wallpapers).putExtra("extra_position", 1);
        return Robolectric.buildActivity(WallpaperActivity.class, intent).setup().get();
    }

    /**
     * Where a download of the named file is expected, inside the app's folder under Pictures.
     */
    private static File picture(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                RuntimeEnvironment.getApplication().getString(R.string.folder_name) + "/" + name);
    }

    @Test
    public void viewerAsksForStorageThenDownloadsSetsAndShares() throws Exception {
        WallpaperActivity viewer = openViewer("/w/red.png", "/w/green.png");
        assertEquals(1, viewer.viewPager.getCurrentItem());
        // Without the storage permission the click asks for it with request code 200 and saves
        // nothing yet.
        viewer.downloadButton.performClick();
        assertEquals(200, shadowOf(viewer).getLastRequestedPermission().requestCode);
        // Drops whatever the click started, so later checks see only newer activities.
        shadowOf(viewer).getNextStartedActivity();
        assertFalse(picture("green.png").exists());

        // Granting and then delivering the result resumes the pending download of green.png.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        viewer.onRequestPermissionsResult(200, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        RemoteData.waitUntil(() -> viewer.getString(R.string.downloaded).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(picture("green.png").length() > 0);

        viewer.setWallpaperButton.performClick();
        WallpaperManager wallpapers = WallpaperManager.getInstance(viewer);
        // Polls until the system wallpaper bitmap is set; its pixel (0, 0) must match the green
        // image on page 1.
        RemoteData.waitUntil(() -> shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        assertEquals(Color.GREEN, shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));

        viewer.viewPager.setCurrentItem(0);
        viewer.shareButton.performClick();
        RemoteData.waitUntil(() -> shadowOf(viewer).peekNextStartedActivity() != null);
        // The started intent carries the ACTION_SEND intent in EXTRA_INTENT, whose stream is a
        // content URI for red.png from page 0 under the pictures path.
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("content://cyvolio.gamebooster.gfx.fileprovider/pictures/GFX%20Tool/red.png",
                share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void viewerKeepsItsListAndPageOnRestart() throws Exception {
        Bundle saved = new Bundle();
        openViewer("/w/red.png", "/w/green.png").onSaveInstanceState(saved);
        // Built without an intent, so the list and page can only come from the saved bundle.
        WallpaperActivity restarted = Robolectric.buildActivity(WallpaperActivity.class).setup(saved).get();
        assertFalse(restarted.isFinishing());
        assertEquals(2, restarted.wallpapers.size());
        assertEquals(1, restarted.viewPager.getCurrentItem());
    }

    @Test
    public void aGrantResumesOnlyThePendingActionAndARefusalShowsTheWayToSettings() throws Exception {
        WallpaperActivity viewer = openViewer("/w/red.png", "/w/green.png");
        // The share click records SHARE as the pending action while the permission is requested.
        viewer.shareButton.performClick();
        assertSame(WallpaperActivity.LoadAction.SHARE, viewer.pendingAction);
        assertEquals(200, shadowOf(viewer).getLastRequestedPermission().requestCode);
        shadowOf(viewer).getNextStartedActivity();
        // Empty result arrays count as no grant, so the pending share must not start anything.
        viewer.onRequestPermissionsResult(200, new String[0], new int[0]);
        assertNull(shadowOf(viewer).peekNextStartedActivity());

        // asked before and refused for good: the message leads to the app's settings
        viewer.downloadButton.performClick();
        // Requesting again after a refusal is expected to show a snackbar whose action opens the
        // app's details settings with request code 201.
        ShadowLooper.idleMainLooper();
        View settings = viewer.findViewById(R.id.snackbar_action);
        settings.performClick();
        assertEquals(201, shadowOf(viewer).getNextStartedActivityForResult().requestCode);
        assertEquals("package:cyvolio.gamebooster.gfx", shadowOf(viewer).getNextStartedActivity().getDataString());

        // With the permission granted but no pending action, result 200 only shows the
        // permission_granted toast, and result 201 starts nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        viewer.pendingAction = WallpaperActivity.LoadAction.NONE;
        viewer.onRequestPermissionsResult(200, new String[0], new int[0]);
        assertEquals(viewer.getString(R.string.permission_granted), ShadowToast.getTextOfLatestToast());
        viewer.onRequestPermissionsResult(201, new String[0], new int[0]);
        assertNull(shadowOf(viewer).peekNextStartedActivity());
    }
}
