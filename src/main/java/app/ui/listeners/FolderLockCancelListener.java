/*
 * Dialog button handler for cancelling a folder lock. It dismisses the activity's lockDialog and
 * then calls clearSelection on the same activity.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.syralix.saxvideoplayer.appcontent.Activity.FolderActivity;

public class FolderLockCancelListener implements DialogInterface.OnClickListener {

    final FolderActivity activity;

    public FolderLockCancelListener(FolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.lockDialog.dismiss();
        this.activity.clearSelection();
    }
}
