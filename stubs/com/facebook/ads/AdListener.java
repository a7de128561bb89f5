// Stand-in for Facebook Audience Network `com.facebook.ads.AdListener` (not served here). Stand-in: only what the app calls.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
