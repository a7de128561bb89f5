/*
 * Runs FloatingService the way PlayerActivity starts it and checks what it does: the overlay
 * window, playback from a given position, touch and button handling, and the progress it stores
 * through VideoDbHelper. start() builds the service with the intent extras and waits on
 * PlayerFixture's clock until its ExoPlayer is ready. touch() hands events straight to the
 * listener on rootContainer. FloatingService.isRunning is a static flag shared by every test, so
 * clearRunningFlag puts it back after each one. Each test ends with controller.destroy(), which
 * runs the service's teardown.
 */
package com.syralix.saxvideoplayer.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.syralix.saxvideoplayer.appcontent.Activity.PlayerActivity;
import com.syralix.saxvideoplayer.appcontent.classes.FloatingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.ArrayList;

import database.VideoDbHelper;
import model.VideoItem;

/** The floating player as PlayerActivity starts it. */
@RunWith(RobolectricTestRunner.class)
public class FloatingServiceTest {

    /**
     * Runs after every test because the flag is static: a true value left by one test would still
     * be set in the next, and backToPlayerSavesAndOpensIt leaves it true.
     */
    @After
    public void clearRunningFlag() {
        FloatingService.isRunning = false;
    }

    /**
     * The position argument travels in the "video_duration" extra, and "v_position" 0 is the
     * clip's index, the same extra PlayerMenuTest sees PlayerActivity send with the list index.
     */
    private static ServiceController<FloatingService> start(File video, long position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FloatingService.class)
                .putExtra("video_url", video.getAbsolutePath()).putExtra("video_duration", position).putExtra("v_position", 0);
        // Flags 0 and start id 1; aSecondStartReleasesTheFirstPlayer sends a second command with
        // start id 2 to the same service.
        ServiceController<FloatingService> controller = Robolectric.buildService(FloatingService.class, intent).create().startCommand(0, 1);
        FloatingService service = controller.get();
        // The player loads on its own threads, so this polls with a real-time limit; the position
        // and name checks that follow only hold once it is ready.
        PlayerFixture.runUntil(() -> service.simpleExoPlayer.getPlaybackState() == Player.STATE_READY);
        return controller;
    }

    /**
     * Calls the listener registered on rootContainer directly, skipping view dispatch, so only the
     * service's own handler sees the event; the event is recycled once handled.
     */
    private static void touch(FloatingService service, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        shadowOf(service.rootContainer).getOnTouchListener().onTouch(service.rootContainer, event);
        event.recycle();
    }

    @Test
    public void overlayPlaysAndAnswersItsControls() throws Exception {
        File video = PlayerFixture.clip("Movies", "alpha.mp4");
        // Starts at 3000 ms into the 10 s clip, so the position check below allows 300 ms for the
        // clock moved while waiting for ready.
        ServiceController<FloatingService> controller = start(video, 3000);
        FloatingService service = controller.get();
        ShadowWindowManagerImpl windows = Shadow.extract(service.windowManager);
        assertTrue(windows.getViews().contains(service.floatingView));
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, service.layoutParams.type);
        assertEquals("alpha.mp4", service.floatingNameText.getText().toString());
        assertEquals(3000, service.simpleExoPlayer.getCurrentPosition(), 300);
        assertTrue(service.simpleExoPlayer.getPlayWhenReady());

        // a tap shows the controls, the next hides them; a drag moves the window
        assertEquals(View.GONE, service.controlLayout.getVisibility());
        // A DOWN and UP at the same point act as a tap and toggle the controls; the next pair
        // toggles them back.
        touch(service, MotionEvent.ACTION_DOWN, 200, 300);
        touch(service, MotionEvent.ACTION_UP, 200, 300);
        assertEquals(View.VISIBLE, service.controlLayout.getVisibility());
        touch(service, MotionEvent.ACTION_DOWN, 200, 300);
        touch(service, MotionEvent.ACTION_UP, 200, 300);
        assertEquals(View.GONE, service.controlLayout.getVisibility());
        touch(service, MotionEvent.ACTION_DOWN, 200, 300);
        // No UP follows, so the window position is checked while the drag is still in progress.
        touch(service, MotionEvent.ACTION_MOVE, 260, 340);
        assertEquals(60, service.layoutParams.x);
        assertEquals(140, service.layoutParams.y);

        // Pausing clears playWhenReady and brings up the play button; the play button reverses
        // both.
        service.pauseButton.performClick();
        assertFalse(service.simpleExoPlayer.getPlayWhenReady());
        assertEquals(View.VISIBLE, service.playButton.getVisibility());
        service.playButton.performClick();
        assertTrue(service.simpleExoPlayer.getPlayWhenReady());
        assertEquals(View.GONE, service.playButton.getVisibility());

        // fromUser true makes the listener treat this as a user drag, which seeks the player to
        // 6000 ms.
        shadowOf(service.progressSeekBar).getOnSeekBarChangeListener().onProgressChanged(service.progressSeekBar, 6000, true);
        assertEquals(6000, service.simpleExoPlayer.getCurrentPosition(), 100);
        // The volume bar's progress is written straight to STREAM_MUSIC, so progress 4 reads back
        // as volume 4.
        service.volumeSeekBar.setProgress(4);
        assertEquals(4, ((AudioManager) service.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));

        // resize: wide with the volume row, then back to the measured width
        service.screenSizeButton.performClick();
        // The first click widens the window to MATCH_PARENT and shows the volume row; the second
        // restores the service's measured viewWidth and hides the row.
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, service.layoutParams.width);
        assertEquals(View.VISIBLE, service.volumeLayout.getVisibility());
        service.screenSizeButton.performClick();
        assertEquals(service.viewWidth, service.layoutParams.width);
        assertEquals(View.GONE, service.volumeLayout.getVisibility());

        // The close button only stops the service itself; destroy() is still needed to run its
        // teardown, which removes floatingView from the window manager.
        service.closeButton.performClick();
        assertTrue(shadowOf(service).isStoppedBySelf());
        controller.destroy();
        assertFalse(windows.getViews().contains(service.floatingView));
        // One row for the clip: position about 6000 ms after the seek, and percentage 60, which is
        // 6000 of the clip's 10000 ms.
        ArrayList<VideoItem> rows = new VideoDbHelper(service).getAllVideos();
        assertEquals(1, rows.size());
        assertEquals(video.getAbsolutePath(), rows.get(0).path);
        assertEquals(6000, rows.get(0).position, 300);
        assertEquals(60, rows.get(0).percentage);
    }

    @Test
    public void backToPlayerSavesAndOpensIt() throws Exception {
        File video = PlayerFixture.clip("Movies", "alpha.mp4");
        VideoDbHelper db = new VideoDbHelper(RuntimeEnvironment.getApplication());
        // An existing row at 1000 ms and 10 % must be overwritten, not joined by a second row.
        db.saveProgress(video.getAbsolutePath(), 1000, 10);
        // Starting at 5000 ms and running 1 s of clock gives the roughly 6000 ms and 60 % checked
        // at the end.
        ServiceController<FloatingService> controller = start(video, 5000);
        FloatingService service = controller.get();
        PlayerFixture.run(1000);

        service.backToActivityButton.performClick();
        Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        // PlayerActivity is told it comes from the overlay by the "popUp" extra and gets back the
        // index 0 sent as "v_position".
        assertEquals("popUp", player.getStringExtra("FROM"));
        assertEquals(0, player.getIntExtra("video_position_service", -1));
        // The activity is started from the service's context, which has no task of its own, hence
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((player.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(shadowOf(service).isStoppedBySelf());
        // The static flag is expected to stay true here even though the service has stopped
        // itself; the @After method resets it.
        assertTrue(FloatingService.isRunning);
        controller.destroy();

        // the stored row is updated, not doubled
        ArrayList<VideoItem> rows = db.getAllVideos();
        // Still one row, now at about 6000 ms and 60 % instead of 1000 ms and 10 %.
        assertEquals(1, rows.size());
        assertEquals(6000, rows.get(0).position, 300);
        assertEquals(60, rows.get(0).percentage);
    }

    /** Another video sent to the running overlay replaces its player: the first one is released. */
    @Test
    public void aSecondStartReleasesTheFirstPlayer() throws Exception {
        ServiceController<FloatingService> controller = start(PlayerFixture.clip("Movies", "alpha.mp4"), 0);
        SimpleExoPlayer first = controller.get().simpleExoPlayer;
        File beta = PlayerFixture.clip("Movies", "beta.mp4");
        // withIntent swaps the intent, and this one carries only "video_url"; the second command
        // reaches the already created service.
        controller.withIntent(new Intent().putExtra("video_url", beta.getAbsolutePath())).startCommand(0, 2);
        // The first ExoPlayer reports STATE_IDLE, as a released player does, while the service now
        // plays beta.mp4.
        assertEquals(Player.STATE_IDLE, first.getPlaybackState());
        assertEquals("beta.mp4", controller.get().floatingNameText.getText().toString());
        controller.destroy();
    }
}
