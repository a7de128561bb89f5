// Stand-in for the Google Mobile Ads SDK's com.google.android.gms.ads.AdLoader and its Builder
// (not served here). Stand-in: only what the app calls.
// A load answers "no fill" (both onAdFailedToLoad forms) on the main Looper after the caller
// returns; only a test's stubsupport.AdFill.armAdmob makes one load fill, and then the loaded-ad
// listener gets a UnifiedNativeAd with the creative's texts.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import stubsupport.AdFill;

/** A native ad loader, made by its Builder. */
public final class AdLoader {
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        this.loadedListener = builder.loadedListener;
        this.adListener = builder.adListener;
    }

    public void loadAd(AdRequest request) {
        final AdFill.Creative creative = AdFill.takeAdmob();
        AdFill.post(new Runnable() {
            @Override
            public void run() {
                if (creative == null) {
                    if (adListener != null) {
                        LoadAdError.noFill(adListener);
                    }
                } else if (loadedListener != null) {
                    loadedListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd(creative));
                }
            }
        });
    }

    /** Collects the listeners of a native ad loader; the options change nothing here (no video). */
    public static final class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener;
        private AdListener adListener;

        /**
         * The ad unit id is ignored in this stub, unlike the SDK, which loads from that unit.
         */
        public Builder(Context context, String adUnitId) {
            if (context == null) {
                throw new NullPointerException("context cannot be null");
            }
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener) {
            this.loadedListener = loadedListener;
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        /**
         * The options are ignored here; the SDK applies them to the loaded ad.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
