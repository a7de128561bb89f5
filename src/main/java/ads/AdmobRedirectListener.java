package ads;

import android.app.Activity;
import android.content.Intent;

import com.facebook.ads.InterstitialAd;

/**
 * AdMob interstitial listener for BaseActivity.showAdThenOpen. A shows the ad, p sets adState to 1
 * and opens intent, and u falls back to the Facebook interstitial.
 */
public final class AdmobRedirectListener extends b5.c_2 {
    public final Activity activity;
    public final Intent intent;

    public AdmobRedirectListener(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void A() {
        BaseActivity.dismissProgressDialog();
        AdUtils.admobInterstitial.e();
    }

    @Override
    public final void B() {
    }

    @Override
    public final void i() {
    }

    @Override
    public final void p() {
        BaseActivity.dismissProgressDialog();
        AdUtils.adState = 1;
        AdUtils.startActivityWithTransition(this.activity, this.intent);
    }

    @Override
    public final void u(int i) {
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
    public final void z() {
    }
}
