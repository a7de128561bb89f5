/*
 * Robolectric tests of BaseActivity.showAdThenOpen on ThankYouActivity, with AdFill arming fake ad
 * fills. Before each test, adState is reset to 0, Facebook is selected and both interstitials are
 * created; armed fills are cleared after it. The tests show that the target opens whether an ad
 * shows, fails or was loaded earlier, that adState steps through 1, 2, 0 so an ad is tried on
 * every third navigation, and that a failed Facebook native ad gives way to an AdMob one.
 */
package com.syralix.saxvideoplayer.developers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syralix.saxvideoplayer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import ads.AdUtils;
import ads.BaseActivity;
import stubsupport.AdFill;

/** showAdThenOpen, the ad listeners and the native-ad fallback. */
@RunWith(RobolectricTestRunner.class)
public class AdNavigationTest {
    private ThankYouActivity activity;
    private ShadowActivity shadow;
    private final Intent target = new Intent();

    @Before
    public void setUp() {
        AdUtils.adState = 0;
        AdUtils.adNetwork = "Facebook";
        activity = Robolectric.buildActivity(ThankYouActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadow = shadowOf(activity);
        AdUtils.initFacebookInterstitial(activity);
        AdUtils.initAdmob(activity);
        target.setClassName(activity, StartingActivity.class.getName());
    }

    @After
    public void tearDown() {
        AdFill.reset();
    }

    /** The target opened (with the enter animation) and no "Loading Ads..." dialog is left. */
    private void assertTargetOpened() {
        // getNextStartedActivity removes the intent it returns, so each call sees only the next
        // start.
        assertEquals(StartingActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.anim.enter1, shadow.getPendingTransitionEnterAnimationResourceId());
        assertFalse(BaseActivity.progressDialog != null && BaseActivity.progressDialog.isShowing());
    }

    @Test
    public void shownAdSkipsTheNextTwoNavigations() {
        AdFill.armFacebook("headline", "body", "install");
        // With a fill armed, the ad is shown first, so nothing starts until the looper runs the ad
        // callbacks.
        activity.showAdThenOpen(target);
        assertNull(shadow.getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertTargetOpened();
        assertEquals(1, AdUtils.adState);

        // With adState at 1 this call opens the target at once and moves it to 2; the next call
        // moves it to 0, and only then is an ad tried again.
        activity.showAdThenOpen(target);
        assertTargetOpened();
        assertEquals(2, AdUtils.adState);
        activity.showAdThenOpen(target);
        assertTargetOpened();
        assertEquals(0, AdUtils.adState);

        activity.showAdThenOpen(target);
        assertNull(shadow.getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertTargetOpened();
    }

    @Test
    public void noFillOnEveryNetworkStillOpensTheTarget() {
        // Nothing is armed, so each network, an unknown name included, gets no ad; the target
        // still opens and adState stays 0.
        for (String network : new String[] {"Facebook", "Admob", "Unknown"}) {
            AdUtils.adNetwork = network;
            activity.showAdThenOpen(target);
            shadowOf(Looper.getMainLooper()).idle();
            assertTargetOpened();
            assertEquals(0, AdUtils.adState);
        }
    }

    @Test
    public void anAlreadyLoadedFacebookAdStillOpensTheTarget() {
        for (String network : new String[] {"Facebook", "Admob"}) {
            AdUtils.adState = 0;
            AdUtils.adNetwork = network;
            AdFill.armFacebook("headline", "body", "install");
            // A Facebook ad is loaded ahead of showAdThenOpen, and a fill is armed again before
            // the call.
            AdUtils.fbInterstitial.loadAd(AdUtils.fbInterstitial.buildLoadAdConfig().build());
            shadowOf(Looper.getMainLooper()).idle();
            AdFill.armFacebook("headline", "body", "install");
            activity.showAdThenOpen(target);
            shadowOf(Looper.getMainLooper()).idle();
            assertTargetOpened();
            assertEquals(1, AdUtils.adState);
        }
    }

    @Test
    public void failedFacebookNativeAdFallsBackToAdmob() {
        AdFill.armAdmob("Ad headline", "Ad body", "Install");
        // The screen is built after arming AdMob only, so its Facebook native ad fails and the
        // AdMob fallback fills native_ad_container.
        ThankYouActivity screen = Robolectric.buildActivity(ThankYouActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout slot = screen.findViewById(R.id.native_ad_container);
        assertEquals("Ad headline", ((TextView) slot.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals("Install", ((TextView) slot.findViewById(R.id.ad_call_to_action)).getText().toString());
    }
}
