package app.ui.handlers;

import android.view.View;

import app.remote.RemoteCallback;

import cyvolio.gamebooster.gfx.main.app.AP;

/**
 * RemoteCallback implementation that hands the received data
 * to the activity, or hides its app bar on failure.
 */
public class MainViewCallback implements RemoteCallback {

    public final AP activity;

    public MainViewCallback(AP activity) {
        this.activity = activity;
    }

    /**
     * GONE rather than INVISIBLE, so the failed app bar also gives up its space in the layout.
     */
    @Override
    public void onFailure() {
        activity.appBarLayout.setVisibility(View.GONE);
    }

    /**
     * Both body and the local flag are forwarded unchanged to AP.callApplyAppData.
     */
    @Override
    public void onData(String body, boolean local) {
        AP.callApplyAppData(activity, body, local);
    }
}
