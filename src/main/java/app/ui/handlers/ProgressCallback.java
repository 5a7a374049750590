package app.ui.handlers;

import app.remote.RemoteCallback;

import cyvolio.gamebooster.gfx.main.app.HA;

/**
 * Data callback implementation that passes received data,
 * or a failure, on to the activity.
 */
public class ProgressCallback implements RemoteCallback {

    public final HA activity;

    public ProgressCallback(HA activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure() {
        HA.handleLoadFailure(activity);
    }

    /**
     * The error flag is ignored; body is passed on even when error is true.
     */
    @Override
    public void onData(String body, boolean error) {
        HA.handleLoadedData(activity, body);
    }
}
