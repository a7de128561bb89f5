/*
 * Wraps another FontCallback so a loaded typeface is first applied to one paint, using the text
 * appearance's style rules, and then passed on; failures are forwarded unchanged.
 */
package app.textstyle;

import android.graphics.Typeface;
import android.text.TextPaint;

public class PaintFontCallback extends FontCallback {
   public final FontCallback callback;
   public final TextAppearance appearance;
   public final TextPaint paint;

   public PaintFontCallback(TextAppearance appearance, TextPaint paint, FontCallback callback) {
      this.appearance = appearance;
      this.paint = paint;
      this.callback = callback;
   }

   @Override
   public void onFontRetrievalFailed(int reason) {
      this.callback.onFontRetrievalFailed(reason);
   }

   @Override
   public void onFontRetrieved(Typeface typeface, boolean synchronous) {
      // The paint is updated before the wrapped callback runs, so that callback already sees the
      // styled paint.
      this.appearance.applyTypefaceToPaint(this.paint, typeface);
      this.callback.onFontRetrieved(typeface, synchronous);
   }
}
