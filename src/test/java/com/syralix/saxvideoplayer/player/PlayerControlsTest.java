/*
 * Launches PlayerActivity on a two-video list through PlayerFixture and exercises its buttons,
 * touch gestures, audio focus and teardown under Robolectric. start() first stores the "start"
 * option so that moving between partly watched videos opens no resume dialog, and close() shuts
 * the activity after each test unless it is already destroyed. Touches go to
 * playerView.dispatchTouchEvent through tap, swipe and drag, which differ only in the events they
 * send. Time passes only when PlayerFixture.run is called, so auto-hide delays and position checks
 * depend on how long each test runs the clock.
 */
package com.syralix.saxvideoplayer.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.syralix.saxvideoplayer.appcontent.Activity.PlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import teldavia.PrivateStorage;

/** The player's buttons and touch gestures. */
@RunWith(RobolectricTestRunner.class)
public class PlayerControlsTest {
    private ActivityController<PlayerActivity> controller;
    private PlayerActivity activity;
    /**
     * The first clip's file, also used by audioFocusAndClosing to register media info for the size
     * probe's MediaPlayer.
     */
    private File a;

    @Before
    public void start() throws Exception {
        // a partly watched video plays from the start, so next/previous open no resume dialog
        new PrivateStorage(RuntimeEnvironment.getApplication()).setDefaultOption("start");
        // Both files are copies of the same 10 s clip; only the names differ, which is what the
        // title checks rely on.
        a = PlayerFixture.clip("Movies", "alpha.mp4");
        File b = PlayerFixture.clip("Movies", "beta.mp4");
        // List index 0, so playback begins on alpha.mp4.
        controller = PlayerFixture.launch(PlayerFixture.fromVideoList(PlayerFixture.list(a, b), 0));
        activity = controller.get();
    }

    @After
    public void close() {
        // PlayerFixture.close skips pause/stop/destroy for an activity that is already destroyed.
        PlayerFixture.close(controller);
    }

    @Test
    public void buttons() throws Exception {
        // Pause hides nothing but shows the play button; play hides it again and resumes.
        activity.pauseButton.performClick();
        assertFalse(activity.player.getPlayWhenReady());
        assertEquals(View.VISIBLE, activity.playButton.getVisibility());
        activity.playButton.performClick();
        assertTrue(activity.player.getPlayWhenReady());
        assertEquals(View.GONE, activity.playButton.getVisibility());

        // Next moves the player to window 1 and updates the title; previous returns to window 0.
        activity.nextButton.performClick();
        assertEquals("beta.mp4", activity.titleText.getText().toString());
        assertEquals(1, activity.player.getCurrentWindowIndex());
        activity.prevButton.performClick();
        assertEquals("alpha.mp4", activity.titleText.getText().toString());
        assertEquals(0, activity.player.getCurrentWindowIndex());

        // Five clicks walk the resize modes: FILL, FIXED_HEIGHT, ZOOM and FIXED_WIDTH, then FILL
        // again, labelled FILL, CROP, STRETCH, FIT and FILL.
        int[] modes = new int[5];
        String[] labels = new String[5];
        for (int i = 0; i < 5; i++) {
            activity.resizeButton.performClick();
            modes[i] = activity.playerView.getResizeMode();
            labels[i] = activity.scaleText.getText().toString();
        }
        assertArrayEquals(new int[]{AspectRatioFrameLayout.RESIZE_MODE_FILL, AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT,
                AspectRatioFrameLayout.RESIZE_MODE_ZOOM, AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH,
                AspectRatioFrameLayout.RESIZE_MODE_FILL}, modes);
        assertEquals(Arrays.asList("FILL", "CROP", "STRETCH", "FIT", "FILL"), Arrays.asList(labels));
        // The scale label shows after each click and is gone once 1.1 s of clock has passed.
        PlayerFixture.run(1100);
        assertEquals(View.GONE, activity.scaleText.getVisibility());

        activity.orientationButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // The qualifier change followed by configurationChange() keeps the same instance, so the
        // activity handles the rotation itself and the player is not rebuilt.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertSame(activity, controller.get()); // the player goes on through the rotation

        // Locking disables playerView and hides the controls; a tap while locked leaves them
        // hidden, and only the unlock button brings them back.
        activity.lockButton.performClick();
        assertFalse(activity.playerView.isEnabled());
        assertEquals(View.GONE, activity.controlsLayout.getVisibility());
        tap(100, 200);
        assertEquals(View.GONE, activity.controlsLayout.getVisibility());
        activity.unlockButton.performClick();
        assertEquals(View.VISIBLE, activity.controlsLayout.getVisibility());
        assertEquals(View.GONE, activity.unlockButton.getVisibility());

        // The shot lands in the "Foldername" directory on external storage; its first two bytes
        // 0xFF 0xD8 are the JPEG start-of-image marker.
        activity.screenshotButton.performClick();
        File[] shots = new File(Environment.getExternalStorageDirectory(), "Foldername").listFiles();
        assertEquals(1, shots.length);
        byte[] jpeg = Files.readAllBytes(shots[0].toPath());
        assertTrue(shots[0].getName().endsWith(".jpg") && jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);
        assertEquals("Screenshot saved..!", ShadowToast.getTextOfLatestToast());

        // After the seek, 1.1 s of clock lets the progress views refresh: the bar's max is the
        // clip's 10000 ms, shown as "0:10", and the position label reads 0:06 or 0:07 depending on
        // how far the clock has moved.
        PlayerFixture.seek(activity, 6000);
        assertEquals(6000, activity.player.getCurrentPosition(), 100);
        PlayerFixture.run(1100);
        assertEquals(10000, activity.progressSeekBar.getMax());
        assertEquals("0:10", activity.durationText.getText().toString());
        assertTrue(Arrays.asList("0:06", "0:07").contains(activity.positionText.getText().toString()));
    }

    @Test
    public void gestures() {
        // horizontal swipes: right seeks 7 s forward, left 7 s back
        long start = activity.player.getCurrentPosition();
        // A DOWN at x 50 and an UP at x 300 on the same row count as a right swipe, 7000 ms
        // forward; 150 ms allows for clock drift.
        swipe(50, 200, 300, 200);
        assertEquals(start + 7000, activity.player.getCurrentPosition(), 150);
        swipe(300, 200, 50, 200);
        assertEquals(start, activity.player.getCurrentPosition(), 150);

        // a tap hides the shown controls, the next shows them, and they hide by themselves after 4 s
        tap(100, 200);
        // The controls are shown after launch, so the first tap hides them.
        assertEquals(View.GONE, activity.controlsLayout.getVisibility());
        tap(100, 200);
        assertEquals(View.VISIBLE, activity.controlsLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.topLayout.getVisibility());
        // With 4.1 s of clock, the 4 s auto-hide has fired for both the bottom controls and the
        // top bar.
        PlayerFixture.run(4100);
        assertEquals(View.GONE, activity.controlsLayout.getVisibility());
        assertEquals(View.GONE, activity.topLayout.getVisibility());

        // vertical drags: left half sets the window brightness, right half the music volume
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        // A 50 px upward drag at x 10, in the left half, sets the window's screenBrightness above
        // the system value 100/255 but not past 1.
        drag(10, 300, 10, 250);
        float brightness = activity.getWindow().getAttributes().screenBrightness;
        assertTrue(brightness > 100 / 255f && brightness <= 1);
        // The saved "last_bright" string ends with the system brightness 100 written as a float.
        assertTrue(new PrivateStorage(activity).getString("last_bright", "").endsWith("//100.0"));

        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // The same upward drag at x 300, in the right half, raises STREAM_MUSIC above the volume
        // of 5 set just before.
        drag(300, 300, 300, 250);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 5);
    }

    /** Another app's audio pauses the video; closing gives back the focus, the sensor and the size probe's player. */
    @Test
    public void audioFocusAndClosing() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The listener of the activity's last focus request is called directly, standing in for
        // another app taking or returning focus.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
        // Both transient and permanent loss pause playback; gain resumes it.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(activity.player.getPlayWhenReady());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(activity.player.getPlayWhenReady());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(activity.player.getPlayWhenReady());

        // a pause and resume rebuild the player, which reads the video's size with a MediaPlayer
        List<MediaPlayer> probes = new ArrayList<>();
        // Records every MediaPlayer created from here on; the media info lets the shadow accept
        // the clip's path as a data source.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> probes.add(player));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(a.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo());
        // Pausing and resuming rebuilds the player, which creates the MediaPlayer probe recorded
        // above.
        controller.pause().resume();
        MediaPlayer.OnVideoSizeChangedListener size = ReflectionHelpers.getField(probes.get(0), "mOnVideoSizeChangedListener");
        // Reports a 64x36 frame through the listener read by reflection; wider than tall gives
        // landscape, and the probe must end in END state, so it is released after use.
        size.onVideoSizeChanged(probes.get(0), 64, 36);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(probes.get(0)).getState());

        PlayerFixture.close(controller);
        // Closing must abandon the same focus listener that was requested and unregister every
        // sensor listener.
        assertSame(focus, shadowOf(audio).getLastAbandonedAudioFocusListener());
        assertTrue(shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE)).getListeners().isEmpty());
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /**
     * Only DOWN and UP at two points, with no MOVE, so the player view reads a horizontal swipe
     * rather than a drag.
     */
    private void swipe(float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        touch(MotionEvent.ACTION_UP, x2, y2);
    }

    /**
     * Unlike swipe, a MOVE comes between DOWN and UP, which the vertical brightness and volume
     * gestures need.
     */
    private void drag(float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        touch(MotionEvent.ACTION_MOVE, x2, y2);
        touch(MotionEvent.ACTION_UP, x2, y2);
    }

    /**
     * Each event is sent through playerView's own dispatch and recycled afterwards.
     */
    private void touch(int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        activity.playerView.dispatchTouchEvent(event);
        event.recycle();
    }
}
