package com.syralix.saxvideoplayer.developers;

import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.syralix.saxvideoplayer.R;

import ads.AdUtils;
import ads.BaseActivity;
import helpers.SnackbarRetryListener;
import helpers.SplashDelayRunnable;

public class SplashScreen extends BaseActivity {
    public final void showNoInternetSnackbar(Handler handler) {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.rl_main), "Please check your internet connection!", -2);
        snackbar.setAction("Retry", new SnackbarRetryListener(this, handler));
        ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getActionView().setTextColor(-65536);
        ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(-256);
        snackbar.show();
    }

    @Override
    public void onBackPressed() {
       finishAffinity();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.activity_splash_screen);
        Handler handler = new Handler(getMainLooper());
        if (AdUtils.isNetworkConnected(this)) {
            handler.postDelayed(new SplashDelayRunnable(this, handler), 4500);
        } else {
            Toast.makeText(this, "Cannot connect to Internet!", Toast.LENGTH_SHORT).show();
            showNoInternetSnackbar(handler);
        }
    }
}
