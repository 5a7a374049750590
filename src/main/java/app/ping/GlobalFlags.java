/*
 * Static helpers shared by the screens: a connectivity check, toasts and snackbars, opening store
 * or web links with fallbacks, media scanning, sharing a file through FileProvider, the storage
 * permission flow and image downloads. checkStoragePermission keeps one preference flag, keyed by
 * the permission name, to tell a first request from a permanent refusal. downloadFile passes
 * StorageHelper's LiveData result on to a ResultCallback, so its results follow the activity's
 * lifecycle. The only mutable static state is the enabled flag.
 */
package app.ping;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.snackbar.Snackbar;
import com.telriro.storagehelper.StorageHelper;
import com.telriro.storagehelper.utils.StorageResult;

import app.remote.AppPrefs;
import callback.ResultCallback;

import cyvolio.gamebooster.gfx.R;

import java.io.File;

/**
 * App-wide state and helpers: connectivity, messages, store links, sharing, storage access and
 * downloads.
 */
public final class GlobalFlags {
    /** Set when the signature check fails; the main screen then closes. */
    public static boolean enabled;

    /**
     * The permission name also serves as the preferences key that records whether the permission
     * was ever requested.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private GlobalFlags() {
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when no network is active, and that counts as offline.
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showSnackbar(View anchor, String message) {
        Snackbar.make(anchor, message, Snackbar.LENGTH_LONG).show();
    }

    public static void showOfflineMessage(View anchor, Context context) {
        showSnackbar(anchor, context.getString(R.string.no_internet_connection));
    }

    /** Opens appLink (a store or app link), else webLink in a browser, else says nothing can. */
    public static void openApp(Activity activity, String appLink, String webLink) {
        try {
            // Starting an activity that nothing handles throws ActivityNotFoundException, which
            // moves on to the web link; if that fails too, the toast is shown.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appLink)));
        } catch (Exception e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webLink)));
            } catch (Exception e2) {
                showToast(activity, activity.getString(R.string.toast_msg));
            }
        }
    }

    /** Opens this app's store page, for rating it. */
    public static void rateApp(Activity activity) {
        openApp(activity, "market://details?id=" + activity.getPackageName(),
                "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
    }

    /** Adds the file to the media store, so galleries show it. */
    public static void scanFile(Context context, File file, String mimeType) {
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, new String[]{mimeType}, null);
    }

    public static void shareFile(Activity activity, File file) {
        // The authority must match a FileProvider declared in the manifest, and the file must lie
        // under one of its paths, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getString(R.string.provider), file);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this grant the receiving app could not open the content URI.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(share, activity.getString(R.string.share_image)));
    }

    /**
     * True when storage may be written. Otherwise asks for it (request code 200); once it was
     * refused for good, shows the message with a way to the app's settings (request code 201).
     */
    public static boolean checkStoragePermission(final Activity activity, View anchor, AppPrefs settings, String message) {
        if (ContextCompat.checkSelfPermission(activity, STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The flag is set only after a first request, so a true flag with no rationale to show
        // means the request was refused for good, and the system would not show the dialog again.
        if (settings.prefs.getBoolean(STORAGE, false)
                && !ActivityCompat.shouldShowRequestPermissionRationale(activity, STORAGE)) {
            Snackbar.make(anchor, message, Snackbar.LENGTH_LONG)
                    .setAction(R.string.settings, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", activity.getPackageName(), null));
                            activity.startActivityForResult(intent, 201);
                        }
                    }).show();
        } else {
            // commit writes synchronously, so the flag is stored before the permission dialog
            // takes the screen.
            settings.editor.putBoolean(STORAGE, true).commit();
            ActivityCompat.requestPermissions(activity, new String[]{STORAGE}, 200);
        }
        // Both branches return false. The caller learns the outcome through
        // onRequestPermissionsResult (200) or onActivityResult (201) and must check again there.
        return false;
    }

    /**
     * Downloads url into Pictures/<folder_name> through StorageHelper (a file already there is
     * reused) and reports the file, or the error, to the callback on the main thread.
     */
    public static void downloadFile(AppCompatActivity activity, String fileName, String url, final ResultCallback callback) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                activity.getString(R.string.folder_name));
        // mkdirs returns false when the folder already exists; that result is ignored, so an
        // existing folder is fine.
        folder.mkdirs();
        MutableLiveData<StorageResult<File>> result = new MutableLiveData<>();
        // Observing with the activity as the lifecycle owner delivers states only while the
        // activity is started, and the observer is dropped when the activity is destroyed. A state
        // that is neither Success nor Error reaches no callback.
        result.observe(activity, state -> {
            if (state instanceof StorageResult.Success) {
                callback.onSuccess(((StorageResult.Success<File>) state).getData());
            } else if (state instanceof StorageResult.Error) {
                // fileName only labels the error: the message is the file name, a colon, then the
                // error type.
                callback.onError(new Exception(fileName + ": " + ((StorageResult.Error<File>) state).getErrorType()));
            }
        });
        StorageHelper.downloadFile(url, folder, result, true);
    }
}
