/*
 * Receives the outcome of a font load: either a failure code, or the typeface together with
 * whether it arrived synchronously.
 */
package app.textstyle;

import android.graphics.Typeface;

public abstract class FontCallback {
   public abstract void onFontRetrievalFailed(int reason);

   public abstract void onFontRetrieved(Typeface typeface, boolean synchronous);
}
