/*
 * Retry handler for the splash screen: when the network is back it schedules SplashDelayRunnable
 * on the handler, otherwise it shows the no-internet snackbar again with the same handler.
 */
package helpers;

import android.os.Handler;
import android.view.View;

import com.syralix.saxvideoplayer.developers.SplashScreen;

import ads.AdUtils;

/**
 * Retry of the splash's no-network snackbar: checks the network again.
 */
public class SnackbarRetryListener implements View.OnClickListener {
    public final SplashScreen activity;
    public final Handler handler;

    public SnackbarRetryListener(SplashScreen activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {
        if (AdUtils.isNetworkConnected(activity)) {
            // Waits 4500 ms before the home screen opens.
            handler.postDelayed(new SplashDelayRunnable(activity), 4500);
        } else {
            activity.showNoInternetSnackbar(handler);
        }
    }
}
