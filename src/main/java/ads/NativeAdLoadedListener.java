package ads;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.syralix.saxvideoplayer.R;

/**
 * Receives the AdMob native ad that loadAdmobNativeAd requested:
 * inflates R.layout.ad_unified, fills it through populateAdmobNativeAd and adds it to layout.
 */
public class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final Activity activity;
    public final LinearLayout layout;

    public NativeAdLoadedListener(Activity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        // Inflated against layout but not attached, so the layout params come from layout; addView
        // below attaches it once.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified, layout, false);
        AdUtils.populateAdmobNativeAd(nativeAd, adView);
        // Every loaded ad adds another view; nothing here removes earlier ones.
        layout.addView(adView);
    }
}
