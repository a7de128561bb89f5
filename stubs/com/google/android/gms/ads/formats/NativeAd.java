// Stand-in for the Google Mobile Ads SDK's com.google.android.gms.ads.formats.NativeAd, for its
// Image type (not served here). Stand-in: only what the app calls.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    /** An image asset of a native ad. */
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
