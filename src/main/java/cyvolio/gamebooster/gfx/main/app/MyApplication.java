/*
 * Configures app-wide services when the process starts. It stores the singleton, builds an ad
 * configuration and folds it into a premium helper configuration, which names HomeActivity and the
 * premium dialog layouts and is passed to h_2.h. It then initializes StorageHelper, resets the
 * done flag and applies the stored theme mode before any activity is created.
 */
package cyvolio.gamebooster.gfx.main.app;

import androidx.appcompat.app.AppCompatDelegate;

import com.telriro.ads.config.AdManagerConfiguration;
import com.telriro.premiumhelper.configuration.appconfig.PremiumHelperConfiguration;
import com.telriro.storagehelper.StorageHelper;

import app.remote.AppPrefs;

import org.belvotia.http.node.data.App;

import h9.h_2;

import s9.c_2;

public class MyApplication extends App {

    /**
     * Assigned in onCreate, so getInstance returns null until the application has been created.
     */
    public static MyApplication instance;

    public synchronized static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        AdManagerConfiguration config = new AdManagerConfiguration.Builder()
                .bannerAd("YOUR_BANNER_AD_UNIT_ID")
                .interstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID")
                .rewardedAd("YOUR_REWARDED_AD_UNIT_ID")
                .nativeAd("YOUR_NATIVE_AD_UNIT_ID")
                .exitNativeAd("YOUR_NATIVE_AD_UNIT_ID")
                .exitBannerAd("YOUR_BANNER_AD_UNIT_ID")
                .build();


        PremiumHelperConfiguration.a_2 phConfigBuilder = new PremiumHelperConfiguration.a_2(false);
        phConfigBuilder.d(HomeActivity.class);
        phConfigBuilder.c(getString(R.string.premium_v4));
        phConfigBuilder.g(c_2.b_2.VALIDATE_INTENT);
        phConfigBuilder.i(R.layout.dialog_premium_v4_light);
        phConfigBuilder.h(R.layout.dialog_premium_v4_dark);
        phConfigBuilder.m(R.layout.ph_no_internet_bottom_sheet);
        phConfigBuilder.a(config);
        phConfigBuilder.k(20L);
        phConfigBuilder.l(true);
        phConfigBuilder.e(true);
        phConfigBuilder.o(false);
        phConfigBuilder.n(getString(R.string.purchase_unlock));
        phConfigBuilder.f(getString(R.string.install_app));

        // The builder's configuration is complete only after all the setters above, so b() is
        // called last.
        h_2.h(this, phConfigBuilder.b());

        StorageHelper.initialize(this, "lorem_ipsum");

        // preferences is not declared here and is assigned to a field inherited from App.
        preferences = new AppPrefs(this);
        preferences.setDone(false);

        // Any stored mode other than MODE_NIGHT_NO maps to MODE_NIGHT_YES, so a follow-system
        // value starts the app in dark mode.
        int nightMode = preferences.getThemeMode();
        AppCompatDelegate.setDefaultNightMode(nightMode == AppCompatDelegate.MODE_NIGHT_NO ?
                AppCompatDelegate.MODE_NIGHT_NO : AppCompatDelegate.MODE_NIGHT_YES);
    }
}
