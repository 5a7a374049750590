/*
 * Lets custom views read their attributes through one named array, using the index order noted
 * below.
 */
package app.ui.attrs;

import cyvolio.gamebooster.gfx.R;

/**
 * Attribute sets of the app's custom views.
 */
public final class StyleableAttrs {
    /** endColor at index 0, startColor at index 1. */
    public static final int[] MultiText = R.styleable.MultiText;

    private StyleableAttrs() {
    }
}
