/*
 * Builds the native ad view for the activity once its ad finishes loading. Only onAdLoaded does
 * any work, and only for the ad instance stored in activity.nativeAd. It inflates the ad layout
 * into the native ad container and fills the ad choices slot. It copies the advertiser name, body,
 * social context and call-to-action into the layout's views, registers those views for interaction
 * and reveals the ad section. The media, error, click and impression callbacks are empty.
 */
package app.ui.handlers;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import cyvolio.gamebooster.gfx.R;
import cyvolio.gamebooster.gfx.main.app.BoosterActivity;

import java.util.ArrayList;

/**
 * Listener for loading sponsored native ads to be
 * shown on the main app activity
 */
public class NativeAdLoadListener implements NativeAdListener {

    public final BoosterActivity activity;

    public NativeAdLoadListener(BoosterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {

        NativeAd nativeAd = activity.nativeAd;
        // Ignores callbacks for any ad other than the one the activity currently holds, and does
        // nothing if the activity holds none.
        if (nativeAd == null || nativeAd != ad) {
            return;
        }

        // Clears any views registered by an earlier load before new ones are registered.
        nativeAd.unregisterView();

        NativeAdLayout nativeAdLayout = (NativeAdLayout) activity.findViewById(R.id.native_ad_container);
        // The layout is inflated with attachToRoot set to false and then added explicitly, so the
        // container's layout parameters apply and inflate returns the LinearLayout itself.
        LinearLayout adView = (LinearLayout) LayoutInflater.from(activity)
                .inflate(R.layout.ad_unitiy, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        LinearLayout adChoicesContainer = (LinearLayout) activity.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, nativeAdLayout);
        // Removing the old children keeps repeated loads from stacking several ad choices views.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        AdIconView nativeAdIcon = (AdIconView) adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE, rather than GONE, keeps the button's space in the layout when there is no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

        // Only the title and the call-to-action button are clickable
        ArrayList<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);

        activity.findViewById(R.id.layoutAd).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
