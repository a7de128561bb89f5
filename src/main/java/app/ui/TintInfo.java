package app.ui;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/**
 * A tint list and mode, each with a flag telling whether it was given.
 */
public class TintInfo {
    public ColorStateList mTintList;
    public PorterDuff.Mode mTintMode;
    /**
     * tintDrawable checks these flags before it uses the fields.
     */
    public boolean mHasTintMode;
    public boolean mHasTintList;
}
