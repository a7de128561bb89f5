package app.ui.listeners;

import android.view.View;

import com.syralix.saxvideoplayer.appcontent.Activity.VideoActivity;

import java.util.ArrayList;

import model.VideoItem;

/**
 * Runs after the lock delay: it removes the locked items from the video list adapter and hides
 * the progress bar.
 */
public class DelayedLockTask implements Runnable {

    final VideoActivity activity;
    final ArrayList<VideoItem> items;

    /**
     * items is kept by reference, so later changes to that list show when this runs.
     */
    public DelayedLockTask(VideoActivity activity, ArrayList<VideoItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void run() {
        // Removes from the adapter only; the whole list is then redrawn.
        this.activity.videoAdapter.removeItems(this.items);
        this.activity.videoAdapter.notifyDataSetChanged();
        this.activity.progressBar.setVisibility(View.GONE);
    }
}
