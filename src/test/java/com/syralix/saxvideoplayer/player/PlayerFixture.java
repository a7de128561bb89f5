package com.syralix.saxvideoplayer.player;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.syralix.saxvideoplayer.appcontent.Activity.PlayerActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import model.VideoItem;

/** Shared steps of the player tests: the shipped 10 s clip (64x36 H.264, no audio), launches, clock. */
final class PlayerFixture {
    private PlayerFixture() {
    }

    /** Copies the shipped clip to external storage under the given folder and name. */
    static File clip(String folder, String name) throws Exception {
        // A name with no leading slash resolves in PlayerFixture's package.
        return copy("clip.mp4", folder, name);
    }

    static File copy(String resource, String folder, String name) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (InputStream in = PlayerFixture.class.getResourceAsStream(resource)) {
            // Overwrites, so the same name can be copied again in later tests.
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    static ArrayList<VideoItem> list(File... files) {
        ArrayList<VideoItem> items = new ArrayList<>();
        for (File file : files) {
            VideoItem item = new VideoItem();
            item.name = file.getName();
            item.path = file.getAbsolutePath();
            item.viewType = 1;
            items.add(item);
        }
        return items;
    }

    static Intent fromVideoList(ArrayList<VideoItem> items, int position) {
        // The extras the video list screen sends: its list and the index to start with.
        return new Intent().putExtra("FROM", "videoList").putExtra("video_position", position)
                .putParcelableArrayListExtra("video_list", items);
    }

    /**
     * Starts the player as the app does and runs until the player is ready. The screen is shown (its first frames send
     * the player messages, as its surface) once the player knows the duration of the video it starts with, see
     * parked(). A frame drawn while the player starts moves the clock too, so create() and start() draw none.
     */
    static ActivityController<PlayerActivity> launch(Intent intent) {
        ShadowChoreographer.setPaused(true);
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, intent).create().start();
        ShadowChoreographer.setPaused(false);
        PlayerActivity activity = controller.get();
        // Also ends on a missing player or a player error. The wait below then runs out and fails.
        runUntil(() -> activity.player == null || activity.player.getDuration() != C.TIME_UNSET
                || activity.player.getPlayerError() != null);
        // These steps draw frames, so they come only after the duration is known.
        controller.postCreate(null).resume().visible().topActivityResumed(true);
        runUntil(() -> activity.player != null && activity.player.getPlaybackState() == Player.STATE_READY);
        return controller;
    }

    /** A user's drag of the seek bar to that position. */
    static void seek(PlayerActivity activity, int ms) {
        shadowOf(activity.progressSeekBar).getOnSeekBarChangeListener().onProgressChanged(activity.progressSeekBar, ms, true);
    }

    /** Advances the main clock in 50 ms steps; the player's own threads get a moment each step. */
    static void run(long millis) {
        // Rounds up to 50 ms steps: 1100 gives 22 steps, 1 gives one step of 50 ms.
        for (long t = 0; t < millis; t += 50) {
            step();
        }
    }

    /** Runs until the condition holds; the limit is real time, as the player loads on its own threads. */
    static void runUntil(BooleanSupplier condition) {
        // 60 s in nanoseconds.
        long deadline = System.nanoTime() + 60_000_000_000L;
        while (!condition.getAsBoolean() && System.nanoTime() < deadline) {
            step();
        }
        // Past the deadline the condition is checked once more before failing.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached");
        }
    }

    private static void step() {
        // The clock moves 50 ms only while the player threads are parked.
        parked(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)));
        try {
            // Real time for the player threads to take their messages between the parked runs.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Runs the main thread work now due, without moving the clock, again parked.
        parked(() -> shadowOf(Looper.getMainLooper()).idle());
    }

    /**
     * Runs main Looper work, which may move the clock (a step, a drawn frame), while every player thread is parked
     * with no message due. Under Robolectric there is no decoder, so ExoPlayer enables no renderer and takes a
     * prepared period whose duration it does not know yet as played to its end. A concatenated list learns the
     * duration one message after the period is prepared; player work run in between (made due by the clock, or sent
     * from the main thread) ends the list's last video at 0 ms (STATE_ENDED, the activity finishes). Parked, the
     * player takes both messages before or both after the clock moves.
     */
    private static void parked(Runnable work) {
        // One latch frees all player threads at once.
        CountDownLatch resume = new CountDownLatch(1);
        List<CountDownLatch> parked = new ArrayList<>();
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            // Only live playback threads. A post to a dead thread's looper would never run.
            if (looper.getThread().isAlive() && looper.getThread().getName().equals("ExoPlayer:Playback")) {
                parked.add(park(looper, resume));
            }
        }
        // Each wait gives up after 10 s, so a thread that never parks only delays the step.
        for (CountDownLatch latch : parked) {
            await(latch);
        }
        try {
            work.run();
        } finally {
            // In finally, so the threads are freed even when the work throws.
            resume.countDown();
        }
    }

    /** Holds the looper's thread, as soon as no message is due on it, until resume opens (at most 10 s). */
    private static CountDownLatch park(Looper looper, CountDownLatch resume) {
        CountDownLatch parked = new CountDownLatch(1);
        Handler handler = new Handler(looper);
        Runnable park = new Runnable() {
            @Override
            public void run() {
                // isIdle() is true when nothing is due now. Reposting puts the park behind the due
                // messages.
                if (!Looper.myQueue().isIdle()) {
                    handler.post(this);
                    return;
                }
                parked.countDown();
                await(resume);
            }
        };
        // post() fails once the looper is quitting. Counting down keeps parked() from waiting on
        // it.
        if (!handler.post(park)) {
            parked.countDown();
        }
        return parked;
    }

    private static void await(CountDownLatch latch) {
        try {
            // The timeout result is ignored. After 10 s the caller goes on regardless.
            latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    static void close(ActivityController<PlayerActivity> controller) {
        // A test may already have closed the activity, or it may have finished itself, so destroy
        // runs at most once.
        if (!controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }
}
