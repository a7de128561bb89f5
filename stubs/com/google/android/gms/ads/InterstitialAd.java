// Stand-in for the Google Mobile Ads SDK's com.google.android.gms.ads.InterstitialAd (not served
// here). Stand-in: only what the app calls.
// A load answers "no fill" (both onAdFailedToLoad forms) on the main Looper after the caller
// returns, to the listener set by then (the app sets it after the load call); only a test's
// stubsupport.AdFill.armAdmob makes one load fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import stubsupport.AdFill;

/**
 * A full-screen ad. It is loaded after a filled load and can be shown once: show() then reports
 * closed, as if the user closed it at once.
 */
public final class InterstitialAd {
    private boolean loaded;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        // Every unit answers alike here.
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request) {
        // This stub makes no check that a unit id is set; the SDK throws IllegalStateException
        // without one.
        final AdFill.Creative creative = AdFill.takeAdmob();
        AdFill.post(new Runnable() {
            @Override
            public void run() {
                loaded = creative != null;
                if (adListener == null) {
                    return;
                }
                if (creative == null) {
                    LoadAdError.noFill(adListener);
                } else {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public void show() {
        if (!loaded) {
            Log.w("Ads", "The interstitial has not loaded.");
            return;
        }
        loaded = false;
        final AdListener closedTo = adListener;
        if (closedTo != null) {
            AdFill.post(new Runnable() {
                @Override
                public void run() {
                    closedTo.onAdClosed();
                }
            });
        }
    }
}
