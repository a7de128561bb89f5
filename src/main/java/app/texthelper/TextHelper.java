package app.texthelper;

import android.graphics.Typeface;
import android.text.TextPaint;

import app.textstyle.TypefaceCallback;

/**
 * Holds the typeface that a TypefaceCallback delivers and the paint it is drawn with.
 */
public class TextHelper {
    public final TextPaint textPaint = new TextPaint();
    public TypefaceCallback fontCallback;
    public Typeface typeface;

    /**
     * Call after changing typeface; textPaint keeps the old one until then.
     */
    public void recalculate() {
        textPaint.setTypeface(typeface);
    }
}
