/*
 * Click handler for hiding several videos at once. With at least one checked item, it clears
 * pendingLock and calls hideSelected(0) on the video activity. With none checked, it shows a toast
 * asking for a selection.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.Toast;

import com.syralix.saxvideoplayer.appcontent.Activity.VideoActivity;

public class HideMultipleListener implements View.OnClickListener {

    final VideoActivity activity;

    public HideMultipleListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        VideoActivity videoActivity;
        if (this.activity.checkedItems.size() > 0) {
            videoActivity = this.activity;
            videoActivity.pendingLock = false;
            videoActivity.hideSelected(0);
        } else {
            videoActivity = this.activity;
            Toast.makeText(videoActivity, "Please select at least one item!!", Toast.LENGTH_SHORT).show();
        }

    }
}
