package app.ui.handlers;

import cyvolio.gamebooster.gfx.main.app.BoosterActivity;

/**
 * Delayed handler that shows the rate dialog when
 * the stored flag is "false".
 */
public class ConfigCheckTask implements Runnable {

    public final BoosterActivity activity;

    public ConfigCheckTask(BoosterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        // getRateApp() may be null; only the exact string "false" shows the dialog, and any other
        // value skips it.
        if (activity.configHelper.getRateApp() != null
                && activity.configHelper.getRateApp().equals("false")) {

            activity.showRateDialog();
        }
    }
}
