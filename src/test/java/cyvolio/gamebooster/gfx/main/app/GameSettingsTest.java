/*
 * Robolectric tests of BoosterActivity. A version tab picks a settings file on external storage,
 * the spinners pick values, and accept writes them into that file; a later accept, once
 * launchReady is set, starts the package named by entry 489. Files are built and read through
 * numbered Strings entries, so the assertions compare stored text with other entries, never with
 * literals. Each test starts from an activity that has been set up with the storage permission
 * granted and the main looper idled.
 */
package cyvolio.gamebooster.gfx.main.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import app.text.Strings;

import cyvolio.gamebooster.gfx.R;

import org.belvotia.http.node.data.App;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GameSettingsTest {
    private ActivityController<BoosterActivity> controller;
    private BoosterActivity activity;

    @Before
    public void openMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before the build, so the activity's create step already sees
        // it.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(BoosterActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private static void idle() {
        // Runs work posted to the main looper, such as spinner selection callbacks, before the
        // test asserts.
        ShadowLooper.idleMainLooper();
    }

    /** A settings file for the version whose path is entry pathEntry: one padded line per key entry. */
    private static File settingsFile(int pathEntry, int... keyEntries) throws Exception {
        // Each key entry gives one line: entry 343, the key entry, the value "old", entry 344 and
        // then 80 spaces.
        StringBuilder content = new StringBuilder();
        for (int key : keyEntries) {
            content.append(Strings.get(343)).append(Strings.get(key)).append("old").append(Strings.get(344))
                    .append(" ".repeat(80)).append('\n');
        }
        // The path is the external storage root followed by the path entry's text.
        File file = new File(Environment.getExternalStorageDirectory().getPath() + Strings.get(pathEntry));
        Files.write(file.toPath(), content.toString().getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static String setting(File file, int keyEntry) throws Exception {
        String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        String key = Strings.get(343) + Strings.get(keyEntry);
        // The value is the text after entry 343 plus the key, up to the next entry 345.
        int start = content.indexOf(key) + key.length();
        return content.substring(start, content.indexOf(Strings.get(345), start));
    }

    private void select(Spinner spinner, int position) {
        // Idling after the selection lets the item-selected listeners run before the next step.
        spinner.setSelection(position);
        idle();
    }

    @Test
    public void acceptWritesTheChosenOptionsThenLaunchesTheGame() throws Exception {
        // Path entry 397 with four keys. On tab 1, resolution 2 and style 3 are expected to write
        // entries 115, 39, 139 and 142.
        File settings = settingsFile(397, 113, 35, 135, 141);
        activity.tab1Text.performClick();
        select(activity.resolutionSpinner, 2);
        select(activity.styleSpinner, 3);
        activity.acceptButton.performClick();

        assertEquals(Strings.get(115), setting(settings, 113));
        assertEquals(Strings.get(39), setting(settings, 35));
        assertEquals(Strings.get(139), setting(settings, 135));
        assertEquals(Strings.get(142), setting(settings, 141));
        // The first accept only writes the file and sets launchReady to 1, without starting
        // anything.
        assertEquals(1, activity.launchReady);

        // Registering a launcher activity for the package lets the second accept resolve it. The
        // started intent then targets that package and the activity finishes.
        ResolveInfo game = new ResolveInfo();
        game.activityInfo = new ActivityInfo();
        game.activityInfo.packageName = Strings.get(489);
        game.activityInfo.name = "Game";
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(Strings.get(489));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(launcher, game);
        activity.acceptButton.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Strings.get(489), started.getComponent().getPackageName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void versionSevenShowsItsOwnOptionsAndWritesItsOwnKeys() throws Exception {
        // Tab 6 sets gameMode 7, swaps graphLayout for graphLightLayout and locks the preset at
        // position 2 with the spinner disabled.
        File settings = settingsFile(422, 124, 63, 150);
        activity.tab6Text.performClick();
        assertEquals(7, activity.gameMode);
        assertEquals(View.VISIBLE, activity.graphLightLayout.getVisibility());
        assertEquals(View.GONE, activity.graphLayout.getVisibility());
        assertEquals(2, activity.presetSpinner.getSelectedItemPosition());
        assertFalse(activity.presetSpinner.isEnabled());
        select(activity.resolutionSpinner, 10);
        select(activity.renderSpinner, 2);
        activity.acceptButton.performClick();

        assertEquals(Strings.get(134), setting(settings, 124));
        assertEquals(Strings.get(67), setting(settings, 63));
        assertEquals(Strings.get(153), setting(settings, 150));

        // Switching to tab 2 resets the preset to 0, hides the light layout and selectLayout, and
        // shows fpsChinaLayout.
        activity.tab2Text.performClick();
        assertEquals(View.GONE, activity.graphLightLayout.getVisibility());
        assertEquals(0, activity.presetSpinner.getSelectedItemPosition());
        assertEquals(View.VISIBLE, activity.fpsChinaLayout.getVisibility());
        assertEquals(View.GONE, activity.selectLayout.getVisibility());
    }

    @Test
    public void acceptWithoutAVersionOnlyAsks() {
        // With no version chosen, accept shows entry 496 as a toast and launchReady stays 0.
        activity.acceptButton.performClick();
        assertEquals(Strings.get(496), ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.launchReady);
    }

    @Test
    public void choicesSurvivePauseAndResume() {
        select(activity.resolutionSpinner, 4);
        select(activity.styleSpinner, 2);
        select(activity.soundSpinner, 3);
        // After a full destroy, a new instance shows positions 4, 2 and 3 again, so the choices
        // are kept outside the instance.
        controller.pause().stop().destroy();

        BoosterActivity again = Robolectric.buildActivity(BoosterActivity.class).setup().get();
        idle();
        assertEquals(4, again.resolutionSpinner.getSelectedItemPosition());
        assertEquals(2, again.styleSpinner.getSelectedItemPosition());
        assertEquals(3, again.soundSpinner.getSelectedItemPosition());
    }

    @Test
    public void presetRenderAndShadesEnableTheirDependentSpinners() {
        // Trace: render 1 with preset 5 enables shades. Shades 2 enables shadow distance and
        // moving shadows, and shades 1 disables moving shadows again.
        select(activity.renderSpinner, 1);
        select(activity.presetSpinner, 5);
        assertTrue(activity.shadesSpinner.isEnabled());
        assertFalse(activity.shadowDistanceSpinner.isEnabled());

        select(activity.shadesSpinner, 2);
        assertTrue(activity.shadowDistanceSpinner.isEnabled());
        assertTrue(activity.movingShadowsSpinner.isEnabled());
        select(activity.shadesSpinner, 1);
        assertFalse(activity.movingShadowsSpinner.isEnabled());

        select(activity.shadowDistanceSpinner, 3);
        // Setting render back to 0 disables shades and resets both shades and shadow distance to
        // 0.
        select(activity.renderSpinner, 0);
        assertFalse(activity.shadesSpinner.isEnabled());
        assertEquals(0, activity.shadesSpinner.getSelectedItemPosition());
        assertEquals(0, activity.shadowDistanceSpinner.getSelectedItemPosition());

        select(activity.renderSpinner, 2);
        select(activity.detailSpinner, 2);
        // Preset 1 with render 2 disables detail and resets it to 0, and it disables text as well.
        select(activity.presetSpinner, 1);
        assertFalse(activity.detailSpinner.isEnabled());
        assertEquals(0, activity.detailSpinner.getSelectedItemPosition());
        assertFalse(activity.textSpinner.isEnabled());
    }

    @Test
    public void everyThirdVersionChoiceBringsTheAdWithItsLoadingDialog() {
        // With readyFlag set, the 1st and 4th calls (i 0 and 3) show the progress dialog, so two
        // dialogs are added. Each closes within 700 ms.
        App.getInstance().readyFlag = true;
        int before = ShadowDialog.getShownDialogs().size();
        for (int i = 0; i < 4; i++) {
            activity.showInterstitial();
            assertEquals(i == 0 || i == 3, activity.progressDialog != null && activity.progressDialog.isShowing());
            ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
            assertFalse(activity.progressDialog.isShowing());
        }
        assertEquals(before + 2, ShadowDialog.getShownDialogs().size());

        // adMode "hide" shows nothing, even at counter 0.
        activity.adMode = "hide";
        activity.adCounter = 0;
        activity.showInterstitial();
        assertEquals(before + 2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void storageAccessIsAskedForBeforeAVersionIsSet() {
        // Denying the permission and clearing the stored flag makes the tab 3 click request code
        // 203 and show the parmission toast, while gameMode stays 1.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.appPrefs.editor.putBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, false).commit();
        activity.tab3Text.performClick();
        assertEquals(203, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(activity.getString(R.string.parmission), ShadowToast.getTextOfLatestToast());
        assertEquals(1, activity.gameMode);

        // asked before and no rationale: the dialog leads to the app's settings
        activity.tab3Text.performClick();
        // The positive button starts the app details settings screen for a result.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());

        // A result for request 201 with result code 0 finishes the activity.
        activity.onActivityResult(201, 0, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesTheDrawerThenAsksBeforeLeaving() {
        androidx.drawerlayout.widget.DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // While the drawer is open, back only closes it: no dialog appears and the activity keeps
        // running.
        drawer.openDrawer(androidx.core.view.GravityCompat.START, false);
        int before = ShadowDialog.getShownDialogs().size();
        activity.onBackPressed();
        assertEquals(before, ShadowDialog.getShownDialogs().size());
        assertFalse(activity.isFinishing());

        drawer.closeDrawer(androidx.core.view.GravityCompat.START, false);
        // With the drawer closed, back shows the exit dialog, and its positive button finishes the
        // activity.
        activity.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateInTheMenuOpensTheStorePage() {
        // The rate menu item opens the store page for this app's own package.
        shadowOf(activity).clickMenuItem(R.id.action_rate);
        assertEquals("market://details?id=cyvolio.gamebooster.gfx",
                shadowOf(activity).getNextStartedActivity().getData().toString());
    }
}
