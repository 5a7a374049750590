/*
 * A TextView that paints its text with a vertical two-colour gradient whose colours come from the
 * MultiText styleable attributes, skipped in edit mode.
 */
package org.belvotia.http.node.settings.customtypeface;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import app.ui.attrs.StyleableAttrs;

public class MultiText extends TextView {
    public static  String defaultLabel = "pubg";
    public Shader gradientShader;
    public int startColor;
    public int endColor;

    public MultiText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            TypedArray styledAttributes = context.obtainStyledAttributes(attrs, StyleableAttrs.MultiText, 0, 0);
            try {
                // Attribute index 1 is the top colour and index 0 the bottom colour; either one
                // falls back to 0, fully transparent black, when unset.
                startColor = styledAttributes.getInt(1, 0);
                endColor = styledAttributes.getInt(0, 0);

                // The gradient runs from y 0 to the text size at construction and is clamped past
                // that range, so glyphs lower down take endColor, and a later text size change
                // does not rescale it.
                gradientShader = new LinearGradient(0, 0, 0, getTextSize(), new int[]{startColor, endColor}, new float[]{0, 1}, Shader.TileMode.CLAMP);
                getPaint().setShader(gradientShader);
            } finally {
                // Recycling in finally returns the TypedArray even if building the shader throws.
                styledAttributes.recycle();
            }
        }
    }
}
