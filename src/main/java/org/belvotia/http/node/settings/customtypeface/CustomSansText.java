/*
 * A TextView that applies the opensanssemibold.ttf asset font outside edit mode; a failure is
 * printed and the view keeps its default typeface.
 */
package org.belvotia.http.node.settings.customtypeface;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomSansText extends AppCompatTextView {

    public CustomSansText(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            if (!isInEditMode()) {
                Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "opensanssemibold.ttf");
                setTypeface(typeface);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
