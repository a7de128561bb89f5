/*
 * Handles confirming the lock of one folder, chosen by its index in the folder activity's
 * folderNames. It refills the shared hideItems list with every video whose folderName matches,
 * ignoring case, records the parent directory of the matches in pendingPath, and then drops
 * entries whose file is gone. If pendingPath resolves to the SD card volume, the matches are
 * copied into lockList and sent to lockVideosWithPermission. Otherwise they go to renameFiles. Any
 * exception is printed and swallowed, so a bad index leaves the lists partly updated.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.syralix.saxvideoplayer.appcontent.Activity.FolderActivity;

import model.FileItem;

import java.io.File;
import java.util.ArrayList;

public class FolderLockListener implements DialogInterface.OnClickListener {

    final FolderActivity activity;
    final int position;

    public FolderLockListener(FolderActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FolderActivity folderActivity = this.activity;
        int index = this.position;

        try {
            folderActivity.hideItems.clear();
            String folderName = folderActivity.folderNames.get(index);
            ArrayList<FileItem> allVideos = folderActivity.videoList;
            // An empty video list or an empty folder name leaves hideItems empty.
            if (allVideos != null && !allVideos.isEmpty() && !folderName.isEmpty()) {
                int j = 0;
                for (int i = 0; i < folderActivity.videoList.size(); i++) {
                    if (folderName.equalsIgnoreCase(folderActivity.videoList.get(i).folderName)) {
                        folderActivity.hideItems.add(folderActivity.videoList.get(i));
                        // Each match overwrites pendingPath, so it ends up as the parent directory
                        // of the last matching video.
                        folderActivity.pendingPath = String.valueOf(new File(folderActivity.videoList.get(i).path).getParentFile());
                    }
                }

                // drops entries whose file no longer exists
                for (; j < folderActivity.hideItems.size(); j++) {
                    if (!new File(folderActivity.hideItems.get(j).path).exists()) {
                        folderActivity.hideItems.remove(j);
                        // remove(j) shifts the next entry down into slot j, so j is stepped back
                        // to check that entry too.
                        j--;
                    }
                }
            }

            ArrayList<FileItem> list = folderActivity.hideItems;
            folderActivity.getVolumeName(folderActivity.pendingPath);
            // The volume is decided from pendingPath only when this folder gave videos, as it keeps
            // its earlier value when nothing matched.
            if (!list.isEmpty() && folderActivity.getVolumeName(folderActivity.pendingPath).equalsIgnoreCase(folderActivity.sdCardVolume)) {
                if (list != null) {
                    // lockList is replaced by this folder's videos before the permission
                    // path.
                    ArrayList<FileItem> lockList = folderActivity.lockList;
                    if (lockList != null) {
                        lockList.clear();
                        folderActivity.lockList.addAll(list);
                    }
                }
                folderActivity.lockVideosWithPermission(list);
            } else {
                // Matches off the SD card volume go here, and so does an empty match list, because
                // the isEmpty test fails first.
                folderActivity.renameFiles(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
