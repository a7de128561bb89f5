package ads;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Receives the AdMob native ad requested after a Facebook native ad failed, and shows it as
 * NativeAdLoadedListener does.
 */
public class FallbackNativeAdLoadedListener extends NativeAdLoadedListener {
    /**
     * Behaves exactly as NativeAdLoadedListener; only the type differs.
     */
    public FallbackNativeAdLoadedListener(Activity activity, LinearLayout layout) {
        super(activity, layout);
    }
}
