/*
 * Click handler that forwards the clicked view to the video activity's showPopUp method and keeps
 * no state of its own.
 */
package app.ui.listeners;

import android.view.View;

import com.syralix.saxvideoplayer.appcontent.Activity.VideoActivity;

public class ActionMoreListener implements View.OnClickListener {

    final VideoActivity activity;

    public ActionMoreListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.showPopUp(view);
    }
}
