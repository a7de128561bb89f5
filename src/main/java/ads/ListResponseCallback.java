/*
 * Retrofit callback that applies the server's ad configuration. A successful body overwrites each
 * AdUtils unit ID and the network choice, then rebuilds both interstitials so they pick up the new
 * IDs.
 */
package ads;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.syralix.saxvideoplayer.developers.NetworkChangeReceiver;
import com.syralix.saxvideoplayer.developers.api.ListModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ListResponseCallback implements Callback<ListModel> {
    public final Context context;

    public ListResponseCallback(NetworkChangeReceiver networkChangeReceiver, Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(Call<ListModel> call, Response<ListModel> response) {
        // A null body or a false success flag leaves every earlier ID and the network choice as
        // they were.
        if(response.body()!= null && response.body().getSuccess()){
            AdUtils.bannerAdUnitId = response.body().getData().getBanner();
            AdUtils.fbBannerAdUnitId = response.body().getData().getFbBanner();
            AdUtils.popUpAdUnitId=  response.body().getData().getPopUp();
            AdUtils.fbPopUpAdUnitId = response.body().getData().getFbPopUp();
            AdUtils.nativeAdUnitId = response.body().getData().getMnative();
            AdUtils.fbNativeAdUnitId = response.body().getData().getFbnative();
            AdUtils.adNetwork = response.body().getData().getDisplayAd();
            // Runs after the IDs are set because both init methods read the pop-up unit IDs when
            // they build the ads. Calling them earlier would keep the old values.
            AdUtils.initFacebookInterstitial(context);
            AdUtils.initAdmob(context);
        }
    }

    @Override
    public void onFailure(Call<ListModel> call, Throwable t) {
        Log.d("NetworkChangeReceiver", "onError: "+t.getMessage());
        // Failure only logs and shows a toast, so AdUtils keeps whatever IDs it held before.
        Toast.makeText(context, "Cannot connect to Server!", Toast.LENGTH_SHORT).show();
    }
}
