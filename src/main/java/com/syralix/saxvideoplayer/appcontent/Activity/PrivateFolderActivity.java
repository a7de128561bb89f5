/*
 * Shows the screen for entering the private-folder PIN. It loads a banner ad, reads the stored PIN
 * state to pick a title and mode flags, and passes back-button clicks and finished PIN entry to
 * listener objects that receive this activity. openPrivateList and showWrongPin are the public
 * entry points for leaving to the list or rejecting an entry.
 */
package com.syralix.saxvideoplayer.appcontent.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import utils.FileUtils;

import com.syralix.saxvideoplayer.R;
import com.syralix.saxvideoplayer.appcontent.customview.LockEditText;

import ads.AdUtils;
import ads.BaseActivity;

import app.ui.listeners.PrivateFolderBackListener;
import app.ui.listeners.PrivateFolderPinListener;

import teldavia.PrivateStorage;

public class PrivateFolderActivity extends BaseActivity {

    public TextView titleText;
    public ImageView backButton;
    public LockEditText pinEditText;
    public PrivateStorage pinPreferences;

    /**
     * The mode flags and savedPin are set only in onCreate from the stored values; savedPin keeps
     * the text "null" unless a PIN exists without a confirmation.
     */
    public boolean isSettingPin;
    public boolean isConfirmingPin;
    public String savedPin = "null";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playeractivity_private_folder);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        AdUtils.initAdmob(this);
        AdUtils.initFacebookInterstitial(this);

        LinearLayout bannerLayout = findViewById(R.id.adview);
        // The ad network name picks the banner source: any value containing "Facebook" uses the
        // Facebook native ad, and every other value uses AdMob.
        if (AdUtils.adNetwork.contains("Facebook")) {
            AdUtils.loadFacebookNativeAd(this, bannerLayout);
        } else {
            AdUtils.loadAdmobNativeAd(this, bannerLayout);
        }


        pinEditText = findViewById(R.id.et_private_pin);
        backButton = findViewById(R.id.img_back_privateFolder);
        titleText = findViewById(R.id.tv_private);

        pinPreferences = new PrivateStorage(this);

        // Stored values are compared with the text "null", ignoring case. If both are unset, a new
        // PIN is being set; if only the confirmation is unset, the stored PIN is loaded into
        // savedPin; if a confirmation is stored, the screen is in the confirm step.
        if (pinPreferences.getPrivatePin().equalsIgnoreCase("null") &&
                pinPreferences.getPrivatePinConfirm().equalsIgnoreCase("null")) {
            isSettingPin = true;
            titleText.setText(R.string.set_your_pin);
        } else if (pinPreferences.getPrivatePinConfirm().equalsIgnoreCase("null")) {
            savedPin = pinPreferences.getPrivatePin();
            titleText.setText(R.string.please_enter_pin);

        } else {
            isConfirmingPin = true;
            titleText.setText(R.string.conform_pin);
        }

        backButton.setOnClickListener(new PrivateFolderBackListener(this));
        pinEditText.setOnPinEnteredListener(new PrivateFolderPinListener(this));
    }

    public void openPrivateList() {
        // When FolderActivity's pinSetupRequested flag is set, the screen just closes instead of
        // opening the list.
        if (FolderActivity.pinSetupRequested) {
            finish();
            return;
        }
        Intent intent = new Intent(this, PrivateListActivity.class);
        intent.putExtra("FROM", "private");
        showAdThenOpen(intent);
        finish();
    }

    public void showWrongPin() {
        pinEditText.setError(true);
        FileUtils.showTip(this, pinEditText, "WRONG PIN TRY AGAIN");
        // The entry is cleared after 500 ms so the error state shows before the digits disappear.
        pinEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                pinEditText.setText(null);
            }
        }, 500);
    }
}
