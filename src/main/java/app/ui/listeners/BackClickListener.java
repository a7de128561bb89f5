/*
 * Click handler that sends a tap to the video activity's onBackPressed, which runs whatever back
 * handling that activity defines.
 */
package app.ui.listeners;

import android.view.View;

import com.syralix.saxvideoplayer.appcontent.Activity.VideoActivity;

public class BackClickListener implements View.OnClickListener {

    final VideoActivity activity;

    public BackClickListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
