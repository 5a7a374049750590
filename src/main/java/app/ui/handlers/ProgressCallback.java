package app.ui.handlers;

import app.remote.RemoteCallback;

import cyvolio.gamebooster.gfx.main.app.BoosterActivity;

/**
 * Data callback implementation that passes received data,
 * or a failure, on to the activity.
 */
public class ProgressCallback implements RemoteCallback {

    public final BoosterActivity activity;

    public ProgressCallback(BoosterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure() {
        BoosterActivity.displayConnectionError(activity);
    }

    /**
     * The local flag is ignored; body is passed on whether or not it is the stored copy.
     */
    @Override
    public void onData(String body, boolean local) {
        BoosterActivity.fetchData(activity, body);
    }
}
