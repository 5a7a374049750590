/*
 * Applies the language picked from a dialog list, then restarts the activity so the new locale
 * takes effect. The chosen row index selects a language and country code pair, which is passed to
 * BoosterActivity.applyLanguage along with that same index. The settings dialog is then dismissed,
 * and the activity finishes and relaunches with its own intent.
 */
package app.ui.handlers;

import android.content.DialogInterface;
import android.content.Intent;

import cyvolio.gamebooster.gfx.main.app.BoosterActivity;

/**
 * Handler for changing the app's language to the chosen
 * item and restarting the activity.
 */
public class LanguageChooserListener implements DialogInterface.OnClickListener {

    public final BoosterActivity activity;

    public LanguageChooserListener(BoosterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Indices 0 to 9 map to ten locales; for example, row 2 passes "tr", "TR" and 2. Any other
        // index applies no language but still dismisses the dialog and restarts the activity
        // below.
        switch (which) {

            case 0:
                BoosterActivity.applyLanguage(activity, "en", "IN", 0);
                break;
            case 1:
                BoosterActivity.applyLanguage(activity, "in", "ID", 1);
                break;
            case 2:
                BoosterActivity.applyLanguage(activity, "tr", "TR", 2);
                break;
            case 3:
                BoosterActivity.applyLanguage(activity, "pt", "PT", 3);
                break;
            case 4:
                BoosterActivity.applyLanguage(activity, "ru", "RU", 4);
                break;
            case 5:
                BoosterActivity.applyLanguage(activity, "es", "ES", 5);
                break;
            case 6:
                BoosterActivity.applyLanguage(activity, "ja", "JP", 6);
                break;
            case 7:
                BoosterActivity.applyLanguage(activity, "zh", "CN", 7);
                break;
            case 8:
                BoosterActivity.applyLanguage(activity, "th", "TH", 8);
                break;
            case 9:
                BoosterActivity.applyLanguage(activity, "ko", "KR", 9);
                break;

        }

        if (!activity.isFinishing()) {

            try {

                activity.settingsDialog.dismiss();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // The intent is read before finish() so that the relaunch reuses the same intent. Calling
        // overridePendingTransition(0, 0) after both finish() and startActivity() suppresses the
        // exit and enter animations.
        Intent intent = activity.getIntent();
        activity.finish();
        activity.overridePendingTransition(0, 0);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }
}
