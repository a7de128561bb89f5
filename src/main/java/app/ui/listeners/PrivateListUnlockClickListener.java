package app.ui.listeners;

import android.view.View;
import android.widget.Toast;

import com.syralix.saxvideoplayer.appcontent.Activity.PrivateListActivity;

/**
 * Asks to unlock the selected private videos.
 */
public class PrivateListUnlockClickListener implements View.OnClickListener {

    final PrivateListActivity activity;

    public PrivateListUnlockClickListener(PrivateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Unlocking needs at least one selected item; unlockPending is reset so the dialog takes
        // the multi-select path.
        if (this.activity.selectedList.size() > 0) {
            // unlockPending is static, so this reset is seen by every PrivateListActivity
            // instance; it must come before showUnlockDialog.
            PrivateListActivity.unlockPending = false;
            this.activity.showUnlockDialog(0);
        } else {
            Toast.makeText(this.activity, "Please select at least one item!!", Toast.LENGTH_SHORT).show();
        }
    }
}
