/*
 * Dialog button handler that dismisses the folder activity's stored lockDialog. The dialog and
 * button index it receives are not used.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.syralix.saxvideoplayer.appcontent.Activity.FolderActivity;

public class FolderDialogDismissListener implements DialogInterface.OnClickListener {

    final FolderActivity activity;

    public FolderDialogDismissListener(FolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.lockDialog.dismiss();
    }
}
