package h9;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import com.telriro.premiumhelper.configuration.appconfig.PremiumHelperConfiguration;

/**
 * Stand-in for the premium helper (the maker's billing library under its obfuscated name), not
 * rebuilt here. h() initializes it, w.a() returns it. It answers unpaid: no purchase is active
 * unless a test calls setPurchaseActive. The offering is a dialog with the configured layout; the
 * main screen's back press is always let through.
 */
public class h_2 {
    public static final Companion w = new Companion();
    private static h_2 instance;

    private final PremiumHelperConfiguration configuration;
    private boolean purchaseActive;

    public static class Companion {
        public h_2 a() {
            if (instance == null) {
                throw new IllegalStateException("PremiumHelper is not initialized");
            }
            return instance;
        }
    }

    private h_2(PremiumHelperConfiguration configuration) {
        this.configuration = configuration;
    }

    public static synchronized void h(Application application, PremiumHelperConfiguration configuration) {
        if (instance == null) {
            instance = new h_2(configuration);
        }
    }

    /** Skips the ad the next return to the app would bring; the stand-in brings none. */
    public void g() {
    }

    public boolean hasActivePurchase() {
        return purchaseActive;
    }

    /** For tests only: the billing answer. */
    public void setPurchaseActive(boolean active) {
        purchaseActive = active;
    }

    public void showPremiumOffering(Activity activity, String source) {
        Dialog offering = new Dialog(activity);
        offering.setContentView(configuration.offeringLayout);
        offering.show();
    }

    public boolean onMainActivityBackPressed(Activity activity) {
        return true;
    }
}
