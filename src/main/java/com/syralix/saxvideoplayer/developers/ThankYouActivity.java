/*
 * Exit-confirmation screen that loads a native ad the same way StartingActivity does and types out
 * a close question with sound. It handles three taps: yes closes the task with finishAffinity, no
 * returns to StartingActivity with CLEAR_TOP and finishes this screen, and privacy opens a policy
 * page in a browser. Back is ignored, and the typing animation is removed when the screen pauses.
 */
package com.syralix.saxvideoplayer.developers;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syralix.saxvideoplayer.R;

import ads.AdUtils;
import ads.BaseActivity;

import in.codeshuffle.typewriterview.TypeWriterView;

public class ThankYouActivity extends BaseActivity implements View.OnClickListener {
    public TextView yesView, noView;
    public ImageView privacyView;
    public TypeWriterView typeWriter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thank_you);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.native_ad_container);
        if (AdUtils.adNetwork.contains("Facebook")) {
            AdUtils.loadFacebookNativeAd(ThankYouActivity.this, linearLayout);
        } else {
            AdUtils.loadAdmobNativeAd(ThankYouActivity.this, linearLayout);
        }

        yesView = findViewById(R.id.iv_yes);
        noView = findViewById(R.id.iv_no);
        privacyView = findViewById(R.id.iv_privacy);

        typeWriter = findViewById(R.id.typeWriterView);
        typeWriter.setDelay(500);
        typeWriter.setWithMusic(true);
        typeWriter.animateText("  DO YOU REALLY WANT TO CLOSE?");

        yesView.setOnClickListener(this);
        noView.setOnClickListener(this);
        privacyView.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // This override skips super, so the back key does nothing and the user has to choose yes
        // or no.
        return;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_yes:
                finishAffinity();
                break;
            case R.id.iv_no:
                // With CLEAR_TOP, a StartingActivity already in the task is brought forward and
                // everything above it is cleared, instead of a second copy being stacked. finish
                // also removes this screen in case none exists.
                Intent intent = new Intent(ThankYouActivity.this, StartingActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                finish();
                break;

            case R.id.iv_privacy:
                // Any failure to open the page, such as no app for the link, is caught and
                // ignored.
                try {
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/?m=1"));
                    startActivity(webIntent);
                } catch (Exception e) {

                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // removeAnimation is wrapped so that a RuntimeException from it cannot interrupt onPause.
        try {
            typeWriter.removeAnimation();
        } catch (RuntimeException exc) {
        }
    }
}
