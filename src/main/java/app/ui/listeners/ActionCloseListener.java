/*
 * Click handler that ends the video screen's action mode by calling exitActionMode on the activity
 * given at construction.
 */
package app.ui.listeners;

import android.view.View;

import com.syralix.saxvideoplayer.appcontent.Activity.VideoActivity;

public class ActionCloseListener implements View.OnClickListener {

    final VideoActivity activity;

    public ActionCloseListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.exitActionMode();
    }
}
