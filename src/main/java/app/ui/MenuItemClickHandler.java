/*
 * Handles clicks in the video list popup menu by driving the VideoActivity registered as the
 * popup's item click listener. The select item starts action mode, and select all toggles between
 * checking and unchecking every video. The static VideoActivity.isLockSyncing flag records which
 * way the next tap goes. Share turns each checked item's path into a FileProvider uri and sends
 * them together in one SEND_MULTIPLE intent. For one checked video, properties shows its name,
 * path, date and size; for several, a dialog built on the activity's reused property view shows
 * their count and total size.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.format.Formatter;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;

import com.syralix.saxvideoplayer.R;
import com.syralix.saxvideoplayer.appcontent.Activity.VideoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import app.ui.listeners.VideoPropertiesOkListener;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import utils.FileUtils;

public class MenuItemClickHandler implements MenuBuilder.Callback {

    public final PopupMenu2 owner;

    public MenuItemClickHandler(PopupMenu2 owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        PopupMenu2.VideoMenuCallback callback = this.owner.mMenuItemClickListener;
        boolean result = false;
        if (callback != null) {
            // The listener is cast straight to VideoActivity, so any other listener type fails
            // here with a ClassCastException.
            VideoActivity activity = (VideoActivity) callback;
            Objects.requireNonNull(activity);
            switch (item.getItemId()) {
                case R.id.action_list_select:
                    activity.enterActionMode();
                    result = true;
                    break;
                case R.id.action_list_action_selectall:
                    activity.isActionMode = true;
                    // The count is reset before either branch, so both start counting from zero.
                    activity.selectionIndex = 0;

                    // The flag is static, so its state is shared by every VideoActivity and holds
                    // until the next select-all tap flips it.
                    if (!VideoActivity.isLockSyncing) {
                        VideoActivity.isLockSyncing = true;
                        // The count restarts from 0 and grows by one per item, so 5 videos end at
                        // 5. The adapter is notified once per item. Items checked by hand before are
                        // dropped first, so none stands twice.
                        activity.checkedItems.clear();
                        for (int i = 0; i < activity.videoItems.size(); i++) {
                            activity.checkedItems.add(activity.videoItems.get(i));
                            activity.updateSelectionCount(++activity.selectionIndex);
                            activity.videoAdapter.notifyDataSetChanged();
                        }
                    } else {

                        // Unselect branch: each video is removed from checkedItems, and because
                        // selectionIndex was reset to 0 above, the count shown stays 0; with 5
                        // videos it is set to 0 five times.
                        VideoActivity.isLockSyncing = false;

                        for (int i = 0; i < activity.videoItems.size(); i++) {
                            activity.checkedItems.remove(activity.videoItems.get(i));
                            activity.updateSelectionCount(activity.selectionIndex);
                            activity.videoAdapter.notifyDataSetChanged();

                        }
                    }
                    result = true;
                    break;
                case R.id.action_list_action_share:
                    // The selection's paths go to a list of their own: savedNames holds the
                    // paths that have a saved play record.
                    ArrayList<String> pathNames = new ArrayList<>();
                    // With nothing checked the list stays empty, and the intent below still starts
                    // with an empty stream list.
                    if (activity.checkedItems != null && !activity.checkedItems.isEmpty()) {
                        for (int i = 0; i < activity.checkedItems.size(); i++) {
                            pathNames.add(activity.checkedItems.get(i).path);
                        }
                    }

                    if (pathNames != null) {
                        Intent share = new Intent();
                        String action = "android.intent.action.SEND_MULTIPLE";
                        share.setAction(action);
                        Uri uri = null;
                        String type = "video/*";
                        share.setType(type);
                        ArrayList<Uri> auri = new ArrayList<>();
                        Iterator<String> ite = pathNames.iterator();
                        while (ite.hasNext()) {
                            String s = ite.next();
                            File f = new File(s);
                            String packageName = activity.getPackageName();
                            // The package name is used as the FileProvider authority, so a
                            // provider with that authority must be declared and must cover the
                            // file's folder, or getUriForFile throws IllegalArgumentException.
                            uri = FileProvider.getUriForFile(activity, packageName, f);
                            auri.add(uri);
                        }

                        String key = "android.intent.extra.STREAM";
                        share.putParcelableArrayListExtra(key, auri);
                        activity.startActivity(share);
                    }
                    result = true;
                    break;
                case R.id.action_list_action_properties:
                    if (activity.checkedItems != null && !activity.checkedItems.isEmpty()) {
                        // Empty selections were excluded above, so this branch means exactly one
                        // checked video.
                        if (activity.checkedItems.size() < 2) {
                            String[] multiValue = null;
                            // The displayed name is the last path segment of the item's name
                            // field, not of its path.
                            String fileUris = new File(activity.checkedItems.get(0).name).getName();
                            String fileSize = activity.getFileSize(activity.checkedItems.get(0).path);
                            // The values are passed in this order: file name, absolute path, date,
                            // size.
                            multiValue = new String[4];
                            multiValue[0] = fileUris;
                            File f1 = new File(activity.checkedItems.get(0).path);
                            String filePath = f1.getAbsolutePath();
                            multiValue[1] = filePath;
                            String fileDate = activity.getFileDate(activity.checkedItems.get(0).path);
                            multiValue[2] = fileDate;
                            multiValue[3] = fileSize;
                            String[] values = multiValue;
                            activity.showProperties(values);
                        } else {
                            long numItems = 0;
                            String[] multiValue = null;

                            for (int i = 0; i < activity.checkedItems.size(); i++) {
                                // File.length gives bytes and 0 for a missing file; for example,
                                // files of 1,500,000 and 500,000 bytes sum to 2,000,000, which
                                // formatFileSize turns into a readable size.
                                String s = new File(activity.checkedItems.get(i).path).length() + "";
                                numItems += Long.parseLong(s);
                            }
                            String numFiles = activity.checkedItems.size() + "";
                            String totalSize1 = Formatter.formatFileSize(activity, numItems) + "";

                            multiValue = new String[2];
                            multiValue[0] = numFiles;
                            multiValue[1] = totalSize1;

                            activity.propertySingleLayout.setVisibility(View.GONE);
                            activity.propertyMultiLayout.setVisibility(View.VISIBLE);

                            activity.propertyMultiTitle.setText(R.string.prop_multi_dialog);
                            activity.propertyMultiContain.setText(multiValue[0]);
                            activity.propertyMultiSize.setText(multiValue[1]);

                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                            // The same property view is reused by each dialog; it must be detached
                            // from its earlier parent first, or adding it to the new dialog throws
                            // IllegalStateException.
                            if (activity.propertyView.getParent() != null) {
                                ((ViewGroup) activity.propertyView.getParent()).removeView(activity.propertyView);
                            }
                            AlertDialog.Builder alert = builder.setView(activity.propertyView);
                            alert = alert.setPositiveButton(R.string.ok, new VideoPropertiesOkListener(activity));
                            activity.confirmDialog = alert.create();
                            activity.confirmDialog.show();
                        }

                        result = true;
                    } else {
                        // With nothing checked, a message is shown and the item still counts as
                        // handled.
                        String text = "No Video Selected";

                        FileUtils.showMessage(activity, activity.videoRecycler, text);
                        result = true;
                    }
                    break;
                // Unknown item ids return false so the menu can pass them on.
                default: result=false;
            }
        }
        // Also false when no click listener is set on the owner.
        return result;
    }
    /**
     * Menu mode changes need no handling here.
     */
    @Override
    public void onMenuModeChange(MenuBuilder menu) {

    }
}
