/*
 * Back button handler for the private folder screen. It resets the stored pending PIN confirmation
 * to the "null" marker string, then runs the activity's back handling.
 */
package app.ui.listeners;

import android.view.View;

import com.syralix.saxvideoplayer.appcontent.Activity.PrivateFolderActivity;

public class PrivateFolderBackListener implements View.OnClickListener {

    final PrivateFolderActivity activity;

    public PrivateFolderBackListener(PrivateFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.pinPreferences.setPrivatePinConfirm("null");
        this.activity.onBackPressed();
    }
}
