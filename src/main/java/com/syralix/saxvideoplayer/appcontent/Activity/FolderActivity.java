/*
 * Lists the device's videos grouped into folders in a two-column grid, and lets the user open,
 * delete, rename or hide (lock) them, search them, and reopen the last played video. Setup runs
 * only once read-storage permission is held, from onCreate or from the grant branch of
 * onRequestPermissionsResult; both run the same sequence of finding views, creating the lists,
 * scanning videos into videoList, grouping them into folderNames, folderPaths and videoCounts, and
 * building FolderAdapter. Selection state (selectionMode, selectedPaths, selectedCount,
 * allSelected) is shared with the adapter and the listener classes, and clearSelection resets all
 * of it. Work on the SD card goes through a persisted Storage Access Framework tree URI; when none
 * is held, a pending flag is set, the tree picker opens with request code 99, and onActivityResult
 * resumes the pending lock, delete or rename.
 */
package com.syralix.saxvideoplayer.appcontent.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.UriPermission;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.view.ContextThemeWrapper;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.syralix.saxvideoplayer.R;
import com.syralix.saxvideoplayer.appcontent.classes.FloatingService;
import com.syralix.saxvideoplayer.developers.ThankYouActivity;

import ads.AdUtils;
import ads.BaseActivity;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import androidx.fragment.app.FragmentManager;

import app.ui.listeners.FolderDialogDismissListener;
import app.ui.listeners.FolderLockListener;
import app.ui.listeners.FolderLockCancelListener;
import app.ui.listeners.FolderLockSelectedListener;
import app.ui.listeners.FolderSwipeRefreshListener;
import app.ui.listeners.FolderRenameCancelListener;
import app.ui.listeners.FolderRenameListener;
import app.ui.listeners.FolderRenameDoneTask;
import app.ui.listeners.FolderSearchWatcher;
import app.ui.listeners.FolderPopMenuListener;

import app.ui.list.FolderAdapter;
import app.ui.list.SimpleVideoAdapter;

import teldavia.PrivateStorage;
import teldavia.VideoScanner;

import androidx.recyclerview.widget.DividerItemDecoration;

import app.videoui.MainActionsSheet;

import listener.ItemListener;
import model.FileItem;
import utils.FileUtils;
import utils.UriChecker;
import database.VideoDbHelper;
import model.VideoItem;

/**
 * Serves as the adapter's ItemListener for row clicks, as the MainActionsSheet listener for
 * per-folder options, and as the click handler of its own popup menus.
 */
public class FolderActivity extends BaseActivity implements ItemListener, MainActionsSheet.ActionListener, PopupMenu.OnMenuItemClickListener {

    /**
     * Static, so it outlives this instance. It is set true just before PrivateFolderActivity is
     * opened because neither a PIN nor a pattern is stored, and false when that screen is opened
     * from the toolbar icon.
     */
    public static boolean pinSetupRequested = false;
    /**
     * Static toggle for the select-all menu item. clearSelection sets it back to false, so the
     * next select-all selects again.
     */
    public static boolean allSelected = false;
    /**
     * Tags the storage permission request. onRequestPermissionsResult only runs setup for this
     * code, and onActivityResult also checks 100.
     */
    public int permissionRequestCode = 100;
    public boolean selectionMode = false;
    /**
     * Counts permission results that arrive under a different request code. The snackbar is shown
     * only on the first of them.
     */
    public int permissionDeniedCount = 0;
    /**
     * Set false during setup so that the first onResume only flips it to true instead of reloading
     * the list that onCreate has just built. Later resumes then refresh.
     */
    public boolean initialized;
    public boolean pendingRename;
    public boolean permissionGranted;
    public boolean isSearching;
    public TextView tvNoVideo;
    public int selectedCount;
    public VideoDbHelper dbHelper;
    public EditText etSearch;
    public UriChecker uriChecker;
    public FragmentManager fragmentManager;
    public AlertDialog sdCardDialog;
    public ImageView imgHideMultiple;
    public ImageView imgVideoThumb;
    public ImageView imgOpenSearch;
    public ImageView imgActionClose;
    public ImageView imgActionDelete;
    public ImageView imgActionMore;
    public ImageView imgPrivateFolder;
    public ImageView imgSearchBack;
    public ImageView imgSearchClose;
    public ImageView imgToolbarMenu;
    /**
     * The pending flags record which SD card operation waits for the tree picker. onActivityResult
     * checks lock first, then delete, then rename, and clears only the first one that is set.
     */
    public boolean pendingDelete;
    public boolean pendingLock;
    public RecyclerView.LayoutManager layoutManager;
    /**
     * One entry per folder, kept in the same order as folderNames and folderPaths. Each entry is
     * the folder's video count as a string, and FolderAdapter receives it alongside the names.
     */
    public ArrayList<String> videoCounts;
    public ArrayList<FileItem> fileItems;
    public ArrayList<FileItem> lockList;
    public ArrayList<FileItem> hideItems;
    public ArrayList<FileItem> renameItems;
    public ArrayList<VideoItem> lockedItems;
    /**
     * Folder paths picked in selection mode. Delete-from-action-bar walks this list, and
     * deleteRecursively and deleteSdCardFile pass it to the adapter to drop rows.
     */
    public ArrayList<String> selectedPaths;
    public String newName;
    /**
     * Holds the SD card path given to deleteFolder so that the delete can resume after the picker
     * returns.
     */
    public String deletePath;
    public String oldName;
    public String renamePath;
    public ProgressBar progressBar;
    public RecyclerView rvFolders;
    public SwipeRefreshLayout swipeRefresh;
    public File renamedFile;
    public boolean lastPlayedVisible;
    public RelativeLayout playerLayout;
    public RelativeLayout actionModeLayout;
    public RelativeLayout searchLayout;
    public RelativeLayout toolbarLayout;
    public RecyclerView rvSearch;
    public SimpleVideoAdapter searchAdapter;
    public PrivateStorage privateStorage;
    public Toolbar toolbar;
    public TextView tvSelected;
    public TextView tvDuration;
    public DividerItemDecoration itemDecoration;
    public LinearLayout containerLayout;
    /**
     * The volume segment of the first removable storage root, for example "ABCD-1234". It stays
     * null when no SD card is found, and then equalsIgnoreCase in deleteFolder is false, so every
     * path is deleted through File.
     */
    public String sdCardVolume;
    public TextView tvVideoTitle;
    public FileUtils fileUtils;
    /**
     * Filled by VideoScanner in loadFolders. It is the source for the folder lists, for the
     * last-played lookup and for deleteMissingDurations.
     */
    public ArrayList<FileItem> videoList;
    /**
     * Shared scratch result of getVolumeName. On IOException it keeps the value from the
     * last call.
     */
    public String volumeName;
    /**
     * Dot-prefixed target path of the most recent hide. It is built just before the rename and
     * then stored as the locked item's path.
     */
    public String hiddenPath;
    public AlertDialog lockDialog;
    public FolderAdapter folderAdapter;
    public ArrayList<String> folderNames;
    public ArrayList<String> folderPaths;
    public ArrayList<FileItem> searchResults;
    public String pendingPath;
    public ArrayList<FileItem> pendingVideos;
    public ArrayList<FileItem> tempVideos;
    public LinearLayoutManager searchLayoutManager;
    public RelativeLayout lastPlayedLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The ad banner is set up before the permission check, so it loads even while the folder
        // list waits for permission.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hdmxplayer_main);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AdUtils.initAdmob(this);
        AdUtils.initFacebookInterstitial(this);
        LinearLayout fl_adplaceholder = findViewById(R.id.adview);
        if (AdUtils.adNetwork.contains("Facebook")) {
            AdUtils.loadFacebookBanner(this, fl_adplaceholder);
        } else {
            AdUtils.loadAdmobBanner(this, fl_adplaceholder);
        }

        containerLayout = findViewById(R.id.rl_container_main);
        // Only READ is checked here, while requestStoragePermission asks only when WRITE is
        // missing.
        boolean read_storage_permission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        if (read_storage_permission) {
            createAppFolder();
            permissionGranted = true;
            progressBar = findViewById(R.id.pb_main);
            progressBar.setVisibility(View.VISIBLE);

            dbHelper = new VideoDbHelper(this);
            // The setup order matters. findViews and initFields must run before listeners and
            // loadFolders touch views and lists. loadFolders must fill folderNames before
            // setupAdapter builds the adapter. deleteMissingDurations needs both dbHelper and the
            // scanned videoList.
            initialized = false;
            toolbar = findViewById(R.id.tb_main);
            setSupportActionBar(toolbar);
            findViews();
            initFields();
            imgToolbarMenu.setOnClickListener(new FolderPopMenuListener(this));
            setToolbarButtons();
            loadFolders();
            setupAdapter();
            showLastPlayed();
            deleteMissingDurations();
            swipeRefresh.setOnRefreshListener(new FolderSwipeRefreshListener(this));
            detectSdCardVolume();
            setClickListeners();
        } else {
            permissionGranted = false;
            requestStoragePermission();
        }
    }

    /**
     * Leaves selection mode and swaps the action bar back for the normal toolbar. The adapter
     * redraw removes the selection marks. It needs findViews and initFields to have run first,
     * because tvSelected and selectedPaths must exist.
     */
    public void clearSelection() {
        allSelected = false;
        selectedCount = 0;
        selectionMode = false;
        tvSelected.setText(R.string.zero_item);
        toolbarLayout.setVisibility(View.VISIBLE);
        actionModeLayout.setVisibility(View.GONE);
        selectedPaths.clear();
        folderAdapter.notifyDataSetChanged();
    }

    /**
     * Undoes openSearch. It re-enables swipe-to-refresh, empties the query and results, and shows
     * the folder grid and toolbar again.
     */
    public void resetSearch() {
        isSearching = false;
        swipeRefresh.setEnabled(true);
        etSearch.setText("");
        if (searchResults != null) {
            searchResults.clear();
        }
        rvFolders.setVisibility(View.VISIBLE);
        toolbarLayout.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.GONE);
        rvSearch.setVisibility(View.GONE);
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            View view = getCurrentFocus();
            // With nothing focused, a throwaway View is used. Its window token is null, and the
            // hide call is still wrapped in the try.
            if (view == null) {
                view = new View(this);
            }
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // openSearch hides the last-played bar. It comes back only if it was showing before the
        // search started.
        if (lastPlayedVisible) {
            playerLayout.setVisibility(View.VISIBLE);
        }
        if (initialized) {
            showLastPlayed();
        }
    }

    /**
     * Removes rows from duration_table whose name does not appear among the scanned video paths.
     * The writable database is opened and closed once for each row removed.
     */
    public final void deleteMissingDurations() {
        final ArrayList<VideoItem> fromLocal = dbHelper.getAllVideos();
        ArrayList<String> fromLocalNames = new ArrayList<>();
        ArrayList<String> foundFileNames = new ArrayList<>();

        for (FileItem item : videoList) {
            foundFileNames.add(item.path);
        }

        for (VideoItem item : fromLocal) {
            fromLocalNames.add(item.name);
        }

        for (int i = 0; i < fromLocalNames.size(); i++) {
            if (!foundFileNames.contains(fromLocalNames.get(i))) {
                String s = fromLocalNames.get(i);
                // The inner loop takes the id of the first row whose name equals s. Because s was
                // read from fromLocal, a match is always found.
                int x = 0;
                for (VideoItem v : fromLocal) {
                    if (v.name.equals(s)) {
                        x = v.id;
                        break;
                    }
                }
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.delete("duration_table", "id = ?", new String[]{String.valueOf(x)});
                db.close();
            }
        }
    }

    /**
     * Depth-first delete of a folder's files. Directories themselves are not removed here, only
     * their regular files. An unreadable directory (listFiles gives null) is skipped.
     */
    public final void deleteRecursively(File file) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null)
                for (File child : children)
                    deleteRecursively(child);

        } else if (file.delete()) {
            fileUtils.removeFromMediaStore(file.getAbsolutePath(), this);
            folderAdapter.removeItems(selectedPaths);
            folderAdapter.notifyDataSetChanged();
        }
    }

    // Returns the volume part of the path (third segment of the canonical path).
    public String getVolumeName(String s) {
        // Example: splitting "/storage/ABCD-1234/Movies/a.mp4" on "/" gives
        // ["", "storage", "ABCD-1234", "Movies", "a.mp4"], so index 2 is "ABCD-1234", also for
        // the volume root "/storage/ABCD-1234" itself.
        File file;
        try {
            file = new File(s);
            File canonical = file.getCanonicalFile();
            // The canonical path needs at least two segments below the root. A path such as
            // "/storage" splits into only ["", "storage"], which has no index 2.
            volumeName = canonical.getAbsolutePath().split(Pattern.quote("/"))[2];
        } catch (IOException e) {
            e.printStackTrace();
        }
        return volumeName;
    }

    /**
     * Sends a path on the SD card volume through the Storage Access Framework and any other path
     * through plain File deletion, after which the list is refreshed.
     */
    public final void deleteFolder(String path) {
        if (getVolumeName(path).equalsIgnoreCase(this.sdCardVolume)) {
            deletePath = path;
            List<UriPermission> permissions = getContentResolver().getPersistedUriPermissions();
            // If some grant is persisted but it does not match the saved tree URI, nothing is
            // deleted and no dialog is shown. The picker opens only when no grant exists at all.
            if (permissions.size() > 0) {
                if (hasSdCardPermission(permissions)) {
                    deleteSdCardFile(this, permissions.get(0).getUri(), deletePath);
                }
            } else {
                pendingDelete = true;
                showSdCardDialog();
            }
        } else {
            File file;
            try {
                file = new File(path);
                deleteRecursively(file);
                refreshAfterChange();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compares only the first persisted grant, as a string, with the tree URI saved in
     * PrivateStorage. Callers check first that the list is not empty.
     */
    public boolean hasSdCardPermission(List<UriPermission> permissions) {
        String sdCardPathUri = privateStorage.getTreeUri();
        String treeUri = permissions.get(0).getUri().toString();
        return treeUri.equals(sdCardPathUri);
    }

    public void deleteSdCardFile(Context context, Uri tree, String delete_file_path) {
        try {
            DocumentFile pickedDir = DocumentFile.fromTreeUri(context, tree);
            // For example, "/storage/ABCD-1234/Movies/Trip" splits into ["", "storage",
            // "ABCD-1234", "Movies", "Trip"]. Starting at index 3, the loop looks up "Movies" and
            // then "Trip" under the tree root, which is treated as the volume root.
            String[] parts = new File(delete_file_path).getPath().split("\\/");
            // Walk down from the volume root to the target document
            for (int i = 3; i < parts.length; i++) {
                if (pickedDir != null) {
                    pickedDir = pickedDir.findFile(parts[i]);
                }
            }
            // Once any findFile call misses, pickedDir stays null for the remaining steps and
            // nothing is deleted.
            if (pickedDir != null) {
                boolean deleted;
                deleted = pickedDir.delete();
                if (deleted) {
                    // The toast counts all selected paths, not just the one document deleted by
                    // this call.
                    Toast.makeText(this, selectedPaths.size() + " Video Is Deleted", Toast.LENGTH_SHORT).show();
                }
                // The adapter drops the selected paths whether or not delete() succeeded.
                folderAdapter.removeItems(selectedPaths);
                folderAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The first root, for example "/storage/ABCD-1234", splits so that index 2 is "ABCD-1234".
     * This is the same segment getVolumeName returns, which lets deleteFolder compare the two.
     */
    public void detectSdCardVolume() {
        if (FileUtils.hasSdCard(this)) {
            String[] sVol = getStorageVolumes(this);
            sdCardVolume = sVol[0].split(Pattern.quote("/"))[2];
        }

    }

    public final void setToolbarButtons() {
        imgActionMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopMenu(v);
            }
        });

        imgActionDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog("action", 0);
            }
        });

        imgPrivateFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pinSetupRequested = false;
                Intent privateFolderIntent = new Intent(FolderActivity.this, PrivateFolderActivity.class);
                showAdThenOpen(privateFolderIntent);
            }
        });

        imgActionClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelection();
            }
        });

        playerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the floating player service, if it is running, before the full-screen
                // player opens.
                checkIfServiceIsRunning();
                Intent intent = new Intent(FolderActivity.this, PlayerActivity.class);
                showAdThenOpen(intent);
            }
        });

        imgHideMultiple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text "null" is the stored value meaning nothing is set. Both the PIN and the
                // pattern must be unset for the user to be sent to set one first.
                if (privateStorage.getPrivatePin().equalsIgnoreCase("null")
                        && privateStorage.getPattern().equalsIgnoreCase("null")) {
                    pinSetupRequested = true;
                    Intent privateFolderIntent = new Intent(FolderActivity.this, PrivateFolderActivity.class);
                    showAdThenOpen(privateFolderIntent);
                    Toast.makeText(FolderActivity.this, "Please first set the pin!!", Toast.LENGTH_SHORT).show();
                } else {
                    showLockDialog();
                }
            }
        });
    }

    private void showLockDialog() {
        // OK goes through FolderLockSelectedListener. The list to lock is left to that
        // listener.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.lock_conform);
        builder.setMessage(R.string.lock_conform_desc);
        builder.setPositiveButton("OK", new FolderLockSelectedListener(this));
        builder.setNegativeButton("Cancel", new FolderLockCancelListener(this));
        lockDialog = builder.create();
        lockDialog.show();
    }

    /**
     * Creates every list and helper that the other methods use. The permission grant path calls it
     * again, which replaces any earlier lists.
     */
    public final void initFields() {
        fileUtils = new FileUtils();
        videoList = new ArrayList<>();
        folderNames = new ArrayList<>();
        folderPaths = new ArrayList<>();
        privateStorage = new PrivateStorage(this);
        selectedPaths = new ArrayList<>();
        fileItems = new ArrayList<>();
        hideItems = new ArrayList<>();
        lockedItems = new ArrayList<>();
        renameItems = new ArrayList<>();
        lockList = new ArrayList<>();
        pendingVideos = new ArrayList<>();
        tempVideos = new ArrayList<>();
        itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        uriChecker = new UriChecker();
        videoCounts = new ArrayList<>();
        fragmentManager = getSupportFragmentManager();
    }

    public final void findViews() {
        rvFolders = findViewById(R.id.rv_main);
        swipeRefresh = findViewById(R.id.srl_main);
        imgToolbarMenu = findViewById(R.id.img_toolbar_main);
        playerLayout = findViewById(R.id.rl_player);
        // playerLayout and lastPlayedLayout refer to the same view, rl_player.
        lastPlayedLayout = findViewById(R.id.rl_player);
        tvVideoTitle = findViewById(R.id.tv_videoTitle_main);
        tvDuration = findViewById(R.id.tv_duration_main);
        imgVideoThumb = findViewById(R.id.img_videoThumb_main);
        tvNoVideo = findViewById(R.id.tv_main_noVideo);
        actionModeLayout = findViewById(R.id.rl_tbMain_actionMode);
        toolbarLayout = findViewById(R.id.rl_tbMain);
        imgActionMore = findViewById(R.id.img_tbMain_actionMore);
        imgActionClose = findViewById(R.id.img_tbMainAction_Close);
        imgActionDelete = findViewById(R.id.img_tbMain_actionDelete);
        tvSelected = findViewById(R.id.tv_tbMainSelected);
        imgOpenSearch = findViewById(R.id.img_tbMain_OpenSearch);
        imgSearchBack = findViewById(R.id.img_tbMainSearch_back);
        imgSearchClose = findViewById(R.id.img_tbMainSearch_close);
        searchLayout = findViewById(R.id.rl_tbMainSearch);
        etSearch = findViewById(R.id.et_tbMainSearch);
        rvSearch = findViewById(R.id.rv_search_main);
        imgPrivateFolder = findViewById(R.id.img_tbMainPrivateFolder);
        imgHideMultiple = findViewById(R.id.img_tbMain_hideMultiple);
    }

    /**
     * Creates a dot-prefixed folder at the root of primary external storage. mkdir creates only
     * the last level, and its result is not checked.
     */
    public final void createAppFolder() {
        File myNewFolder = new File(Environment.getExternalStorageDirectory() + "/.MyVideoPlayer");
        if (!myNewFolder.exists()) {
            myNewFolder.mkdir();
        }
    }

    /**
     * Returns the root of each removable or secondary volume. getExternalFilesDirs gives paths
     * like "/storage/ABCD-1234/Android/data/<pkg>/files". Cutting at "/Android" leaves
     * "/storage/ABCD-1234". getExternalFilesDirs holds null entries for unmounted volumes, which
     * are skipped.
     */
    public static String[] getStorageVolumes(Context context) {
        // SECONDARY_STORAGE lets non-removable secondary volumes be included as well. The match is
        // a substring test against the variable's whole value.
        String secondaryVolumes = System.getenv("SECONDARY_STORAGE");
        List<String> volumes = new ArrayList<>();
        File[] files = context.getExternalFilesDirs(null);
        for (File file : files) {
            if (file == null) continue;
            String applicationSpecificAbsolutePath = file.getPath();
            String rootPath = applicationSpecificAbsolutePath.split("/Android")[0];
            if (Environment.isExternalStorageRemovable(file) || (null != secondaryVolumes && secondaryVolumes.contains(rootPath))) {
                volumes.add(rootPath);
            }
        }
        return volumes.toArray(new String[0]);
    }

    /**
     * Enters selection mode only when there is at least one folder, since videoCounts holds one
     * entry per folder.
     */
    public final void startSelectionMode() {
        try {
            boolean isEmpty = videoCounts.isEmpty();
            if (isEmpty) {
                FileUtils.showToast(this, "No Folder Available");
            } else {
                selectionMode = true;
                actionModeLayout.setVisibility(View.VISIBLE);
                toolbarLayout.setVisibility(View.GONE);
                folderAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FileUtils.showToast(this, "Some error occur");
        }
    }

    @Override
    public void onAction(String option, final int position) {
        // Option strings come from MainActionsSheet and are matched ignoring case. An unknown
        // option does nothing.
        if (option.equalsIgnoreCase("for_hide")) {
            if (privateStorage.getPrivatePin().equalsIgnoreCase("null")
                    && privateStorage.getPattern().equalsIgnoreCase("null")) {
                pinSetupRequested = true;
                Intent privateFolderIntent = new Intent(FolderActivity.this, PrivateFolderActivity.class);
                showAdThenOpen(privateFolderIntent);
                Toast.makeText(this, "Please first set the pin!!", Toast.LENGTH_SHORT).show();
            } else {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(FolderActivity.this);
                builder1.setTitle(R.string.lock_conform);
                builder1.setMessage(R.string.lock_conform_desc);
                // The tapped position goes to FolderLockListener, which picks which folder's
                // videos to lock.
                builder1.setPositiveButton(R.string.ok, new FolderLockListener(FolderActivity.this, position));
                builder1.setNegativeButton(R.string.cancel, new FolderDialogDismissListener(FolderActivity.this));
                lockDialog = builder1.create();
                lockDialog.show();
            }
        } else if (option.equalsIgnoreCase("properties_main")) {
            showProperties();
        } else if (option.equalsIgnoreCase("rename_main")) {
            // The rename box is filled with the folder's current name, taken by the same position
            // used in folderNames.
            final String oldItemName = folderNames.get(position);

            AlertDialog.Builder builder = new AlertDialog.Builder(FolderActivity.this);
            final EditText edittext = new EditText(this);
            edittext.setText(oldItemName);
            builder.setView(edittext);
            builder.setTitle("Rename to");
            builder.setPositiveButton("Rename", new FolderRenameListener(this, edittext, position));
            builder.setNegativeButton(R.string.cancel, new FolderRenameCancelListener(this));

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else if (option.equalsIgnoreCase("delete_main")) {
            // "Bottom" tells showDeleteDialog to delete only folderPaths at this position, not the
            // selection.
            showDeleteDialog("Bottom", position);
        }
    }

    public final void showProperties() {
    }

    public final void showSdCardDialog() {
        final View dialogView;
        final TextView tv_yes;
        TextView tv_no;
        dialogView = getLayoutInflater().inflate(R.layout.playerhint_sdcard_dialog, null);
        tv_no = dialogView.findViewById(R.id.tv_sdcard_hint_cancel);
        tv_yes = dialogView.findViewById(R.id.tv_sdcard_hint_yes);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogView);

        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                // Request code 99 sends the picked tree to onActivityResult, which saves it and
                // resumes the pending operation.
                startActivityForResult(intent, 99);
                sdCardDialog.dismiss();
            }
        });

        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining the picker drops the selection and reports failure. The operation is
                // not retried.
                sdCardDialog.dismiss();
                clearSelection();
                Toast.makeText(FolderActivity.this, "Failed", Toast.LENGTH_SHORT).show();
            }
        });

        sdCardDialog = dialogBuilder.create();
        sdCardDialog.show();
    }

    public void refreshAfterChange() {
        // Posted to the refresh view's queue, so the reload runs on the UI thread after the
        // current callback returns.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(true);
                refreshList();
                swipeRefresh.setRefreshing(false);
            }
        });

    }

    /**
     * Hides each item by renaming it, through the SD card tree, to its name with a leading dot.
     * For example, "/storage/ABCD-1234/Movies/a.mp4" becomes ".a.mp4" in the same folder. Each
     * item walks the tree again from the root, starting at path segment 3 as in deleteSdCardFile.
     */
    public final void lockVideos(ArrayList<FileItem> lock_after, Uri treeUri) {

        DocumentFile pickedDir;
        for (int i = 0; i < lock_after.size(); i++) {
            pickedDir = DocumentFile.fromTreeUri(this, treeUri);
            File file = new File(lock_after.get(i).path);
            // The item id must be numeric text, since it is parsed to an int for the locked
            // record.
            int lock_file_id = Integer.parseInt(lock_after.get(i).id);

            String[] parts = file.getPath().split("\\/");
            for (int j = 3; j < parts.length; j++) {
                if (pickedDir != null) {
                    pickedDir = pickedDir.findFile(parts[j]);
                }
            }
            if (pickedDir != null) {
                file = new File(lock_after.get(i).path);

                String file_path = lock_after.get(i).path;
                String file_parent = file.getParent();
                String new_file_name = "." + file.getName();
                hiddenPath = new File(file_parent, new_file_name).getPath();
                String[] segments = hiddenPath.split("/");
                String newText = segments[segments.length - 1];
                // Only a successful rename removes the MediaStore entry, records the item and
                // refreshes the list. An item that was not found or not renamed is passed over
                // silently.
                if (pickedDir.renameTo(newText)) {
                    fileUtils.removeFromMediaStore(file_path, this);
                    VideoItem newItem = new VideoItem();
                    newItem.videoId = lock_file_id;
                    newItem.duration = Long.parseLong(lock_after.get(i).duration);
                    newItem.path = hiddenPath;
                    newItem.name = new File(hiddenPath).getName();
                    lockedItems.clear();
                    // The private list is reloaded from PrivateStorage before the new item is
                    // appended and written back, so locked items stored earlier are kept.
                    lockedItems = privateStorage.getPrivateVideoList();
                    lockedItems.add(newItem);
                    privateStorage.setPrivateVideoList(lockedItems);
                    FileUtils.showSnackbar(FolderActivity.this, rvFolders, "Folder is locked");
                    refreshAfterChange();
                }
            }
        }
    }

    /**
     * Uses the same permission flow as deleteFolder. After the picker returns, onActivityResult
     * locks the items in lockList, not this argument.
     */
    public final void lockVideosWithPermission(ArrayList<FileItem> lock_after) {
        List<UriPermission> permissions = getContentResolver().getPersistedUriPermissions();
        if (permissions.size() > 0) {
            if (hasSdCardPermission(permissions)) {
                lockVideos(lock_after, permissions.get(0).getUri());
            }
        } else {
            pendingLock = true;
            showSdCardDialog();
        }
    }

    /**
     * Counterpart of lockVideos for paths reachable through File. Each existing file is renamed to
     * a dot-prefixed name beside it and then recorded in the private video list.
     */
    public final void renameFiles(final ArrayList<FileItem> rename_after) {
        for (int i = 0; i < rename_after.size(); i++) {
            File file = new File(rename_after.get(i).path);
            File new_file = null;
            boolean renamed;
            if (file.exists()) {
                String parent = file.getParent();
                String new_name = "." + file.getName();
                new_file = new File(parent, new_name);
                try {
                    hiddenPath = new_file.getPath();
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                        FileUtils.showToast(FolderActivity.this, "Some Error Occurs");
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        FileUtils.showToast(FolderActivity.this, "Some Error Occurs");
                    }
                }
            }
            // If the file was missing, new_file is still null here and nothing is renamed; nor is
            // it over an earlier hidden file of the same name, which renameTo would replace.
            renamed = new_file != null && !new_file.exists() && file.renameTo(new_file);
            if (renamed) {
                fileUtils.removeFromMediaStore(rename_after.get(i).path, this);
                VideoItem newItem = new VideoItem();
                newItem.videoId = Long.parseLong(rename_after.get(i).id);
                newItem.duration = Long.parseLong(rename_after.get(i).duration);
                newItem.path = hiddenPath;
                newItem.name = new File(hiddenPath).getName();
                lockedItems.clear();
                lockedItems = privateStorage.getPrivateVideoList();
                lockedItems.add(newItem);
                privateStorage.setPrivateVideoList(lockedItems);
                FileUtils.showSnackbar(FolderActivity.this, rvFolders, "Folder is locked");
                refreshAfterChange();
            }

        }
    }

    /**
     * Does nothing when WRITE is already granted.
     */
    public void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Asks at once only when no rationale is due. When one is due (after a denial), the
            // snackbar explains and its OK button asks. Request code 100 is checked in
            // onRequestPermissionsResult.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    || !shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE},
                        permissionRequestCode);
            } else {
                showPermissionSnackbar();
            }
        }
    }

    /**
     * Rebuilds every folder list from a fresh scan. It clears the lists first, so repeated calls
     * do not pile up entries.
     */
    public void loadFolders() {
        videoList.clear();
        folderNames.clear();
        folderPaths.clear();
        videoCounts.clear();
        progressBar.setVisibility(View.VISIBLE);
        VideoScanner videoScanner = new VideoScanner();
        videoScanner.loadVideos(this, videoList);

        for (int i = 0; i < videoList.size(); i++) {
            if (!new File(videoList.get(i).path).exists()) {
                // Entries whose file no longer exists are dropped. Stepping i back keeps the
                // element that shifts into slot i from being skipped.
                videoList.remove(i);
                i--;
            }
        }

        // Groups videos by folder name, ignoring case. The first video seen in each group supplies
        // the folder path from its parent directory. For example, "Movies/a", "movies/b" and
        // "Movies/c" give one folder, whose path comes from a.
        for (int i = 0; i < videoList.size(); i++) {
            int x;
            for (x = 0; x < folderNames.size(); x++) {
                if (folderNames.get(x).equalsIgnoreCase(videoList.get(i).folderName)) {
                    break;
                }
            }
            if (x == folderNames.size()) {
                folderNames.add(videoList.get(i).folderName);
                folderPaths.add(String.valueOf(new File(videoList.get(i).path).getParentFile()));
            }
        }
        // For each folder, temp ends as the number of matching videos. For example, three matches
        // set it to "1", "2" and then "3". It would stay "" only for a folder with no videos.
        for (String s : folderNames) {
            int count = 1;
            String temp = "";
            for (int i = 0; i < videoList.size(); i++) {
                if (s.equalsIgnoreCase(videoList.get(i).folderName)) {
                    temp = String.valueOf(count);
                    count++;
                }
            }
            videoCounts.add(temp);
        }
    }

    public void refreshList() {
        // Reloads and rebuilds in the same order as setup, then updates the last-played bar from
        // the new scan.
        rvFolders.removeItemDecoration(itemDecoration);
        loadFolders();
        setupAdapter();
        showLastPlayed();

        try {
            if (folderNames != null && !folderNames.isEmpty()) {
                folderAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A fresh FolderAdapter over the current lists is built on every call. Setting itemListener
     * routes row clicks and long clicks to onItemClick and onItemLongClick.
     */
    public final void setupAdapter() {
        try {
            // With no folders, the empty message is shown and the adapter already attached is left
            // as it is.
            if (folderNames == null || folderNames.isEmpty()) {
                progressBar.setVisibility(View.GONE);
                tvNoVideo.setVisibility(View.VISIBLE);
            } else {
                tvNoVideo.setVisibility(View.GONE);
                folderAdapter = new FolderAdapter(folderNames, videoCounts, this);
                layoutManager = new GridLayoutManager(this, 2);
                rvFolders.setLayoutManager(layoutManager);
                rvFolders.setAdapter(folderAdapter);
                folderAdapter.itemListener = this;
                progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 99) {
            if (data != null) {
                Uri treeUri = data.getData();
                if (treeUri != null) {
                    // Persist URI in shared preference so that you can use it later.
                    if (uriChecker.isSdCardUri(treeUri)) {
                        Uri sdCardUri = data.getData();
                        privateStorage.saveTreeUri(sdCardUri.toString());
                        // Persisting the grant lets getPersistedUriPermissions return it on later
                        // calls, so the picker is not needed again.
                        getContentResolver().takePersistableUriPermission(sdCardUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        if (pendingLock) {
                            pendingLock = false;
                            lockVideos(lockList, treeUri);    //In case of lock asked again for permission
                        } else if (pendingDelete) {
                            pendingDelete = false;
                            deleteSdCardFile(this, treeUri, deletePath);  //In case of delete asked again for permission
                        } else if (pendingRename) {
                            pendingRename = false;
                            // The saved URI, which was written just above from this same result,
                            // is parsed back from storage.
                            renameSdCardFile(Uri.parse(privateStorage.getTreeUri()), renamePath, newName);    //In case of rename asked again for permission
                        }

                    } else {
                        FileUtils.showSnackbar(this, rvFolders, "Please select SDCARD");
                        // Keeps reopening the picker until an SD card tree is chosen or the picker
                        // is cancelled.
                        startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 99);
                    }
                }
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && requestCode == 100) {
            if (Settings.System.canWrite(this)) {

            } else {

            }
        }
    }

    /**
     * Renames the document at old_path through the SD card tree. The path is walked from segment
     * 3, as in deleteSdCardFile, and the new name stays in the same parent folder.
     */
    public final void renameSdCardFile(Uri uri, String old_path, String new_name) {
        DocumentFile pickedDir = DocumentFile.fromTreeUri(this, uri);
        String[] parts = new File(old_path).getPath().split("\\/");
        for (int i = 3; i < parts.length; i++) {
            if (pickedDir != null) {
                pickedDir = pickedDir.findFile(parts[i]);
            }
        }
        if (pickedDir != null) {
            boolean rename_status;
            File new_file = createRenamedFile(old_path, new_name);
            rename_status = pickedDir.renameTo(new_file.getName());
            if (rename_status) {
                // renamedFile was set by createRenamedFile just above. The new path's MediaStore
                // entry is removed, and the refresh is delayed by one second through
                // FolderRenameDoneTask.
                fileUtils.removeFromMediaStore(Objects.requireNonNull(renamedFile).getAbsolutePath(), this);
                progressBar.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new FolderRenameDoneTask(this), 1000);
            } else {
                FileUtils.showSnackbar(this, rvFolders, "some Error occurs");
            }
        }
    }

    /**
     * Also stores the result in renamedFile, which renameSdCardFile reads after a successful
     * rename.
     */
    public final File createRenamedFile(String file_path, String new_name) {
        File file = new File(file_path);
        File new_file = new File(file.getParent(), new_name);
        renamedFile = new_file;
        return new_file;
    }

    /**
     * The stored title is a full video path. It is loaded as the thumbnail and matched against the
     * scanned paths with contains.
     */
    public final void showLastPlayed() {
        if (!privateStorage.getVideoTitle().equalsIgnoreCase("")) {
            lastPlayedVisible = true;
            String lastPlayed = privateStorage.getVideoTitle();
            // Each non-matching video hides the bar, and the first match shows it and stops the
            // loop. The bar ends up visible if any video matches, and hidden if none does. With an
            // empty list or an empty title, nothing changes.
            for (FileItem videoItem : videoList) {
                String path = videoItem.path;
                if (path != null && path.contains(lastPlayed)) {
                    playerLayout.setVisibility(View.VISIBLE);
                    // getName has already dropped the directories, so the split leaves a single
                    // part.
                    String[] parts = new File(privateStorage.getVideoTitle()).getName().split("\\/");
                    String fileName = parts[parts.length - 1];
                    // The title is cut at the first dot. A name with no dot is shown whole.
                    tvVideoTitle.setText(UriChecker.title(fileName));
                    Glide.with(this).load(privateStorage.getVideoTitle()).into(imgVideoThumb);
                    // Shows position over total length, each defaulting to "00:00" when not
                    // stored.
                    tvDuration.setText(String.format("%s/%s",
                            privateStorage
                                    .getString("video_duration", "00:00"),
                            privateStorage
                                    .getString("video_total", "00:00")));
                    break;
                } else {
                    lastPlayedVisible = false;
                    playerLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setClickListeners() {
        imgOpenSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearch();
            }
        });

        imgSearchClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the query; the search bar stays open.
                etSearch.setText("");
            }
        });

        imgSearchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSearch();
            }
        });

        // The watcher reacts to each edit of the query.
        etSearch.addTextChangedListener(new FolderSearchWatcher(this));
    }

    /**
     * Opens the search bar. Swipe-to-refresh is disabled and isSearching is set, so onResume skips
     * refreshing and back closes the search first.
     */
    private void openSearch() {
        isSearching = true;
        swipeRefresh.setEnabled(false);
        etSearch.requestFocus();
        toolbarLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);
        playerLayout.setVisibility(View.GONE);
        final EditText editText = etSearch;
        try {
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * calledIn "action" deletes every selected folder, while "Bottom" deletes only folderPaths at
     * position. Either button ends by clearing the selection.
     */
    public void showDeleteDialog(final String calledIn, final int position) {
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(FolderActivity.this);
            dialogBuilder.setTitle(R.string.delete_dialog);
            dialogBuilder.setMessage(R.string.delete_message);

            DialogInterface.OnClickListener deleteListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (calledIn.equalsIgnoreCase("action")) {
                        // An empty selection shows a message and deletes nothing.
                        if (selectedPaths.isEmpty()) {
                            Toast.makeText(FolderActivity.this, "No video selected, no video delete", Toast.LENGTH_SHORT).show();
                        } else {
                            for (int i = 0; i < selectedPaths.size(); i++) {
                                deleteFolder(selectedPaths.get(i));
                            }
                        }
                    } else if (calledIn.equalsIgnoreCase("Bottom")) {
                        deleteFolder(folderPaths.get(position));
                    }


                    clearSelection();
                }
            };
            dialogBuilder.setPositiveButton("Delete", deleteListener);
            DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    clearSelection();
                }
            };
            dialogBuilder.setNegativeButton("Cancel", cancelListener);

            AlertDialog alertDialog = dialogBuilder.create();
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Zero shows the zero_item text. Any other count is formatted, so 3 gives "3  items selected".
     */
    public void updateSelectedCount(int selectedCount) {
        if (selectedCount == 0) {
            try {
                tvSelected.setText(R.string.zero_item);
            } catch (Exception e) {
                e.printStackTrace();
                FileUtils.showToast(FolderActivity.this, "Some Error Occurs");
            }
        } else {
            String selectedItemNumber = MessageFormat.format("{0}  items selected", selectedCount);
            tvSelected.setText(selectedItemNumber);
        }
    }

    @Override
    public void onItemClick(View view, int position) {

        // One handler covers three kinds of row, told apart by the clicked view's id. The more
        // icon opens the options sheet, a folder card opens VideoActivity for that folder, and a
        // search result opens PlayerActivity with its path.
        if (view.getId() == R.id.img_row_more) {
            MainActionsSheet myBottomSheet = new MainActionsSheet();
            Bundle args = new Bundle();
            args.putInt("pos", position);
            // The sheet gets the position under "pos" and the folder name under "name_file". It
            // later hands the position back through onAction.
            args.putString("name_file", folderNames.get(position));
            myBottomSheet.setArguments(args);
            myBottomSheet.show(getSupportFragmentManager(), "exampleBottomSheet");
        } else if (view.getId() == R.id.cv_roe_main) {
            clearSelection();
            try {
                Intent intent = new Intent(this, VideoActivity.class);
                intent.putExtra("FROM", "main_page");
                intent.putExtra("mName", folderNames.get(position));
                showAdThenOpen(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view.getId() == R.id.cv_row_videoList) {
            Intent intent = new Intent(this, PlayerActivity.class);
            intent.putExtra("FROM", "main_search");
            // The position indexes searchResults, not the folder lists.
            String path = searchResults.get(position).path;
            intent.putExtra("video_url_search", path);
            showAdThenOpen(intent);
        }
    }

    @Override
    public void onItemLongClick(View v, int position) {    //Prepare for selection for some operations like delete
        // The position is not used; a long press on any row only turns on selection mode.
        startSelectionMode();
    }

    public void checkIfServiceIsRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Stops FloatingService if it appears among the running services. The loop ends at the
        // first match.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (FloatingService.class.getName().equals(service.service.getClassName())) {
                stopService(new Intent(FolderActivity.this, FloatingService.class));
                return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves selection mode, then closes the search, and only then opens
        // ThankYouActivity.
        if (selectionMode) {
            clearSelection();
        } else if (isSearching) {
            resetSearch();
        } else {
            try {
                fragmentManager.popBackStack();
            } catch (Exception e) {
                e.printStackTrace();
            }
            showAdThenOpen(new Intent(this, ThankYouActivity.class));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The first resume after setup is skipped, because onCreate has just loaded the list.
            // Later resumes reload it unless a search is open or permission is missing.
            if (!initialized) {
                initialized = true;
            } else {
                if (!isSearching && permissionGranted) {
                    showLastPlayed();
                    refreshList();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showPopMenu(View view) {
        PopupMenu popup = new PopupMenu(new ContextThemeWrapper(FolderActivity.this, R.style.PopupMenu), view);
        popup.setOnMenuItemClickListener(this);
        //inflating menu from xml resource
        MenuInflater inflater = popup.getMenuInflater();
        // The toolbar menu icon gets the main menu, and any other anchor, such as the action-mode
        // "more" icon, gets the action menu.
        if (view.getId() == R.id.img_toolbar_main) {
            inflater.inflate(R.menu.hdmxplayermenu_main, popup.getMenu());
        } else {
            inflater.inflate(R.menu.hdmxplayermenu_action_main, popup.getMenu());
        }
        //displaying the popup
        popup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();

        // The share item is handled but does nothing. Unknown ids return false, so the menu passes
        // them on.
        switch (id) {
            case R.id.action_main_:
                startSelectionMode();
                break;
            case R.id.action_list_action_selectall:
                selectionMode = true;
                selectedCount = 0;
                // Select-all toggles. Each add bumps the counter and redraws. Paths picked by hand
                // before select-all are dropped first, so none stands twice.
                if (!allSelected) {
                    allSelected = true;
                    selectedPaths.clear();

                    for (int i = 0; i < folderPaths.size(); i++) {
                        selectedPaths.add(folderPaths.get(i));
                        updateSelectedCount(++selectedCount);
                        folderAdapter.notifyDataSetChanged();
                    }
                } else {
                    allSelected = false;
                    for (int i = 0; i < folderPaths.size(); i++) {
                        selectedPaths.remove(folderPaths.get(i));
                        // When deselecting, the counter keeps its current value while each folder
                        // path is removed.
                        updateSelectedCount(selectedCount);
                        folderAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.action_list_action_share:
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            boolean showRationale;
            // A rationale snackbar is shown for each requested permission that is still eligible
            // to be asked again.
            for (String s : permissions) {
                showRationale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && shouldShowRequestPermissionRationale(s);
                if (showRationale) {
                    showPermissionSnackbar();
                }
            }
            // Results are indexed in request order: 0 is WRITE and 1 is READ. This relies on both
            // being requested together, as in requestStoragePermission.
            // An interrupted request delivers empty arrays, and neither branch runs.
            if (requestCode == permissionRequestCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                createAppFolder();
            }
            if (requestCode == permissionRequestCode && grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // A READ grant runs the same setup sequence as onCreate, because onCreate skipped
                // it when permission was missing.
                permissionGranted = true;
                createAppFolder();
                permissionGranted = true;
                progressBar = findViewById(R.id.pb_main);
                progressBar.setVisibility(View.VISIBLE);
                dbHelper = new VideoDbHelper(this);
                initialized = false;
                toolbar = findViewById(R.id.tb_main);
                setSupportActionBar(toolbar);
                findViews();
                initFields();
                imgToolbarMenu.setOnClickListener(new FolderPopMenuListener(this));
                setToolbarButtons();
                loadFolders();
                setupAdapter();
                showLastPlayed();
                deleteMissingDurations();
                swipeRefresh.setOnRefreshListener(new FolderSwipeRefreshListener(this));
                detectSdCardVolume();
                setClickListeners();
            }

        } else {
            // Reached only for results under a different request code. The snackbar is shown on
            // the first of them.
            permissionDeniedCount = permissionDeniedCount + 1;
            if (permissionDeniedCount == 1) {
                showPermissionSnackbar();
            }
        }
    }

    /**
     * The snackbar stays until dismissed, and its OK button asks for both storage permissions
     * again with code 100.
     */
    public final void showPermissionSnackbar() {
        try {
            Snackbar snackbar = Snackbar.make(containerLayout, containerLayout.getResources().getText(R.string.req_perm),
                    Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("OK", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityCompat.requestPermissions(FolderActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, permissionRequestCode);
                }
            });
            snackbar.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
