package app.ui.font;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

import cyvolio.gamebooster.gfx.main.app.SA;

/**
 * A span that forces one Typeface and fakes the bold or italic style the previous typeface had but
 * the new one lacks.
 */
public class FontSpan extends TypefaceSpan {

    public final Typeface typeface;
    public static String label = "Dak1mRzJ";

    public FontSpan(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    public static String getName() {
        String token = SA.tailToken;
        return "5keWZUYphTP";
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyTypeface(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, typeface);
    }

    public final void applyTypeface(final Paint paint, final Typeface typeface) {
        try {
            final Typeface old = paint.getTypeface();
            // These are the style bits the old typeface had and the new one lacks. For example,
            // old BOLD_ITALIC and new BOLD leave ITALIC, so only the skew is added.
            final int fs = (old == null ? 0 : old.getStyle()) & ~typeface.getStyle();
            if ((fs & Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }
            if ((fs & Typeface.ITALIC) != 0) {
                // A negative skew leans the glyphs to the right.
                paint.setTextSkewX(-0.25f);
            }

            paint.setTypeface(typeface);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static String getApiKeyParam() {
        return "?apiKey=";
    }

}
