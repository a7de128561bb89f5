/*
 * Home screen that resets AdUtils.adState, loads a native ad into native_ad_container through the
 * loader chosen by AdUtils.adNetwork, and asks for any storage permissions still missing on API 23
 * and above. It wires five image buttons: start opens FolderActivity and finishes, rate opens the
 * store listing with a web fallback, share sends a plain-text recommendation through a chooser,
 * and privacy and more hand off to helper listeners. HomeRunnable runs once on a short-lived
 * background thread. Back passes a ThankYouActivity intent to showAdThenOpen.
 */
package com.syralix.saxvideoplayer.developers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syralix.saxvideoplayer.R;
import com.syralix.saxvideoplayer.appcontent.Activity.FolderActivity;

import ads.AdUtils;
import ads.BaseActivity;
import helpers.HomeRunnable;
import helpers.MoreClickListener;
import helpers.PrivacyClickListener;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class StartingActivity extends BaseActivity {
    public ImageView gb_rate;
    public ImageView gb_share;
    public ImageView gb_start;
    public ImageView gb_privacy;
    public ImageView gb_more;


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_starting);
        // Resets the shared AdUtils.adState to 0 each time this screen is created.
        AdUtils.adState = 0;
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.native_ad_container);
        // contains() matches any adNetwork value that includes the substring, which selects
        // loadFacebookNativeAd. Every other value selects loadAdmobNativeAd.
        if (AdUtils.adNetwork.contains("Facebook")) {
            AdUtils.loadFacebookNativeAd(this, linearLayout);
        } else {
            AdUtils.loadAdmobNativeAd(this, linearLayout);
        }
        // Runtime permission prompts exist only from API 23. Below that, nothing is requested
        // here.
        if (Build.VERSION.SDK_INT >= 23) {
            int writePermission = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
            int readPermission = ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE");
            // Collects only the permissions not yet granted, so the dialog lists just those. For
            // example, with read granted and write denied, the array has one entry. With both
            // granted, the list stays empty and no request is made.
            ArrayList arrayList = new ArrayList();
            if (writePermission != PackageManager.PERMISSION_GRANTED) {
                arrayList.add("android.permission.WRITE_EXTERNAL_STORAGE");
            }
            if (readPermission != PackageManager.PERMISSION_GRANTED) {
                arrayList.add("android.permission.READ_EXTERNAL_STORAGE");
            }
            if (!arrayList.isEmpty()) {
                // 300 is the request code that identifies this request in the permission result
                // callback.
                ActivityCompat.requestPermissions(this, (String[]) arrayList.toArray(new String[arrayList.size()]), 300);
            }
        }
        this.gb_start = (ImageView) findViewById(R.id.gb_start);
        this.gb_rate = (ImageView) findViewById(R.id.gb_rate);
        this.gb_share = (ImageView) findViewById(R.id.gb_share);
        this.gb_privacy = (ImageView) findViewById(R.id.gb_privacy);
        this.gb_more = (ImageView) findViewById(R.id.gb_more);
        // HomeRunnable runs off the main thread. quitSafely right after post still lets the
        // already-due runnable run before the looper stops, so the thread lives for that one task
        // only.
        HandlerThread handlerThread = new HandlerThread("HandlerThread");
        handlerThread.start();
        new Handler(handlerThread.getLooper()).post(new HomeRunnable(this));
        handlerThread.quitSafely();
        this.gb_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

        // This activity finishes after FolderActivity opens, so back from the folder screen does
        // not return here.
        startActivity(new Intent(StartingActivity.this, FolderActivity.class));
        StartingActivity.this.overridePendingTransition(R.anim.enter1, R.anim.enter2);
        StartingActivity.this.finish();
    }
        });
        this.gb_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri parse = Uri.parse("market://details?id=" + StartingActivity.this.getPackageName());
                Intent intent = new Intent("android.intent.action.VIEW", parse);
                // NO_HISTORY keeps the store screen out of the back stack. NEW_DOCUMENT with
                // MULTIPLE_TASK opens it in a task of its own.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    StartingActivity.this.startActivity(intent);
                    StartingActivity.this.overridePendingTransition(R.anim.enter1, R.anim.enter2);
                } catch (ActivityNotFoundException unused) {
                    // If no app handles the market scheme, startActivity throws
                    // ActivityNotFoundException, and the same details page opens as a web address
                    // instead.
                    StartingActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + StartingActivity.this.getPackageName())));
                    StartingActivity.this.overridePendingTransition(R.anim.enter1, R.anim.enter2);
                }
            }
        });
        this.gb_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/plain");
                    intent.putExtra("android.intent.extra.SUBJECT", StartingActivity.this.getString(R.string.app_name));
                    // The text is a fixed recommendation line followed by the store page for the
                    // package id written in the string.
                    intent.putExtra("android.intent.extra.TEXT", ("\nLet me recommend you this application\n\n" + "https://play.google.com/store/apps/details?id=") + "com.syralix.saxvideoplayer" + "\n");
                    // createChooser lets the user choose the sending app. Any exception is caught
                    // and ignored, so the tap then does nothing.
                    StartingActivity.this.startActivity(Intent.createChooser(intent, "choose one"));
                } catch (Exception unused) {
                }
            }
        });
        this.gb_privacy.setOnClickListener(new PrivacyClickListener(this));
        this.gb_more.setOnClickListener(new MoreClickListener(this));
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly. It hands a ThankYouActivity intent to the inherited
        // showAdThenOpen.
        showAdThenOpen( new Intent(this, ThankYouActivity.class));
    }

}
