/*
 * Reads the theme's elevation overlay settings from a context once and keeps them in final fields.
 * It records whether the overlay is enabled (false when the attribute is unset), the overlay color
 * and the surface color (0 when unset), and the display density.
 */
package app.ui.theme;

import android.content.Context;

import com.syralix.saxvideoplayer.R;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

public class ElevationOverlayConfig {
   public final boolean elevationOverlayEnabled;

   public final int elevationOverlayColor;

   public final int colorSurface;

   public final float density;

   public ElevationOverlayConfig(Context context) {
      this.elevationOverlayEnabled = MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
      this.elevationOverlayColor = MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0);
      this.colorSurface = MaterialColors.getColor(context, R.attr.colorSurface, 0);
      this.density = context.getResources().getDisplayMetrics().density;
   }
}
