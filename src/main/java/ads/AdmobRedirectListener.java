package ads;

import android.app.Activity;
import android.content.Intent;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;

/**
 * AdMob interstitial listener for BaseActivity.showAdThenOpen. onAdLoaded shows the ad, onAdClosed
 * sets adState to 1 and opens intent, and onAdFailedToLoad falls back to the Facebook interstitial.
 */
public final class AdmobRedirectListener extends AdListener {
    public final Activity activity;
    public final Intent intent;

    public AdmobRedirectListener(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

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
        AdUtils.adState = 1;
        AdUtils.startActivityWithTransition(this.activity, this.intent);
    }

    @Override
    public final void onAdFailedToLoad(int i) {
        Activity activity = this.activity;
        Intent intent = this.intent;
        // If the Facebook ad is not loaded, a load starts with FacebookRedirectListener, whose
        // onError opens intent, so the chain ends there.
        if (!AdUtils.fbInterstitial.isAdLoaded()) {
            FacebookRedirectListener reloadListener = new FacebookRedirectListener(activity, intent);
            InterstitialAd fbInterstitial = AdUtils.fbInterstitial;
            fbInterstitial.loadAd(fbInterstitial.buildLoadAdConfig().withAdListener(reloadListener).build());
            return;
        }
        // A loaded ad answers the listener of the load that filled it, so it is loaded again
        // with one carrying intent.
        AdUtils.fbInterstitial.loadAd(AdUtils.fbInterstitial.buildLoadAdConfig().withAdListener(new FacebookRedirectListener(activity, intent)).build());
    }

    @Override
    public final void onAdLeftApplication() {
    }
}
