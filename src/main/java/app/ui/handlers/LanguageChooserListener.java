package app.ui.handlers;

import android.content.DialogInterface;
import android.content.Intent;

import cyvolio.gamebooster.gfx.main.app.HA;

/**
 * Handler for changing the app's language to the chosen
 * item and restarting the activity.
 */
public class LanguageChooserListener implements DialogInterface.OnClickListener {

    public final HA activity;

    public LanguageChooserListener(HA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // which is the chosen row and is passed again as the last argument, so the list order must
        // match these cases. Any other index changes nothing but still restarts.
        switch (which) {

            case 0:
                HA.changeLanguage(activity, "en", "IN", 0);
                break;
            case 1:
                HA.changeLanguage(activity, "in", "ID", 1);
                break;
            case 2:
                HA.changeLanguage(activity, "tr", "TR", 2);
                break;
            case 3:
                HA.changeLanguage(activity, "pt", "PT", 3);
                break;
            case 4:
                HA.changeLanguage(activity, "ru", "RU", 4);
                break;
            case 5:
                HA.changeLanguage(activity, "es", "ES", 5);
                break;
            case 6:
                HA.changeLanguage(activity, "ja", "JP", 6);
                break;
            case 7:
                HA.changeLanguage(activity, "zh", "CN", 7);
                break;
            case 8:
                HA.changeLanguage(activity, "th", "TH", 8);
                break;
            case 9:
                HA.changeLanguage(activity, "ko", "KR", 9);
                break;

        }

        // The dialog is dismissed before finish() so its window is not left attached to a
        // finishing activity.
        if (!activity.isFinishing()) {

            try {

                activity.settingsDialog.dismiss();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Restarting with the activity's own intent applies the new language;
        // overridePendingTransition(0, 0) after both finish() and startActivity() suppresses both
        // animations.
        Intent intent2 = activity.getIntent();
        activity.finish();
        activity.overridePendingTransition(0, 0);
        activity.startActivity(intent2);
        activity.overridePendingTransition(0, 0);
    }
}
