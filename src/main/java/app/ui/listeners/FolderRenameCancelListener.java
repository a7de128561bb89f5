/*
 * Dialog button handler for cancelling a folder rename. It only shows a short "Cancel" toast and
 * leaves the folder list and stored rename fields untouched.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.widget.Toast;

import com.syralix.saxvideoplayer.appcontent.Activity.FolderActivity;

public class FolderRenameCancelListener implements DialogInterface.OnClickListener {

    final FolderActivity activity;

    public FolderRenameCancelListener(FolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Toast.makeText(this.activity, "Cancel", Toast.LENGTH_SHORT).show();
    }
}
