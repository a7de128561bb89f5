// Stand-in for Facebook Audience Network `com.facebook.ads.AdView` (not served here). Stand-in: only what the app calls.
// A load answers "no fill" (onError with AdError.NO_FILL) on the main Looper after the caller
// returns; only a test's stubsupport.AdFill.armFacebook makes one load fill.
package com.facebook.ads;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import stubsupport.AdFill;

/** A banner slot: empty until a load fills it, then it shows the creative's headline. */
public class AdView extends RelativeLayout implements Ad {
    private final AdSize adSize;

    /**
     * placementId is ignored in this stub; the SDK requests the banner for that placement from its
     * network.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.adSize = adSize;
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    /** Loads without a listener: the answer only changes what the view shows. */
    public void loadAd() {
        loadAd(new AdViewLoadConfig(null));
    }

    public void loadAd(AdViewLoadConfig config) {
        final AdListener listener = config.listener;
        final AdFill.Creative creative = AdFill.takeFacebook();
        AdFill.post(new Runnable() {
            @Override
            public void run() {
                if (creative == null) {
                    if (listener != null) {
                        listener.onError(AdView.this, AdError.NO_FILL);
                    }
                    return;
                }
                removeAllViews();
                TextView headline = new TextView(getContext());
                headline.setGravity(Gravity.CENTER);
                headline.setText(creative.headline);
                int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adSize.height,
                        getResources().getDisplayMetrics());
                addView(headline, new LayoutParams(LayoutParams.MATCH_PARENT, height));
                if (listener != null) {
                    listener.onAdLoaded(AdView.this);
                    listener.onLoggingImpression(AdView.this);
                }
            }
        });
    }

    public class AdViewLoadConfigBuilder {
        private AdListener listener;

        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdViewLoadConfig build() {
            return new AdViewLoadConfig(listener);
        }
    }

    public static class AdViewLoadConfig {
        final AdListener listener;

        AdViewLoadConfig(AdListener listener) {
            this.listener = listener;
        }
    }
}
