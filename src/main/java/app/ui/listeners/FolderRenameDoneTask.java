/*
 * Runnable posted after a folder rename on local storage. It refreshes the folder activity, hides
 * the progress bar shown before posting, and shows a "Folder is Renamed" message on the folder
 * list.
 */
package app.ui.listeners;

import android.view.View;

import com.syralix.saxvideoplayer.appcontent.Activity.FolderActivity;

import utils.FileUtils;

public class FolderRenameDoneTask implements Runnable {

    final FolderActivity activity;

    public FolderRenameDoneTask(FolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.refreshAfterChange();
        this.activity.progressBar.setVisibility(View.GONE);
        FolderActivity folderActivity = this.activity;
        FileUtils.showMessageOn(folderActivity, folderActivity.rvFolders, "Folder is Renamed");
    }
}
