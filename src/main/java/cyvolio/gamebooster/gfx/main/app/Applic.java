/*
 * Opens the system chooser to send the app's name and store link as plain text.
 */
package cyvolio.gamebooster.gfx.main.app;

import android.app.Activity;
import android.content.Intent;

import cyvolio.gamebooster.gfx.R;

/**
 * Sharing the app itself.
 */
public final class Applic {
    private Applic() {
    }

    /** Shares the app's name with its store link. */
    public static void shareApp(Activity activity) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        // The text is the app name, a blank line, then the store page address built from the
        // package name.
        share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name)
                + " \n\n https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(share, activity.getString(R.string.share_app)));
    }
}
