/*
 * Navigation through showAdThenOpen counts calls in the shared AdUtils.adState and tries an
 * interstitial only when it is 0. The listeners then open the target intent. Each activity also
 * keeps a connectivity receiver registered for its lifetime.
 */
package ads;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.syralix.saxvideoplayer.R;
import com.syralix.saxvideoplayer.developers.NetworkChangeReceiver;

public class BaseActivity extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Static so that dismissProgressDialog, called from the ad listeners, can close whichever
     * dialog was shown last.
     */
    public static ProgressDialog progressDialog;
    public BroadcastReceiver networkReceiver;

    public void showAdThenOpen(final Intent intent)
    {
        // Trace of adState: 0 tries an ad, and a closed ad sets it to 1. The next call moves 1 to
        // 2 and the one after moves 2 back to 0, both opening intent at once. A failed load sets
        // 0, so the next call tries again.
        if(AdUtils.adState == 0){
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading Ads...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            // contains, not equals, so a value naming both networks takes the Facebook branch.
            if(AdUtils.adNetwork.contains("Facebook")){

                if(!AdUtils.fbInterstitial.isAdLoaded())
                {
                    FacebookInterstitialListener listener = new FacebookInterstitialListener(this, intent);
                    AdUtils.fbInterstitial.loadAd(AdUtils.fbInterstitial.buildLoadAdConfig().withAdListener(listener).build());
                    return;
                }
                else{
                    // A loaded ad answers the listener of the load that filled it, not one carrying
                    // intent, so it is loaded again with this intent's listener.
                    AdUtils.fbInterstitial.loadAd(AdUtils.fbInterstitial.buildLoadAdConfig().withAdListener(new FacebookInterstitialListener(this, intent)).build());
                    return;
                }
            }else if(AdUtils.adNetwork.contains("Admob")){
                AdUtils.showAdmobInterstitial();

                // This listener opens intent when the AdMob ad closes, or turns to Facebook on a
                // failed load, so the early return leaves navigation to it.
                AdUtils.admobInterstitial.setAdListener(new AdmobRedirectListener(this,intent));
                return;

            }else{
                // With neither network named, the dialog just shown is closed and intent opens
                // right away.
                BaseActivity.dismissProgressDialog();
                AdUtils.adState = 0;
            }
        }else if(AdUtils.adState == 1){
            AdUtils.adState = 2;
        }else {
            AdUtils.adState = 0;
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter1, R.anim.enter2);
    }


    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkChangeReceiver();
        // Paired with unregisterReceiver in onDestroy, so each created activity registers exactly
        // one receiver.
        registerReceiver(networkReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkReceiver);
    }
}
