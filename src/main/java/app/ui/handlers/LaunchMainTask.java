package app.ui.handlers;

import android.content.Intent;

import cyvolio.gamebooster.gfx.main.app.BoosterActivity;
import cyvolio.gamebooster.gfx.main.app.SPA;

/**
 * Delayed handler that launches the main activity
 * after an initial splash screen has been shown.
 */
public class LaunchMainTask implements Runnable {

    public final SPA activity;

    public LaunchMainTask(SPA activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent i = new Intent(activity, BoosterActivity.class);
        // finish() after starting BoosterActivity takes the splash off the back stack, so Back does not return
        // to it.
        activity.startActivity(i);

        // close this activity
        activity.finish();
    }
}
