/*
 * Drives the launcher activity twice in one Robolectric test. Online, advancing the main looper's
 * clock past the delay starts the home activity and finishes the launcher. With the active network
 * removed, it shows a toast and a snackbar whose Retry action, once the network is back, leads to
 * the same delayed hand-off. The network state lives in the shadowed ConnectivityManager that both
 * activities share, so the order of these steps matters.
 */
package com.syralix.saxvideoplayer.developers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.syralix.saxvideoplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The launcher opens home after its delay; without a network it offers Retry. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void withNetworkOpensHomeAfterDelay_withoutOffersRetry() {
        SplashScreen online = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Advances the paused main looper by 4.5 seconds so the delayed launch runs; a plain
        // idle() would leave a timed post queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertEquals(StartingActivity.class.getName(), shadowOf(online).getNextStartedActivity().getComponent().getClassName());
        assertTrue(online.isFinishing());

        ConnectivityManager cm = (ConnectivityManager) ApplicationProvider.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network info so it can be restored before Retry is clicked.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashScreen offline = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Runs the work posted during setup so the toast and snackbar exist before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Cannot connect to Internet!", ShadowToast.getTextOfLatestToast());
        View retry = offline.findViewById(R.id.snackbar_action);
        assertEquals("Retry", ((android.widget.TextView) retry).getText().toString());
        assertEquals(Color.RED, ((android.widget.TextView) retry).getCurrentTextColor());
        assertEquals(Color.YELLOW, ((android.widget.TextView) offline.findViewById(R.id.snackbar_text)).getCurrentTextColor());

        // The network is restored before the click, so the Retry path ends at the home screen, as
        // asserted below.
        shadowOf(cm).setActiveNetworkInfo(network);
        retry.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertEquals(StartingActivity.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
        assertTrue(offline.isFinishing());
    }
}
