/*
 * Facebook interstitial listener for the AdMob-failed path. It shows the ad on load, opens intent
 * on dismissal with adState 1, or on error with adState 0, and tries no other network.
 */
package ads;

import android.app.Activity;
import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public final class FacebookRedirectListener implements InterstitialAdListener {
    public final Activity activity;
    public final Intent intent;

    public FacebookRedirectListener(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void onAdClicked(Ad ad) {
    }

    @Override
    public final void onAdLoaded(Ad ad) {
        BaseActivity.dismissProgressDialog();
        AdUtils.fbInterstitial.show();
    }

    @Override
    public final void onError(Ad ad, AdError adError) {
        BaseActivity.dismissProgressDialog();
        // 0 rather than 1, so the next showAdThenOpen call tries an ad again instead of skipping
        // one.
        AdUtils.adState = 0;
        AdUtils.startActivityWithTransition(this.activity, this.intent);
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
