package helpers;

import android.content.Intent;

import com.syralix.saxvideoplayer.developers.SplashScreen;
import com.syralix.saxvideoplayer.developers.StartingActivity;

/**
 * Runs after the splash delay: opens the home screen and closes the splash.
 */
public class SplashDelayRunnable implements Runnable {
    public final SplashScreen activity;

    public SplashDelayRunnable(SplashScreen activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, StartingActivity.class));
        // finish() drops the splash from the back stack, so Back from the home screen does not
        // return to it.
        activity.finish();
    }
}
