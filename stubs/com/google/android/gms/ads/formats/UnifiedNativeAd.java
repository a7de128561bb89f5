// Stand-in for the Google Mobile Ads SDK's com.google.android.gms.ads.formats.UnifiedNativeAd
// (not served here). Stand-in: only what the app calls.
package com.google.android.gms.ads.formats;

import stubsupport.AdFill;

/**
 * A loaded native ad: the creative's headline, body and call to action. The stand-in creatives
 * have no icon, advertiser, price, rating or store, so those answer null.
 */
public class UnifiedNativeAd {
    private final AdFill.Creative creative;

    /**
     * Public here, built from a test's creative; the SDK's class is abstract and only the SDK
     * makes one.
     */
    public UnifiedNativeAd(AdFill.Creative creative) {
        this.creative = creative;
    }

    public String getHeadline() {
        return creative.headline;
    }

    public String getBody() {
        return creative.body;
    }

    public String getCallToAction() {
        return creative.callToAction;
    }

    public NativeAd.Image getIcon() {
        return null;
    }

    public String getPrice() {
        return null;
    }

    public String getStore() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public String getAdvertiser() {
        return null;
    }

    /** Receives a loaded native ad (the app's NativeAdLoadedListener implements it). */
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
