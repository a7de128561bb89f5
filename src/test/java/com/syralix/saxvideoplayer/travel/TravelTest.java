/*
 * Drives one screen to write data and then opens another screen to read it back: videos hidden
 * from two bottom sheets appear in the private list, a seek position comes back through the resume
 * dialog, and the last-played video fills the folder bar. Each test adds files with video() and
 * moves between screens with open(), which tears down the current activity first, so at most one
 * controller is live. The field current is the state that open(), leave() and the @After hook
 * share. Player tests advance time with run(), and start() polls until the player reports
 * STATE_READY or 60 s of real time pass.
 */
package com.syralix.saxvideoplayer.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.exoplayer2.Player;
import com.syralix.saxvideoplayer.R;
import com.syralix.saxvideoplayer.appcontent.Activity.FolderActivity;
import com.syralix.saxvideoplayer.appcontent.Activity.PlayerActivity;
import com.syralix.saxvideoplayer.appcontent.Activity.PrivateListActivity;
import com.syralix.saxvideoplayer.appcontent.Activity.VideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import ads.AdUtils;
import app.videoui.ResumeDialog;
import stubsupport.MediaStoreProvider;

/** A hidden video, a saved position and the last-played path travel from writer screen to reader screen. */
@RunWith(RobolectricTestRunner.class)
public class TravelTest {
    private Context context;
    /**
     * Controller of the screen shown now, or null; open() replaces it and leave() destroys it and
     * clears it.
     */
    private ActivityController<? extends Activity> current;

    @Before
    public void prepare() {
        context = ApplicationProvider.getApplicationContext();
        // Registered before any screen opens, because video() adds its rows through this provider.
        MediaStoreProvider.register(context);
        // Both storage permissions are granted on the application's shadow up front, so no screen
        // starts with them denied.
        shadowOf((Application) context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // These static flags are not reset when an activity is destroyed, so each test sets them
        // to false before it runs.
        FolderActivity.pinSetupRequested = false;
        VideoActivity.isLockSyncing = false;
    }

    @Test
    public void hiddenVideosTravelFromBothSheetsToThePrivateList() throws Exception {
        // The durations given here are what the private list shows later: 65000 ms reads as 01:05
        // and 7000 ms as 00:07.
        video("Movies", "alpha.mp4", 65000);
        video("Clips", "clip.mp4", 7000);
        // With a PIN set, hiding goes through a confirmation dialog; VideoSheetTest shows that
        // without a PIN it opens PrivateFolderActivity instead.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("private_pin", "1234").commit();

        VideoActivity videos = openVideos();
        // Hides alpha, the only video in Movies, through the video list's sheet.
        sheetRow(videos, row(videos.videoRecycler, 0), R.id.img_row_more_videoList, "bottom_view_video_list");
        FolderActivity folders = open(FolderActivity.class, new Intent(context, FolderActivity.class));
        // The row is found by folder name because the test does not assume the order of the
        // folders.
        sheetRow(folders, row(folders.rvFolders, folders.folderNames.indexOf("Clips")), R.id.img_row_more, "exampleBottomSheet");

        PrivateListActivity hidden = open(PrivateListActivity.class,
                new Intent(context, PrivateListActivity.class).putExtra("FROM", "private"));
        // Both videos arrive, one from each sheet, and the rows follow the order in which they
        // were hidden.
        assertEquals(2, hidden.adapter.getItemCount());
        assertEquals("alpha 01:05", nameAndDuration(row(hidden.recyclerView, 0)));
        assertEquals("clip 00:07", nameAndDuration(row(hidden.recyclerView, 1)));
    }

    @Test
    public void savedPositionTravelsFromThePlayerToItsResumeDialog() throws Exception {
        video("Movies", "trip.mp4", 10000);
        PlayerActivity player = play();
        // Reports a drag to 6000 ms with fromUser true, as the seek bar would for a user's drag.
        shadowOf(player.progressSeekBar).getOnSeekBarChangeListener().onProgressChanged(player.progressSeekBar, 6000, true);
        run(1500); // the once-a-second updater records the watched percentage
        // Back, then leave(), closes the player so that its saved position is written before the
        // next play().
        player.onBackPressed();
        leave();

        player = play();
        // Playback resumes from about 6000 + 1500 = 7500 ms, and the 500 ms delta allows for the
        // updater's one-second granularity.
        assertEquals(7500, resume(player), 500);
    }

    @Test
    public void lastPlayedPathTravelsFromThePlayerToTheFolderBarAndBack() throws Exception {
        video("Movies", "trip.mp4", 10000);
        play();
        // 2.5 s of playback, which gives the folder bar a position to show.
        run(2500);
        leave();

        FolderActivity folders = open(FolderActivity.class, new Intent(context, FolderActivity.class));
        assertEquals(View.VISIBLE, folders.playerLayout.getVisibility());
        assertEquals("trip", folders.tvVideoTitle.getText().toString());
        // The pattern accepts 0:01 or 0:02 of 0:10, because the recorded second depends on real
        // thread timing.
        assertTrue(folders.tvDuration.getText().toString(), folders.tvDuration.getText().toString().matches("0:0[12]/0:10"));

        // Set to 1 before the tap that starts the player, the same value play() uses.
        AdUtils.adState = 1;
        folders.playerLayout.performClick();
        PlayerActivity player = start(shadowOf(folders).getNextStartedActivity());
        assertEquals("trip", player.titleText.getText().toString());
        // The position must fall between 1500 and 2500 ms, which places it inside the first
        // session's 2.5 s.
        assertEquals(2000, resume(player), 500);
    }

    /** A copy of the player tests' clip in externalFiles/folder, with its stand-in MediaStore row. */
    private File video(String folder, String name, long durationMs) throws Exception {
        // Files go under the app's external files directory, one subfolder per folder name.
        File dir = new File(context.getExternalFilesDir(null), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (InputStream in = getClass().getResourceAsStream("/com/syralix/saxvideoplayer/player/clip.mp4")) {
            // The real clip is copied so the player can decode it; REPLACE_EXISTING lets a later
            // test reuse a name.
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The MediaStore row carries durationMs, which is the value the list shows, so alpha.mp4
        // and clip.mp4 differ (01:05 and 00:07) even though they are the same bytes.
        MediaStoreProvider.addVideo(context, file, durationMs, "64x36");
        return file;
    }

    private VideoActivity openVideos() {
        // Uses the same extras as VideoListFixture.open(), so the screen lists the Movies folder.
        return open(VideoActivity.class, new Intent(context, VideoActivity.class)
                .putExtra("FROM", "main_page").putExtra("mName", "Movies"));
    }

    /** Taps the first video of "Movies" and opens the player with the intent the tap sent. */
    private PlayerActivity play() {
        VideoActivity videos = openVideos();
        // Set before the tap, as in the folder-bar test.
        AdUtils.adState = 1;
        row(videos.videoRecycler, 0).findViewById(R.id.cv_row_videoList).performClick();
        // Starts the player from the exact intent the tap sent, so the playlist and position
        // extras come from VideoActivity.
        return start(shadowOf(videos).getNextStartedActivity());
    }

    private PlayerActivity start(Intent intent) {
        PlayerActivity player = open(PlayerActivity.class, intent);
        // The deadline is 60 s of real time measured with nanoTime, since the player loads on its
        // own threads and not on the paused Looper clock.
        long deadline = System.nanoTime() + 60_000_000_000L;
        // The player field can still be null while the activity sets up. When the deadline passes,
        // start() returns the player anyway and leaves any failure to later assertions.
        while ((player.player == null || player.player.getPlaybackState() != Player.STATE_READY) && System.nanoTime() < deadline) {
            run(50);
        }
        return player;
    }

    /** Answers the resume dialog with "resume" and returns the position the player went to. */
    private static long resume(PlayerActivity player) {
        // The dialog is found by its fragment tag. Its title "trip" is the file name without the
        // .mp4 extension.
        ResumeDialog dialog = (ResumeDialog) player.getSupportFragmentManager().findFragmentByTag("dialog_resume");
        assertEquals("trip", dialog.titleView.getText().toString());
        dialog.resumeView.performClick();
        // Two 50 ms steps let the seek and the play command take effect before the position is
        // read.
        run(100);
        // Resuming must also start playback, not only seek.
        assertTrue(player.player.getPlayWhenReady());
        return player.player.getCurrentPosition();
    }

    /** Opens the sheet from that row, taps its hide row and confirms the dialog. */
    private static void sheetRow(AppCompatActivity activity, View row, int moreId, String tag) {
        // The app shows the sheet and the dialog through posted work, so each tap is followed by
        // idle() before the next view is looked up.
        row.findViewById(moreId).performClick();
        idle();
        activity.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.lv_hide_bottom_main).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String nameAndDuration(View row) {
        // Name and duration joined by one space, for example "alpha 01:05".
        return ((TextView) row.findViewById(R.id.tv_row_videoList_name)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_row_videoList_duration)).getText();
    }

    private static View row(RecyclerView recycler, int position) {
        // Measuring and laying out at 720x4000 px binds every row of these short lists, so
        // findViewHolderForAdapterPosition finds a holder for each position.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 720, 4000);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Leaves the screen shown (the next one opens in its place), as the app's screens hand over. */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // Destroys the previous screen first, so a screen that reads its data in onCreate sees
        // what the previous screen wrote on pause, stop and destroy.
        leave();
        // setup() takes the activity through create, start, resume and visible, and idle() then
        // flushes the work it posted.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        current = controller;
        idle();
        return controller.get();
    }

    @After
    public void leave() {
        // Called from open() and from the tests as well as after each test, so it skips a
        // controller whose activity is already destroyed.
        if (current != null && !current.get().isDestroyed()) {
            current.pause().stop().destroy();
        }
        current = null;
    }

    private static void idle() {
        // Runs every main-Looper task that is due now, without moving the paused clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The player tests' clock: 50 ms steps of the main Looper, with a moment of real time for the player's threads. */
    private static void run(long millis) {
        // Each pass is one 50 ms step, so run(1500) makes 30 passes; a value that is not a
        // multiple of 50 rounds up.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The 10 ms real sleep gives the player's background threads time to post results,
                // which the idle() after it then runs.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of dropping it.
                Thread.currentThread().interrupt();
            }
            idle();
        }
    }
}
