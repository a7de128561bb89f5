package com.syralix.saxvideoplayer.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.syralix.saxvideoplayer.appcontent.Activity.PlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;

import app.videoui.ResumeDialog;
import database.VideoDbHelper;
import model.VideoItem;
import teldavia.PrivateStorage;

/** The resume question for a partly watched video, and the progress kept in the database. */
@RunWith(RobolectricTestRunner.class)
public class PlayerResumeTest {
    private File alpha;
    private File beta;
    private VideoDbHelper db;
    private PrivateStorage storage;

    @Before
    public void files() throws Exception {
        alpha = PlayerFixture.clip("Movies", "alpha.mp4");
        beta = PlayerFixture.clip("Movies", "beta.mp4");
        db = new VideoDbHelper(RuntimeEnvironment.getApplication());
        storage = new PrivateStorage(RuntimeEnvironment.getApplication());
    }

    /**
     * Always starts on alpha, index 0 of two videos.
     */
    private ActivityController<PlayerActivity> launch() {
        return PlayerFixture.launch(PlayerFixture.fromVideoList(PlayerFixture.list(alpha, beta), 0));
    }

    /** Leaves one stored row for alpha at 4 s with this percentage, or none for 0. */
    private void watched(int percent) {
        // Empties the whole table, so progress saved earlier in the same test cannot affect the
        // next launch.
        db.getWritableDatabase().delete("duration_table", null, null);
        if (percent > 0) {
            db.saveProgress(alpha.getAbsolutePath(), 4000, percent);
        }
    }

    /**
     * Null once the dialog is dismissed or was never shown.
     */
    private static ResumeDialog dialog(PlayerActivity activity) {
        return (ResumeDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog_resume");
    }

    @Test
    public void askThenResumeOrStart() {
        watched(40);

        ActivityController<PlayerActivity> controller = launch();
        PlayerActivity activity = controller.get();
        ResumeDialog dialog = dialog(activity);
        assertEquals("alpha", dialog.titleView.getText().toString());
        // While the question is open, playback is held and the player view stays invisible.
        assertFalse(activity.player.getPlayWhenReady());
        assertEquals(View.INVISIBLE, activity.rootLayout.getVisibility());
        dialog.resumeView.performClick();
        PlayerFixture.run(100);
        assertNull(dialog(activity));
        assertTrue(activity.player.getPlayWhenReady());
        assertEquals(View.VISIBLE, activity.rootLayout.getVisibility());
        // Resume seeks to the stored 4000 ms. About 100 ms of play after the click gives roughly
        // 4100.
        assertEquals(4100, activity.player.getCurrentPosition(), 300);
        // Without the checkbox the choice is not remembered, so the option stays "Ask".
        assertEquals("Ask", storage.getDefaultOption());
        PlayerFixture.close(controller);

        // start over, and remember it: the next partly watched video starts at 0 without asking
        watched(40);
        controller = launch();
        activity = controller.get();
        // With the checkbox ticked, the chosen button is stored as the default option ("start" or
        // "resume").
        dialog(activity).checkBox.performClick();
        dialog(activity).startView.performClick();
        PlayerFixture.run(100);
        assertEquals(0, activity.player.getCurrentPosition(), 300);
        assertEquals("start", storage.getDefaultOption());
        PlayerFixture.close(controller);

        // The previous step stored "start", which would skip the question, so the option is set
        // back to "Ask".
        storage.setDefaultOption("Ask");
        watched(40);
        controller = launch();
        activity = controller.get();
        dialog(activity).checkBox.performClick();
        dialog(activity).resumeView.performClick();
        assertEquals("resume", storage.getDefaultOption());
        PlayerFixture.close(controller);
    }

    /** The decision restorePlayback makes from the stored percentage and the remembered option. */
    @Test
    public void resumeDecision() {
        assertEquals(-1, startPosition(0, "Ask"));        // never watched: from the start, no question
        assertEquals(-2, startPosition(40, "Ask"));       // partly watched: the question
        // With a remembered "resume" there is no question, and playback seeks to the stored 4000
        // ms.
        assertEquals(4000, startPosition(40, "resume"), 300);
        assertEquals(0, startPosition(40, "start"), 300);
        assertEquals(0, startPosition(100, "resume"), 300); // fully watched: from the start
    }

    /** The question and the title name the tapped video, not the list's first. */
    @Test
    public void theQuestionNamesTheTappedVideo() {
        db.saveProgress(beta.getAbsolutePath(), 4000, 40);
        ActivityController<PlayerActivity> controller = PlayerFixture.launch(
                PlayerFixture.fromVideoList(PlayerFixture.list(alpha, beta), 1));
        assertEquals("beta", dialog(controller.get()).titleView.getText().toString());
        assertEquals("beta", controller.get().titleText.getText().toString());
        PlayerFixture.close(controller);
    }

    /** -2 when the dialog asks, -1 for a never watched video played from 0, else the position. */
    private long startPosition(int percent, String option) {
        watched(percent);
        storage.setDefaultOption(option);
        ActivityController<PlayerActivity> controller = launch();
        PlayerActivity activity = controller.get();
        try {
            // A shown dialog means the player asked instead of deciding on its own.
            if (dialog(activity) != null) {
                return -2;
            }
            assertTrue(activity.player.getPlayWhenReady());
            // savedPercentage 0 tells a never watched video apart from "start". Both play from
            // position 0.
            return activity.savedPercentage == 0 ? -1 : activity.player.getCurrentPosition();
        } finally {
            PlayerFixture.close(controller);
        }
    }

    /** The first save of a video inserts its row, later saves (pause, back) update that row. */
    @Test
    public void progressSaveInsertsThenUpdates() {
        ActivityController<PlayerActivity> controller = launch();
        PlayerFixture.run(2500);
        // Pausing is a save point: it writes the first row for alpha.
        controller.pause();
        ArrayList<VideoItem> rows = db.getAllVideos();
        assertEquals(1, rows.size());
        assertEquals(alpha.getAbsolutePath(), rows.get(0).path);
        assertEquals(2500, rows.get(0).position, 300);
        int first = rows.get(0).percentage;
        assertTrue(first >= 10 && first <= 20);

        controller.resume();
        PlayerFixture.run(2000);
        // Back saves again. The same row is updated, so there is still one row.
        controller.get().onBackPressed();
        PlayerFixture.close(controller);
        rows = db.getAllVideos();
        assertEquals(1, rows.size());
        // 2500 ms before the pause plus 2000 ms after gives 4500.
        assertEquals(4500, rows.get(0).position, 300);
        assertTrue(rows.get(0).percentage > first);
    }

    /** After an automatic advance, a save is the new video's own (alpha's row stays) and Next goes on from it. */
    @Test
    public void anAutomaticAdvanceMovesThePlaylistIndex() throws Exception {
        File charlie = PlayerFixture.clip("Movies", "charlie.mp4");
        // "start" skips the question for alpha's 40 percent row, so playback begins without a
        // click.
        storage.setDefaultOption("start");
        watched(40);
        ActivityController<PlayerActivity> controller = PlayerFixture.launch(
                PlayerFixture.fromVideoList(PlayerFixture.list(alpha, beta, charlie), 0));
        PlayerActivity activity = controller.get();
        // Seeking near the end lets the player advance to beta on its own.
        PlayerFixture.seek(activity, 9500);
        PlayerFixture.runUntil(() -> activity.player.getCurrentWindowIndex() == 1);
        activity.nextButton.performClick();
        // Next lands on charlie only if the activity's index followed the automatic advance to
        // beta.
        assertEquals(2, activity.player.getCurrentWindowIndex());
        ArrayList<VideoItem> rows = db.getAllVideos();
        assertEquals(alpha.getAbsolutePath(), rows.get(0).path);
        // Alpha keeps 4000 ms, because the save after the advance went to beta's own row.
        assertEquals(4000, rows.get(0).position);
        assertEquals(beta.getAbsolutePath(), rows.get(1).path);
        PlayerFixture.close(controller);
    }

    /** A second advance into the same window, after Previous: the index follows, and a save updates that video's row. */
    @Test
    public void anAdvanceAfterPreviousSavesTheVideoPlaying() throws Exception {
        storage.setDefaultOption("start");
        watched(40);
        ActivityController<PlayerActivity> controller = PlayerFixture.launch(
                PlayerFixture.fromVideoList(PlayerFixture.list(alpha, beta, PlayerFixture.clip("Movies", "charlie.mp4")), 0));
        PlayerActivity activity = controller.get();
        // The second pass goes back to alpha with Previous, then advances into window 1 again.
        for (int i = 0; i < 2; i++) {
            if (i > 0) activity.prevButton.performClick();
            PlayerFixture.seek(activity, 9500);
            PlayerFixture.runUntil(() -> activity.player.getCurrentWindowIndex() == 1);
        }
        controller.pause();
        ArrayList<VideoItem> rows = db.getAllVideos();
        assertEquals(alpha.getAbsolutePath(), rows.get(0).path);
        assertEquals(4000, rows.get(0).position);
        // After the second advance the index again points at beta, the video playing.
        assertEquals(1, activity.playlistIndex);
        PlayerFixture.close(controller);
    }

    /** A video played to its end is saved as fully watched, so it is not asked about again. */
    @Test
    public void aVideoPlayedToItsEndIsSavedAsFullyWatched() {
        ActivityController<PlayerActivity> controller = PlayerFixture.launch(
                PlayerFixture.fromVideoList(PlayerFixture.list(alpha), 0));
        PlayerFixture.seek(controller.get(), 9500);
        // With a single video, reaching its end finishes the activity.
        PlayerFixture.runUntil(controller.get()::isFinishing);
        PlayerFixture.close(controller);
        // Stored as 100, which plays from 0 without asking (see resumeDecision).
        assertEquals(100, db.getAllVideos().get(0).percentage);
    }

    /** Moving to the next video saves the one being left. */
    @Test
    public void videoChangeSavesTheVideoLeft() {
        storage.setDefaultOption("start");
        ActivityController<PlayerActivity> controller = launch();
        PlayerFixture.run(2200);
        // Next saves the video being left, alpha at about 2200 ms, before switching.
        controller.get().nextButton.performClick();
        VideoItem saved = db.getAllVideos().get(0);
        assertEquals(alpha.getAbsolutePath(), saved.path);
        assertEquals(2200, saved.position, 300);
        assertTrue(saved.percentage >= 10 && saved.percentage <= 20);
        PlayerFixture.close(controller);
    }
}
