// Stand-in for Facebook Audience Network `com.facebook.ads.InterstitialAd` (not served here). Stand-in: only what the app calls.
// A load answers "no fill" (onError with AdError.NO_FILL) on the main Looper after the caller
// returns; only a test's stubsupport.AdFill.armFacebook makes one load fill.
package com.facebook.ads;

import android.content.Context;

import stubsupport.AdFill;

/**
 * A full-screen ad. It is loaded after a filled load and can be shown once; show() then reports
 * displayed and, as if the user closed it at once, dismissed.
 */
public class InterstitialAd implements Ad {
    private boolean loaded;
    private InterstitialAdListener listener;

    /**
     * Both arguments are ignored in this stub; the SDK uses the placement ID to request the ad.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public InterstitialLoadAdConfigBuilder buildLoadAdConfig() {
        return new InterstitialLoadAdConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        final InterstitialAdListener answerTo = listener;
        final AdFill.Creative creative = AdFill.takeFacebook();
        AdFill.post(new Runnable() {
            @Override
            public void run() {
                if (answerTo == null) {
                    loaded = creative != null;
                } else if (creative == null) {
                    loaded = false;
                    answerTo.onError(InterstitialAd.this, AdError.NO_FILL);
                } else {
                    loaded = true;
                    answerTo.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** Returns false (and does nothing) when no ad is loaded. */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        final InterstitialAdListener shownTo = listener;
        if (shownTo != null) {
            AdFill.post(new Runnable() {
                @Override
                public void run() {
                    shownTo.onInterstitialDisplayed(InterstitialAd.this);
                    shownTo.onLoggingImpression(InterstitialAd.this);
                    shownTo.onInterstitialDismissed(InterstitialAd.this);
                }
            });
        }
        return true;
    }

    public class InterstitialLoadAdConfigBuilder {
        private InterstitialAdListener listener;

        public InterstitialLoadAdConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }

    public static class InterstitialLoadAdConfig {
        final InterstitialAdListener listener;

        InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }
}
