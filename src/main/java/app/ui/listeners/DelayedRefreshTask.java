/*
 * Reloads the activity's video list through refreshVideos, hides its progress bar, then shows a
 * "Video is Renamed" snackbar anchored on the video recycler, in that order.
 */
package app.ui.listeners;

import android.view.View;

import com.syralix.saxvideoplayer.appcontent.Activity.VideoActivity;

import utils.FileUtils;

public class DelayedRefreshTask implements Runnable {

    final VideoActivity activity;

    public DelayedRefreshTask(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.refreshVideos();
        this.activity.progressBar.setVisibility(View.GONE);
        FileUtils.showMessageOn(this.activity, this.activity.videoRecycler, "Video is Renamed");
    }
}
