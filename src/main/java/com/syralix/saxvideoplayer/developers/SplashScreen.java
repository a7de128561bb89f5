/*
 * Launch screen that waits 4.5 seconds and then runs SplashDelayRunnable when a connection exists
 * at creation. Without one, it shows a toast and a persistent snackbar whose Retry action gets the
 * same main-looper Handler through SnackbarRetryListener.
 */
package com.syralix.saxvideoplayer.developers;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.syralix.saxvideoplayer.R;

import ads.AdUtils;
import ads.BaseActivity;
import helpers.SnackbarRetryListener;
import helpers.SplashDelayRunnable;

public class SplashScreen extends BaseActivity {
    /**
     * Takes the Handler built in onCreate so the retry listener can schedule work on the main
     * looper. LENGTH_INDEFINITE keeps the bar on screen until it is acted on or dismissed.
     */
    public final void showNoInternetSnackbar(Handler handler) {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.rl_main), "Please check your internet connection!", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Retry", new SnackbarRetryListener(this, handler));
        snackbar.setActionTextColor(Color.RED);
        snackbar.setTextColor(Color.YELLOW);
        snackbar.show();
    }

    @Override
    public void onBackPressed() {
       // finishAffinity closes this activity and those below it in the task, so back exits the app
       // instead of showing an earlier screen.
       finishAffinity();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);
        Handler handler = new Handler(getMainLooper());
        if (AdUtils.isNetworkConnected(this)) {
            // 4500 ms passes before SplashDelayRunnable runs. It is posted only when the
            // connectivity check at creation succeeds.
            handler.postDelayed(new SplashDelayRunnable(this), 4500);
        } else {
            Toast.makeText(this, "Cannot connect to Internet!", Toast.LENGTH_SHORT).show();
            showNoInternetSnackbar(handler);
        }
    }
}
