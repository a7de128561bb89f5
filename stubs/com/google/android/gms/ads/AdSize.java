// Stand-in for the Google Mobile Ads SDK's com.google.android.gms.ads.AdSize (not served here).
// Stand-in: only what the app calls.
package com.google.android.gms.ads;

/** A banner size in dp. */
public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
