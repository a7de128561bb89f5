// Stand-in for the Google Mobile Ads SDK class the app calls under the obfuscated name `d5.k_2`
// (its UnifiedNativeAd; not served here). Stand-in: only what the app calls.
package d5;

/** a = advertiser, b = price, c = star rating, d = store; each null when the ad has none. */
public abstract class k_2 {
    public abstract String a();

    public abstract String b();

    public abstract Double c();

    public abstract String d();

    /**
     * Receives a loaded native ad (the SDK's OnUnifiedNativeAdLoadedListener; the app's
     * NativeAdLoadedListener and FallbackNativeAdLoadedListener implement it).
     */
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(k_2 ad);
    }
}
