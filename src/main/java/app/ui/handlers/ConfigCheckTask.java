package app.ui.handlers;

import cyvolio.gamebooster.gfx.main.app.HA;

/**
 * Delayed handler that shows the rate dialog when
 * the stored flag is "false".
 */
public class ConfigCheckTask implements Runnable {

    public final HA activity;

    public ConfigCheckTask(HA activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        // getRateFlag() may be null; only the exact string "false" shows the dialog, and any other
        // value skips it.
        if (activity.configHelper.getRateFlag() != null
                && activity.configHelper.getRateFlag().equals("false")) {

            activity.showRateDialog();
        }
    }
}
