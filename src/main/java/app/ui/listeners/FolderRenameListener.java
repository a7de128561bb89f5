/*
 * Applies the name typed in the rename dialog to the folder at the given index of folderPaths.
 * Blank names, and names equal to the current one ignoring case, do nothing. A folder on the SD
 * card volume is renamed through the stored tree URI when a persisted permission matches;
 * otherwise pendingRename is set and the SD card dialog is shown. Any other folder is renamed with
 * File.renameTo and rescanned, and a refresh is posted one second later.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.syralix.saxvideoplayer.appcontent.Activity.FolderActivity;

import utils.FileUtils;

import java.io.File;
import java.util.List;

public class FolderRenameListener implements DialogInterface.OnClickListener {

    final FolderActivity activity;
    final EditText nameInput;
    final int position;

    public FolderRenameListener(FolderActivity activity, EditText nameInput, int position) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FolderActivity folderActivity = this.activity;
        String newName = this.nameInput.getText().toString();
        int index = this.position;
        String path = folderActivity.folderPaths.get(index);
        String currentName = (new File(folderActivity.folderPaths.get(index))).getName();
        // Whitespace-only input such as "  " ends the method without any message.
        if (newName.trim().length() != 0) {
            if (!newName.equalsIgnoreCase(currentName)) {
                if (folderActivity.getVolumeName(path).equalsIgnoreCase(folderActivity.sdCardVolume)) {
                    // The path and new name are kept on the activity before the permission check,
                    // so they are still set when the SD card dialog is shown instead of renaming.
                    folderActivity.renamePath = path;
                    folderActivity.newName = newName;
                    List<UriPermission> permissions = folderActivity.getContentResolver().getPersistedUriPermissions();
                    boolean granted;
                    // With no persisted URI permissions there is nothing to match, so access
                    // counts as missing without calling hasSdCardPermission.
                    if (permissions.size() > 0) {
                        granted = folderActivity.hasSdCardPermission(permissions);
                    } else {
                        granted = false;
                    }

                    if (granted) {
                        Uri treeUri = Uri.parse(folderActivity.privateStorage.getTreeUri());
                        folderActivity.renameSdCardFile(treeUri, path, newName);
                    } else {
                        folderActivity.pendingRename = true;
                        folderActivity.showSdCardDialog();
                    }
                } else {
                    File file = new File(path);
                    if (file.exists()) {
                        // renamedFile becomes a sibling of the folder with the new name, for
                        // example /m/Old with "New" gives /m/New. It is left unchanged when the
                        // folder does not exist.
                        folderActivity.renamedFile = new File(file.getParent(), newName);
                    }

                    if (file.renameTo(folderActivity.renamedFile)) {
                        folderActivity.fileUtils.scanFile(folderActivity.renamedFile.getAbsolutePath(), folderActivity);
                        // The progress bar stays visible until FolderRenameDoneTask runs about
                        // 1000 ms later and hides it.
                        folderActivity.progressBar.setVisibility(View.VISIBLE);
                        (new Handler()).postDelayed(new FolderRenameDoneTask(folderActivity), 1000L);
                    } else {
                        FileUtils.showMessageOn(folderActivity, folderActivity.rvFolders, "Some error occurs");
                    }
                }
            }
        }

    }
}
