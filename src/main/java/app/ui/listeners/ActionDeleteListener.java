/*
 * Click handler for the delete action. When at least one item is checked, it asks the video
 * activity to confirm deletion; when none is checked, it shows a short toast asking for a
 * selection.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.Toast;

import com.syralix.saxvideoplayer.appcontent.Activity.VideoActivity;

public class ActionDeleteListener implements View.OnClickListener {

    final VideoActivity activity;

    public ActionDeleteListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.checkedItems.size() > 0) {
            this.activity.confirmDelete();
        } else {
            Toast.makeText(this.activity, "Please select at least one item!!", Toast.LENGTH_SHORT).show();
        }

    }
}
