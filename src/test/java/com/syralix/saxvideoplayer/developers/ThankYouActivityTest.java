/*
 * Opens the exit screen and idles 20 seconds of looper time so the typed question is complete,
 * then checks each control in turn. Back neither finishes nor starts anything. Privacy starts a
 * VIEW intent. No starts home with CLEAR_TOP and finishes. Yes finishes a fresh instance.
 */
package com.syralix.saxvideoplayer.developers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** The exit screen types its question; Yes closes, No returns home, Privacy, Back does nothing. */
@RunWith(RobolectricTestRunner.class)
public class ThankYouActivityTest {

    @Test
    public void exitScreenAnswers() {
        ThankYouActivity activity = Robolectric.buildActivity(ThankYouActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // Twenty seconds of simulated time is enough for every character to be typed; the two
        // leading spaces are part of the expected text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals("  DO YOU REALLY WANT TO CLOSE?", activity.typeWriter.getText().toString());

        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // getNextStartedActivity returns null when nothing was started since the last read.
        assertEquals(null, shadow.getNextStartedActivity());

        activity.privacyView.performClick();
        Intent privacy = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://policy.example/?m=1", privacy.getDataString());

        activity.noView.performClick();
        Intent home = shadow.getNextStartedActivity();
        assertEquals(StartingActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());

        // A second instance is needed because No has already finished the first.
        ThankYouActivity other = Robolectric.buildActivity(ThankYouActivity.class).setup().get();
        other.yesView.performClick();
        assertTrue(other.isFinishing());
    }
}
