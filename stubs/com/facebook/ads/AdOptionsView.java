package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

/**
 * Stand-in for Facebook Audience Network: the "AdChoices" mark shown beside a native ad.
 */
public class AdOptionsView extends TextView {
    /**
     * Ignores both ad arguments and shows fixed text, unlike the library.
     */
    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
        setText("AdChoices");
    }
}
