package app.ui;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;

public class DrawableUtils {
    /**
     * On API 21 a VectorDrawable keeps a stale tint until its state changes, so the state is
     * toggled once and put back.
     */
    public static void fixDrawable(Drawable drawable) {
        if (Build.VERSION.SDK_INT == 21 && "android.graphics.drawable.VectorDrawable".equals(drawable.getClass().getName())) {
            int[] state = drawable.getState();
            if (state == null || state.length == 0) {
                // An empty state is switched to checked and back, any other state to empty and
                // back, so the state always changes.
                drawable.setState(new int[]{android.R.attr.state_checked});
            } else {
                drawable.setState(new int[0]);
            }
            drawable.setState(state);
        }
    }

    /**
     * Delegates to the AppCompat parser; defaultMode is returned for a value it does not know.
     */
    public static PorterDuff.Mode parseTintMode(int value, PorterDuff.Mode defaultMode) {
        return androidx.appcompat.widget.DrawableUtils.parseTintMode(value, defaultMode);
    }
}
