/*
 * Confirms a video rename typed into the dialog for the item at the given index of videoItems. It
 * first collects each item whose base file name equals the input. If another item already has that
 * name, a toast keeps the dialog open. Videos in the storage folder are renamed through the
 * persisted tree URI, or wait for the SD card dialog when no permission matches. Other videos are
 * renamed on disk with their extension kept, rescanned, and refreshed a second later.
 */
package app.ui.listeners;

import android.content.UriPermission;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.syralix.saxvideoplayer.appcontent.Activity.VideoActivity;

import androidx.appcompat.app.AlertDialog;
import strings.StringBuilderFactory;
import utils.FileUtils;
import utils.UriChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RenameConfirmListener implements View.OnClickListener {

    final VideoActivity activity;
    final AlertDialog dialog;
    final EditText nameInput;
    final int position;

    public RenameConfirmListener(VideoActivity activity, EditText nameInput, int position, AlertDialog dialog) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        ArrayList<String> matches = new ArrayList<>();
        matches.clear();

        for(int i = 0; i < this.activity.videoItems.size(); ++i) {
            // This uses equals, so it is case-sensitive, unlike the equalsIgnoreCase check against
            // the current name below.
            if (this.nameInput.getText().toString().equals(UriChecker.baseName(new File(this.activity.videoItems.get(i).name).getName()))) {
                matches.add(this.nameInput.getText().toString());
            }
        }

        if (matches.size() == 0) {
            VideoActivity videoActivity = this.activity;
            String newName = this.nameInput.getText().toString();
            int index = this.position;
            String path = videoActivity.videoItems.get(index).path;
            String currentName = videoActivity.videoItems.get(index).name;
            // Blank input, or a name equal to the current one ignoring case, skips the rename but
            // still dismisses the dialog.
            if (newName.trim().length() != 0) {
                if (!newName.equalsIgnoreCase(currentName)) {
                    if (videoActivity.getFolderName(path).equalsIgnoreCase(videoActivity.storageFolder)) {
                        // The path and new name are kept on the activity before the permission
                        // check, so they are still set when the SD card dialog is shown instead.
                        videoActivity.pendingRenamePath = path;
                        videoActivity.renameParam = newName;
                        List<UriPermission> permissions = videoActivity.getContentResolver().getPersistedUriPermissions();
                        boolean granted = false;
                        // An empty permission list leaves granted false without calling
                        // hasMatchingPermission.
                        if (permissions.size() > 0) {
                            if (videoActivity.hasMatchingPermission(permissions)) {
                                granted = true;
                            }
                        }

                        if (granted) {
                            Uri treeUri = Uri.parse(videoActivity.settingsStore.getTreeUri());
                            videoActivity.renameVideoWithUri(treeUri, path, newName);
                        } else {
                            videoActivity.pendingRenamePermission = true;
                            videoActivity.showSdCardDialog();
                        }
                    } else {
                        // The extension is the text after the last dot of the full path. For
                        // example, "/m/a.b/clip.mp4" with input "new" gives "new.mp4".
                        String[] parts = path.split("\\.");
                        String fileName = StringBuilderFactory.concatBuilder(newName, ".").append(parts[parts.length - 1]).toString();
                        File file = new File(path);
                        if (file.exists()) {
                            videoActivity.renamedFile = new File(file.getParent(), fileName);
                        }

                        // On success, the new path is scanned, the progress bar is shown, and
                        // DelayedRefreshTask runs about 1000 ms later. On failure, a message
                        // appears on the video list.
                        if (file.renameTo(videoActivity.renamedFile)) {
                            videoActivity.mediaScanner.scanFile(videoActivity.renamedFile.getAbsolutePath(), videoActivity);
                            videoActivity.progressBar.setVisibility(View.VISIBLE);
                            (new Handler()).postDelayed(new DelayedRefreshTask(videoActivity), 1000L);
                        } else {
                            FileUtils.showMessageOn(videoActivity, videoActivity.videoRecycler, "Some error occurs");
                        }
                    }
                }
            }
        } else {
            // Reached only when some item already has the typed name. If that item is the one
            // being renamed, nothing is renamed and the dialog still closes.
            boolean sameName = this.nameInput.getText().toString().equals(UriChecker.baseName(new File(this.activity.videoItems.get(this.position).name).getName()));
            if (!sameName) {
                Toast.makeText(this.activity, "This name already taken!!", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Every path except the taken-name toast ends here, including the SD card dialog case and
        // a failed rename.
        this.dialog.dismiss();
    }
}
