/*
 * Locks the videos of every folder selected in the folder activity. Selected paths are rewritten
 * in place to their last path segment, and videos whose folderName is among those segments are
 * collected into tempVideos. Each collected video is then sorted by volume: SD card videos go into
 * lockList and all others into pendingVideos. A non-empty lockList goes to
 * lockVideosWithPermission and a non-empty pendingVideos goes to renameFiles, and the selection is
 * cleared at the end.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.syralix.saxvideoplayer.appcontent.Activity.FolderActivity;

import model.FileItem;

import java.util.ArrayList;

public class FolderLockSelectedListener implements DialogInterface.OnClickListener {
   final FolderActivity activity;

   public FolderLockSelectedListener(FolderActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.activity.tempVideos.clear();
      int count = 0;

      // replaces each selected path with its last path segment
      for(int i = 0; i < this.activity.selectedPaths.size(); ++i) {
         // Each pass appends the segment and removes the original at i. While count is below the
         // size, i is stepped back so the next original, now at the front, is handled. For
         // example, [a/x, b/y] ends as [x, y].
         ++count;
         ArrayList<String> paths = this.activity.selectedPaths;
         paths.add(paths.get(i).substring(this.activity.selectedPaths.get(i).lastIndexOf("/") + 1));
         this.activity.selectedPaths.remove(i);
         if (count < this.activity.selectedPaths.size()) {
            --i;
         }
      }

      for(int i = 0; i < this.activity.videoList.size(); ++i) {
         if (this.activity.selectedPaths.contains(this.activity.videoList.get(i).folderName)) {
            this.activity.tempVideos.add(this.activity.videoList.get(i));
         }
      }

      // Both lists are cleared only when both exist, so a stale entry cannot mix with this
      // selection.
      if (this.activity.pendingVideos != null && this.activity.lockList != null) {
         this.activity.lockList.clear();
         this.activity.pendingVideos.clear();
      }

      for(int i = 0; i < this.activity.tempVideos.size(); ++i) {
         FileItem item;
         ArrayList<FileItem> target;
         if (this.activity.getVolumeName(this.activity.tempVideos.get(i).path).equalsIgnoreCase(this.activity.sdCardVolume)) {
            target = this.activity.lockList;
            item = this.activity.tempVideos.get(i);
         } else {
            target = this.activity.pendingVideos;
            item = this.activity.tempVideos.get(i);
         }

         target.add(item);
      }

      ArrayList<FileItem> lockList = this.activity.lockList;
      if (lockList != null && !lockList.isEmpty()) {
         this.activity.lockVideosWithPermission(this.activity.lockList);
      }

      ArrayList<FileItem> otherList = this.activity.pendingVideos;
      if (otherList != null && !otherList.isEmpty()) {
         this.activity.renameFiles(this.activity.pendingVideos);
      }

      this.activity.clearSelection();
   }
}
