package helpers;

import android.content.Context;

import ads.AdUtils;

/**
 * The home screen's background start: creates the two interstitials that
 * BaseActivity.showAdThenOpen uses.
 */
public class HomeRunnable implements Runnable {
    public final Context context;

    public HomeRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // The Facebook interstitial is set up first, then AdMob, on the thread that runs this.
        AdUtils.initFacebookInterstitial(context);
        AdUtils.initAdmob(context);
    }
}
