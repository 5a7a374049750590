package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for Facebook Audience Network's ad view of that name; the stand-in's ads have no
 * images, so it stays empty.
 */
public class AdIconView extends View {
    /**
     * Empty, unlike the library's view, which shows the ad icon.
     */
    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
