/*
 * Turns spinner choices into edits of one game's settings file on external storage, and runs the
 * ad, rating, update, language and storage-permission dialogs around that. A tab listener picks
 * gameMode and the rootPath, backupPath, outputPath, assetTargetPath and checkPath strings.
 * ApplyClickListener then runs the apply and patch methods, which go through writeSetting or a
 * whole-file rewrite of getGamePath(). The first accept tap writes settings and sets launchReady,
 * and the next tap launches the package for that mode. Spinner positions persist in sharedPrefs
 * across onPause and onResume, while PingRunnable refreshes pingText every two seconds until
 * onPause or onDestroy stops it.
 */
package cyvolio.gamebooster.gfx.main.app;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import c.c.b.s.g_2;
import c.c.b.s.l_2;
import c.c.b.s.o;

import com.facebook.ads.NativeAd;
import com.google.android.material.navigation.NavigationView;
import com.unity3d.ads.UnityAds;

import app.ads.AppDataLoader;
import app.download.DialogPrefs;
import app.ping.GlobalFlags;
import app.ping.PingTask;
import app.remote.AppPrefs;
import app.remote.DialogController;
import app.text.Strings;
import app.ui.font.FontSpan;
import app.ui.handlers.CategoryListCallback;
import app.ui.handlers.ConfigCheckTask;
import app.ui.handlers.DialogDismissListener;
import app.ui.handlers.LanguageChooserListener;
import app.ui.handlers.MarketRateClickListener;
import app.ui.handlers.NavigationDrawerListener;
import app.ui.handlers.NativeAdLoadListener;
import app.ui.handlers.ProgressCallback;
import app.ui.handlers.RemoteConfigTask;

import cyvolio.gamebooster.gfx.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.belvotia.http.node.data.App;
import org.belvotia.http.node.settings.customtypeface.CustomSansText;
import org.belvotia.http.node.settings.customtypeface.MultiText;

/**
 * Main screen: lets the user pick a game version and graphics options and writes them
 * into that version's settings file.
 */
public class BoosterActivity extends AppCompatActivity {
    // ===== Remote config =====
    public g_2 remoteConfig;

    // ===== RecyclerView / Progress =====
    public RecyclerView listView;
    /**
     * Visible while game data loads. showConnectionError hides it, and a retry-card tap while
     * online shows it again before fetchGameData restarts.
     */
    public ProgressBar progressBar;
    /**
     * Becomes the support action bar in onCreate and is handed to the ActionBarDrawerToggle, so
     * the drawer icon and the bartitle view with the bold asset font live on it.
     */
    public Toolbar toolbar;
    /**
     * Hidden until showConnectionError makes it visible. Tapping it while online hides it and
     * restarts the fetch; tapping it offline only shows the offline message and leaves it visible.
     */
    public CardView retryCard;
    /**
     * Its text is chosen by showConnectionError from GlobalFlags.isOnline: a generic retry-later
     * message when a connection exists, otherwise a no-connection message.
     */
    public CustomSansText errorText;
    /**
     * Starts with the "ping" preference, or "0.00" when unset, and is passed to every PingTask
     * created by PingRunnable so each cycle can refresh it.
     */
    public AppCompatTextView pingText;

    // ===== Tab Text Views =====
    public CustomSansText tab1Text, tab2Text, tab3Text, tab4Text, tab5Text, tab6Text, tab7Text;

    // ===== Spinners: Graphics & Controls =====
    public Spinner resolutionSpinner, lightPresetSpinner, fpsSpinner, fpsChinaSpinner, msaSpinner,
            lightSpinner, renderSpinner, detailSpinner, textSpinner, improveSpinner, lodSpinner,
            foldSpinner, effectSpinner, colorSpinner, shadesSpinner, shadowDistanceSpinner,
            movingShadowsSpinner, presetSpinner, styleSpinner, controlsSpinner,
            gpuSpinner, graphSpinner, soundSpinner;

    // ===== Layouts for Sections =====
    public LinearLayout styleLayout, movingShadowLayout, textLayout, colorLayout, detailLayout,
            lightLayout, soundLayout, fpsLayout, fpsChinaLayout, graphLayout, graphLightLayout,
            selectLayout;

    // ===== Controls Flags / App State =====
    public Boolean presetChosen, controlsFlag;
    /**
     * Disabled while onCreate wires the tabs and enabled right after. After a successful apply its
     * background switches to btnstart, matching launchReady becoming 1 so the next tap launches
     * the game.
     */
    public AppCompatButton acceptButton;
    /**
     * Holds the preferences and editor used for language, count, rate, ping, version and show_ad
     * values. It is built in onCreate before any code that reads it, and most methods use it
     * without a null check.
     */
    public AppPrefs appPrefs;
    /**
     * Gives access to the "disapp", "update" and "RateDo" preference values and getForce(), which
     * showUpdateDialog and the delayed rate runnable in onCreate read.
     */
    public DialogPrefs configHelper;
    /**
     * The preference file named by Strings entry 9. onPause stores every spinner position here
     * under entries 347 to 369, and onResume reads them back.
     */
    public SharedPreferences sharedPrefs;

    /**
     * Rebuilt on every showRateDialog call. The button listeners read this field when clicked, so
     * they dismiss whichever rate dialog the field holds at that moment.
     */
    public Dialog rateDialog;

    /**
     * launchCount takes appPrefs.getRate() and sessionCount the "count" preference at start.
     * rating is the last whole star value. launchReady is 0 until settings are written, then 1.
     * adCounter cycles 0, 1, 2. gameMode is 1 to 7 once a tab is chosen.
     */
    public int launchCount = 0, sessionCount = 0, rating, version, launchReady = 0, adCounter, gameMode = 1;

    /**
     * The path strings come from the mode tab listeners and are appended to the external storage
     * path. adMode defaults to "show", and anything else disables both the native ad load and
     * showLoadingAd. parsedValue is set by the second pass of patchLightFile and applyPresetFile.
     */
    public String targetPackage, versionText, adMode = "show", rootPath, backupPath, outputPath,
            checkPath, assetTargetPath, parsedValue;

    /**
     * Holds the most recent PingTask started by PingRunnable. Each cycle replaces it and nothing
     * cancels the earlier one.
     */
    public AsyncTask<Void, Void, String> pingTask;
    /**
     * Only starts the first PingRunnable run. onPause and onDestroy set it to null, and onResume
     * starts a new thread only when it is null, so onResume right after onCreate does not start a
     * second loop.
     */
    public Thread pingThread;
    /**
     * Main-thread handler that re-posts PingRunnable every two seconds. Clearing its queue is what
     * stops the ping loop, because the thread itself has finished after its first run.
     */
    public Handler pingHandler;

    /**
     * At most one is shown at a time: showLoadingAd returns before building a new one while this
     * one is showing. The delayed task and onDestroy dismiss it.
     */
    public AlertDialog progressDialog;
    /**
     * The runnable last posted by showLoadingAd. It dismisses the loading dialog and then calls
     * showAd. onDestroy drops it by clearing uiHandler's queue.
     */
    public Runnable delayedTask;
    /**
     * Created and loaded by loadConfig only when adMode is "show". onDestroy unregisters its view
     * and clears the field.
     */
    public NativeAd nativeAd;
    /**
     * Built once by showUpdateDialog and shown again on later calls. The message and cancelability
     * from that first build stay even if the preferences change.
     */
    public Dialog updateDialog;

    /**
     * Set by showUpdateDialog from getForce(). It defaults to true on any failure, so a missing or
     * unreadable force flag always leaves the dialog dismissible.
     */
    public boolean cancelable = true;
    /**
     * Holds the language chooser created by showLanguageDialog. A new dialog replaces it on each
     * call.
     */
    public AlertDialog settingsDialog;
    /**
     * Created first in onCreate, on the main thread. showLoadingAd posts its delayed ad task here,
     * and onDestroy removes everything queued on it.
     */
    public Handler uiHandler;
    /**
     * Replaced on every showInfoDialog call. Both click listeners read the field at click time
     * rather than holding their own reference.
     */
    public Dialog messageDialog;

    // Resolves these string entries when the class loads.
    static {
        // Every return value is thrown away, so the block matters only for whatever Strings.get
        // does when called. Index 466 is absent from the run.
        Strings.get(434);
        Strings.get(435);
        Strings.get(436);
        Strings.get(437);
        Strings.get(438);
        Strings.get(439);
        Strings.get(440);
        Strings.get(441);
        Strings.get(442);
        Strings.get(443);
        Strings.get(444);
        Strings.get(445);
        Strings.get(446);
        Strings.get(447);
        Strings.get(448);
        Strings.get(449);
        Strings.get(450);
        Strings.get(451);
        Strings.get(452);
        Strings.get(453);
        Strings.get(454);
        Strings.get(455);
        Strings.get(456);
        Strings.get(457);
        Strings.get(458);
        Strings.get(459);
        Strings.get(460);
        Strings.get(461);
        Strings.get(462);
        Strings.get(463);
        Strings.get(464);
        Strings.get(465);
        Strings.get(467);
        Strings.get(468);
        Strings.get(469);
        Strings.get(470);
        Strings.get(471);
        Strings.get(472);
        Strings.get(473);
        Strings.get(474);
        Strings.get(475);
        Strings.get(476);
        Strings.get(477);
        Strings.get(478);
        Strings.get(479);
    }

    /**
     * Static entry that renders JSON the caller already holds. AppDataLoader.loadItems receives
     * the activity, the constant 7, the JSON and a CategoryListCallback bound to this activity.
     * onCreate uses it offline with the JSON cached in appPrefs.
     */
    public static void fetchData(BoosterActivity activity, String json) {
        AppDataLoader loader = new AppDataLoader();
        loader.loadItems(activity, 7, json, new CategoryListCallback(activity));
    }

    /**
     * Static wrapper so code that holds only the activity reference can reach the instance method
     * showConnectionError.
     */
    public static void displayConnectionError(BoosterActivity activity) {
        activity.showConnectionError();
    }

    /**
     * Builds a single-choice list of ten language labels, preselected at the index stored under
     * "item" (default 0, the first label). LanguageChooserListener handles the tap. If the list
     * setup throws, the dialog is still created and shown, just without the choices.
     */
    public static void showLanguageDialog(BoosterActivity activity) {
        try {
            if (!activity.isFinishing()) {
                int savedIndex = activity.appPrefs.prefs.getInt("item", 0);

                // A label's position in this array is the index matched against the stored "item"
                // value, so reordering the array changes which label an existing saved index
                // preselects.
                final CharSequence[] languageOptions = {
                        "English", "Indonesia", "T\u00fcrk", "portugu\u00eas",
                        "\u0440\u0443\u0441\u0441\u043a\u0438\u0439", "Idioma", "\u65e5\u672c\u306e", "\u8bed\u8a00",
                        "\u0e20\u0e32\u0e29\u0e32", "\uc5b8\uc5b4"
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MaterialThemeDialog);

                try {
                    builder.setTitle(R.string.language);
                    DialogInterface.OnClickListener listener = new LanguageChooserListener(activity);
                    builder.setSingleChoiceItems(languageOptions, savedIndex, listener);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!activity.isFinishing()) {
                    try {
                        activity.settingsDialog = builder.create();
                        activity.settingsDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static bridge used by every tab and accept listener. It returns true only on API levels
     * below 23 or when write access is already granted. Every other path returns false after
     * starting a dialog or request.
     */
    public static boolean checkStoragePermission(BoosterActivity owner, Activity activity) {
        return owner.requestStoragePermission(activity);
    }

    /**
     * Checks ad sources in a fixed order: the app's home interstitial if loaded, otherwise Unity
     * Ads if any of the three placements "rewardedVideo", "video" or "gfxindi" is ready. When none
     * is ready, nothing is shown.
     */
    public static void showAd(BoosterActivity activity) {
        if (App.getInstance().homeInterstitial.isAdLoaded()) {
            App.getInstance().showHomeAd();
        } else if (UnityAds.isReady("rewardedVideo") || UnityAds.isReady("video") || UnityAds.isReady("gfxindi")) {
            UnityAds.show(activity);
        }
    }

    /**
     * Applies the locale through Strings.applyLocale first, then stores "code" and the list index
     * under "item". commit writes synchronously, so the values are persisted before this returns.
     */
    public static void applyLanguage(BoosterActivity activity, String code, String region, int index) {
        Strings.applyLocale(activity, code, region);
        AppPrefs prefs = activity.appPrefs;
        prefs.editor.putString("code", code);
        prefs.editor.putInt("item", index);
        prefs.editor.commit();
    }

    /**
     * Shows a full-screen update prompt when version exceeds 37 and the "disapp" preference is
     * still "false". The message is the remote "update" text or R.string.update_desc, and
     * getForce() decides whether the prompt can be dismissed. An existing hidden dialog is shown
     * again rather than rebuilt.
     */
    public void showUpdateDialog() {
        if (version > 37 && configHelper.prefs.getString("disapp", "false").equals("false")) {
            String message;

            try {
                // A null "update" value, or any exception while reading it, falls back to the
                // bundled update_desc string, so message is always assigned before it is used.
                if (configHelper.prefs.getString("update", null) != null) {
                    message = configHelper.prefs.getString("update", null);
                } else {
                    message = getResources().getString(R.string.update_desc);
                }
            } catch (Exception e) {
                e.printStackTrace();
                message = getResources().getString(R.string.update_desc);
            }

            try {
                // Only the exact string "true" makes the dialog non-cancelable. null, other text
                // or an exception all leave it cancelable.
                if (configHelper.getForce() != null && configHelper.getForce().equals("true")) {
                    cancelable = false;
                } else {
                    cancelable = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                cancelable = true;
            }

            try {
                // Three outcomes: already showing does nothing, built but hidden is re-shown as
                // first built, and never built is created here, but only while the activity is not
                // finishing.
                if (updateDialog == null || !updateDialog.isShowing()) {
                    if (updateDialog != null) {
                        updateDialog.show();
                    } else {
                        if (!isFinishing()) {
                            updateDialog = new Dialog(BoosterActivity.this);
                            updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            updateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            updateDialog.setCancelable(cancelable);
                            updateDialog.setContentView(R.layout.update_dialog);

                            AppCompatTextView descText = (AppCompatTextView) updateDialog.findViewById(R.id.text_desc);
                            descText.setText(message);

                            // When forced, the later button is made invisible rather than gone, so
                            // the layout keeps its space and only the rate button can be used.
                            if (!cancelable) {
                                updateDialog.findViewById(R.id.laylater).setVisibility(View.INVISIBLE);
                            }

                            // The rate area goes through MarketRateClickListener and the later
                            // area through DialogDismissListener, both bound to this activity.
                            updateDialog.findViewById(R.id.layrate).setOnClickListener(new MarketRateClickListener(BoosterActivity.this));
                            updateDialog.findViewById(R.id.laylater).setOnClickListener(new DialogDismissListener(BoosterActivity.this));

                            if (!isFinishing()) {
                                try {
                                    updateDialog.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Storage permission flow. Granted or pre-23 returns true. Otherwise a rationale dialog
     * re-requests the permission, a dialog sends the user to app settings once the flag below is
     * set and no rationale is offered, or on the first run the system request fires directly.
     */
    public final boolean requestStoragePermission(final Activity activity) {
        try {
            // Below API 23 the install-time grant applies, so the runtime check is skipped and the
            // caller can go on at once.
            if (Build.VERSION.SDK_INT < 23
                    || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }

            // The system asks for a rationale after an earlier denial. Grant re-requests with code
            // 203, and Cancel only closes the dialog, so the activity stays open without the
            // permission.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (!isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Need Storage Permission");
                    builder.setMessage("This app needs storage permission.");

                    builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // Request code 203 is the one onRequestPermissionsResult checks to ask
                            // again, and onActivityResult checks to finish when it is still
                            // denied.
                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 203);
                        }
                    });

                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

                    builder.show();
                }
            } else if (appPrefs.prefs.getBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, false)) {
                if (!isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Need Storage Permission");
                    builder.setMessage("This app needs storage permission.");

                    builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            // Code 201 marks the return from the settings screen. onActivityResult
                            // finishes the activity if write access is still missing.
                            startActivityForResult(intent, 201);
                            GlobalFlags.showToast(BoosterActivity.this, getString(R.string.grant));
                        }
                    });

                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            GlobalFlags.showToast(BoosterActivity.this, getResources().getString(R.string.parmission));
                            // Declining here closes the activity, unlike the rationale dialog's
                            // Cancel, which keeps it open.
                            finish();
                        }
                    });

                    builder.show();
                }
            } else {
                // First-run path: no rationale and no stored flag, so the system permission prompt
                // is requested directly.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 203);
            }
            // Written after every non-granted branch, including the first direct request. After
            // one denial without a rationale, the next call therefore takes the settings-screen
            // dialog.
            appPrefs.editor.putBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
            appPrefs.editor.commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every non-granted path returns false, even while a dialog or system prompt is still
        // pending. Callers treat false as not permitted and show the permission toast immediately.
        return false;
    }

    /**
     * Inflates the given layout into a borderless transparent dialog. It fills the title and
     * textdetails views, which the layout must contain, and dismisses on a tap on the root layout
     * or the OK view.
     */
    public void showInfoDialog(Activity activity, int layoutResId, String title, String details) {
        try {
            if (!isFinishing()) {
                messageDialog = new Dialog(activity);
                messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                messageDialog.setContentView(layoutResId);

                AppCompatTextView titleView = messageDialog.findViewById(R.id.title);
                titleView.setText(title);

                AppCompatTextView detailsView = messageDialog.findViewById(R.id.textdetails);
                detailsView.setText(details);

                // The whole root layout dismisses on tap, not just the OK view, so any tap inside
                // the dialog closes it.
                messageDialog.findViewById(R.id.layoutrootDailog).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isFinishing()) {
                            try {
                                messageDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

                messageDialog.findViewById(R.id.ok_).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isFinishing()) {
                            try {
                                messageDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

                if (!isFinishing()) {
                    try {
                        messageDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used only in the modes 1 to 6 branch of ApplyClickListener. For shadesSpinner position p
     * from 0 to 5 it writes Strings entries 39+4p through 42+4p to the four keys from entries 35
     * to 38. For example p=2 writes entries 47 to 50. Positions above 5 write nothing.
     */
    public void applyShadeLevel() {
        String paramA = Strings.get(35);
        String paramB = Strings.get(36);
        String paramC = Strings.get(37);
        String paramD = Strings.get(38);

        // Reads the same spinner as applyShadeStyle. Each writeSetting call reads and rewrites the
        // whole file, so one call here costs four full read-write cycles.
        int selected = shadesSpinner.getSelectedItemPosition();
        String value1, value2, value3, value4;

        switch (selected) {
            case 0:
                value1 = Strings.get(39);
                writeSetting(paramA, value1);
                value2 = Strings.get(40);
                writeSetting(paramB, value2);
                value3 = Strings.get(41);
                writeSetting(paramC, value3);
                value4 = Strings.get(42);
                writeSetting(paramD, value4);
                break;

            case 1:
                value1 = Strings.get(43);
                writeSetting(paramA, value1);
                value2 = Strings.get(44);
                writeSetting(paramB, value2);
                value3 = Strings.get(45);
                writeSetting(paramC, value3);
                value4 = Strings.get(46);
                writeSetting(paramD, value4);
                break;

            case 2:
                value1 = Strings.get(47);
                writeSetting(paramA, value1);
                value2 = Strings.get(48);
                writeSetting(paramB, value2);
                value3 = Strings.get(49);
                writeSetting(paramC, value3);
                value4 = Strings.get(50);
                writeSetting(paramD, value4);
                break;

            case 3:
                value1 = Strings.get(51);
                writeSetting(paramA, value1);
                value2 = Strings.get(52);
                writeSetting(paramB, value2);
                value3 = Strings.get(53);
                writeSetting(paramC, value3);
                value4 = Strings.get(54);
                writeSetting(paramD, value4);
                break;

            case 4:
                value1 = Strings.get(55);
                writeSetting(paramA, value1);
                value2 = Strings.get(56);
                writeSetting(paramB, value2);
                value3 = Strings.get(57);
                writeSetting(paramC, value3);
                value4 = Strings.get(58);
                writeSetting(paramD, value4);
                break;

            case 5:
                value1 = Strings.get(59);
                writeSetting(paramA, value1);
                value2 = Strings.get(60);
                writeSetting(paramB, value2);
                value3 = Strings.get(61);
                writeSetting(paramC, value3);
                value4 = Strings.get(62);
                writeSetting(paramD, value4);
                break;
        }
    }

    /**
     * Swaps the loading indicator for the retry card and picks the message from the current
     * connection state. The retry card's click listener in onCreate reverses the visibility
     * change.
     */
    public final void showConnectionError() {
        if (GlobalFlags.isOnline(this)) {
            errorText.setText("Something went to wrong \n Try after sometime.");
        } else {
            errorText.setText("No Internet Connection \n Tap to Retry");
        }
        progressBar.setVisibility(View.GONE);
        retryCard.setVisibility(View.VISIBLE);
    }

    /**
     * Runs only for gameMode 7. Light preset positions 0, 1 and 2 choose Strings entries 32, 33
     * and 34 as the header line. Any other mode or position returns before the file is opened.
     */
    public void patchLightFile() {
        int selected = lightPresetSpinner.getSelectedItemPosition();
        String paramId;

        switch (selected) {
            case 0:
                if (gameMode == 7) paramId = Strings.get(32);
                else return;
                break;
            case 1:
                if (gameMode == 7) paramId = Strings.get(33);
                else return;
                break;
            case 2:
                if (gameMode == 7) paramId = Strings.get(34);
                else return;
                break;
            default:
                return;
        }

        // Two passes follow, and their order matters: the second pass reads the file the first
        // pass just wrote, so the first pass's output decides what the second one finds.
        String customLine = paramId;
        try {
            // First pass, run only when entry 329 occurs. It keeps the text from the first
            // entry-330 match up to the first entry-331 match and writes header + entry 332 + that
            // block. If either marker is missing or they appear out of order, substring throws and
            // the file is left unwritten.
            FileInputStream inputStream = new FileInputStream(new File(getGamePath()));
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            String fileContent = new String(buffer);

            if (fileContent.contains(Strings.get(329))) {
                int startIndex = fileContent.indexOf(Strings.get(330));
                int endIndex = fileContent.indexOf(Strings.get(331));
                String block = fileContent.substring(startIndex, endIndex);
                block.trim();

                FileOutputStream outputStream = new FileOutputStream(new File(getGamePath()));
                outputStream.write((customLine + Strings.get(332) + block).getBytes());
                outputStream.close();
            } else {
                fileContent.trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            FileInputStream inputStream = new FileInputStream(new File(getGamePath()));
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            String fileContent = new String(buffer);

            // Second pass, run only when entry 333 occurs. afterStart runs from the first
            // entry-334 match to the end of the file. Everything before that match, which can
            // include the header the first pass added, is about to be replaced.
            if (fileContent.contains(Strings.get(333))) {
                int startIndex = fileContent.indexOf(Strings.get(334));
                String afterStart = fileContent.substring(startIndex);
                afterStart.trim();

                String marker = Strings.get(335);
                if (afterStart.contains(marker)) {
                    int matchStart = afterStart.indexOf(marker);
                    // matchEnd is the last entry-336 match within 120 characters of the marker.
                    // For example, a marker at 10 and a terminator at offset 50 of the window give
                    // matchEnd 60 and rawBlock afterStart[10,60). With no terminator in the
                    // window, matchEnd is matchStart-1, substring throws, and this pass writes
                    // nothing.
                    int matchEnd = afterStart.substring(matchStart, Math.min(matchStart + 120, afterStart.length()))
                            .lastIndexOf(Strings.get(336)) + matchStart;
                    String rawBlock = afterStart.substring(matchStart, matchEnd);

                    if (rawBlock.contains(marker)) {
                        // replace swaps the marker literally, but replaceAll reads entries 338 and
                        // 340 as regular expressions, and entries 339 and 341 as replacement
                        // strings where dollar signs and backslashes are special.
                        parsedValue = rawBlock.replace(marker, Strings.get(337))
                                .replaceAll(Strings.get(338), Strings.get(339))
                                .replaceAll(Strings.get(340), Strings.get(341));
                    }
                }

                FileOutputStream outputStream = new FileOutputStream(new File(getGamePath()));
                // Rewrites the file as header + entry 342 + afterStart, so each run adds its
                // header at the very top of the file.
                outputStream.write((customLine + Strings.get(342) + afterStart).getBytes());
                outputStream.close();
            } else {
                fileContent.trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Modes 1 to 6 counterpart of applyMsaMode. For msaSpinner position p from 0 to 2 it writes
     * entries 206+5p through 210+5p to the five keys from entries 201 to 205. For example p=1
     * writes entries 211 to 215. Higher positions write nothing.
     */
    public void applyMsaOptions() {
        String paramA = Strings.get(201);
        String paramB = Strings.get(202);
        String paramC = Strings.get(203);
        String paramD = Strings.get(204);
        String paramE = Strings.get(205);

        int selected = msaSpinner.getSelectedItemPosition();
        String value1, value2, value3, value4, value5;

        switch (selected) {
            case 0:
                value1 = Strings.get(206);
                writeSetting(paramA, value1);
                value2 = Strings.get(207);
                writeSetting(paramB, value2);
                value3 = Strings.get(208);
                writeSetting(paramC, value3);
                value4 = Strings.get(209);
                writeSetting(paramD, value4);
                value5 = Strings.get(210);
                writeSetting(paramE, value5);
                break;

            case 1:
                value1 = Strings.get(211);
                writeSetting(paramA, value1);
                value2 = Strings.get(212);
                writeSetting(paramB, value2);
                value3 = Strings.get(213);
                writeSetting(paramC, value3);
                value4 = Strings.get(214);
                writeSetting(paramD, value4);
                value5 = Strings.get(215);
                writeSetting(paramE, value5);
                break;

            case 2:
                value1 = Strings.get(216);
                writeSetting(paramA, value1);
                value2 = Strings.get(217);
                writeSetting(paramB, value2);
                value3 = Strings.get(218);
                writeSetting(paramC, value3);
                value4 = Strings.get(219);
                writeSetting(paramD, value4);
                value5 = Strings.get(220);
                writeSetting(paramE, value5);
                break;
        }
    }

    /**
     * Picks a header line from presetSpinner and gameMode: modes 1 and 3 to 6 use entry 16+2p and
     * mode 2 uses entry 17+2p. For example preset 3 in mode 2 gives entry 23. Mode 7 or a preset
     * above 7 returns. The header then goes through the same two-pass rewrite as patchLightFile,
     * using entries 315 to 328.
     */
    public void applyPresetFile() {
        String paramId;
        int selected = presetSpinner.getSelectedItemPosition();

        switch (selected) {
            case 0:
                // Presets 0 and 1 reset shadesSpinner before the mode check, so the reset happens
                // even when the method then returns. getSelectedItemPosition reports the new
                // position at once, so the later applyShadeLevel call writes the position-0 shade
                // values.
                shadesSpinner.setSelection(0);

                switch (gameMode) {
                    case 1:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        paramId = Strings.get(16);
                        break;
                    case 2:
                        paramId = Strings.get(17);
                        break;
                    default:
                        return;
                }
                break;

            case 1:
                shadesSpinner.setSelection(0);

                switch (gameMode) {
                    case 1:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        paramId = Strings.get(18);
                        break;
                    case 2:
                        paramId = Strings.get(19);
                        break;
                    default:
                        return;
                }
                break;

            case 2:
                switch (gameMode) {
                    case 1:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        paramId = Strings.get(20);
                        break;
                    case 2:
                        paramId = Strings.get(21);
                        break;
                    default:
                        return;
                }
                break;

            case 3:
                switch (gameMode) {
                    case 1:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        paramId = Strings.get(22);
                        break;
                    case 2:
                        paramId = Strings.get(23);
                        break;
                    default:
                        return;
                }
                break;

            case 4:
                switch (gameMode) {
                    case 1:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        paramId = Strings.get(24);
                        break;
                    case 2:
                        paramId = Strings.get(25);
                        break;
                    default:
                        return;
                }
                break;

            case 5:
                switch (gameMode) {
                    case 1:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        paramId = Strings.get(26);
                        break;
                    case 2:
                        paramId = Strings.get(27);
                        break;
                    default:
                        return;
                }
                break;

            case 6:
                switch (gameMode) {
                    case 1:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        paramId = Strings.get(28);
                        break;
                    case 2:
                        paramId = Strings.get(29);
                        break;
                    default:
                        return;
                }
                break;

            case 7:
                switch (gameMode) {
                    case 1:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        paramId = Strings.get(30);
                        break;
                    case 2:
                        paramId = Strings.get(31);
                        break;
                    default:
                        return;
                }
                break;

            default:
                return;
        }

        String customLine = paramId;
        try {
            FileInputStream inputStream = new FileInputStream(new File(getGamePath()));
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            String fileContent = new String(buffer);

            // First pass: when entry 315 occurs, the file becomes header + entry 318 + the text
            // between the first entry-316 and entry-317 matches. Missing or out-of-order markers
            // make substring throw before any write.
            if (fileContent.contains(Strings.get(315))) {
                int startIndex = fileContent.indexOf(Strings.get(316));
                int endIndex = fileContent.indexOf(Strings.get(317));

                String block = fileContent.substring(startIndex, endIndex);
                block.trim();

                FileOutputStream outputStream = new FileOutputStream(new File(getGamePath()));
                outputStream.write((customLine + Strings.get(318) + block).getBytes());
                outputStream.close();
            } else {
                fileContent.trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            FileInputStream inputStream = new FileInputStream(new File(getGamePath()));
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            String fileContent = new String(buffer);

            // Second pass over the rewritten file: it keeps everything from the first entry-320
            // match and prepends header + entry 328. Along the way it may set parsedValue from the
            // entry-321 block, found within a 120-character window ending at the last entry-322
            // match.
            if (fileContent.contains(Strings.get(319))) {
                int startIndex = fileContent.indexOf(Strings.get(320));
                String afterStart = fileContent.substring(startIndex);
                afterStart.trim();

                String marker = Strings.get(321);
                if (afterStart.contains(marker)) {
                    int matchStart = afterStart.indexOf(marker);
                    int matchEnd = afterStart.substring(matchStart, Math.min(matchStart + 120, afterStart.length()))
                            .lastIndexOf(Strings.get(322)) + matchStart;
                    String rawBlock = afterStart.substring(matchStart, matchEnd);

                    if (rawBlock.contains(marker)) {
                        parsedValue = rawBlock.replace(marker, Strings.get(323))
                                .replaceAll(Strings.get(324), Strings.get(325))
                                .replaceAll(Strings.get(326), Strings.get(327));
                    }
                }

                FileOutputStream outputStream = new FileOutputStream(new File(getGamePath()));
                outputStream.write((customLine + Strings.get(328) + afterStart).getBytes());
                outputStream.close();
            } else {
                fileContent.trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recomputed on every call from the current rootPath, which only the mode tab listeners
     * assign. Switching tabs between taps therefore sends later reads and writes to the new mode's
     * file.
     */
    public final String getGamePath() {
        return Environment.getExternalStorageDirectory().getPath() + rootPath;
    }

    // Replaces the value that follows the given key in the game's settings file.
    public final void writeSetting(String key, String value) {
        // Reads the whole file and rewrites all of it only when the key is found. The output
        // stream opens only after all substring work succeeds, so a missing key, a missing file or
        // a parse error leaves the file as it was.
        try {
            FileInputStream inputStream = new FileInputStream(new File(getGamePath()));
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();

            String content = new String(buffer);
            // The stored key is entry 343 followed by the given key. Only the first occurrence in
            // the file is located.
            String fullKey = Strings.get(343) + key;

            if (content.contains(fullKey)) {
                int startIndex = content.indexOf(fullKey);
                String snippet = content.substring(startIndex, Math.min(startIndex + 80, content.length()));
                // The value ends at the last entry-344 match within 80 characters of the key. For
                // example, a key at 100 with its last terminator at offset 30 of the window gives
                // endIndex 130. With no terminator in the window, endIndex is startIndex-1,
                // substring throws, and the catch leaves the file untouched.
                int endIndex = snippet.lastIndexOf(Strings.get(344)) + startIndex;

                String originalLine = content.substring(startIndex, endIndex);
                String updatedBlock = content.substring(0, endIndex);
                String trailingPart = content.substring(endIndex);

                // String.replace swaps every occurrence of originalLine in the prefix, not only
                // the one at startIndex. The new text is the key, the value, then entry 345.
                String modifiedLine = updatedBlock.replace(
                        originalLine,
                        fullKey + value + Strings.get(345)
                );

                FileOutputStream outputStream = new FileOutputStream(new File(getGamePath()));
                // The modified prefix is joined to the unchanged tail from endIndex. Opening the
                // FileOutputStream truncated the file first, so this write is its entire new
                // content.
                outputStream.write((modifiedLine + trailingPart).getBytes());

                outputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies a bundled asset over the file at outputPath. The FileOutputStream truncates any
     * existing file. applyFpsChinaMode and applyMovingShadows call it only when controlsFlag is
     * false.
     */
    public final void copyAssetToStorage(String assetFileName) {
        try {
            InputStream inputStream = getAssets().open(assetFileName);
            FileOutputStream outputStream = new FileOutputStream(
                    new File(Environment.getExternalStorageDirectory().getPath() + outputPath)
            );

            // Copies in 1024-byte chunks until read returns -1. Writing only count bytes keeps a
            // short final chunk from adding stale bytes left over from the previous read.
            byte[] buffer = new byte[1024];
            int count;

            while ((count = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, count);
            }

            outputStream.flush();
            inputStream.close();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same copy, aimed at backupPath. Each call truncates the target, so after several calls in a
     * row only the asset copied last remains there.
     */
    public final void copyAssetToBackup(String assetFileName) {
        try {
            InputStream inputStream = getAssets().open(assetFileName);
            FileOutputStream outputStream = new FileOutputStream(
                    new File(Environment.getExternalStorageDirectory().getPath() + backupPath)
            );

            byte[] buffer = new byte[1024];
            int count;

            while ((count = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, count);
            }

            outputStream.flush();
            inputStream.close();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the asset named by entry 314 to assetTargetPath. onCreate calls it once, and
     * ApplyClickListener calls it after every settings write, before launchReady becomes 1.
     */
    public void copyDefaultAsset() {
        try {
            InputStream inputStream = getAssets().open(Strings.get(314));
            FileOutputStream outputStream = new FileOutputStream(
                    new File(Environment.getExternalStorageDirectory().getPath() + assetTargetPath));

            byte[] buffer = new byte[1024];
            int count;

            while ((count = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, count);
            }

            outputStream.flush();
            inputStream.close();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only for gameMode 2. For fpsChinaSpinner position p from 1 to 5, with base = 284 +
     * 6(p-1), it writes entries base to base+4 to keys E, A, B, C and D in that order, then copies
     * asset base+5. For example p=4 writes entries 302 to 306 and copies asset 307. Position 0
     * writes nothing.
     */
    public void applyFpsChinaMode() {
        String paramA = Strings.get(279);
        String paramB = Strings.get(280);
        String paramC = Strings.get(281);
        String paramD = Strings.get(282);
        String paramE = Strings.get(283);

        int selected = fpsChinaSpinner.getSelectedItemPosition();
        String value1, value2, value3, value4, value5;

        switch (selected) {
            case 1:
                if (gameMode != 2) return;
                value1 = Strings.get(284);
                writeSetting(paramE, value1);
                value2 = Strings.get(285);
                writeSetting(paramA, value2);
                value3 = Strings.get(286);
                writeSetting(paramB, value3);
                value4 = Strings.get(287);
                writeSetting(paramC, value4);
                value5 = Strings.get(288);
                writeSetting(paramD, value5);
                // controlsFlag is a Boolean set by applyControlsSettings, which ApplyClickListener
                // calls first. When it is true the key writes stay but the asset copy to
                // outputPath is skipped.
                if (controlsFlag) return;
                copyAssetToStorage(Strings.get(289));
                break;

            case 2:
                if (gameMode != 2) return;
                value1 = Strings.get(290);
                writeSetting(paramE, value1);
                value2 = Strings.get(291);
                writeSetting(paramA, value2);
                value3 = Strings.get(292);
                writeSetting(paramB, value3);
                value4 = Strings.get(293);
                writeSetting(paramC, value4);
                value5 = Strings.get(294);
                writeSetting(paramD, value5);
                if (controlsFlag) return;
                copyAssetToStorage(Strings.get(295));
                break;

            case 3:
                if (gameMode != 2) return;
                value1 = Strings.get(296);
                writeSetting(paramE, value1);
                value2 = Strings.get(297);
                writeSetting(paramA, value2);
                value3 = Strings.get(298);
                writeSetting(paramB, value3);
                value4 = Strings.get(299);
                writeSetting(paramC, value4);
                value5 = Strings.get(300);
                writeSetting(paramD, value5);
                if (controlsFlag) return;
                copyAssetToStorage(Strings.get(301));
                break;

            case 4:
                if (gameMode != 2) return;
                value1 = Strings.get(302);
                writeSetting(paramE, value1);
                value2 = Strings.get(303);
                writeSetting(paramA, value2);
                value3 = Strings.get(304);
                writeSetting(paramB, value3);
                value4 = Strings.get(305);
                writeSetting(paramC, value4);
                value5 = Strings.get(306);
                writeSetting(paramD, value5);
                if (controlsFlag) return;
                copyAssetToStorage(Strings.get(307));
                break;

            case 5:
                if (gameMode != 2) return;
                value1 = Strings.get(308);
                writeSetting(paramE, value1);
                value2 = Strings.get(309);
                writeSetting(paramA, value2);
                value3 = Strings.get(310);
                writeSetting(paramB, value3);
                value4 = Strings.get(311);
                writeSetting(paramC, value4);
                value5 = Strings.get(312);
                writeSetting(paramD, value5);
                if (controlsFlag) return;
                copyAssetToStorage(Strings.get(313));
                break;
        }
    }

    /**
     * Mode 7 counterpart of applyShadeLevel, reading the same shadesSpinner. For position p from 0
     * to 5 it writes entries 67+4p through 70+4p to the keys from entries 63 to 66. For example
     * p=5 writes entries 87 to 90.
     */
    public void applyShadeStyle() {
        String paramA = Strings.get(63);
        String paramB = Strings.get(64);
        String paramC = Strings.get(65);
        String paramD = Strings.get(66);

        int selected = shadesSpinner.getSelectedItemPosition();
        String value1, value2, value3, value4;

        switch (selected) {
            case 0:
                value1 = Strings.get(67);
                writeSetting(paramA, value1);
                value2 = Strings.get(68);
                writeSetting(paramB, value2);
                value3 = Strings.get(69);
                writeSetting(paramC, value3);
                value4 = Strings.get(70);
                writeSetting(paramD, value4);
                break;

            case 1:
                value1 = Strings.get(71);
                writeSetting(paramA, value1);
                value2 = Strings.get(72);
                writeSetting(paramB, value2);
                value3 = Strings.get(73);
                writeSetting(paramC, value3);
                value4 = Strings.get(74);
                writeSetting(paramD, value4);
                break;

            case 2:
                value1 = Strings.get(75);
                writeSetting(paramA, value1);
                value2 = Strings.get(76);
                writeSetting(paramB, value2);
                value3 = Strings.get(77);
                writeSetting(paramC, value3);
                value4 = Strings.get(78);
                writeSetting(paramD, value4);
                break;

            case 3:
                value1 = Strings.get(79);
                writeSetting(paramA, value1);
                value2 = Strings.get(80);
                writeSetting(paramB, value2);
                value3 = Strings.get(81);
                writeSetting(paramC, value3);
                value4 = Strings.get(82);
                writeSetting(paramD, value4);
                break;

            case 4:
                value1 = Strings.get(83);
                writeSetting(paramA, value1);
                value2 = Strings.get(84);
                writeSetting(paramB, value2);
                value3 = Strings.get(85);
                writeSetting(paramC, value3);
                value4 = Strings.get(86);
                writeSetting(paramD, value4);
                break;

            case 5:
                value1 = Strings.get(87);
                writeSetting(paramA, value1);
                value2 = Strings.get(88);
                writeSetting(paramB, value2);
                value3 = Strings.get(89);
                writeSetting(paramC, value3);
                value4 = Strings.get(90);
                writeSetting(paramD, value4);
                break;
        }
    }

    /**
     * Mode 7 counterpart of applyMsaOptions. For msaSpinner position p from 0 to 2 it writes
     * entries 226+5p through 230+5p to the keys from entries 221 to 225. For example p=2 writes
     * entries 236 to 240.
     */
    public void applyMsaMode() {
        String paramA = Strings.get(221);
        String paramB = Strings.get(222);
        String paramC = Strings.get(223);
        String paramD = Strings.get(224);
        String paramE = Strings.get(225);

        int selected = msaSpinner.getSelectedItemPosition();
        String value1, value2, value3, value4, value5;

        switch (selected) {
            case 0:
                value1 = Strings.get(226);
                writeSetting(paramA, value1);
                value2 = Strings.get(227);
                writeSetting(paramB, value2);
                value3 = Strings.get(228);
                writeSetting(paramC, value3);
                value4 = Strings.get(229);
                writeSetting(paramD, value4);
                value5 = Strings.get(230);
                writeSetting(paramE, value5);
                break;

            case 1:
                value1 = Strings.get(231);
                writeSetting(paramA, value1);
                value2 = Strings.get(232);
                writeSetting(paramB, value2);
                value3 = Strings.get(233);
                writeSetting(paramC, value3);
                value4 = Strings.get(234);
                writeSetting(paramD, value4);
                value5 = Strings.get(235);
                writeSetting(paramE, value5);
                break;

            case 2:
                value1 = Strings.get(236);
                writeSetting(paramA, value1);
                value2 = Strings.get(237);
                writeSetting(paramB, value2);
                value3 = Strings.get(238);
                writeSetting(paramC, value3);
                value4 = Strings.get(239);
                writeSetting(paramD, value4);
                value5 = Strings.get(240);
                writeSetting(paramE, value5);
                break;
        }
    }

    /**
     * Positions 1 and 2 copy the assets named by entries 108 and 109 to backupPath. Position 3
     * makes several copies in sequence, described below. Position 0 and any other position return
     * without copying.
     */
    public void applySoundSettings() {
        int selected = soundSpinner.getSelectedItemPosition();
        int assetIndex;

        switch (selected) {
            case 1:
                assetIndex = 108;
                break;

            case 2:
                assetIndex = 109;
                break;

            case 3:
                // Position 3: when the file at checkPath exists and the mode is 1 or 3 to 6, entry
                // 110 is copied and assetIndex becomes 112. Then entry 111 and finally entry
                // assetIndex are copied. Each copy truncates backupPath, so the last copy decides
                // the content, and assetIndex stays 0 when the check file is missing or the mode
                // is not listed.
                File checkFile = new File(Environment.getExternalStorageDirectory().getPath() + checkPath);
                assetIndex = 0;

                if (checkFile.exists()) {
                    switch (gameMode) {
                        case 1:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            copyAssetToBackup(Strings.get(110));
                            if (gameMode == 2) return;
                            assetIndex = 112;
                            break;
                    }
                }

                copyAssetToBackup(Strings.get(111));
                break;

            default:
                return;
        }

        copyAssetToBackup(Strings.get(assetIndex));
    }

    /**
     * Reads fpsSpinner. For position p from 1 to 3, with base = 246 + 11(p-1), modes 1 and 3 to 6
     * write entries base to base+4 to keys E, A, B, C and D, then copy asset base+5. Mode 7 writes
     * entries base+6 to base+9 to keys A to D, then copies asset base+10. Mode 2 and position 0
     * write nothing.
     */
    public void applyMovingShadows() {
        String paramA = Strings.get(241);
        String paramB = Strings.get(242);
        String paramC = Strings.get(243);
        String paramD = Strings.get(244);
        String paramE = Strings.get(245);

        int selected = fpsSpinner.getSelectedItemPosition();
        String value1, value2, value3, value4, value5;

        switch (selected) {
            case 1:
                switch (gameMode) {
                    case 1:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        value1 = Strings.get(246);
                        writeSetting(paramE, value1);
                        value2 = Strings.get(247);
                        writeSetting(paramA, value2);
                        value3 = Strings.get(248);
                        writeSetting(paramB, value3);
                        value4 = Strings.get(249);
                        writeSetting(paramC, value4);
                        value5 = Strings.get(250);
                        writeSetting(paramD, value5);
                        if (controlsFlag) return;
                        copyAssetToStorage(Strings.get(251));
                        return;

                    case 7:
                        // Mode 7 skips the fifth key (entry 245), so that key keeps whatever value
                        // the file already has.
                        value1 = Strings.get(252);
                        writeSetting(paramA, value1);
                        value2 = Strings.get(253);
                        writeSetting(paramB, value2);
                        value3 = Strings.get(254);
                        writeSetting(paramC, value3);
                        value4 = Strings.get(255);
                        writeSetting(paramD, value4);
                        if (controlsFlag) return;
                        copyAssetToStorage(Strings.get(256));
                        break;

                    default:
                        return;
                }
                break;

            case 2:
                switch (gameMode) {
                    case 1:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        value1 = Strings.get(257);
                        writeSetting(paramE, value1);
                        value2 = Strings.get(258);
                        writeSetting(paramA, value2);
                        value3 = Strings.get(259);
                        writeSetting(paramB, value3);
                        value4 = Strings.get(260);
                        writeSetting(paramC, value4);
                        value5 = Strings.get(261);
                        writeSetting(paramD, value5);
                        if (controlsFlag) return;
                        copyAssetToStorage(Strings.get(262));
                        return;

                    case 7:
                        value1 = Strings.get(263);
                        writeSetting(paramA, value1);
                        value2 = Strings.get(264);
                        writeSetting(paramB, value2);
                        value3 = Strings.get(265);
                        writeSetting(paramC, value3);
                        value4 = Strings.get(266);
                        writeSetting(paramD, value4);
                        if (controlsFlag) return;
                        copyAssetToStorage(Strings.get(267));
                        break;

                    default:
                        return;
                }
                break;

            case 3:
                switch (gameMode) {
                    case 1:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        value1 = Strings.get(268);
                        writeSetting(paramE, value1);
                        value2 = Strings.get(269);
                        writeSetting(paramA, value2);
                        value3 = Strings.get(270);
                        writeSetting(paramB, value3);
                        value4 = Strings.get(271);
                        writeSetting(paramC, value4);
                        value5 = Strings.get(272);
                        writeSetting(paramD, value5);
                        if (controlsFlag) return;
                        copyAssetToStorage(Strings.get(273));
                        return;

                    case 7:
                        value1 = Strings.get(274);
                        writeSetting(paramA, value1);
                        value2 = Strings.get(275);
                        writeSetting(paramB, value2);
                        value3 = Strings.get(276);
                        writeSetting(paramC, value3);
                        value4 = Strings.get(277);
                        writeSetting(paramD, value4);
                        if (controlsFlag) return;
                        copyAssetToStorage(Strings.get(278));
                        break;

                    default:
                        return;
                }
                break;
        }
    }

    /**
     * Attempts an ad on the first of every three calls. With adCounter at 0, the first call shows
     * and sets 1, the second sets 2, the third reaches 3 and resets to 0, and the fourth shows
     * again. A failed attempt still uses up the slot, because adCounter is set to 1 before it.
     */
    public void showInterstitial() {
        try {
            if (adCounter == 0) {
                try {
                    adCounter = 1;
                    if (App.getInstance().readyFlag) {
                        showLoadingAd();
                    } else if (UnityAds.isReady("rewardedVideo") || UnityAds.isReady("video") || UnityAds.isReady("gfxindi")) {
                        // On the Unity path, appPrefs.setDone(true) is recorded before the ad
                        // shows. The app's own ready flag takes precedence and goes through the
                        // loading dialog instead.
                        appPrefs.setDone(true);
                        UnityAds.show(this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                int newCount = ++adCounter;
                if (newCount == 3) {
                    adCounter = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mode 2 swaps the regular FPS row for the China FPS row. Mode 7 pins the preset, hides the
     * detailed sections and shows the light graphics section. Other modes restore the full layout.
     * In every case the select-a-version hint is hidden.
     */
    public void updateLayoutVisibility(int templateId) {
        if (templateId == 2) {
            fpsLayout.setVisibility(View.GONE);
            fpsChinaLayout.setVisibility(View.VISIBLE);
        } else {
            fpsLayout.setVisibility(View.VISIBLE);
            fpsChinaLayout.setVisibility(View.GONE);
        }
        if (templateId == 7) {
            // Mode 7 pins the preset at position 2 and locks it. The mode 7 apply path never calls
            // applyPresetFile, so the pin only drives PresetSelectionListener's enabling rules.
            presetSpinner.setSelection(2);
            presetSpinner.setEnabled(false);
            presetSpinner.setClickable(false);

            graphLayout.setVisibility(View.GONE);
            styleLayout.setVisibility(View.GONE);
            movingShadowLayout.setVisibility(View.GONE);
            textLayout.setVisibility(View.GONE);
            colorLayout.setVisibility(View.GONE);
            detailLayout.setVisibility(View.GONE);
            lightLayout.setVisibility(View.GONE);
            soundLayout.setVisibility(View.GONE);

            graphLightLayout.setVisibility(View.VISIBLE);
            // Re-enables graphSpinner even when an earlier mode tab locked it on API 24 or lower.
            graphSpinner.setEnabled(true);
            graphSpinner.setClickable(true);
        } else {
            // graphLightLayout is visible only after mode 7, so the preset is reset to 0 only when
            // leaving mode 7. Switching between other modes keeps the user's preset.
            if (graphLightLayout.getVisibility() == View.VISIBLE) {
                presetSpinner.setSelection(0);
            }
            presetSpinner.setEnabled(true);
            presetSpinner.setClickable(true);

            graphLightLayout.setVisibility(View.GONE);
            graphLayout.setVisibility(View.VISIBLE);
            styleLayout.setVisibility(View.VISIBLE);
            movingShadowLayout.setVisibility(View.VISIBLE);
            textLayout.setVisibility(View.VISIBLE);
            colorLayout.setVisibility(View.VISIBLE);
            detailLayout.setVisibility(View.VISIBLE);
            lightLayout.setVisibility(View.VISIBLE);
            soundLayout.setVisibility(View.VISIBLE);
        }
        selectLayout.setVisibility(View.GONE);
    }

    /**
     * Settles version, adMode and targetPackage and stores show_ad and version, then loads the
     * native ad when ads are on. An empty versionText takes the stored version when it exceeds 37,
     * and also shows the update dialog; otherwise the version is 37.
     */
    public void loadConfig() {
        try {
            if (versionText == null || versionText.equals("")) {
                if (appPrefs.getVersion() > 37) {
                    version = appPrefs.getVersion();
                    showUpdateDialog();
                } else {
                    version = 37;
                }
            } else {
                // A non-numeric versionText throws NumberFormatException here. The catch then
                // skips the adMode and targetPackage defaults and both preference writes, but the
                // native ad block still runs because it has its own try.
                version = Integer.parseInt(versionText);
            }

            if (adMode.equals("")) {
                adMode = "show";
            }

            if (targetPackage == null || targetPackage.equals("")) {
                targetPackage = getPackageName();
            }

            // show_ad and version are each committed synchronously, so both are on disk before the
            // ad load starts.
            appPrefs.editor.putString("show_ad", adMode);
            appPrefs.editor.commit();

            appPrefs.editor.putInt("version", version);
            appPrefs.editor.commit();

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (adMode != null && adMode.equals("show")) {
                String fbAdId = getResources().getString(R.string.nativPubg);

                // The placement id comes from R.string.nativPubg. NativeAdLoadListener receives
                // the load callbacks, and onDestroy unregisters the ad.
                nativeAd = new NativeAd(this, fbAdId);
                nativeAd.setAdListener(new NativeAdLoadListener(BoosterActivity.this));
                nativeAd.loadAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a non-cancelable transparent loading dialog, then after 700 ms dismisses it and calls
     * showAd. Nothing happens unless adMode is "show". If a loading dialog is already showing, the
     * method returns before posting a second delayed task.
     */
    public final void showLoadingAd() {
        if (adMode != null && adMode.equals("show")) {
            if (!isFinishing()) {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        return;
                    }

                    View view = LayoutInflater.from(this).inflate(R.layout.progress_layout, null);

                    progressDialog = new AlertDialog.Builder(this).create();
                    progressDialog.setView(view);

                    progressDialog.setCancelable(false);
                    progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    progressDialog.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The runnable still gets posted when the activity is finishing; only the dialog is
            // skipped then. If dismissing throws, the catch still calls showAd, so a pending ad
            // attempt always runs unless onDestroy has cleared uiHandler.
            delayedTask = new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        showAd(BoosterActivity.this);
                    } catch (Exception e) {
                        showAd(BoosterActivity.this);
                        e.printStackTrace();
                    }
                }
            };

            uiHandler.postDelayed(delayedTask, 700L);
        }
    }

    /**
     * Builds a fresh rating dialog each time. The stars update the rating field and a caption.
     * Rate either opens the store listing for ratings above 3 or shows a message, then stores rate
     * 1. Later only dismisses and normalises the stored rate.
     */
    public void showRateDialog() {
        try {
            if (!isFinishing()) {
                rateDialog = new Dialog(BoosterActivity.this);
                rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                rateDialog.setContentView(R.layout.rate_dialog);

                RatingBar ratingBar = rateDialog.findViewById(R.id.ratingBar);
                final CustomSansText scaleText = rateDialog.findViewById(R.id.tvRatingScale);

                // Rate button
                rateDialog.findViewById(R.id.layrate).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A rating above 3 means 4 or 5 whole stars. Either branch ends with
                        // setRate(1), so the stored rate becomes 1 whatever star count was chosen.
                        if (rating > 3) {
                            GlobalFlags.rateApp(BoosterActivity.this);
                        } else {
                            GlobalFlags.showToast(BoosterActivity.this, getString(R.string.rate_msg));
                        }
                        appPrefs.setRate(1);
                        if (!isFinishing()) {
                            try {
                                rateDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

                // Later button
                rateDialog.findViewById(R.id.laylater).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isFinishing()) {
                            try {
                                rateDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Keeps a stored rate of 1 and turns any other value into 0, so Later
                        // never clears an earlier rating.
                        if (appPrefs.getRate() == 1) {
                            appPrefs.setRate(1);
                        } else {
                            appPrefs.setRate(0);
                        }
                    }
                });

                // Rating listener
                ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float n, boolean b) {
                        // The numeric text is overwritten right away by a label chosen from the
                        // truncated star count. For example 3.5 stars casts to 3 and shows the ok
                        // label, and a value outside 0 to 5 clears the caption.
                        scaleText.setText(String.valueOf(n));
                        rating = (int) ratingBar.getRating();

                        int stars = (int) ratingBar.getRating();
                        switch (stars) {
                            case 0: scaleText.setText("slide to rate your experience!"); break;
                            case 1: scaleText.setText("Hated it \u2639\ufe0f"); break;
                            case 2: scaleText.setText("Disliked it \ud83d\ude10"); break;
                            case 3: scaleText.setText("It was ok \ud83d\ude42"); break;
                            case 4: scaleText.setText("Liked It \ud83d\ude03"); break;
                            case 5: scaleText.setText("Loved It \ud83d\ude0d"); break;
                            default: scaleText.setText(""); break;
                        }
                    }
                });

                if (!isFinishing()) {
                    try {
                        rateDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Position 0 clears controlsFlag and position 1 sets it. Any other position keeps the previous
     * value. ApplyClickListener calls this before the FPS methods because they read the flag to
     * decide whether to copy the control asset.
     */
    public void applyControlsSettings() {
        int selected = controlsSpinner.getSelectedItemPosition();

        switch (selected) {
            case 0:
                controlsFlag = false;
                break;
            case 1:
                controlsFlag = true;
                break;
        }
    }

    /**
     * The first run happens on pingThread. Every later run comes from pingHandler, which was
     * created on the main thread, every 2000 ms. Each run starts a new PingTask with appPrefs and
     * pingText. Removing pingHandler's callbacks ends the loop.
     */
    public class PingRunnable implements Runnable {
        @Override
        public void run() {
            try {
                pingTask = new PingTask(appPrefs, pingText).execute();
                pingHandler.postDelayed(this, 2000L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shared shape of all the mode tab listeners: require storage permission and a connection,
     * count an interstitial attempt, highlight its own tab, set the five path fields and gameMode
     * from consecutive Strings entries, mark presetChosen so apply is allowed, then update the
     * visible sections. This one uses entries 397 to 401 and mode 1.
     */
    public class ModeOneClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                if (checkStoragePermission(BoosterActivity.this, BoosterActivity.this)) {
                    if (GlobalFlags.isOnline(BoosterActivity.this)) {
                        showInterstitial();
                        tab1Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.ract_btn));
                        tab2Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_white));
                        tab3Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_white));
                        tab4Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_white));
                        tab5Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_white));
                        tab6Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_white));
                        tab7Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_white));
                        tab1Text.setTextColor(getResources().getColor(R.color.colorPrimary));
                        tab2Text.setTextColor(getResources().getColor(R.color.menutextColor));
                        tab3Text.setTextColor(getResources().getColor(R.color.menutextColor));
                        tab4Text.setTextColor(getResources().getColor(R.color.menutextColor));
                        tab5Text.setTextColor(getResources().getColor(R.color.menutextColor));
                        tab6Text.setTextColor(getResources().getColor(R.color.menutextColor));
                        tab7Text.setTextColor(getResources().getColor(R.color.menutextColor));
                        rootPath = Strings.get(397);
                        backupPath = Strings.get(398);
                        outputPath = Strings.get(399);
                        assetTargetPath = Strings.get(400);
                        checkPath = Strings.get(401);
                        gameMode = 1;
                        presetChosen = true;
                        // On API 24 or lower, graphSpinner is pinned to position 1 and locked.
                        // Only updateLayoutVisibility for mode 7 enables it again.
                        if (Build.VERSION.SDK_INT <= 24) {
                            graphSpinner.setSelection(1);
                            graphSpinner.setEnabled(false);
                            graphSpinner.setClickable(false);
                        }
                        updateLayoutVisibility(gameMode);
                    } else {
                        // The offline message is anchored on tab6Text here, while the other mode
                        // listeners anchor it on acceptButton.
                        GlobalFlags.showOfflineMessage(tab6Text, BoosterActivity.this);
                    }
                } else {
                    GlobalFlags.showToast(BoosterActivity.this, BoosterActivity.this.getString(R.string.parmission));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mode 2 listener on tab2Text: paths from entries 402 to 406. updateLayoutVisibility(2) shows
     * the China FPS row, and ApplyClickListener then calls applyFpsChinaMode instead of
     * applyMovingShadows.
     */
    public class ModeTwoClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                if (checkStoragePermission(BoosterActivity.this, BoosterActivity.this)) {
                    if (GlobalFlags.isOnline(BoosterActivity.this)) {
                        showInterstitial();
                        tab1Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_white));
                        tab2Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.ract_btn));
                        tab3Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_white));
                        tab4Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_white));
                        tab5Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_white));
                        tab6Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_white));
                        tab7Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_white));
                        tab1Text.setTextColor(getResources().getColor(R.color.menutextColor));
                        tab2Text.setTextColor(getResources().getColor(R.color.colorPrimary));
                        tab3Text.setTextColor(getResources().getColor(R.color.menutextColor));
                        tab4Text.setTextColor(getResources().getColor(R.color.menutextColor));
                        tab5Text.setTextColor(getResources().getColor(R.color.menutextColor));
                        tab6Text.setTextColor(getResources().getColor(R.color.menutextColor));
                        tab7Text.setTextColor(getResources().getColor(R.color.menutextColor));
                        rootPath = Strings.get(402);
                        backupPath = Strings.get(403);
                        outputPath = Strings.get(404);
                        assetTargetPath = Strings.get(405);
                        checkPath = Strings.get(406);
                        gameMode = 2;
                        presetChosen = true;
                        if (Build.VERSION.SDK_INT <= 24) {
                            graphSpinner.setSelection(1);
                            graphSpinner.setEnabled(false);
                            graphSpinner.setClickable(false);
                        }
                        updateLayoutVisibility(gameMode);
                    } else {
                        GlobalFlags.showOfflineMessage(acceptButton, BoosterActivity.this);
                    }
                } else {
                    GlobalFlags.showToast(BoosterActivity.this, BoosterActivity.this.getResources().getString(R.string.parmission));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Bound to tab6Text but sets gameMode 7, with paths from entries 422 to 425. checkPath is not
     * set, so it keeps the previous tab's value. There is no graph lock, because
     * updateLayoutVisibility(7) enables graphSpinner.
     */
    public class ModeSevenClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                if (checkStoragePermission(BoosterActivity.this, BoosterActivity.this)) {
                    if (GlobalFlags.isOnline(BoosterActivity.this)) {
                        showInterstitial();
                        tab1Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_white));
                        tab2Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_white));
                        tab3Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_white));
                        tab4Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_white));
                        tab5Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_white));
                        tab6Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.ract_btn));
                        tab7Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_white));
                        tab1Text.setTextColor(getResources().getColor(R.color.menutextColor));
                        tab2Text.setTextColor(getResources().getColor(R.color.menutextColor));
                        tab3Text.setTextColor(getResources().getColor(R.color.menutextColor));
                        tab4Text.setTextColor(getResources().getColor(R.color.menutextColor));
                        tab5Text.setTextColor(getResources().getColor(R.color.menutextColor));
                        tab6Text.setTextColor(getResources().getColor(R.color.colorPrimary));
                        tab7Text.setTextColor(getResources().getColor(R.color.menutextColor));
                        rootPath = Strings.get(422);
                        backupPath = Strings.get(423);
                        outputPath = Strings.get(424);
                        assetTargetPath = Strings.get(425);
                        gameMode = 7;
                        presetChosen = true;
                        updateLayoutVisibility(gameMode);
                    } else {
                        GlobalFlags.showOfflineMessage(acceptButton, BoosterActivity.this);
                    }
                } else {
                    GlobalFlags.showToast(BoosterActivity.this, BoosterActivity.this.getResources().getString(R.string.parmission));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mode 3 listener on tab3Text: paths from entries 407 to 411. It follows the modes 1 to 6
     * apply branch with mode-1 style header entries.
     */
    public class ModeThreeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                if (checkStoragePermission(BoosterActivity.this, BoosterActivity.this)) {
                    if (GlobalFlags.isOnline(BoosterActivity.this)) {
                        showInterstitial();
                        tab1Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_white));
                        tab2Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_white));
                        tab3Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.ract_btn));
                        tab4Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_white));
                        tab5Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_white));
                        tab6Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_white));
                        tab7Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_white));
                        tab1Text.setTextColor(getResources().getColor(R.color.menutextColor));
                        tab2Text.setTextColor(getResources().getColor(R.color.menutextColor));
                        tab3Text.setTextColor(getResources().getColor(R.color.colorPrimary));
                        tab4Text.setTextColor(getResources().getColor(R.color.menutextColor));
                        tab5Text.setTextColor(getResources().getColor(R.color.menutextColor));
                        tab6Text.setTextColor(getResources().getColor(R.color.menutextColor));
                        tab7Text.setTextColor(getResources().getColor(R.color.menutextColor));
                        rootPath = Strings.get(407);
                        backupPath = Strings.get(408);
                        outputPath = Strings.get(409);
                        assetTargetPath = Strings.get(410);
                        checkPath = Strings.get(411);
                        gameMode = 3;
                        presetChosen = true;
                        if (Build.VERSION.SDK_INT <= 24) {
                            graphSpinner.setSelection(1);
                            graphSpinner.setEnabled(false);
                            graphSpinner.setClickable(false);
                        }
                        updateLayoutVisibility(gameMode);
                    } else {
                        GlobalFlags.showOfflineMessage(acceptButton, BoosterActivity.this);
                    }
                } else {
                    GlobalFlags.showToast(BoosterActivity.this, BoosterActivity.this.getResources().getString(R.string.parmission));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mode 4 listener on tab4Text: paths from entries 412 to 416, with the same API 24 graph lock
     * and full layout as mode 1.
     */
    public class ModeFourClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                if (checkStoragePermission(BoosterActivity.this, BoosterActivity.this)) {
                    if (GlobalFlags.isOnline(BoosterActivity.this)) {
                        showInterstitial();
                        tab1Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_white));
                        tab2Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_white));
                        tab3Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_white));
                        tab4Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.ract_btn));
                        tab5Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_white));
                        tab6Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_white));
                        tab7Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_white));
                        tab1Text.setTextColor(getResources().getColor(R.color.menutextColor));
                        tab2Text.setTextColor(getResources().getColor(R.color.menutextColor));
                        tab3Text.setTextColor(getResources().getColor(R.color.menutextColor));
                        tab4Text.setTextColor(getResources().getColor(R.color.colorPrimary));
                        tab5Text.setTextColor(getResources().getColor(R.color.menutextColor));
                        tab6Text.setTextColor(getResources().getColor(R.color.menutextColor));
                        tab7Text.setTextColor(getResources().getColor(R.color.menutextColor));
                        rootPath = Strings.get(412);
                        backupPath = Strings.get(413);
                        outputPath = Strings.get(414);
                        assetTargetPath = Strings.get(415);
                        checkPath = Strings.get(416);
                        gameMode = 4;
                        presetChosen = true;
                        if (Build.VERSION.SDK_INT <= 24) {
                            graphSpinner.setSelection(1);
                            graphSpinner.setEnabled(false);
                            graphSpinner.setClickable(false);
                        }
                        updateLayoutVisibility(gameMode);
                    } else {
                        GlobalFlags.showOfflineMessage(acceptButton, BoosterActivity.this);
                    }
                } else {
                    GlobalFlags.showToast(BoosterActivity.this, BoosterActivity.this.getResources().getString(R.string.parmission));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mode 5 listener on tab5Text: paths from entries 417 to 421, with the same lock and layout
     * rules as mode 1.
     */
    public class ModeFiveClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                if (checkStoragePermission(BoosterActivity.this, BoosterActivity.this)) {
                    if (GlobalFlags.isOnline(BoosterActivity.this)) {
                        showInterstitial();
                        tab1Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_white));
                        tab2Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_white));
                        tab3Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_white));
                        tab4Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_white));
                        tab5Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.ract_btn));
                        tab6Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_white));
                        tab7Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_white));
                        tab1Text.setTextColor(getResources().getColor(R.color.menutextColor));
                        tab2Text.setTextColor(getResources().getColor(R.color.menutextColor));
                        tab3Text.setTextColor(getResources().getColor(R.color.menutextColor));
                        tab4Text.setTextColor(getResources().getColor(R.color.menutextColor));
                        tab5Text.setTextColor(getResources().getColor(R.color.colorPrimary));
                        tab6Text.setTextColor(getResources().getColor(R.color.menutextColor));
                        tab7Text.setTextColor(getResources().getColor(R.color.menutextColor));
                        rootPath = Strings.get(417);
                        backupPath = Strings.get(418);
                        outputPath = Strings.get(419);
                        assetTargetPath = Strings.get(420);
                        checkPath = Strings.get(421);
                        gameMode = 5;
                        presetChosen = true;
                        if (Build.VERSION.SDK_INT <= 24) {
                            graphSpinner.setSelection(1);
                            graphSpinner.setEnabled(false);
                            graphSpinner.setClickable(false);
                        }
                        updateLayoutVisibility(gameMode);
                    } else {
                        GlobalFlags.showOfflineMessage(acceptButton, BoosterActivity.this);
                    }
                } else {
                    GlobalFlags.showToast(BoosterActivity.this, BoosterActivity.this.getResources().getString(R.string.parmission));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Bound to tab7Text but sets gameMode 6, with paths from entries 426 to 430. It uses the modes
     * 1 to 6 apply branch.
     */
    public class ModeSixClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                if (checkStoragePermission(BoosterActivity.this, BoosterActivity.this)) {
                    if (GlobalFlags.isOnline(BoosterActivity.this)) {
                        showInterstitial();
                        tab1Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_white));
                        tab2Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_white));
                        tab3Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_white));
                        tab4Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_white));
                        tab5Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_white));
                        tab6Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_white));
                        tab7Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.ract_btn));
                        tab1Text.setTextColor(getResources().getColor(R.color.menutextColor));
                        tab2Text.setTextColor(getResources().getColor(R.color.menutextColor));
                        tab3Text.setTextColor(getResources().getColor(R.color.menutextColor));
                        tab4Text.setTextColor(getResources().getColor(R.color.menutextColor));
                        tab5Text.setTextColor(getResources().getColor(R.color.menutextColor));
                        tab6Text.setTextColor(getResources().getColor(R.color.menutextColor));
                        tab7Text.setTextColor(getResources().getColor(R.color.colorPrimary));
                        rootPath = Strings.get(426);
                        backupPath = Strings.get(427);
                        outputPath = Strings.get(428);
                        assetTargetPath = Strings.get(429);
                        checkPath = Strings.get(430);
                        gameMode = 6;
                        presetChosen = true;
                        if (Build.VERSION.SDK_INT <= 24) {
                            graphSpinner.setSelection(1);
                            graphSpinner.setEnabled(false);
                            graphSpinner.setClickable(false);
                        }
                        updateLayoutVisibility(gameMode);
                    } else {
                        GlobalFlags.showOfflineMessage(acceptButton, BoosterActivity.this);
                    }
                } else {
                    GlobalFlags.showToast(BoosterActivity.this, BoosterActivity.this.getResources().getString(R.string.parmission));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Three outcomes, after the permission and connection checks: no mode chosen shows a toast,
     * launchReady 1 launches the game and finishes, and otherwise the chosen settings are written
     * and launchReady becomes 1. So the first successful tap writes and the second launches.
     */
    public class ApplyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                if (checkStoragePermission(BoosterActivity.this, BoosterActivity.this)) {
                    if (GlobalFlags.isOnline(BoosterActivity.this)) {
                        // Entry 489 names the package launched for mode 1. Modes 2 to 7 switch to
                        // entries 490 to 495.
                        String defLaunch = Strings.get(489);
                        if (!presetChosen) {
                            Toast.makeText(BoosterActivity.this, Strings.get(496), Toast.LENGTH_LONG).show();
                        } else if (launchReady == 1) {
                            if (gameMode == 2) defLaunch = Strings.get(490);
                            if (gameMode == 3) defLaunch = Strings.get(491);
                            if (gameMode == 4) defLaunch = Strings.get(492);
                            if (gameMode == 5) defLaunch = Strings.get(493);
                            if (gameMode == 6) defLaunch = Strings.get(494);
                            if (gameMode == 7) defLaunch = Strings.get(495);
                            // getLaunchIntentForPackage returns null when that package cannot be
                            // launched. finish still runs, so the activity closes even when
                            // nothing starts.
                            Intent intent = getPackageManager().getLaunchIntentForPackage(defLaunch);
                            if (intent != null) {
                                startActivity(intent);
                            }
                            finish();
                        } else {
                            // Modes 1 to 6 take the else branch below. Only mode 7 runs the
                            // light-file branch. Any other value writes no settings, yet still
                            // reaches copyDefaultAsset and sets launchReady.
                            if (gameMode != 1 && gameMode != 2 && gameMode != 3 && gameMode != 4
                                    && gameMode != 5 && gameMode != 6) {
                                if (gameMode == 7) {
                                    // Mode 7 order: the controls flag is set first because
                                    // applyMovingShadows reads it, and patchLightFile rewrites the
                                    // file before the per-key edits are applied to the result.
                                    applyControlsSettings();
                                    patchLightFile();
                                    applyMovingShadows();

                                    String resolutionKey = Strings.get(124);
                                    // Mode 7 resolution: position 0 writes entry 0 and position p
                                    // from 1 to 10 writes entry 124+p. For example p=4 writes
                                    // entry 128 to the key from entry 124.
                                    switch (resolutionSpinner.getSelectedItemPosition()) {
                                        case 0: writeSetting(resolutionKey, Strings.get(0)); break;
                                        case 1: writeSetting(resolutionKey, Strings.get(125)); break;
                                        case 2: writeSetting(resolutionKey, Strings.get(126)); break;
                                        case 3: writeSetting(resolutionKey, Strings.get(127)); break;
                                        case 4: writeSetting(resolutionKey, Strings.get(128)); break;
                                        case 5: writeSetting(resolutionKey, Strings.get(129)); break;
                                        case 6: writeSetting(resolutionKey, Strings.get(130)); break;
                                        case 7: writeSetting(resolutionKey, Strings.get(131)); break;
                                        case 8: writeSetting(resolutionKey, Strings.get(132)); break;
                                        case 9: writeSetting(resolutionKey, Strings.get(133)); break;
                                        case 10: writeSetting(resolutionKey, Strings.get(134)); break;
                                        default: break;
                                    }

                                    applyShadeStyle();

                                    String shadowDistanceKey = Strings.get(100);
                                    // Mode 7 shadow distance: position p from 0 to 4 writes entry
                                    // 101+p to the key from entry 100.
                                    switch (shadowDistanceSpinner.getSelectedItemPosition()) {
                                        case 0: writeSetting(shadowDistanceKey, Strings.get(101)); break;
                                        case 1: writeSetting(shadowDistanceKey, Strings.get(102)); break;
                                        case 2: writeSetting(shadowDistanceKey, Strings.get(103)); break;
                                        case 3: writeSetting(shadowDistanceKey, Strings.get(104)); break;
                                        case 4: writeSetting(shadowDistanceKey, Strings.get(105)); break;
                                        default: break;
                                    }

                                    applyMsaMode();

                                    String renderKey = Strings.get(150);
                                    switch (renderSpinner.getSelectedItemPosition()) {
                                        case 0: writeSetting(renderKey, Strings.get(151)); break;
                                        case 1: writeSetting(renderKey, Strings.get(152)); break;
                                        case 2: writeSetting(renderKey, Strings.get(153)); break;
                                        default: break;
                                    }

                                    String improveKey = Strings.get(158);
                                    // For improve, lod, fold and effect, position 0 writes
                                    // nothing, so the file keeps its current value. Positions 1 to
                                    // 3 write consecutive entries after each key entry.
                                    switch (improveSpinner.getSelectedItemPosition()) {
                                        case 1: writeSetting(improveKey, Strings.get(159)); break;
                                        case 2: writeSetting(improveKey, Strings.get(160)); break;
                                        case 3: writeSetting(improveKey, Strings.get(161)); break;
                                        default: break;
                                    }

                                    String lodKey = Strings.get(166);
                                    switch (lodSpinner.getSelectedItemPosition()) {
                                        case 1: writeSetting(lodKey, Strings.get(167)); break;
                                        case 2: writeSetting(lodKey, Strings.get(168)); break;
                                        case 3: writeSetting(lodKey, Strings.get(169)); break;
                                        default: break;
                                    }

                                    String foldKey = Strings.get(174);
                                    switch (foldSpinner.getSelectedItemPosition()) {
                                        case 1: writeSetting(foldKey, Strings.get(175)); break;
                                        case 2: writeSetting(foldKey, Strings.get(176)); break;
                                        case 3: writeSetting(foldKey, Strings.get(177)); break;
                                        default: break;
                                    }

                                    String effectKey = Strings.get(182);
                                    switch (effectSpinner.getSelectedItemPosition()) {
                                        case 1: writeSetting(effectKey, Strings.get(183)); break;
                                        case 2: writeSetting(effectKey, Strings.get(184)); break;
                                        case 3: writeSetting(effectKey, Strings.get(185)); break;
                                        default: break;
                                    }
                                }
                            } else {
                                // Modes 1 to 6 order: controls flag, then applyPresetFile's
                                // whole-file rewrite, then the individual key edits. Doing the
                                // edits first would let the rewrite drop or cover them.
                                applyControlsSettings();
                                applyPresetFile();

                                String graphKey = Strings.get(186);
                                int graphSelected = graphSpinner.getSelectedItemPosition();
                                boolean graphSupported = gameMode == 1 || gameMode == 2 || gameMode == 3
                                        || gameMode == 4 || gameMode == 5 || gameMode == 6;
                                // Graph position 1 writes entry 187 and position 2 writes entry
                                // 188. Position 0 leaves the key alone.
                                if (graphSelected == 1) {
                                    if (graphSupported) {
                                        writeSetting(graphKey, Strings.get(187));
                                    }
                                } else if (graphSelected == 2) {
                                    if (graphSupported) {
                                        writeSetting(graphKey, Strings.get(188));
                                    }
                                }

                                // Mode 2 uses the China FPS values, and modes 1 and 3 to 6 use
                                // applyMovingShadows, which reads fpsSpinner.
                                if (gameMode != 1 && gameMode != 3 && gameMode != 4 && gameMode != 5
                                        && gameMode != 6) {
                                    applyFpsChinaMode();
                                } else {
                                    applyMovingShadows();
                                }

                                String resolutionKey = Strings.get(113);
                                // Resolution for modes 1 to 6: position 0 writes entry 0 and
                                // position p from 1 to 10 writes entry 113+p. For example p=10
                                // writes entry 123.
                                switch (resolutionSpinner.getSelectedItemPosition()) {
                                    case 0: writeSetting(resolutionKey, Strings.get(0)); break;
                                    case 1: writeSetting(resolutionKey, Strings.get(114)); break;
                                    case 2: writeSetting(resolutionKey, Strings.get(115)); break;
                                    case 3: writeSetting(resolutionKey, Strings.get(116)); break;
                                    case 4: writeSetting(resolutionKey, Strings.get(117)); break;
                                    case 5: writeSetting(resolutionKey, Strings.get(118)); break;
                                    case 6: writeSetting(resolutionKey, Strings.get(119)); break;
                                    case 7: writeSetting(resolutionKey, Strings.get(120)); break;
                                    case 8: writeSetting(resolutionKey, Strings.get(121)); break;
                                    case 9: writeSetting(resolutionKey, Strings.get(122)); break;
                                    case 10: writeSetting(resolutionKey, Strings.get(123)); break;
                                    default: break;
                                }

                                applyShadeLevel();

                                String shadowDistanceKey = Strings.get(94);
                                // Shadow distance for modes 1 to 6: position p from 0 to 4 writes
                                // entry 95+p to the key from entry 94.
                                switch (shadowDistanceSpinner.getSelectedItemPosition()) {
                                    case 0: writeSetting(shadowDistanceKey, Strings.get(95)); break;
                                    case 1: writeSetting(shadowDistanceKey, Strings.get(96)); break;
                                    case 2: writeSetting(shadowDistanceKey, Strings.get(97)); break;
                                    case 3: writeSetting(shadowDistanceKey, Strings.get(98)); break;
                                    case 4: writeSetting(shadowDistanceKey, Strings.get(99)); break;
                                    default: break;
                                }

                                String movingShadowsKey = Strings.get(91);
                                // Position 0 writes entry 92 and position 1 writes entry 93 to the
                                // key from entry 91.
                                switch (movingShadowsSpinner.getSelectedItemPosition()) {
                                    case 0: writeSetting(movingShadowsKey, Strings.get(92)); break;
                                    case 1: writeSetting(movingShadowsKey, Strings.get(93)); break;
                                    default: break;
                                }

                                applyMsaOptions();

                                String styleKey = Strings.get(135);
                                // Style position p from 0 to 4 writes entry 136+p. Light p from 0
                                // to 3 writes entry 142+p, and render p from 0 to 2 writes entry
                                // 147+p; mode 7 uses 151+p instead.
                                switch (styleSpinner.getSelectedItemPosition()) {
                                    case 0: writeSetting(styleKey, Strings.get(136)); break;
                                    case 1: writeSetting(styleKey, Strings.get(137)); break;
                                    case 2: writeSetting(styleKey, Strings.get(138)); break;
                                    case 3: writeSetting(styleKey, Strings.get(139)); break;
                                    case 4: writeSetting(styleKey, Strings.get(140)); break;
                                    default: break;
                                }

                                String lightKey = Strings.get(141);
                                switch (lightSpinner.getSelectedItemPosition()) {
                                    case 0: writeSetting(lightKey, Strings.get(142)); break;
                                    case 1: writeSetting(lightKey, Strings.get(143)); break;
                                    case 2: writeSetting(lightKey, Strings.get(144)); break;
                                    case 3: writeSetting(lightKey, Strings.get(145)); break;
                                    default: break;
                                }

                                String renderKey = Strings.get(146);
                                switch (renderSpinner.getSelectedItemPosition()) {
                                    case 0: writeSetting(renderKey, Strings.get(147)); break;
                                    case 1: writeSetting(renderKey, Strings.get(148)); break;
                                    case 2: writeSetting(renderKey, Strings.get(149)); break;
                                    default: break;
                                }

                                String detailKey = Strings.get(189);
                                // Detail, text, improve, lod, fold, effect and color skip position
                                // 0 and write consecutive entries after their key: detail 189+p,
                                // text 193+p, improve 154+p, lod 162+p, fold 170+p, effect 178+p,
                                // color 198+p.
                                switch (detailSpinner.getSelectedItemPosition()) {
                                    case 1: writeSetting(detailKey, Strings.get(190)); break;
                                    case 2: writeSetting(detailKey, Strings.get(191)); break;
                                    case 3: writeSetting(detailKey, Strings.get(192)); break;
                                    default: break;
                                }

                                String textKey = Strings.get(193);
                                switch (textSpinner.getSelectedItemPosition()) {
                                    case 1: writeSetting(textKey, Strings.get(194)); break;
                                    case 2: writeSetting(textKey, Strings.get(195)); break;
                                    case 3: writeSetting(textKey, Strings.get(196)); break;
                                    case 4: writeSetting(textKey, Strings.get(197)); break;
                                    default: break;
                                }

                                String improveKey = Strings.get(154);
                                switch (improveSpinner.getSelectedItemPosition()) {
                                    case 1: writeSetting(improveKey, Strings.get(155)); break;
                                    case 2: writeSetting(improveKey, Strings.get(156)); break;
                                    case 3: writeSetting(improveKey, Strings.get(157)); break;
                                    default: break;
                                }

                                String lodKey = Strings.get(162);
                                switch (lodSpinner.getSelectedItemPosition()) {
                                    case 1: writeSetting(lodKey, Strings.get(163)); break;
                                    case 2: writeSetting(lodKey, Strings.get(164)); break;
                                    case 3: writeSetting(lodKey, Strings.get(165)); break;
                                    default: break;
                                }

                                String foldKey = Strings.get(170);
                                switch (foldSpinner.getSelectedItemPosition()) {
                                    case 1: writeSetting(foldKey, Strings.get(171)); break;
                                    case 2: writeSetting(foldKey, Strings.get(172)); break;
                                    case 3: writeSetting(foldKey, Strings.get(173)); break;
                                    default: break;
                                }

                                String effectKey = Strings.get(178);
                                switch (effectSpinner.getSelectedItemPosition()) {
                                    case 1: writeSetting(effectKey, Strings.get(179)); break;
                                    case 2: writeSetting(effectKey, Strings.get(180)); break;
                                    case 3: writeSetting(effectKey, Strings.get(181)); break;
                                    default: break;
                                }

                                String colorKey = Strings.get(198);
                                switch (colorSpinner.getSelectedItemPosition()) {
                                    case 1: writeSetting(colorKey, Strings.get(199)); break;
                                    case 2: writeSetting(colorKey, Strings.get(200)); break;
                                    default: break;
                                }

                                // Sound runs last, and it touches backupPath rather than the
                                // settings file edited above.
                                applySoundSettings();
                            }
                            // After either branch, the default asset is copied again. launchReady
                            // flips to 1 and the button gets the start background, so the next tap
                            // takes the launch branch.
                            copyDefaultAsset();
                            launchReady = 1;
                            acceptButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btnstart));

                            try {
                                // The loading ad follows only while the "done" preference is
                                // false.
                                if (!appPrefs.prefs.getBoolean("done", false)) {
                                    showLoadingAd();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        GlobalFlags.showOfflineMessage(acceptButton, BoosterActivity.this);
                    }
                } else {
                    GlobalFlags.showToast(BoosterActivity.this, BoosterActivity.this.getResources().getString(R.string.parmission));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Enables or locks dependent spinners from the preset. Presets 0 and 1 reset and lock most
     * options. Presets 2 and 3 lock moving shadows. Presets 4 to 6 unlock more, and each unlock
     * also depends on render and shades positions.
     */
    public class PresetSelectionListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            switch (presetSpinner.getSelectedItemPosition()) {
                // Low presets reset shades, shadow distance, moving shadows, detail and text to 0
                // and lock them. Light is reset but stays enabled. The early return skips the
                // shared unlock at the end.
                case 0:
                case 1:
                    shadesSpinner.setSelection(0);
                    shadesSpinner.setEnabled(false);
                    shadesSpinner.setClickable(false);
                    shadowDistanceSpinner.setSelection(0);
                    shadowDistanceSpinner.setEnabled(false);
                    shadowDistanceSpinner.setClickable(false);
                    lightSpinner.setSelection(0);
                    movingShadowsSpinner.setSelection(0);
                    movingShadowsSpinner.setEnabled(false);
                    movingShadowsSpinner.setClickable(false);
                    detailSpinner.setSelection(0);
                    detailSpinner.setEnabled(false);
                    detailSpinner.setClickable(false);
                    textSpinner.setSelection(0);
                    textSpinner.setEnabled(false);
                    textSpinner.setClickable(false);
                    return;
                case 2:
                    // Shades unlock only when render is not 0. Shadow distance also needs a
                    // non-zero shades position. Moving shadows stays locked at 0 for this preset.
                    if (renderSpinner.getSelectedItemPosition() != 0) {
                        shadesSpinner.setEnabled(true);
                        shadesSpinner.setClickable(true);
                        if (shadesSpinner.getSelectedItemPosition() != 0) {
                            shadowDistanceSpinner.setEnabled(true);
                            shadowDistanceSpinner.setClickable(true);
                        }
                    }
                    detailSpinner.setEnabled(true);
                    detailSpinner.setClickable(true);
                    movingShadowsSpinner.setSelection(0);
                    movingShadowsSpinner.setEnabled(false);
                    movingShadowsSpinner.setClickable(false);
                    break;
                case 3:
                    if (renderSpinner.getSelectedItemPosition() != 0) {
                        shadesSpinner.setEnabled(true);
                        shadesSpinner.setClickable(true);
                        if (shadesSpinner.getSelectedItemPosition() != 0) {
                            shadowDistanceSpinner.setEnabled(true);
                            shadowDistanceSpinner.setClickable(true);
                        }
                    }
                    movingShadowsSpinner.setSelection(0);
                    movingShadowsSpinner.setEnabled(false);
                    movingShadowsSpinner.setClickable(false);
                    break;
                // Presets 4 to 6 unlock shades when render is not 0 and leave moving shadows
                // alone; ShadesSelectionListener and RenderSelectionListener decide it later.
                case 4:
                case 5:
                case 6:
                    if (renderSpinner.getSelectedItemPosition() != 0) {
                        shadesSpinner.setEnabled(true);
                        shadesSpinner.setClickable(true);
                    }
                    break;
                default:
                    return;
            }
            // Reached by presets 2 to 6. Detail and text are always unlocked here, without
            // changing their current selections.
            detailSpinner.setEnabled(true);
            detailSpinner.setClickable(true);
            textSpinner.setEnabled(true);
            textSpinner.setClickable(true);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * Shades 0 locks shadow distance and moving shadows at 0. Shades 1 to 5 change nothing while
     * render is 0. Otherwise shadow distance unlocks, and moving shadows unlocks only when the
     * preset is above 3 and shades is not 1.
     */
    public class ShadesSelectionListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            int shadesSelected = shadesSpinner.getSelectedItemPosition();
            if (shadesSelected == 0) {
                shadowDistanceSpinner.setSelection(0);
                shadowDistanceSpinner.setEnabled(false);
                shadowDistanceSpinner.setClickable(false);
            } else {
                if (shadesSelected < 1 || shadesSelected > 5) {
                    return;
                }
                if (renderSpinner.getSelectedItemPosition() == 0) {
                    return;
                }
                shadowDistanceSpinner.setEnabled(true);
                shadowDistanceSpinner.setClickable(true);
                // Presets 0 to 3 return with moving shadows unchanged, so it stays as
                // PresetSelectionListener left it.
                if (presetSpinner.getSelectedItemPosition() <= 3) {
                    return;
                }
                // Shades 1 with a preset above 3 falls through to the lock below, so moving
                // shadows needs shades 2 or higher.
                if (shadesSelected != 1) {
                    movingShadowsSpinner.setEnabled(true);
                    movingShadowsSpinner.setClickable(true);
                    return;
                }
            }
            movingShadowsSpinner.setSelection(0);
            movingShadowsSpinner.setEnabled(false);
            movingShadowsSpinner.setClickable(false);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * Render 0 locks shades, shadow distance and moving shadows at 0. Render 1 or 2 unlocks
     * shades, then shadow distance if shades is not 0, then moving shadows if the preset is also
     * above 3. Other positions change nothing.
     */
    public class RenderSelectionListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            switch (renderSpinner.getSelectedItemPosition()) {
                case 0:
                    shadesSpinner.setSelection(0);
                    shadesSpinner.setEnabled(false);
                    shadesSpinner.setClickable(false);
                    shadowDistanceSpinner.setSelection(0);
                    shadowDistanceSpinner.setEnabled(false);
                    shadowDistanceSpinner.setClickable(false);
                    movingShadowsSpinner.setSelection(0);
                    movingShadowsSpinner.setEnabled(false);
                    movingShadowsSpinner.setClickable(false);
                    return;
                case 1:
                case 2:
                    shadesSpinner.setEnabled(true);
                    shadesSpinner.setClickable(true);
                    if (shadesSpinner.getSelectedItemPosition() == 0) {
                        return;
                    }
                    shadowDistanceSpinner.setEnabled(true);
                    shadowDistanceSpinner.setClickable(true);
                    if (presetSpinner.getSelectedItemPosition() <= 3) {
                        return;
                    }
                    movingShadowsSpinner.setEnabled(true);
                    movingShadowsSpinner.setClickable(true);
                    return;
                default:
                    return;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * Replaces the incoming override with the base context's current configuration but keeps the
     * requested uiMode. A null override is passed on unchanged.
     */
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    public void attachBaseContext(Context context) {
        // The base context is wrapped by Strings.wrapContext before the activity attaches, so
        // resources resolve through the wrapped context from the first lookup.
        super.attachBaseContext(Strings.wrapContext(context));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After returning from the settings screen (201) or with code 203, a still-missing write
        // permission closes the activity and shows the permission toast.
        if ((requestCode == 201 || requestCode == 203)
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            finish();
            GlobalFlags.showToast(this, getResources().getString(R.string.parmission));
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        try {
            // Back closes an open drawer first. Otherwise a non-cancelable confirmation asks
            // whether to exit, and only Yes finishes the activity.
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else if (!isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(BoosterActivity.this);
                builder.setCancelable(false);
                builder.setMessage(R.string.exit_desc);

                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        finish();
                    }
                });

                builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                if (!isFinishing()) {
                    try {
                        builder.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unity_act);

        // When GlobalFlags.enabled is set, finish is requested without a transition. The rest of
        // onCreate still runs, because finish does not return early.
        if (GlobalFlags.enabled) {
            finish();
            overridePendingTransition(0, 0);
        }

        uiHandler = new Handler();
        // Spinner positions live in their own preference file, named by entry 9, separate from
        // appPrefs.
        sharedPrefs = getSharedPreferences(Strings.get(9), MODE_PRIVATE);

        try {
            configHelper = new DialogPrefs(BoosterActivity.this);
            appPrefs = new AppPrefs(BoosterActivity.this);
            // launchCount is the stored rate value and sessionCount the stored "count". The
            // counting block near the end of onCreate reads both.
            launchCount = appPrefs.getRate();
            sessionCount = appPrefs.prefs.getInt("count", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            DialogController dialogController = new DialogController(BoosterActivity.this, configHelper);
            dialogController.showIfNeeded();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // After 5 seconds, when "RateDo" is "on" and the "on" flag is not yet set, the stored rate
        // is reset to 0 and the flag is set, so the reset happens once per switch. Turning
        // "RateDo" back to "off" clears the flag for the next switch.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!appPrefs.prefs.getBoolean("on", false)
                        && configHelper.prefs.getString("RateDo", "off").equals("on")) {
                    appPrefs.setRate(0);
                    appPrefs.prefs.edit().putBoolean("on", true).apply();
                } else if (configHelper.prefs.getString("RateDo", "off").equals("off")) {
                    appPrefs.prefs.edit().putBoolean("on", false).apply();
                }
            }
        }, 5000L);

        // Requested on every creation. The result is ignored here, because each tab and apply
        // listener checks the permission again.
        requestStoragePermission(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        MultiText titleText = (MultiText) toolbar.findViewById(R.id.bartitle);
        Typeface customFont = Typeface.createFromAsset(getAssets(), "bebasneuebold.ttf");
        titleText.setTypeface(customFont);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );

        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.drawer);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_hader);
        navigationView.setItemIconTintList(null);

        // Menu item 2 gets the textColor span. The loop below then rebuilds every title with the
        // semibold asset font.
        MenuItem coloredItem = navigationView.getMenu().getItem(2);
        try {
            SpannableString s = new SpannableString(coloredItem.getTitle().toString());
            s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(BoosterActivity.this, R.color.textColor)), 0, s.length(), 0);
            coloredItem.setTitle(s);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Menu menu = navigationView.getMenu();
        try {
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                Typeface typeface = Typeface.createFromAsset(getAssets(), "opensanssemibold.ttf");
                try {
                    SpannableString title = new SpannableString(item.getTitle());
                    title.setSpan(new FontSpan("", typeface), 0, title.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    item.setTitle(title);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        navigationView.setNavigationItemSelectedListener(new NavigationDrawerListener(BoosterActivity.this, drawerLayout));

        errorText = (CustomSansText) findViewById(R.id.textError);
        retryCard = (CardView) findViewById(R.id.cardView);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        listView = (RecyclerView) findViewById(R.id.recyclerViewList);

        // Online starts the remote fetch with a ProgressCallback. Offline renders the cached JSON
        // when appPrefs has it, and shows the retry card when nothing is cached.
        try {
            if (GlobalFlags.isOnline(BoosterActivity.this)) {
                new AppDataLoader().fetchGameData(
                        BoosterActivity.this,
                        appPrefs,
                        new ProgressCallback(BoosterActivity.this)
                );
            } else {
                try {
                    if (appPrefs.getImgJson() != null) {
                        String jsonData = appPrefs.getImgJson();
                        fetchData(BoosterActivity.this, jsonData);
                    } else {
                        showConnectionError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs c_2.e, c_2.b and a on the returned instance, fetches remoteConfig through its d
        // field, builds an l_2 from an l_2.b_2 builder, passes f_2 to q.d with configRef.c_4, then
        // passes the remote_config_defaults XML. Any exception skips the remaining steps,
        // including the posting of RemoteConfigTask.
        try {
            c.c.b.c_2.e(this);
            c.c.b.c_2 firebaseApp = c.c.b.c_2.b();
            firebaseApp.a();

            remoteConfig = firebaseApp.d.a(o.class).c();
            l_2.b_2 settingsBuilder = new l_2.b_2();
            settingsBuilder.c_4 = 3600L;

            l_2 fetchSettings = new l_2(settingsBuilder, null);
            g_2 configRef = remoteConfig;
            c.c.a.b.d.n.q.d(configRef.c_4, new c.c.b.s.f_2(configRef, fetchSettings));

            remoteConfig.c(R.xml.remote_config_defaults);

            // Posted with no delay, so RemoteConfigTask runs after onCreate returns rather than
            // inside it.
            new Handler().postDelayed(new RemoteConfigTask(BoosterActivity.this), 0L);

        } catch (Exception e) {
            e.printStackTrace();
        }

        acceptButton = (AppCompatButton) findViewById(R.id.accept);
        selectLayout = (LinearLayout) findViewById(R.id.ly_select_ve);
        graphLayout = (LinearLayout) findViewById(R.id.ly_graph);
        graphLightLayout = (LinearLayout) findViewById(R.id.ly_graphLight);
        fpsLayout = (LinearLayout) findViewById(R.id.layout_fps);
        fpsChinaLayout = (LinearLayout) findViewById(R.id.layout_fps_china);
        styleLayout = (LinearLayout) findViewById(R.id.ly_style);
        movingShadowLayout = (LinearLayout) findViewById(R.id.ly_mov_shd);
        textLayout = (LinearLayout) findViewById(R.id.ly_text);
        colorLayout = (LinearLayout) findViewById(R.id.ly_color);
        detailLayout = (LinearLayout) findViewById(R.id.ly_detail);
        lightLayout = (LinearLayout) findViewById(R.id.ly_light);
        soundLayout = (LinearLayout) findViewById(R.id.ly_sound);

        resolutionSpinner = (Spinner) findViewById(R.id.spires);
        lightPresetSpinner = (Spinner) findViewById(R.id.spipreslight);
        fpsSpinner = (Spinner) findViewById(R.id.spifps);
        fpsChinaSpinner = (Spinner) findViewById(R.id.spinnerFpsChina);
        msaSpinner = (Spinner) findViewById(R.id.spimsa);
        lightSpinner = (Spinner) findViewById(R.id.spilight);
        renderSpinner = (Spinner) findViewById(R.id.spirend);
        detailSpinner = (Spinner) findViewById(R.id.spinnerdetail);
        textSpinner = (Spinner) findViewById(R.id.spinnertext);
        improveSpinner = (Spinner) findViewById(R.id.spinnerimpr);
        lodSpinner = (Spinner) findViewById(R.id.spinnerolod);
        foldSpinner = (Spinner) findViewById(R.id.spinnerfold);
        effectSpinner = (Spinner) findViewById(R.id.spinnereffec);
        colorSpinner = (Spinner) findViewById(R.id.spinnercolor);
        shadesSpinner = (Spinner) findViewById(R.id.spishades);
        shadowDistanceSpinner = (Spinner) findViewById(R.id.spishadesdis);
        movingShadowsSpinner = (Spinner) findViewById(R.id.spiMovingShadows);
        presetSpinner = (Spinner) findViewById(R.id.spipreset);
        styleSpinner = (Spinner) findViewById(R.id.spisty);
        controlsSpinner = (Spinner) findViewById(R.id.spcontrols);
        gpuSpinner = (Spinner) findViewById(R.id.spinnerGPU);
        graphSpinner = (Spinner) findViewById(R.id.spinnergraph);
        soundSpinner = (Spinner) findViewById(R.id.spinnerSound);

        tab1Text = (CustomSansText) findViewById(R.id.text1);
        tab2Text = (CustomSansText) findViewById(R.id.text2);
        tab3Text = (CustomSansText) findViewById(R.id.text3);
        tab4Text = (CustomSansText) findViewById(R.id.text4);
        tab5Text = (CustomSansText) findViewById(R.id.text5);
        tab6Text = (CustomSansText) findViewById(R.id.text6);
        tab7Text = (CustomSansText) findViewById(R.id.text7);

        acceptButton.setEnabled(false);

        // presetChosen starts false, so the accept button only shows the choose-version toast
        // until a mode tab is tapped.
        controlsFlag = presetChosen = false;

        if (!GlobalFlags.isOnline(BoosterActivity.this)) {
            GlobalFlags.showOfflineMessage(tab1Text, BoosterActivity.this);
        }

        ModeOneClickListener modeOneListener = new ModeOneClickListener();
        tab1Text.setOnClickListener(modeOneListener);

        ModeTwoClickListener modeTwoListener = new ModeTwoClickListener();
        tab2Text.setOnClickListener(modeTwoListener);

        ModeThreeClickListener modeThreeListener = new ModeThreeClickListener();
        tab3Text.setOnClickListener(modeThreeListener);

        ModeFourClickListener modeFourListener = new ModeFourClickListener();
        tab4Text.setOnClickListener(modeFourListener);

        ModeFiveClickListener modeFiveListener = new ModeFiveClickListener();
        tab5Text.setOnClickListener(modeFiveListener);

        // The tab-to-mode binding is not in order: tab6Text runs ModeSevenClickListener (gameMode
        // 7) and tab7Text runs ModeSixClickListener (gameMode 6).
        ModeSevenClickListener modeSevenListener = new ModeSevenClickListener();
        tab6Text.setOnClickListener(modeSevenListener);

        ModeSixClickListener modeSixListener = new ModeSixClickListener();
        tab7Text.setOnClickListener(modeSixListener);

        acceptButton.setEnabled(true);

        ApplyClickListener applyListener = new ApplyClickListener();
        acceptButton.setOnClickListener(applyListener);

        PresetSelectionListener presetListener = new PresetSelectionListener();
        presetSpinner.setOnItemSelectedListener(presetListener);

        RenderSelectionListener renderListener = new RenderSelectionListener();
        renderSpinner.setOnItemSelectedListener(renderListener);

        ShadesSelectionListener shadesListener = new ShadesSelectionListener();
        shadesSpinner.setOnItemSelectedListener(shadesListener);

        // Copies the entry-314 asset to whatever assetTargetPath holds at this point in creation,
        // before any mode tab has been tapped.
        copyDefaultAsset();

        try {
            // Stored counts cycle through launches. A stored 1 with rate 0 posts ConfigCheckTask
            // after 1.5 s and stores 2. Otherwise the count is incremented, and 5 wraps back to 1.
            // So while rate stays 0 the stored values go 1, 2, 3, 4, 1 and the task runs on every
            // fourth launch.
            if (sessionCount == 1 && launchCount == 0) {
                new Handler().postDelayed(new ConfigCheckTask(this), 1500L);
                appPrefs.setCount(2);
            } else {
                int newCount = ++sessionCount;
                appPrefs.setCount(newCount);
                if (sessionCount == 5) {
                    sessionCount = 1;
                    appPrefs.setCount(1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        findViewById(R.id.btnmore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // createWallpaperAd is called before the connection check, so it runs even
                    // when offline and AP is not opened.
                    App.getInstance().createWallpaperAd();
                    if (GlobalFlags.isOnline(BoosterActivity.this)) {
                        Intent intent = new Intent(BoosterActivity.this, AP.class);
                        startActivity(intent);
                    } else {
                        GlobalFlags.showOfflineMessage(tab6Text, BoosterActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        retryCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Retrying offline leaves the retry card in place and only shows the offline
                    // message.
                    if (GlobalFlags.isOnline(BoosterActivity.this)) {
                        retryCard.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                        new AppDataLoader().fetchGameData(
                                BoosterActivity.this,
                                appPrefs,
                                new ProgressCallback(BoosterActivity.this)
                        );
                    } else {
                        GlobalFlags.showOfflineMessage(tab1Text, BoosterActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        pingText = (AppCompatTextView) findViewById(R.id.pingValue);
        try {
            String pingValue = appPrefs.prefs.getString("ping", "0.00");
            if (!TextUtils.isEmpty(pingValue)) {
                pingText.setText(pingValue);
            }
            // Starts the ping loop with a fresh handler and thread. onResume sees pingThread as
            // non-null right after this and does not start a second loop.
            pingHandler = new Handler();
            pingThread = new Thread(new PingRunnable());
            pingThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates R.menu.menu. onOptionsItemSelected acts only on action_rate.
        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // interrupt alone would not stop the loop, because later runs are posted on pingHandler.
        // Removing its callbacks and messages ends the cycle.
        try {
            if (pingThread != null) {
                pingThread.interrupt();
                pingThread = null;
                pingHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Clears the pending delayedTask, so showAd never runs after the activity is gone.
            uiHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (nativeAd != null) {
                nativeAd.unregisterView();
                nativeAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_rate) {
            // Rate opens the store listing through GlobalFlags.rateApp. Every item still goes to
            // the superclass handler.
            GlobalFlags.rateApp(this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        SharedPreferences.Editor editor = sharedPrefs.edit();

        // Every spinner position is saved under its own Strings key from 347 to 369. apply writes
        // asynchronously, and onResume restores from these keys.
        String keyResolution = Strings.get(347);
        editor.putInt(keyResolution, resolutionSpinner.getSelectedItemPosition());

        String keyLightPreset = Strings.get(348);
        editor.putInt(keyLightPreset, lightPresetSpinner.getSelectedItemPosition());

        String keyPreset = Strings.get(349);
        editor.putInt(keyPreset, presetSpinner.getSelectedItemPosition());

        String keyFps = Strings.get(350);
        editor.putInt(keyFps, fpsSpinner.getSelectedItemPosition());

        String keyFpsChina = Strings.get(351);
        editor.putInt(keyFpsChina, fpsChinaSpinner.getSelectedItemPosition());

        String keyMsa = Strings.get(352);
        editor.putInt(keyMsa, msaSpinner.getSelectedItemPosition());

        String keyLight = Strings.get(353);
        editor.putInt(keyLight, lightSpinner.getSelectedItemPosition());

        String keyRender = Strings.get(354);
        editor.putInt(keyRender, renderSpinner.getSelectedItemPosition());

        String keyDetail = Strings.get(355);
        editor.putInt(keyDetail, detailSpinner.getSelectedItemPosition());

        String keyText = Strings.get(356);
        editor.putInt(keyText, textSpinner.getSelectedItemPosition());

        String keyImprove = Strings.get(357);
        editor.putInt(keyImprove, improveSpinner.getSelectedItemPosition());

        String keyLod = Strings.get(358);
        editor.putInt(keyLod, lodSpinner.getSelectedItemPosition());

        String keyFold = Strings.get(359);
        editor.putInt(keyFold, foldSpinner.getSelectedItemPosition());

        String keyEffect = Strings.get(360);
        editor.putInt(keyEffect, effectSpinner.getSelectedItemPosition());

        String keyColor = Strings.get(361);
        editor.putInt(keyColor, colorSpinner.getSelectedItemPosition());

        String keyStyle = Strings.get(362);
        editor.putInt(keyStyle, styleSpinner.getSelectedItemPosition());

        String keyShades = Strings.get(363);
        editor.putInt(keyShades, shadesSpinner.getSelectedItemPosition());

        String keyShadowDistance = Strings.get(364);
        editor.putInt(keyShadowDistance, shadowDistanceSpinner.getSelectedItemPosition());

        String keyMovingShadows = Strings.get(365);
        editor.putInt(keyMovingShadows, movingShadowsSpinner.getSelectedItemPosition());

        String keyControls = Strings.get(366);
        editor.putInt(keyControls, controlsSpinner.getSelectedItemPosition());

        String keyGpu = Strings.get(367);
        editor.putInt(keyGpu, gpuSpinner.getSelectedItemPosition());

        String keyGraph = Strings.get(368);
        editor.putInt(keyGraph, graphSpinner.getSelectedItemPosition());

        String keySound = Strings.get(369);
        editor.putInt(keySound, soundSpinner.getSelectedItemPosition());

        editor.apply();

        try {
            // Stops the ping loop while paused. pingThread is cleared so that onResume starts a
            // new loop.
            if (pingThread != null) {
                pingThread.interrupt();
                pingThread = null;
                pingHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A still-denied result for code 203 runs requestStoragePermission again, which then shows
        // the rationale dialog or the settings-screen dialog as appropriate.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && requestCode == 203) {
            requestStoragePermission(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Positions are restored only after an onPause has saved them, detected by the resolution
        // key. Each missing key falls back to 0. Positions are stored as indexes, so changing a
        // spinner's entries changes what a saved value selects.
        if (sharedPrefs.contains(Strings.get(347))) {
            resolutionSpinner.setSelection(sharedPrefs.getInt(Strings.get(347), 0));
            lightPresetSpinner.setSelection(sharedPrefs.getInt(Strings.get(348), 0));
            presetSpinner.setSelection(sharedPrefs.getInt(Strings.get(349), 0));
            fpsSpinner.setSelection(sharedPrefs.getInt(Strings.get(350), 0));
            fpsChinaSpinner.setSelection(sharedPrefs.getInt(Strings.get(351), 0));
            msaSpinner.setSelection(sharedPrefs.getInt(Strings.get(352), 0));
            lightSpinner.setSelection(sharedPrefs.getInt(Strings.get(353), 0));
            renderSpinner.setSelection(sharedPrefs.getInt(Strings.get(354), 0));
            detailSpinner.setSelection(sharedPrefs.getInt(Strings.get(355), 0));
            textSpinner.setSelection(sharedPrefs.getInt(Strings.get(356), 0));
            improveSpinner.setSelection(sharedPrefs.getInt(Strings.get(357), 0));
            lodSpinner.setSelection(sharedPrefs.getInt(Strings.get(358), 0));
            foldSpinner.setSelection(sharedPrefs.getInt(Strings.get(359), 0));
            effectSpinner.setSelection(sharedPrefs.getInt(Strings.get(360), 0));
            colorSpinner.setSelection(sharedPrefs.getInt(Strings.get(361), 0));
            shadesSpinner.setSelection(sharedPrefs.getInt(Strings.get(363), 0));
            shadowDistanceSpinner.setSelection(sharedPrefs.getInt(Strings.get(364), 0));
            movingShadowsSpinner.setSelection(sharedPrefs.getInt(Strings.get(365), 0));
            styleSpinner.setSelection(sharedPrefs.getInt(Strings.get(362), 0));
            controlsSpinner.setSelection(sharedPrefs.getInt(Strings.get(366), 0));
            gpuSpinner.setSelection(sharedPrefs.getInt(Strings.get(367), 0));
            graphSpinner.setSelection(sharedPrefs.getInt(Strings.get(368), 0));
            soundSpinner.setSelection(sharedPrefs.getInt(Strings.get(369), 0));
        }
        try {
            // Starts a new ping loop only if onPause or onDestroy cleared the previous one. The
            // first onResume after onCreate finds the thread from onCreate and skips this.
            if (pingThread == null) {
                pingHandler = new Handler();
                pingThread = new Thread(new PingRunnable());
                pingThread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
