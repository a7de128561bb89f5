package app.ui.listeners;

import android.view.View;
import android.widget.Toast;

import com.syralix.saxvideoplayer.appcontent.Activity.PrivateListActivity;

/**
 * Asks to delete the selected private videos.
 */
public class PrivateListDeleteClickListener implements View.OnClickListener {

    final PrivateListActivity activity;

    public PrivateListDeleteClickListener(PrivateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Deleting needs at least one selected item; otherwise only a short toast is shown.
        if (this.activity.selectedList.size() > 0) {
            // Called with fixed arguments false and 0 whenever anything is selected.
            this.activity.showDeleteDialog(false, 0);
        } else {
            Toast.makeText(this.activity, "Please select at least one item!!", Toast.LENGTH_SHORT).show();
        }
    }
}
