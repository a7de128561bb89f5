/*
 * Bridges a font load to a TextHelper. The arrived typeface, or the fallback given at construction
 * when loading fails, becomes the helper's typeface, and the helper recalculates only if that
 * changes it.
 */
package app.textstyle;

import android.graphics.Typeface;

import app.texthelper.TextHelper;
import app.texthelper.TextHelperFontHolder;

public final class TypefaceCallback extends FontCallback {
   /**
    * Once this is set, applyTypeface ignores every further result sent to this callback.
    */
   public boolean cancelled;
   public final TypefaceCallback.FontHolder owner;
   public final Typeface typeface;

   public TypefaceCallback(TypefaceCallback.FontHolder owner, Typeface typeface) {
      this.typeface = typeface;
      this.owner = owner;
   }

   // Cancels the helper's current callback and recalculates only when the typeface changed.
   public final void applyTypeface(Typeface font) {
      if (!this.cancelled) {
         // The owner must be a TextHelperFontHolder, or this cast throws.
         TextHelper helper = ((TextHelperFontHolder)this.owner).helper;
         TypefaceCallback current = helper.fontCallback;
         boolean changed = true;
         if (current != null) {
            // If the helper still points at this callback, it flags itself here, so any later
            // result it receives is ignored.
            current.cancelled = true;
         }

         if (helper.typeface != font) {
            helper.typeface = font;
         } else {
            changed = false;
         }

         if (changed) {
            helper.recalculate();
         }
      }
   }

   @Override
   public void onFontRetrievalFailed(int reason) {
      // The failure reason is dropped and the constructor's fallback typeface is applied instead.
      this.applyTypeface(this.typeface);
   }

   @Override
   public void onFontRetrieved(Typeface font, boolean synchronous) {
      this.applyTypeface(font);
   }

   public interface FontHolder {
   }
}
