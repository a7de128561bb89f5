/*
 * Checks the home screen in one flow. Setup requests a permission with code 300. Each button click
 * is then matched with the intent it starts, taken in order from the shadow's queue of started
 * activities. The AdUtils interstitial statics are cleared before the test and polled until set,
 * because Back depends on them before the exit screen opens. Rate is clicked twice: once as is,
 * and once after a browser is registered for the web URL and activity checking is turned on.
 */
package com.syralix.saxvideoplayer.developers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.syralix.saxvideoplayer.appcontent.Activity.FolderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import ads.AdUtils;

/** The home screen's permission request and buttons. */
@RunWith(RobolectricTestRunner.class)
public class StartingActivityTest {

    @Before
    public void setUp() {
        // Clears the static interstitials so the poll below can only end on values set during this
        // test.
        AdUtils.fbInterstitial = null;
        AdUtils.admobInterstitial = null;
    }

    @Test
    public void homeButtonsOpenTheirPages() throws InterruptedException {
        StartingActivity activity = Robolectric.buildActivity(StartingActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // Checks the request code of the permission asked for during setup.
        assertEquals(300, shadow.getLastRequestedPermission().requestCode);

        activity.gb_share.performClick();
        // getNextStartedActivity removes the intent it returns, so each button is checked against
        // exactly the intent it started.
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real share intent as its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.syralix.saxvideoplayer"));

        activity.gb_privacy.performClick();
        assertEquals("https://policy.example/?m=1", shadow.getNextStartedActivity().getDataString());
        activity.gb_more.performClick();
        assertTrue(shadow.getNextStartedActivity().getDataString().startsWith("market://search?q=pub:"));
        activity.gb_rate.performClick();
        assertEquals("market://details?id=com.syralix.saxvideoplayer", shadow.getNextStartedActivity().getDataString());

        // No store installed: only a browser answers, so Rate falls back to the web page.
        String web = "http://play.google.com/store/apps/details?id=com.syralix.saxvideoplayer";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With checkActivities on, Robolectric's startActivity throws for intents that nothing
        // resolves, so only the browser-backed web URL can be started.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.gb_rate.performClick();
        assertEquals(web, shadow.getNextStartedActivity().getDataString());

        // Back goes through showAdThenOpen, which needs HomeRunnable's interstitials.
        for (int i = 0; i < 200 && (AdUtils.fbInterstitial == null || AdUtils.admobInterstitial == null); i++) {
            Thread.sleep(10);
        }
        activity.onBackPressed();
        // Runs the posted work so the start of the exit screen is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ThankYouActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        activity.gb_start.performClick();
        assertEquals(FolderActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
