// Stand-in for Facebook Audience Network `com.facebook.ads.NativeAdListener` (not served here). Stand-in: only what the app calls.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
