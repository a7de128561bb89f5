/*
 * Checks PlayerActivity's formatTime and getPercentage on an activity that is only built, never
 * created, so no layout or player is involved.
 */
package com.syralix.saxvideoplayer.player;

import static org.junit.Assert.assertEquals;

import com.syralix.saxvideoplayer.appcontent.Activity.PlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The player's time label and watched percentage. */
@RunWith(RobolectricTestRunner.class)
public class PlayerFormatTest {
    private final PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class).get();

    @Test
    public void formatTime() {
        // 9999 ms truncates to 0:09.
        assertEquals("0:00", activity.formatTime(0));
        assertEquals("0:09", activity.formatTime(9999));
        assertEquals("1:05", activity.formatTime(65000));
        assertEquals("59:59", activity.formatTime(3599000));
        // 3725000 ms is 1 h 2 min 5 s; with hours shown, the minutes are not padded.
        assertEquals("1:2:05", activity.formatTime(3725000));
    }

    @Test
    public void getPercentage() {
        assertEquals(25, activity.getPercentage(30, 120));
        // 90 of 181 is 49.7 %, truncated to 49.
        assertEquals(49, activity.getPercentage(90, 181));
        assertEquals(100, activity.getPercentage(10, 10));
        assertEquals(0, activity.getPercentage(0, 10));
    }
}
