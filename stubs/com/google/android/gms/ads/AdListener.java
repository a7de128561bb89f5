// Stand-in for the Google Mobile Ads SDK's com.google.android.gms.ads.AdListener (not served
// here). Stand-in: only what the app calls.
package com.google.android.gms.ads;

/**
 * The callbacks of an ad. A failed load calls both onAdFailedToLoad forms, the code first, as the
 * SDK does. onAdOpened, onAdClicked and onAdLeftApplication are never called by the stand-ins.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdFailedToLoad(LoadAdError loadError) {
    }

    public void onAdLeftApplication() {
    }
}
