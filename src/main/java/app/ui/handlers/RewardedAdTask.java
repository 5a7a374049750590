package app.ui.handlers;

import com.unity3d.ads.UnityAds;

import cyvolio.gamebooster.gfx.main.app.AP;

import org.belvotia.http.node.data.App;

/**
 * Task that shows the app's own ad when the app flags it, or else
 * a Unity ad if one of its placements is ready.
 */
public class RewardedAdTask implements Runnable {

    public final AP activity;

    public RewardedAdTask(AP activity) {
        this.activity = activity;
    }

    /**
     * When pausedFlag is set only the app's own ad path runs, and the Unity placements are not
     * checked at all.
     */
    @Override
    public void run() {
        if (App.getInstance().pausedFlag) {
            App.getInstance().showWallpaperAd();
        } else {
            // Any one ready placement is enough, but show() gets no placement id, so the ready one
            // is not passed on.
            if (UnityAds.isReady("rewardedVideo") ||
                    UnityAds.isReady("video") ||
                    UnityAds.isReady("gfxindi")) {

                UnityAds.show(activity);
            }
        }
    }
}
