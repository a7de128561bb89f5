/*
 * Lists the videos kept hidden in private storage and lets the user play, delete or unlock them,
 * one at a time or as a selection. onCreate rebuilds the rows from the saved private entries,
 * enriched by matching database entries, and binds them to a grid or list adapter. Taps, long
 * presses, popup menus and the options sheet then drive action mode, which collects rows into
 * selectedList. Deletes try the plain file first and fall back to a Storage Access Framework tree
 * when that fails, while unlocks of files on the SD-card volume always go through the tree. When
 * no grant is persisted, a folder picker is opened with request code 99, and static flags record
 * which operation is waiting so onActivityResult can retry it on selectedList. After each change,
 * the remaining private entries are written back through PrivateStorage.
 */
package com.syralix.saxvideoplayer.appcontent.Activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syralix.saxvideoplayer.R;
import com.syralix.saxvideoplayer.appcontent.classes.FloatingService;

import listener.ItemListener;

import utils.FileUtils;
import utils.UriChecker;

import ads.AdUtils;
import ads.BaseActivity;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import app.ui.listeners.PrivateListPopUpListener;
import app.ui.listeners.PrivateListBackListener;
import app.ui.listeners.PrivateListCloseClickListener;
import app.ui.listeners.PrivateListDeleteClickListener;
import app.ui.listeners.PrivateListUnlockClickListener;
import app.ui.listeners.PrivateListSpanSizeLookup;
import app.ui.listeners.PrivateListLayoutToggleListener;
import app.ui.listeners.PrivateListUpdateTask;

import app.ui.list.PrivateVideoAdapter;

import teldavia.PrivateStorage;

import database.VideoDbHelper;
import model.VideoItem;

import app.videoui.VideoOptionsSheet;

/**
 * Hosts the private list and serves as the adapter's item listener, the popup menus' click
 * listener and the options sheet's callback, so every user action on this screen comes back
 * through one of its methods.
 */
public class PrivateListActivity extends BaseActivity implements PopupMenu.OnMenuItemClickListener, ItemListener, VideoOptionsSheet.VideoOptionsListener {
    /**
     * Set by any file delete that succeeds, whether direct or through the document tree. The
     * delete dialog and onActivityResult read it after a batch, save and unlist once, then clear
     * it. It is static, so it is shared by every instance of this screen.
     */
    public static boolean isDeleteSucceeded;
    /**
     * True while an SD-card delete waits for the tree picker. It is always set together with
     * needSdcardPermissionForUnlock being cleared, and the reverse, so at most one of the two is
     * pending at a time.
     */
    public static boolean needSdcardPermission;
    /**
     * The unlock counterpart of needSdcardPermission. onActivityResult checks it only when no
     * delete is pending.
     */
    public static boolean needSdcardPermissionForUnlock;
    /**
     * Marks that the unlock dialog was opened from the options sheet for one row rather than from
     * action mode.
     */
    public static boolean unlockPending;
    /**
     * Select-all toggle state. onMenuItemClick flips it, and a manual checkbox change or leaving
     * action mode resets it, so the next select-all selects every row.
     */
    public static boolean allSelected;

    public ImageView imgHideMultiple;

    public ImageView imgToolbarMore;

    public ImageView imgActionClose;

    public ImageView imgActionDelete;

    public ImageView imgActionMore;

    public ImageView imgToolbar;

    /**
     * Set only in list mode; grid mode uses a local GridLayoutManager instead.
     */
    public LinearLayoutManager linearLayoutManager;

    /**
     * Created in onCreate only when there is at least one row, so it stays null for an empty
     * private list. unlockSingleVideo replaces it with a new one.
     */
    public PrivateVideoAdapter adapter;

    /**
     * Names from the database, compared against the stored paths in onCreate to find entries whose
     * position, duration and percentage are copied into the rows.
     */
    public ArrayList<String> dbVideoNames;

    /**
     * The rows on screen. Every row index passed in by the adapter, the dialogs and the options
     * sheet is read from this list.
     */
    public ArrayList<VideoItem> videoList;

    /**
     * Read by findOriginalIndex to map a current row back to its place in the list as first built.
     */
    public ArrayList<VideoItem> originalList;

    /**
     * Rows picked in action mode, or the single row of a one-item delete or unlock. Loops over it
     * pass their loop index to removeFromStored and deleteWithSdcardUri, which read the entry back
     * from here.
     */
    public ArrayList<VideoItem> selectedList;

    /**
     * Cleared at the start of unlockVideos and added to there after each successful rename.
     */
    public ArrayList<VideoItem> unlockedList;

    /**
     * The SD-card half of the selection, rebuilt by the unlock dialog: entries whose volume
     * segment equals sdcardName go here, and the rest go to internalList.
     */
    public ArrayList<VideoItem> sdcardList;

    public ArrayList<VideoItem> internalList;

    public ArrayList<String> videoNames;

    /**
     * The persisted private entries, with their durations, as read from PrivateStorage. Every
     * delete or unlock prunes this list and writes it back.
     */
    public ArrayList<VideoItem> storedList;

    /**
     * Path of the last file handed to deleteWithPermission.
     */
    public String deletePath;

    /**
     * Parent folder of the single row being unlocked, used to decide which volume it is on.
     */
    public String unlockParentPath;

    public RecyclerView recyclerView;

    /**
     * Selection index of the last file whose plain delete failed.
     */
    public int deletePosition;

    public RelativeLayout rlActionMode;

    /**
     * Third path segment of the first storage volume, e.g. CARD for /storage/CARD. It stays null
     * when there is no SD card, and equalsIgnoreCase against null is false, so then every file
     * counts as internal.
     */
    public String sdcardName;

    public PrivateStorage privateStorage;

    public TextView tvSelected;

    public TextView tvToolbar;

    public FileUtils fileUtils;

    public RelativeLayout rlToolbar;

    public Toolbar toolbar;

    /**
     * 1 gives a three-column grid and 0 a vertical list; the value is read from PrivateStorage in
     * onCreate.
     */
    public int viewMode;

    public AlertDialog unlockDialog;

    public VideoDbHelper videoDbHelper;

    public UriChecker uriChecker;

    /**
     * Last result of getVolumeName, returned again when a later canonical path can't be resolved.
     */
    public String folderName;

    /**
     * Target file of the latest unlock rename.
     */
    public File renamedFile;

    /**
     * The SD-card hint dialog, kept so deleteWithPermission shows it only once per batch and so
     * its buttons can dismiss it.
     */
    public AlertDialog sdcardDialog;

    public ImageView imgBack;

    /**
     * Number shown in the action bar. onVideoChecked and select-all change it one step at a time,
     * and exitActionMode resets it to 0.
     */
    public int selectedCount = 0;

    public boolean isActionMode = false;

    /**
     * Clears the static select-all flag and the count, but leaves selectedList as it is: the
     * SD-card delete and unlock read it after the tree grant. enterActionMode empties it.
     */
    public void exitActionMode() {
        allSelected = false;
        this.selectedCount = 0;
        this.isActionMode = false;
        // The normal toolbar comes back and the action bar hides.
        this.rlToolbar.setVisibility(View.VISIBLE);
        this.rlActionMode.setVisibility(View.GONE);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Unlocks files on internal storage by a plain rename, one file at a time. For example,
     * /storage/emulated/0/Movies/.clip.mp4 becomes clip.mp4 in the same folder. Each success posts
     * a PrivateListUpdateTask, carrying the whole batch, one second later on this thread's looper.
     * An exception stops the files that remain but keeps the ones already done.
     */
    public final void unlockVideos(ArrayList<VideoItem> selectedItems) {
        try {
            this.unlockedList.clear();
            for (int position = 0; position < selectedItems.size(); position++) {
                File file = new File(selectedItems.get(position).path);
                String parent = file.getParent();
                // Hidden files start with a dot; dropping it unhides the video, unless a file
                // under that name is there, which renameTo would replace.
                this.renamedFile = new File(parent, "" + file.getName().substring(1));
                if (!this.renamedFile.exists() && file.renameTo(this.renamedFile)) {
                    this.unlockedList.addAll(selectedItems);
                    this.fileUtils.scanFile(this.renamedFile.getAbsolutePath(), this);
                    this.videoList.remove(selectedItems.get(position));
                    // The remaining private list is saved after every successful rename, so a
                    // failure part way through keeps the earlier unlocks.
                    // The stored entries (with their durations) are pruned and saved, so a later
                    // delete does not save this one back.
                    for (int j = this.storedList.size() - 1; j >= 0; j--) {
                        if (this.storedList.get(j).path.equalsIgnoreCase(selectedItems.get(position).path)) {
                            this.storedList.remove(j);
                        }
                    }
                    this.privateStorage.setPrivateVideoList(this.storedList);
                    // This is posted once per successful file, each time with the full
                    // selectedItems list.
                    new Handler().postDelayed(new PrivateListUpdateTask(this, selectedItems), 1000L);
                    FileUtils.showSnackbar(this, this.recyclerView, "Video is unlock");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FileUtils.showToast(this, "Some error occurs ");
        }
    }

    /**
     * Deletes one SD-card file through the persisted tree grant. That grant must be the first
     * persisted permission and must equal the tree URI saved by onActivityResult; when a grant
     * exists but differs, nothing happens. _position is the file's index in selectedList and is
     * passed on to removeFromStored.
     */
    public final void deleteWithPermission(String path, int _position) {
        try {
            this.deletePath = path;
            List<UriPermission> uripermissions = getContentResolver().getPersistedUriPermissions();
            if (uripermissions.size() > 0) {
                if (uripermissions.get(0).getUri().toString().equals(this.privateStorage.getTreeUri())) {
                    Uri treeUri = uripermissions.get(0).getUri();
                    deleteWithSdcardUri(this, treeUri, this.deletePath, _position);
                }
            } else {
                // Records that a delete is waiting, so onActivityResult can retry the selected
                // files once access is granted. One hint serves every file of the selection, and
                // an unlock left waiting before is dropped.
                PrivateListActivity.needSdcardPermission = true;
                PrivateListActivity.needSdcardPermissionForUnlock = false;
                if (this.sdcardDialog == null || !this.sdcardDialog.isShowing()) {
                    showSdcardHintDialog();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FileUtils.showToast(this, "Some error occurs ");
        }
    }

    /**
     * Maps a videoList row to its index in originalList by comparing paths while ignoring case,
     * and returns the first match. Example: after row 0 of [a, b, c] is deleted, row 1 is c, which
     * maps to 2. It returns 0 when originalList is null or no path matches, and an out-of-range
     * index searches for an empty path.
     */
    public int findOriginalIndex(int givenIndex) {
        String title;
        if (this.videoList != null && !this.videoList.isEmpty() && givenIndex < this.videoList.size()) {
            title = this.videoList.get(givenIndex).path;
        } else {
            title = "";
        }
        if (this.originalList == null) {
            return 0;
        }
        for (int i = 0; i < this.originalList.size(); i++) {
            try {
                if (title.equalsIgnoreCase(this.originalList.get(i).path)) {
                    return i;
                }
            } catch (Exception e) {
                e.printStackTrace();
                FileUtils.showToast(this, "Some error occurs ");
            }
        }
        return 0;
    }

    /**
     * An empty list never enters action mode, so the selection actions are unreachable with no
     * videos. Opening the selection starts it empty.
     */
    public final void enterActionMode() {
        if (this.videoList.isEmpty()) {
            FileUtils.showToast(this, "No Videos available");
            return;
        }
        if (!this.isActionMode) {
            this.selectedList.clear();
            // Refreshes the label with the current count at the moment the selection is emptied.
            updateSelectedCount(this.selectedCount);
        }
        this.isActionMode = true;
        this.rlToolbar.setVisibility(View.GONE);
        this.rlActionMode.setVisibility(View.VISIBLE);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Confirms and then runs a delete of either one row (when isSingle is true, with position
     * indexing videoList) or the current selection. Files are deleted in order, and each plain
     * delete that fails goes to the SD-card path, which finishes at once with a persisted grant or
     * waits for the picker. Either button ends action mode.
     */
    public void showDeleteDialog(final boolean isSingle, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.delete_dialog);
        builder.setMessage(R.string.delete_message);
        DialogInterface.OnClickListener deleteListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PrivateListActivity privateListActivity = PrivateListActivity.this;
                // A single delete replaces the selection with the tapped row, but only when
                // storedList holds entries; otherwise the existing selection is deleted. A bad
                // position throws, and the dialog stops with a toast before anything is deleted.
                if (isSingle) {
                    try {
                        if (privateListActivity.selectedList != null && privateListActivity.storedList != null && !privateListActivity.storedList.isEmpty()) {
                            privateListActivity.selectedList.clear();
                            privateListActivity.selectedList.add(privateListActivity.videoList.get(position));
                        }
                    } catch (Exception e4) {
                        e4.printStackTrace();
                        FileUtils.showToast(privateListActivity, "Some error occurs ");
                        return;
                    }
                }
                if (privateListActivity.selectedList != null && !privateListActivity.selectedList.isEmpty()) {
                    for (int i = 0; i < privateListActivity.selectedList.size(); i++) {
                        String str = privateListActivity.selectedList.get(i).path;
                        try {
                            File file = new File(str);
                            // Directories in the selection are skipped.
                            if (!file.isDirectory()) {
                                boolean delete = file.delete();
                                if (delete) {
                                    // i indexes selectedList, which is the list removeFromStored
                                    // reads from.
                                    privateListActivity.removeFromStored(i);
                                    privateListActivity.fileUtils.scanFile(str, privateListActivity);
                                    isDeleteSucceeded = true;
                                } else {
                                    privateListActivity.deletePosition = i;
                                    privateListActivity.deleteWithPermission(str, i);
                                }
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    // The list is saved and the adapter updated once for the whole batch, and only
                    // if at least one delete in this pass succeeded, including any done at once
                    // through the tree.
                    if (isDeleteSucceeded) {
                        isDeleteSucceeded = false;
                        privateListActivity.privateStorage.setPrivateVideoList(privateListActivity.storedList);
                        privateListActivity.adapter.removeItems(privateListActivity.selectedList);
                        FileUtils.showSnackbar(privateListActivity, privateListActivity.recyclerView, "Video is deleted");
                    }
                } else {
                    Toast.makeText(privateListActivity, "No video selected, no video delete", Toast.LENGTH_SHORT).show();
                }
                privateListActivity.exitActionMode();
            }
        };
        builder.setPositiveButton("Delete", deleteListener);
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PrivateListActivity.this.exitActionMode();
            }
        };
        builder.setNegativeButton("Cancel", cancelListener);
        builder.create().show();
    }

    /**
     * Explains the SD-card access request. Yes opens the system folder picker with request code
     * 99, and the result is handled in onActivityResult. No only dismisses the dialog and shows a
     * toast; it leaves the pending flag set.
     */
    public final void showSdcardHintDialog() {
        try {
            View hintView = getLayoutInflater().inflate(R.layout.playerhint_sdcard_dialog, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(hintView);
            TextView tvYes = (TextView) hintView.findViewById(R.id.tv_sdcard_hint_yes);
            tvYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PrivateListActivity.this.startActivityForResult(new Intent("android.intent.action.OPEN_DOCUMENT_TREE"), 99);
                    PrivateListActivity.this.sdcardDialog.dismiss();
                }
            });
            TextView tvNo = (TextView) hintView.findViewById(R.id.tv_sdcard_hint_cancel);
            tvNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PrivateListActivity privateListActivity = PrivateListActivity.this;
                    privateListActivity.sdcardDialog.dismiss();
                    Toast.makeText(privateListActivity, "Failed", Toast.LENGTH_SHORT).show();
                }
            });
            this.sdcardDialog = builder.create();
            this.sdcardDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            FileUtils.showToast(this, "Some error occurs ");
        }
    }

    /**
     * Renames one SD-card file through its DocumentFile to its name without the first character,
     * e.g. .a.mp4 becomes a.mp4, then updates videoList and the saved entries as unlockVideos
     * does. i indexes selectedItems. The adapter is rebuilt with the flag value onCreate uses for
     * list mode and reattached with this activity as its listener, while the layout manager is
     * left as it is.
     */
    public final void unlockSingleVideo(File file, DocumentFile df, int i, ArrayList<VideoItem> selectedItems) {
        try {
            String path = file.getParent();
            this.renamedFile = new File(path, "" + file.getName().substring(1));
            String name = this.renamedFile.getName();
            boolean rename = df.renameTo(name);
            if (rename) {
                this.fileUtils.scanFile(this.renamedFile.getAbsolutePath(), this);
                this.videoList.remove(selectedItems.get(i));
                for (int j = this.storedList.size() - 1; j >= 0; j--) {
                    if (this.storedList.get(j).path.equalsIgnoreCase(selectedItems.get(i).path)) {
                        this.storedList.remove(j);
                    }
                }
                this.privateStorage.setPrivateVideoList(this.storedList);
                this.adapter = new PrivateVideoAdapter(this.videoList, this, true);
                this.recyclerView.setItemViewCacheSize(this.videoList.size());
                this.recyclerView.setAdapter(this.adapter);
                PrivateVideoAdapter privateVideoAdapter = this.adapter;
                privateVideoAdapter.itemListener = this;
                privateVideoAdapter.notifyDataSetChanged();
                FileUtils.showSnackbar(this, this.recyclerView, "Video is unlock");
            }
        } catch (Exception e) {
            e.printStackTrace();
            FileUtils.showToast(this, "Some error occurs ");
        }
    }

    /**
     * Takes the first persisted tree grant as it is, without comparing it to the saved tree URI
     * the way deleteWithPermission does.
     */
    public final void unlockWithPermission(ArrayList<VideoItem> selectedItems) {
        try {
            List<UriPermission> uripermissions = getContentResolver().getPersistedUriPermissions();
            if (uripermissions.size() > 0) {
                Uri treeUri = uripermissions.get(0).getUri();
                unlockWithUri(selectedItems, treeUri);
            } else {
                // Same as for delete. After the grant, onActivityResult unlocks the whole
                // selectedList, not only selectedItems. A delete left waiting before is dropped.
                PrivateListActivity.needSdcardPermissionForUnlock = true;
                PrivateListActivity.needSdcardPermission = false;
                showSdcardHintDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FileUtils.showToast(this, "Some error occurs ");
        }
    }

    /**
     * For each item, walks the granted tree down to the file's document and unlocks it through
     * unlockSingleVideo. A duration that does not parse as an int stops the loop for the remaining
     * items.
     */
    public final void unlockWithUri(ArrayList<VideoItem> selectedItems, Uri treeUri) {
        for (int i = 0; i < selectedItems.size(); i++) {
            try {
                // Each item starts again from the tree root.
                DocumentFile documentFile = DocumentFile.fromTreeUri(this, treeUri);
                File file = new File(selectedItems.get(i).path);
                Integer.parseInt(String.valueOf(selectedItems.get(i).duration));
                // Example: /storage/CARD/Movies/.a.mp4 splits into "", storage, CARD, Movies and
                // .a.mp4. The walk from index 3 looks up Movies and then .a.mp4 below the tree
                // root, so the root stands for /storage/CARD.
                String[] values = file.getPath().split("\\/");
                // Walk the document tree from the volume root down to the file
                for (int j = 3; j < values.length; j++) {
                    if (documentFile != null) {
                        documentFile = documentFile.findFile(values[j]);
                    }
                }
                // A segment that isn't found leaves documentFile null, and the item is skipped
                // without a message.
                if (documentFile != null) {
                    File file2 = new File(selectedItems.get(i).path);
                    unlockSingleVideo(file2, documentFile, i, selectedItems);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                FileUtils.showToast(this, "Some error occurs ");
                break;
            }
        }
    }

    /**
     * Drops the stored entries whose path matches, ignoring case, the selection entry at
     * _position; the caller saves storedList afterwards. An exception, such as an index outside
     * selectedList, ends the scan with a toast.
     */
    public final void removeFromStored(int _position) {
        for (int j = 0; j < this.storedList.size(); j++) {
            try {
                if (this.storedList.get(j).path.equalsIgnoreCase(this.selectedList.get(_position).path)) {
                    this.storedList.remove(j);
                }
            } catch (Exception e) {
                e.printStackTrace();
                FileUtils.showToast(this, "Some error occurs ");
                return;
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        try {
            if (view.getId() == R.id.cv_row_videoList) {
                ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                    FloatingService.class.getName().equals(service.service.getClassName());
                }
                // Action mode is closed before the player is opened.
                exitActionMode();
                Intent intent = new Intent(this, PlayerActivity.class);
                // The player gets the current list and the tapped row's index in it.
                intent.putExtra("video_list_private", this.videoList);
                intent.putExtra("video_position_private", position);
                intent.putExtra("FROM", "private_list");
                showAdThenOpen(intent);
            } else if (view.getId() == R.id.img_row_more_videoList) {
                Bundle bundle = new Bundle();
                VideoOptionsSheet optionsSheet = new VideoOptionsSheet();
                // "FROM" and "click_position" let the options sheet report back through
                // onAction with this row index.
                bundle.putString("FROM", "private");
                bundle.putString("name", this.videoList.get(position).name);
                bundle.putInt("click_position", position);
                optionsSheet.setArguments(bundle);
                optionsSheet.show(getSupportFragmentManager(), "bottom_view_video_list");
            }
        } catch (Exception e) {
            e.printStackTrace();
            FileUtils.showToast(this, "Some error occurs ");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 99 && data != null) {
            try {
                Uri treeUri = data.getData();
                if (treeUri != null) {
                    boolean success = this.uriChecker.isSdCardUri(treeUri);
                    if (success) {
                        try {
                            Uri treeUri2 = data.getData();
                            // This saved string is what deleteWithPermission later compares the
                            // first persisted grant with.
                            this.privateStorage.saveTreeUri(treeUri2.toString());
                            // Read plus write. Persisting the grant lets later sessions
                            // find it through getPersistedUriPermissions.
                            getContentResolver().takePersistableUriPermission(treeUri2, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        } catch (Exception e) {
                            e.printStackTrace();
                            FileUtils.showToast(this, "Some error occurs ");
                        }
                        if (needSdcardPermission) {
                            needSdcardPermission = false;
                            // Every selected file still there is retried, then saved and unlisted
                            // as the delete dialog does.
                            for (int i = 0; i < this.selectedList.size(); i++) {
                                if (new File(this.selectedList.get(i).path).isFile()) {
                                    // i indexes selectedList, which is the index removeFromStored
                                    // expects.
                                    deleteWithSdcardUri(this, treeUri, this.selectedList.get(i).path, i);
                                }
                            }
                            if (isDeleteSucceeded) {
                                isDeleteSucceeded = false;
                                this.privateStorage.setPrivateVideoList(this.storedList);
                                this.adapter.removeItems(this.selectedList);
                                this.adapter.notifyDataSetChanged();
                            }
                        } else if (needSdcardPermissionForUnlock) {
                            needSdcardPermissionForUnlock = false;
                            unlockWithUri(this.selectedList, treeUri);
                        }
                    } else {
                        FileUtils.showSnackbar(this, this.recyclerView, "Please select SDCARD");
                        Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                        startActivityForResult(intent, 99);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                FileUtils.showToast(this, "Some error occurs ");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes action mode first; only a press outside action mode leaves through the
        // dispatcher.
        if (this.isActionMode) {
            exitActionMode();
        } else {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playeractivity_private_list);
        // Keeps the screen on while this screen is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AdUtils.initAdmob(this);
        AdUtils.initFacebookInterstitial(this);
        LinearLayout bannerLayout = findViewById(R.id.adview);
        // The banner comes from whichever network AdUtils.adNetwork names.
        if (AdUtils.adNetwork.contains("Facebook")) {
            AdUtils.loadFacebookBanner(this, bannerLayout);
        } else {
            AdUtils.loadAdmobBanner(this, bannerLayout);
        }
        this.recyclerView = (RecyclerView) findViewById(R.id.rv_PrivateVideoList);
        this.imgToolbar = (ImageView) findViewById(R.id.img_toolbar);
        this.imgToolbar.setVisibility(View.GONE);
        this.tvToolbar = (TextView) findViewById(R.id.tv_toolbar);
        this.imgToolbarMore = (ImageView) findViewById(R.id.img_toolbarList_more);
        this.rlToolbar = (RelativeLayout) findViewById(R.id.rl_toolBarVideoList);
        this.rlActionMode = (RelativeLayout) findViewById(R.id.rl_toolBarVideoList_actionMode);
        this.imgActionClose = (ImageView) findViewById(R.id.img_toolBarVideoList_actionClose);
        this.imgActionDelete = (ImageView) findViewById(R.id.img_tbVideoList_actionDelete);
        this.imgActionMore = (ImageView) findViewById(R.id.img_tbVideoList_actionMore);
        this.imgBack = (ImageView) findViewById(R.id.img_tbList_back);
        this.tvSelected = (TextView) findViewById(R.id.tv_tbSelected);
        this.originalList = new ArrayList<>();
        this.imgHideMultiple = (ImageView) findViewById(R.id.img_tbVideoList_hideMultiple);
        this.privateStorage = new PrivateStorage(this);
        this.videoNames = new ArrayList<>();
        this.dbVideoNames = new ArrayList<>();
        this.videoList = new ArrayList<>();
        this.storedList = new ArrayList<>();
        this.selectedList = new ArrayList<>();
        this.fileUtils = new FileUtils();
        this.sdcardList = new ArrayList<>();
        this.internalList = new ArrayList<>();
        this.uriChecker = new UriChecker();
        this.unlockedList = new ArrayList<>();
        this.viewMode = this.privateStorage.getGridView();
        try {
            if (FileUtils.hasSdCard(this)) {
                // Example: a volume path /storage/CARD splits into "", storage and CARD, giving
                // CARD. getVolumeName takes the same segment, so the two can be compared.
                this.sdcardName = FolderActivity.getStorageVolumes(this)[0].split(Pattern.quote("/"))[2];
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            FileUtils.showToast(this, "Some error occurs ");
        }
        this.toolbar = (Toolbar) findViewById(R.id.toolbar_videoListPrivate);
        setSupportActionBar(this.toolbar);
        this.tvToolbar.setText(R.string.private_video);
        // Replaces the empty list created above with the saved entries; the null checks below
        // guard the result.
        this.storedList = this.privateStorage.getPrivateVideoList();
        this.imgToolbarMore.setOnClickListener(new PrivateListPopUpListener(this));
        this.videoList.clear();
        this.videoDbHelper = new VideoDbHelper(this);
        // Database names are gathered first, and whether any exist decides which of the two ways
        // below builds the rows.
        for (int i = 0; i < this.videoDbHelper.getAllVideos().size(); i++) {
            this.dbVideoNames.add(((VideoItem) this.videoDbHelper.getAllVideos().get(i)).name);
        }
        // With no database entries, each stored entry becomes a row with its name, path and
        // duration text.
        if (this.dbVideoNames.isEmpty()) {
            if (this.storedList != null && !this.storedList.isEmpty()) {
                for (int i = 0; i < this.storedList.size(); i++) {
                    VideoItem videoItem = new VideoItem();
                    videoItem.name = this.storedList.get(i).name;
                    videoItem.path = this.storedList.get(i).path;
                    videoItem.durationText = String.valueOf(this.storedList.get(i).duration);
                    videoItem.viewType = 1;
                    this.videoList.add(videoItem);
                }
            }
        } else if (this.storedList != null && !this.storedList.isEmpty()) {
            for (int i = 0; i < this.storedList.size(); i++) {
                // Database entries are matched by their name field against the stored path. A
                // match takes its position, name, duration and percentage from the database, and
                // its path and duration text from the stored entry.
                if (this.dbVideoNames.contains(this.storedList.get(i).path)) {
                    // Take the saved details from the first matching database entry
                    Iterator<VideoItem> it = this.videoDbHelper.getAllVideos().iterator();
                    while (it.hasNext()) {
                        VideoItem videoItem2 = it.next();
                        if (videoItem2.name != null && videoItem2.name.equals(this.storedList.get(i).path)) {
                            VideoItem videoItem3 = new VideoItem();
                            videoItem3.position = videoItem2.position;
                            videoItem3.name = videoItem2.name;
                            videoItem3.duration = videoItem2.duration;
                            videoItem3.percentage = videoItem2.percentage;
                            videoItem3.path = this.storedList.get(i).path;
                            videoItem3.durationText = String.valueOf(this.storedList.get(i).duration);
                            videoItem3.viewType = 1;
                            this.videoList.add(videoItem3);
                            break;
                        }
                    }
                } else {
                    // Stored entries with no database match start at position 0 and percentage 0.
                    VideoItem videoItem4 = new VideoItem();
                    videoItem4.name = this.storedList.get(i).name;
                    videoItem4.percentage = 0;
                    videoItem4.path = this.storedList.get(i).path;
                    videoItem4.durationText = String.valueOf(this.storedList.get(i).duration);
                    videoItem4.position = 0;
                    videoItem4.viewType = 1;
                    this.videoList.add(videoItem4);
                }
            }
        }
        try {
            // originalList is a snapshot of the list as built here; deletes and unlocks leave it.
            this.originalList.addAll(this.videoList);
        } catch (Exception e3) {
            e3.printStackTrace();
            FileUtils.showToast(this, "Some error occurs ");
        }
        int mode = this.viewMode;
        // Mode 1 lays out three columns with span sizes from PrivateListSpanSizeLookup, and mode 0
        // uses a vertical list. With no rows neither branch runs, so no adapter or layout manager
        // is set.
        if (mode == 1) {
            if (this.videoList != null && !this.videoList.isEmpty()) {
                this.adapter = new PrivateVideoAdapter(this.videoList, this, false);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
                gridLayoutManager.setSpanSizeLookup(new PrivateListSpanSizeLookup(this));
                gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
                // A view cache as large as the list keeps up to one detached view per row.
                this.recyclerView.setItemViewCacheSize(this.videoList.size());
                this.recyclerView.setLayoutManager(gridLayoutManager);
                this.recyclerView.setAdapter(this.adapter);
                this.adapter.itemListener = this;
            }
        } else if (mode == 0 && this.videoList != null && !this.videoList.isEmpty()) {
            this.adapter = new PrivateVideoAdapter(this.videoList, this, true);
            this.linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            this.recyclerView.setItemViewCacheSize(this.videoList.size());
            this.recyclerView.setLayoutManager(this.linearLayoutManager);
            this.recyclerView.setAdapter(this.adapter);
            this.adapter.itemListener = this;
        }
        // The toolbar and action-bar buttons each get their own listener class, given this
        // activity.
        this.imgToolbar.setOnClickListener(new PrivateListLayoutToggleListener(this));
        this.imgBack.setOnClickListener(new PrivateListBackListener(this));
        this.imgActionMore.setOnClickListener(new PrivateListPopUpListener(this));
        this.imgActionDelete.setOnClickListener(new PrivateListDeleteClickListener(this));
        this.imgActionClose.setOnClickListener(new PrivateListCloseClickListener(this));
        this.imgHideMultiple.setOnClickListener(new PrivateListUnlockClickListener(this));
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id != R.id.action_list_select) {
            if (id != R.id.action_list_action_selectall) {
                if (id != R.id.action_list_action_share && id != R.id.action_list_action_properties) {
                    return false;
                }
                return true;
            }
            // Select-all turns the action flag on without calling enterActionMode, so the toolbars
            // are not switched here.
            this.isActionMode = true;
            this.selectedCount = 0;
            if (allSelected) {
                // Deselecting removes each row, and the label shows the count that was reset to 0
                // above.
                allSelected = false;
                for (int i = 0; i < this.videoList.size(); i++) {
                    this.selectedList.remove(this.videoList.get(i));
                    updateSelectedCount(this.selectedCount);
                    this.adapter.notifyDataSetChanged();
                }
            } else {
                allSelected = true;
                // Starts from an empty selectedList, so rows selected before (or already
                // unlocked) do not stay in it.
                this.selectedList.clear();
                // Example: with 4 rows the label steps through 1, 2, 3 and 4, and the adapter is
                // refreshed after each add.
                for (int i = 0; i < this.videoList.size(); i++) {
                    this.selectedList.add(this.videoList.get(i));
                    int count = this.selectedCount + 1;
                    this.selectedCount = count;
                    updateSelectedCount(count);
                    this.adapter.notifyDataSetChanged();
                }
            }
            return true;
        }
        enterActionMode();
        return true;
    }

    /**
     * Shows a themed popup anchored at the tapped icon. The toolbar's more icon gets the list
     * menu, and the action bar's more icon gets the private action menu; both report to
     * onMenuItemClick.
     */
    public void showPopUp(View view) {
        try {
            ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.PopupMenu);
            PopupMenu popup_sort = new PopupMenu(ctw, view);
            popup_sort.setOnMenuItemClickListener(this);
            MenuInflater inflater = popup_sort.getMenuInflater();
            if (view.getId() == R.id.img_toolbarList_more) {
                inflater.inflate(R.menu.hdmxplayermenu_list, popup_sort.getMenu());
            } else if (view.getId() == R.id.img_tbVideoList_actionMore) {
                inflater.inflate(R.menu.hdmxplayermenu_action_private, popup_sort.getMenu());
            }
            popup_sort.show();
        } catch (Exception e) {
            e.printStackTrace();
            FileUtils.showToast(this, "Some error occurs ");
        }
    }

    /**
     * Deletes one file through the tree, walking from index 3 of its path as unlockWithUri does.
     * On success it prunes the stored entry at selection index _position and sets
     * isDeleteSucceeded. It neither saves storedList nor touches the adapter, since its callers do
     * that once the batch is done. A segment that isn't found leaves the file in place without a
     * message.
     */
    public void deleteWithSdcardUri(Context context, Uri treeUri, String filePath, int _position) {
        DocumentFile documentFile = DocumentFile.fromTreeUri(context, treeUri);
        String[] split = new File(filePath).getPath().split("\\/");
        // Walk the document tree from the volume root down to the file
        for (int i = 3; i < split.length; i++) {
            if (documentFile != null) {
                documentFile = documentFile.findFile(split[i]);
            }
        }
        if (documentFile != null && documentFile.delete()) {
            this.fileUtils.scanFile(filePath, this);
            removeFromStored(_position);
            isDeleteSucceeded = true;
        }
    }

    /**
     * Returns the third segment of the canonical parent folder's path. Example:
     * /storage/CARD/Movies/.a.mp4 has parent /storage/CARD/Movies, which gives CARD, and a
     * canonical parent /storage/emulated/0/Movies gives emulated. If resolving the canonical path
     * fails, the previous result is returned.
     */
    public String getVolumeName(String filePath) {
        try {
            this.folderName = new File(filePath).getCanonicalFile().getParent().split(Pattern.quote("/"))[2];
        } catch (IOException e) {
            e.printStackTrace();
        }
        return this.folderName;
    }

    /**
     * Confirms an unlock of either the row at position, when opened from the options sheet, or the
     * whole selection. Either button ends action mode.
     */
    public void showUnlockDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.unLock);
        builder.setMessage(R.string.unlock_des);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                PrivateListActivity privateListActivity = PrivateListActivity.this;
                // unlockPending is static and cleared here, so only the first OK after a
                // bottom-sheet unlock takes the single-item path. The tapped item replaces the
                // selection, as for a single delete.
                if (PrivateListActivity.unlockPending) {
                    PrivateListActivity.unlockPending = false;
                    ArrayList<VideoItem> filePaths = privateListActivity.selectedList;
                    if (filePaths != null) {
                        filePaths.clear();
                        filePaths.add(privateListActivity.videoList.get(position));
                        ArrayList<VideoItem> selectedItems = privateListActivity.selectedList;
                        if (selectedItems != null && !selectedItems.isEmpty()) {
                            // Here the volume is taken from the parent folder, so getVolumeName
                            // looks at the parent's parent; for /storage/CARD/Movies/.a.mp4, both
                            // the file and its folder give CARD.
                            privateListActivity.unlockParentPath = String.valueOf(new File(selectedItems.get(0).path).getParentFile());
                            if (privateListActivity.getVolumeName(privateListActivity.unlockParentPath).equalsIgnoreCase(privateListActivity.sdcardName)) {
                                privateListActivity.unlockWithPermission(selectedItems);
                            } else {
                                privateListActivity.unlockVideos(selectedItems);
                            }
                        }
                    }
                } else {
                    // An unlock of the selection splits the rows by volume. Internal rows are
                    // renamed first, and then SD-card rows go through the tree, which may have to
                    // wait for the picker.
                    ArrayList<VideoItem> filePaths2 = privateListActivity.selectedList;
                    privateListActivity.sdcardList.clear();
                    privateListActivity.internalList.clear();
                    for (int j = 0; j < filePaths2.size(); j++) {
                        String parentFolderPath = privateListActivity.getVolumeName(filePaths2.get(j).path);
                        if (parentFolderPath.equalsIgnoreCase(privateListActivity.sdcardName)) {
                            privateListActivity.sdcardList.add(filePaths2.get(j));
                        } else {
                            privateListActivity.internalList.add(filePaths2.get(j));
                        }
                    }
                    if (privateListActivity.internalList != null && !privateListActivity.internalList.isEmpty()) {
                        privateListActivity.unlockVideos(privateListActivity.internalList);
                    }
                    if (privateListActivity.sdcardList != null && !privateListActivity.sdcardList.isEmpty()) {
                        privateListActivity.unlockWithPermission(privateListActivity.sdcardList);
                    }
                }
                PrivateListActivity.this.exitActionMode();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PrivateListActivity.this.unlockDialog.dismiss();
                PrivateListActivity.this.exitActionMode();
            }
        });
        this.unlockDialog = builder.create();
        this.unlockDialog.show();
    }

    /**
     * Called with the row's checkbox after it has toggled. The count moves by one either way, and
     * allSelected is cleared so the next select-all selects every row again.
     */
    public void onVideoChecked(View view, int position) {
        boolean checked = ((CheckBox) view).isChecked();
        allSelected = false;
        int selectedItemCount;
        if (checked) {
            this.selectedList.add(this.videoList.get(position));
            selectedItemCount = this.selectedCount + 1;
        } else {
            this.selectedList.remove(this.videoList.get(position));
            selectedItemCount = this.selectedCount - 1;
        }
        this.selectedCount = selectedItemCount;
        updateSelectedCount(this.selectedCount);
    }

    /**
     * A count of zero shows a string resource; any other count goes through MessageFormat, e.g. 3
     * gives "3  items selected" with two spaces. MessageFormat formats the number for the default
     * locale, so large counts may show digit grouping.
     */
    public void updateSelectedCount(int selectedItemCount) {
        if (selectedItemCount == 0) {
            this.tvSelected.setText(R.string.zero_item);
            return;
        }
        MessageFormat messageFormat = new MessageFormat("{0}  items selected");
        Object[] objArr = {Integer.valueOf(selectedItemCount)};
        this.tvSelected.setText(messageFormat.format(objArr));
    }

    @Override
    public void onAction(String action, int pos) {
        int hashCode = action.hashCode();
        if (hashCode == -73894161) {
            action.equals("delete_private");
            showDeleteDialog(true, pos);
        } else if (hashCode == 1617131127) {
            action.equals("properties_private");
        } else if (hashCode == 1872177032 && action.equals("unlock_private")) {
            PrivateListActivity.unlockPending = true;
            showUnlockDialog(pos);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        enterActionMode();
    }
}
