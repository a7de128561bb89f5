// Stand-in for Facebook Audience Network `com.facebook.ads.NativeAd` (not served here). Stand-in: only what the app calls.
// A load answers "no fill" (onError with AdError.NO_FILL) on the main Looper after the caller
// returns; only a test's stubsupport.AdFill.armFacebook makes one load fill.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import stubsupport.AdFill;

/** A native ad: its texts are null until a load fills it. */
public class NativeAd implements Ad {
    private AdFill.Creative creative;
    private NativeAdListener listener;
    private final List<View> registeredViews = new ArrayList<>();

    public NativeAd(Context context, String placementId) {
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    public void loadAd(NativeLoadAdConfig config) {
        listener = config.listener;
        final NativeAdListener answerTo = listener;
        final AdFill.Creative filled = AdFill.takeFacebook();
        AdFill.post(new Runnable() {
            @Override
            public void run() {
                creative = filled;
                if (answerTo == null) {
                    return;
                }
                if (filled == null) {
                    answerTo.onError(NativeAd.this, AdError.NO_FILL);
                } else {
                    answerTo.onMediaDownloaded(NativeAd.this);
                    answerTo.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    public String getAdvertiserName() {
        return creative == null ? null : creative.headline;
    }

    public String getAdBodyText() {
        return creative == null ? null : creative.body;
    }

    /** The stand-in creatives carry no social context. */
    public String getAdSocialContext() {
        return null;
    }

    public boolean hasCallToAction() {
        return creative != null && creative.callToAction != null && !creative.callToAction.isEmpty();
    }

    public String getAdCallToAction() {
        return creative == null ? null : creative.callToAction;
    }

    /** The label the SDK puts on every native ad. */
    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    /** Clicks on clickableViews report onAdClicked; the impression is logged once the ad is bound. */
    public void registerViewForInteraction(View view, MediaView mediaView, MediaView iconView, List<View> clickableViews) {
        unregisterView();
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(NativeAd.this);
                }
            }
        };
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(click);
            registeredViews.add(clickable);
        }
        final NativeAdListener loggedTo = listener;
        if (loggedTo != null && creative != null) {
            AdFill.post(new Runnable() {
                @Override
                public void run() {
                    loggedTo.onLoggingImpression(NativeAd.this);
                }
            });
        }
    }

    /** Removes the click handling of the views registered last. */
    public void unregisterView() {
        for (View view : registeredViews) {
            view.setOnClickListener(null);
            view.setClickable(false);
        }
        registeredViews.clear();
    }

    public class NativeAdLoadConfigBuilder {
        private NativeAdListener listener;

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(listener);
        }
    }

    public static class NativeLoadAdConfig {
        final NativeAdListener listener;

        NativeLoadAdConfig(NativeAdListener listener) {
            this.listener = listener;
        }
    }
}
