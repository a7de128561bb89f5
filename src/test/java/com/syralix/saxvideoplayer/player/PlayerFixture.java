package com.syralix.saxvideoplayer.player;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.syralix.saxvideoplayer.appcontent.Activity.PlayerActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import model.VideoItem;

/** Shared steps of the player tests: the shipped 10 s clip (64x36 H.264, no audio), launches, clock. */
final class PlayerFixture {
    private PlayerFixture() {
    }

    /** Copies the shipped clip to external storage under the given folder and name. */
    static File clip(String folder, String name) throws Exception {
        return copy("clip.mp4", folder, name);
    }

    static File copy(String resource, String folder, String name) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (InputStream in = PlayerFixture.class.getResourceAsStream(resource)) {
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
        return new Intent().putExtra("FROM", "videoList").putExtra("video_position", position)
                .putParcelableArrayListExtra("video_list", items);
    }

    /**
     * Starts the player as the app does and runs until the player is ready. Under Robolectric there is no decoder, so
     * ExoPlayer enables no renderer and takes a prepared period whose duration it does not know yet as played to its
     * end. A concatenated list learns the duration one message after the period is prepared: any player work in
     * between (a clock step, a view's message) ends the list's last video at 0 ms and the activity finishes. So the
     * clock stands still from onStart (prepare, seek, play) until the player knows the duration.
     */
    static ActivityController<PlayerActivity> launch(Intent intent) {
        ShadowChoreographer.setPaused(true);
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, intent).create().start();
        PlayerActivity activity = controller.get();
        waitUntil(() -> activity.player == null || activity.player.getDuration() != C.TIME_UNSET
                || activity.player.getPlayerError() != null, false);
        ShadowChoreographer.setPaused(false);
        controller.postCreate(null).resume().visible().topActivityResumed(true);
        runUntil(() -> activity.player != null && activity.player.getPlaybackState() == Player.STATE_READY);
        return controller;
    }

    /** Advances the main clock in 50 ms steps; the player's own threads get a moment each step. */
    static void run(long millis) {
        for (long t = 0; t < millis; t += 50) {
            step();
        }
    }

    /** Runs until the condition holds; the limit is real time, as the player loads on its own threads. */
    static void runUntil(BooleanSupplier condition) {
        waitUntil(condition, true);
    }

    /** As runUntil; with clockMoves false only the due main Looper work runs, and the clock stands still. */
    private static void waitUntil(BooleanSupplier condition, boolean clockMoves) {
        long deadline = System.nanoTime() + 60_000_000_000L;
        while (!condition.getAsBoolean() && System.nanoTime() < deadline) {
            if (clockMoves) {
                step();
            } else {
                sleep();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached");
        }
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        sleep();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    static void close(ActivityController<PlayerActivity> controller) {
        if (!controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }
}
