// Stand-in for the Google Mobile Ads SDK's com.google.android.gms.ads.AdView, its banner (not
// served here). Stand-in: only what the app calls.
// A load answers "no fill" (both onAdFailedToLoad forms) on the main Looper after the caller
// returns, to the listener set by then (the app sets it after the load call); only a test's
// stubsupport.AdFill.armAdmob makes one load fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import stubsupport.AdFill;

/** A banner slot: empty until a load fills it, then it shows the creative's headline. */
public class AdView extends FrameLayout {
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        // Every unit answers alike here.
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * This stub makes no check that the ad size and unit id are set; the SDK throws
     * IllegalStateException without them.
     */
    public void loadAd(AdRequest request) {
        final AdFill.Creative creative = AdFill.takeAdmob();
        AdFill.post(new Runnable() {
            @Override
            public void run() {
                if (creative == null) {
                    if (adListener != null) {
                        LoadAdError.noFill(adListener);
                    }
                    return;
                }
                removeAllViews();
                TextView headline = new TextView(getContext());
                headline.setGravity(Gravity.CENTER);
                headline.setText(creative.headline);
                addView(headline, new LayoutParams(dp(adSize.width), dp(adSize.height), Gravity.CENTER));
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
