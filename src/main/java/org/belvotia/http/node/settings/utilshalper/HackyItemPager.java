/*
 * A ViewPager subclass whose only change is a guard on onInterceptTouchEvent. Both constructors
 * are kept so the pager can be built in code or inflated from layout XML.
 */
package org.belvotia.http.node.settings.utilshalper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager for zoomable pages: a touch the page's own gesture handling leaves in a state the
 * pager can't read (IllegalArgumentException) is dropped instead of crashing.
 */
public class HackyItemPager extends ViewPager {
    public static String pathPrefix = "ons/";

    public HackyItemPager(Context context) {
        super(context);
    }

    public HackyItemPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the event with the child page, so the pager simply does not
            // take that gesture.
            return false;
        }
    }
}
