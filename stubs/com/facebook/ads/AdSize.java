// Stand-in for Facebook Audience Network `com.facebook.ads.AdSize` (not served here). Stand-in: only what the app calls.
package com.facebook.ads;

/** A banner size in dp; a width of -1 means the full width of the parent. */
public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(-1, 50);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
