/*
 * Sets up an ad network when the process starts and manages two interstitial ads, home and
 * wallpaper, each held in a field. onCreate stores the singleton, resets a preference flag,
 * initialises the ad SDK, then builds and loads the home ad; the wallpaper ad exists only after
 * createWallpaperAd runs. Each show method either displays a loaded ad or, when its retry flag is
 * set and more than 30 seconds have passed since its load time, starts a new load. The retry flags
 * and load times are never written in this class, and both listeners receive this instance.
 * onTerminate destroys both ads.
 */
package org.belvotia.http.node.data;

import android.app.Application;
import android.content.Context;

import c.d.v1;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;

import cyvolio.gamebooster.gfx.R;

import app.ads.AppInterstitialListener;
import app.ads.AppInterstitialDelegate;
import app.remote.AppPrefs;
import app.text.Strings;
import app.startup.AdNetworkInitLogger;

public class App extends Application {
    /**
     * Assigned in onCreate, so it stays null until the framework has created the Application.
     */
    public static App instance;
    public InterstitialAd homeInterstitial;
    public InterstitialAd wallpaperInterstitial;
    public boolean pausedFlag;
    public boolean readyFlag;
    public AppPrefs preferences;
    /**
     * Epoch milliseconds compared with System.currentTimeMillis() in showHomeAd; this class never
     * sets it.
     */
    public long homeLoadTime;
    public long wallpaperLoadTime;
    /**
     * Together with homeLoadTime, this gates the reload in showHomeAd, which clears the flag so
     * one reload is issued each time it is set.
     */
    public boolean homeRetryPending;
    public boolean wallpaperRetryPending;

    /**
     * The null check lets this run even when onCreate failed before building the ad; exceptions
     * are printed, not thrown.
     */
    public void loadHomeAd() {
        try {
            if (homeInterstitial != null) {
                homeInterstitial.loadAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void loadWallpaperAd() {
        try {
            if (wallpaperInterstitial != null) {
                wallpaperInterstitial.loadAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void attachBaseContext(Context base) {
        // The framework attaches the wrapped context, so resources and services looked up through
        // this Application go through it.
        super.attachBaseContext(Strings.wrapContext(base));

    }

    public void showHomeAd() {
        try {
            if (homeInterstitial != null && homeInterstitial.isAdLoaded()) {
                homeInterstitial.isAdInvalidated();

                try {
                    homeInterstitial.show();

                    // This is reached only when show() returns normally. Because onCreate resets
                    // the flag to false, true means the home ad was shown in this process.
                    preferences.setDone(true);
                } catch (Exception e) {
                    // If show() throws, the ad object is replaced by a new one with the same
                    // placement id and listener and loading starts, so a later call can show it.
                    homeInterstitial = new InterstitialAd(getApplicationContext(), getResources().getString(R.string.home_inter));
                    try {
                        homeInterstitial.setAdListener(new AppInterstitialListener(this));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    loadHomeAd();
                }

            } else {

                if (homeInterstitial != null && homeRetryPending) {//Ad is not loaded
                    long now = System.currentTimeMillis();
                    // Integer division truncates: a load at 10,000 ms with now at 41,500 gives 31
                    // s and triggers a reload, while now at 40,000 gives exactly 30 and does not.
                    long loadTimeInSec = (now - homeLoadTime) / 1000;
                    if (loadTimeInSec > 30) {//30sec
                        // Cleared before loading so that repeated calls while the load is in
                        // flight do not start more loads.
                        homeRetryPending = false;
                        loadHomeAd();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like showHomeAd but uses the wallpaper fields and AppInterstitialDelegate, and sets no
     * preference flag after showing.
     */
    public void showWallpaperAd() {
        try {
            if (wallpaperInterstitial != null && wallpaperInterstitial.isAdLoaded()) {
                wallpaperInterstitial.isAdInvalidated();
                try {
                    wallpaperInterstitial.show();
                } catch (Exception e) {
                    wallpaperInterstitial = new InterstitialAd(getApplicationContext(), getResources().getString(R.string.wallpaper_inter));
                    try {
                        wallpaperInterstitial.setAdListener(new AppInterstitialDelegate(this));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    loadWallpaperAd();

                }
            } else {
                if (wallpaperInterstitial != null && wallpaperRetryPending) {//Ad is not loaded
                    long now = System.currentTimeMillis();
                    long loadTimeInSec = (now - wallpaperLoadTime) / 1000;
                    if (loadTimeInSec > 30) {
                        wallpaperRetryPending = false;
                        loadWallpaperAd();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onCreate leaves wallpaperInterstitial null, so this must run before showWallpaperAd can do
     * anything; each call builds and loads a new instance.
     */
    public void createWallpaperAd() {
        wallpaperInterstitial = new InterstitialAd(getApplicationContext(), getResources().getString(R.string.wallpaper_inter));
        try {
            wallpaperInterstitial.setAdListener(new AppInterstitialDelegate(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadWallpaperAd();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Built before the ad code because showHomeAd writes to it; the done flag starts each
        // process as false.
        preferences = new AppPrefs(this);
        preferences.setDone(false);
        try {
            // The SDK is initialised before any ad object is built. One try covers this whole
            // block, so a failure here skips the home ad and leaves homeInterstitial null, which
            // the load and show methods tolerate.
            AudienceNetworkAds
                    .buildInitSettings(App.this)
                    .withInitListener(new AdNetworkInitLogger())
                    .initialize();
            AdSettings.addTestDevice(getResources().getString(R.string.ad_test));
            homeInterstitial = new InterstitialAd(getApplicationContext(), getResources().getString(R.string.home_inter));
            try {
                homeInterstitial.setAdListener(new AppInterstitialListener(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadHomeAd();

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // This runs in its own try, so a failure here does not stop the preference write that
            // follows.
            v1.e_2 builder = v1.F(this);
            v1.q name = v1.q.Notification;
            builder.i = false;
            builder.j = name;
            builder.a();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The result of transformText("check") is stored under "adId", and commit() writes it
            // synchronously.
            String adIdValue = preferences.transformText("check");
            preferences.editor.putString("adId", adIdValue);
            preferences.editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Returns null if called before onCreate.
     */
    public static synchronized App getInstance() {
        return instance;
    }

    @Override
    public void onTerminate() {
        // Any exception from destroy() is caught, so super.onTerminate() still runs.
        try {
            if (homeInterstitial != null) {
                homeInterstitial.destroy();
            }
            if (wallpaperInterstitial != null) {
                wallpaperInterstitial.destroy();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onTerminate();
    }
}
