/*
 * Reads text styling from a style resource and applies it to a TextPaint, including a font that
 * may load later. The constructor captures all attributes once, and resolveTypeface picks a
 * fallback typeface from the family name or a generic family. applyToPaint styles the paint at
 * once with that fallback and then starts loadFont, whose PaintFontCallback restyles the paint
 * when the real font arrives. The mutable font and fontLoadFailed fields are shared across these
 * calls. Once a load has finished or failed, later calls reuse the cached font synchronously.
 */
package app.textstyle;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.R;
import com.google.android.material.resources.MaterialResources;

import strings.StringBuilderFactory;

public class TextAppearance {
   public final ColorStateList textColor;
   public final int fontFamily;
   public final int fontId;
   public final float letterSpacing;
   /**
    * Cached typeface, null until resolveTypeface or a successful load sets it.
    */
   public Typeface font;
   public final String fontFamilyName;
   public final int textStyle;
   public float textSize;
   public final ColorStateList shadowColor;
   public final float shadowDx;
   public final float shadowDy;
   public final float shadowRadius;
   public final boolean hasLetterSpacing;
   /**
    * Once this is true, loadFont skips loading and reports the cached font synchronously. It is
    * set on a failure, on a missing resource id, and also after a successful load.
    */
   public boolean fontLoadFailed = false;

   public TextAppearance(Context context, int styleId) {
      // Attributes are read by positional index into the styleable array, so each index must match
      // that array's attribute order.
      TypedArray attributes = context.obtainStyledAttributes(styleId, R.styleable.TextAppearance);
      this.textSize = attributes.getDimension(0, 0.0F);
      this.textColor = MaterialResources.getColorStateList(context, attributes, 3);
      MaterialResources.getColorStateList(context, attributes, 4);
      MaterialResources.getColorStateList(context, attributes, 5);
      this.textStyle = attributes.getInt(2, 0);
      // A missing family attribute defaults to 1, which resolveTypeface maps to sans serif.
      this.fontFamily = attributes.getInt(1, 1);
      // Index 12 is preferred when present, otherwise index 10 is used.
      int fontIndex = 10;
      if (attributes.hasValue(R.styleable.TextAppearance_fontFamily)) {
         fontIndex = R.styleable.TextAppearance_fontFamily;
      }

      // Zero here means there is no font resource, which makes loadFont skip loading.
      this.fontId = attributes.getResourceId(fontIndex, 0);
      this.fontFamilyName = attributes.getString(fontIndex);
      attributes.getBoolean(R.styleable.TextAppearance_textAllCaps, false);
      this.shadowColor = MaterialResources.getColorStateList(context, attributes, 6);
      this.shadowDx = attributes.getFloat(7, 0.0F);
      this.shadowDy = attributes.getFloat(8, 0.0F);
      this.shadowRadius = attributes.getFloat(9, 0.0F);
      // The array is recycled before the second lookup and must not be read after this.
      attributes.recycle();
      // Letter spacing is fetched with a one-attribute array, so its value sits at index 0.
      TypedArray spacingAttributes = context.obtainStyledAttributes(styleId, new int[]{android.R.attr.letterSpacing});
      // Recorded separately so that applyTypefaceToPaint overrides the paint's spacing only when
      // the style set one.
      this.hasLetterSpacing = spacingAttributes.hasValue(0);
      this.letterSpacing = spacingAttributes.getFloat(0, 0.0F);
      spacingAttributes.recycle();
   }

   /**
    * Leaves an existing font untouched. Otherwise it tries the family name with the text style,
    * then falls back to a generic family. For example, no name with fontFamily 3 yields monospace
    * in the text style, and an unlisted value yields the default typeface.
    */
   public final void resolveTypeface() {
      if (this.font == null) {
         String familyName = this.fontFamilyName;
         if (familyName != null) {
            this.font = Typeface.create(familyName, this.textStyle);
         }
      }

      if (this.font == null) {
         Typeface base;
         switch (this.fontFamily) {
            case 1:
               base = Typeface.SANS_SERIF;
               break;
            case 2:
               base = Typeface.SERIF;
               break;
            case 3:
               base = Typeface.MONOSPACE;
               break;
            default:
               base = Typeface.DEFAULT;
         }

         this.font = Typeface.create(base, this.textStyle);
      }
   }

   public void applyTypefaceToPaint(TextPaint paint, Typeface typeface) {
      paint.setTypeface(typeface);
      // Style bits the style asks for but the typeface lacks are synthesised. For example,
      // textStyle 3 (bold and italic) on a bold-only typeface (style 1) leaves 2, which gives no
      // fake bold but a -0.25 skew for italic.
      int missingStyle = this.textStyle & ~typeface.getStyle();
      paint.setFakeBoldText((missingStyle & 1) != 0);
      float skew;
      if ((missingStyle & 2) != 0) {
         skew = -0.25F;
      } else {
         skew = 0.0F;
      }

      paint.setTextSkewX(skew);
      paint.setTextSize(this.textSize);
      if (this.hasLetterSpacing) {
         paint.setLetterSpacing(this.letterSpacing);
      }
   }

   /**
    * Styles the paint at once with the fallback typeface, then starts loadFont. That load may
    * restyle the paint later through PaintFontCallback, or synchronously inside this call.
    */
   public void applyToPaint(Context context, TextPaint paint, FontCallback callback) {
      this.resolveTypeface();
      this.applyTypefaceToPaint(paint, this.font);
      this.loadFont(context, new PaintFontCallback(this, paint, callback));
      ColorStateList color = this.textColor;
      // The color follows the paint's drawable state; with no color list it is opaque black.
      paint.setColor(color != null ? color.getColorForState(paint.drawableState, color.getDefaultColor()) : -16777216);
      float radius = this.shadowRadius;
      float dx = this.shadowDx;
      float dy = this.shadowDy;
      ColorStateList shadow = this.shadowColor;
      int shadowValue;
      if (shadow != null) {
         shadowValue = shadow.getColorForState(paint.drawableState, shadow.getDefaultColor());
      } else {
         // A zero color makes the shadow fully transparent.
         shadowValue = 0;
      }

      paint.setShadowLayer(radius, dx, dy, shadowValue);
   }

   /**
    * Always answers through the callback: either synchronously with the cached font, or through
    * ResourcesCompat once the resource load ends.
    */
   public void loadFont(Context context, final FontCallback callback) {
      this.resolveTypeface();
      int resourceId = this.fontId;
      // A missing resource id counts as a failed load, so the fallback font is reported at once
      // with synchronous set to true.
      if (resourceId == 0) {
         this.fontLoadFailed = true;
      }

      if (this.fontLoadFailed) {
         callback.onFontRetrieved(this.font, true);
      } else {
         try {
            ResourcesCompat.FontCallback loadCallback = new ResourcesCompat.FontCallback() {
               @Override
               public void onFontRetrievalFailed(int reason) {
                  TextAppearance.this.fontLoadFailed = true;
                  callback.onFontRetrievalFailed(reason);
               }

               @Override
               public void onFontRetrieved(Typeface typeface) {
                  // The loaded font is re-created with the text style and cached. Setting the flag
                  // afterwards makes later calls reuse it without reloading.
                  TextAppearance.this.font = Typeface.create(typeface, TextAppearance.this.textStyle);
                  TextAppearance.this.fontLoadFailed = true;
                  callback.onFontRetrieved(TextAppearance.this.font, false);
               }
            };
            // A restricted context reports failure code -4 through the callback's asynchronous
            // failure path and does not load.
            if (context.isRestricted()) {
               loadCallback.callbackFailAsync(-4, null);
            } else {
               ResourcesCompat.getFont(context, resourceId, new TypedValue(), 0, loadCallback);
            }
         } catch (Resources.NotFoundException e) {
            this.fontLoadFailed = true;
            callback.onFontRetrievalFailed(1);
         } catch (Exception e) {
            StringBuilder message = StringBuilderFactory.startBuilder("Error loading font ");
            message.append(this.fontFamilyName);
            Log.d("TextAppearance", message.toString(), e);
            this.fontLoadFailed = true;
            callback.onFontRetrievalFailed(-3);
         }

      }
   }
}
