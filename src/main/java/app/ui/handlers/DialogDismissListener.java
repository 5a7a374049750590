/*
 * Closes the activity's update dialog when the bound view is clicked, but only while the activity
 * is not finishing. Any exception from dismiss() is printed and swallowed, so the click never
 * crashes the activity.
 */
package app.ui.handlers;

import android.view.View;

import cyvolio.gamebooster.gfx.main.app.BoosterActivity;

/**
 * Handles dismissing the activity's app update
 * dialog when clicked.
 */
public class DialogDismissListener implements View.OnClickListener {

    public final BoosterActivity activity;

    public DialogDismissListener(BoosterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (!activity.isFinishing()) {

            try {

                activity.updateDialog.dismiss();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
