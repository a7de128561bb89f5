package app.ui;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

public class DrawableTintHelper {
    /**
     * Applies the tint for the given drawable state as a colour filter (mode SRC_IN when none is
     * given); without a tint list or mode the filter is cleared.
     */
    public static void tintDrawable(Drawable drawable, TintInfo tint, int[] state) {
        if (tint.mHasTintList || tint.mHasTintMode) {
            PorterDuff.Mode mode = tint.mHasTintMode ? tint.mTintMode : PorterDuff.Mode.SRC_IN;
            // A mode without a tint list, or a null list or mode, sets a null filter, which
            // removes any filter.
            if (tint.mHasTintList && tint.mTintList != null && mode != null) {
                // A state the list has no colour for falls back to transparent.
                drawable.setColorFilter(new PorterDuffColorFilter(tint.mTintList.getColorForState(state, Color.TRANSPARENT), mode));
            } else {
                drawable.setColorFilter(null);
            }
        } else {
            drawable.clearColorFilter();
        }
    }
}
