/*
 * Opens this app's store page on a click, then closes the update dialog if it is cancelable. The
 * market: URI is tried first. If starting it throws, the web URL is used only when some activity
 * resolves it, and a toast is shown if that attempt also throws.
 */
package app.ui.handlers;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.ping.GlobalFlags;

import cyvolio.gamebooster.gfx.R;
import cyvolio.gamebooster.gfx.main.app.BoosterActivity;

/**
 * Click listener for opening the app's page on the Play Store
 * and then dismissing the dialog.
 */
public class MarketRateClickListener implements View.OnClickListener {

    public final BoosterActivity activity;

    public MarketRateClickListener(BoosterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {

            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));

        } catch (Exception e) {

            try {

                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));

                if (intent.resolveActivity(activity.getPackageManager()) != null) {

                    activity.startActivity(intent);

                }

            } catch (Exception ex) {

                GlobalFlags.showToast(activity,
                        activity.getResources().getString(R.string.toast_msg));

                ex.printStackTrace();

            }

        }

        // When cancelable is false, the dialog stays open after the store is opened, so a
        // non-cancelable update prompt remains. The finishing check avoids dismissing the dialog
        // on an activity that is closing.
        if (!activity.isFinishing() && activity.cancelable) {

            try {

                activity.updateDialog.dismiss();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
