package ads;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.syralix.saxvideoplayer.developers.NetworkChangeReceiver;
import com.syralix.saxvideoplayer.developers.api.ListModel;

import o9.a0_2;

/**
 * Applies the ad configuration from the server's list response.
 */
public class ListResponseCallback implements o9.f_2<ListModel> {
    public final Context context;

    public ListResponseCallback(NetworkChangeReceiver networkChangeReceiver, Context context) {
        this.context = context;
    }

    @Override
    public void a(o9.d_2<ListModel> call, a0_2<ListModel> response) {
        // A null body or getSuccess false leaves the current IDs and interstitials unchanged.
        if(response.b!= null && response.b.getSuccess()){
            AdUtils.bannerAdUnitId = response.b.getData().getBanner();
            AdUtils.fbBannerAdUnitId = response.b.getData().getFbBanner();
            AdUtils.popUpAdUnitId=  response.b.getData().getPopUp();
            AdUtils.fbPopUpAdUnitId = response.b.getData().getFbPopUp();
            AdUtils.nativeAdUnitId = response.b.getData().getMnative();
            AdUtils.fbNativeAdUnitId = response.b.getData().getFbnative();
            AdUtils.adNetwork = response.b.getData().getDisplayAd();
            // Both init calls read the unit IDs, so they must come after the assignments above.
            AdUtils.initFacebookInterstitial(context);
            AdUtils.initAdmob(context);
        }
    }

    @Override
    public void b(o9.d_2<ListModel> call, Throwable t) {
        // On failure the earlier values stay in place: at first that means empty IDs, adNetwork
        // "Facebook" and null interstitials.
        Log.d("NetworkChangeReceiver", "onError: "+t.getMessage());
        Toast.makeText(context, "Cannot connect to Server!", Toast.LENGTH_SHORT).show();
    }
}
