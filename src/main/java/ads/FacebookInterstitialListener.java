/*
 * Facebook interstitial listener for showAdThenOpen. It shows the ad once loaded, and on dismissal
 * sets adState to 1 and opens intent. On a Facebook error it hands over to AdMob through
 * showAdmobInterstitial, with an inline listener that opens intent whether that ad closes or fails
 * to load, so navigation still happens when both networks fail.
 */
package ads;

import android.app.Activity;
import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;

public final class FacebookInterstitialListener implements InterstitialAdListener {
    public final Activity activity;
    public final Intent intent;

    public FacebookInterstitialListener(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void onAdClicked(Ad ad) {
    }

    @Override
    public final void onAdLoaded(Ad ad) {
        // dismissProgressDialog checks for null and for showing, so this is harmless when no
        // dialog exists.
        BaseActivity.dismissProgressDialog();
        AdUtils.fbInterstitial.show();
    }

    @Override
    public final void onError(Ad ad, AdError adError) {
        // Starts an AdMob load, or shows at once if one is already loaded. The listener set next
        // decides what happens after a load.
        AdUtils.showAdmobInterstitial();
        AdUtils.admobInterstitial.setAdListener(new AdListener() {
            @Override
            public final void onAdLoaded() {
                BaseActivity.dismissProgressDialog();
                AdUtils.admobInterstitial.show();
            }

            @Override
            public final void onAdOpened() {
            }

            @Override
            public final void onAdClicked() {
            }

            @Override
            public final void onAdClosed() {
                BaseActivity.dismissProgressDialog();
                // 1 makes the next showAdThenOpen call skip the ad, matching the Facebook
                // dismissal path.
                AdUtils.adState = 1;
                FacebookInterstitialListener facebookInterstitialListener = FacebookInterstitialListener.this;
                AdUtils.startActivityWithTransition(facebookInterstitialListener.activity, facebookInterstitialListener.intent);
            }

            @Override
            public final void onAdFailedToLoad(int i) {
                BaseActivity.dismissProgressDialog();
                // Both networks failed, so 0 keeps the next navigation eligible to try an ad.
                AdUtils.adState = 0;
                FacebookInterstitialListener facebookInterstitialListener = FacebookInterstitialListener.this;
                AdUtils.startActivityWithTransition(facebookInterstitialListener.activity, facebookInterstitialListener.intent);
            }

            @Override
            public final void onAdLeftApplication() {
            }
        });
    }

    @Override
    public final void onInterstitialDismissed(Ad ad) {
        BaseActivity.dismissProgressDialog();
        AdUtils.adState = 1;
        AdUtils.startActivityWithTransition(this.activity, this.intent);
    }

    @Override
    public final void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public final void onLoggingImpression(Ad ad) {
    }
}
