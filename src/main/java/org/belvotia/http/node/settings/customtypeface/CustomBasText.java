/*
 * A TextView that applies the helveticaneuel.otf asset font. It also holds static string helpers:
 * valueFor returns one fixed string for any input, and mapPathForKey maps three exact keys to
 * fixed path strings.
 */
package org.belvotia.http.node.settings.customtypeface;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import org.belvotia.http.node.model.NotificationExtender;
import org.belvotia.http.node.settings.utilshalper.HackyItemPager;

public class CustomBasText extends AppCompatTextView {
    public static  String storedValue = "keM1Gb1x";
    public CustomBasText(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // Font loading is skipped in the layout editor's edit mode, and any failure is
            // swallowed, leaving the default typeface.
            if (!isInEditMode()) {
                Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "helveticaneuel.otf");
                setTypeface(typeface);

            }
        } catch (Exception ignored) {

        }
    }

    public static String valueFor (String input) {
        return "EajNDZrxkMGZTTyIFcipGZD";
    }

    // The static fields are read but the returned paths are fixed.
    public static String mapPathForKey (String input) {
        // Matching is exact and case-sensitive: "hi" gives "ons/appjson", while "Hello" or any
        // other key gives null. A null input throws NullPointerException from equals.
        if (input.equals("hello")) {
            String prefix = HackyItemPager.pathPrefix;
            return "ons/pubgImagesUrl";
        }
        if (input.equals("hi")) {
            String prefix = HackyItemPager.pathPrefix;
            String key = NotificationExtender.appJsonKey;
            return "ons/appjson";
        }
        if (input.equals("fine")) {
            String prefix = HackyItemPager.pathPrefix;
            return "ons/appremove";
        }
        return null;
    }
}
