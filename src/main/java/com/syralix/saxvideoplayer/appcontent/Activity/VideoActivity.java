/*
 * Shows the videos of one folder, named by the launching intent, as a list or a two-column grid,
 * and runs the per-row and multi-select actions on them: play, properties, rename, hide, and
 * delete. Loading runs in a fixed order: loadStorageRoot, then loadFromIntent (which fills
 * folderVideos through loadFolderVideos), then loadVideoItems (which merges those files with saved
 * playback records into videoItems), then setupLayoutManager (which builds the adapter over
 * videoItems). refreshVideos repeats that order. Hiding renames a file to a dot-prefixed name and
 * appends it to the stored private list. On the volume named by storageFolder, renames and deletes
 * go through a persisted document tree instead. When no tree is granted, a pending flag is set and
 * the picker is opened, and onActivityResult resumes the action once a tree is granted.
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
import android.text.format.Formatter;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.syralix.saxvideoplayer.R;
import com.syralix.saxvideoplayer.appcontent.classes.FloatingService;

import ads.AdUtils;
import ads.BaseActivity;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import androidx.appcompat.view.SupportMenuInflater;

import app.ui.PopupMenu2;

import app.ui.listeners.ActionCloseListener;
import app.ui.listeners.ActionDeleteListener;
import app.ui.listeners.ActionMoreListener;
import app.ui.listeners.BackClickListener;
import app.ui.listeners.DelayedLockTask;
import app.ui.listeners.DelayedRefreshTask;
import app.ui.listeners.HideMultipleListener;
import app.ui.listeners.MoreClickListener;
import app.ui.listeners.RenameCancelListener;
import app.ui.listeners.RenameConfirmListener;
import app.ui.listeners.ViewToggleListener;

import app.ui.list.VideoActivityAdapter;

import teldavia.PrivateStorage;
import teldavia.VideoScanner;

import app.videoui.VideoOptionsSheet;

import listener.ItemListener;
import model.FileItem;
import utils.FileUtils;
import utils.UriChecker;
import androidx.documentfile.provider.DocumentFile;
import database.VideoDbHelper;
import model.VideoItem;

/**
 * The activity is the adapter's ItemListener, receives the option sheet's choices through
 * onAction, and receives popup menu picks through PopupMenu2.VideoMenuCallback.
 */
public class VideoActivity extends BaseActivity implements ItemListener,
        VideoOptionsSheet.VideoOptionsListener, PopupMenu2.VideoMenuCallback {

    /**
     * Names of the saved database records. It is used only for membership tests, so the same names
     * added again on later refreshes do not change which rows get saved progress.
     */
    public ArrayList<String> savedNames;
    public TextView toolbarTitle;
    public RecyclerView videoRecycler;
    /**
     * Replaced by a new adapter on every setupLayoutManager call, always built over videoItems.
     */
    public VideoActivityAdapter videoAdapter;
    /**
     * Set by buildRenamedFile; renameVideoWithUri reads it to rescan the new path after a rename.
     */
    public File renamedFile;
    public ImageView viewToggleButton;
    /**
     * The dot-prefixed path of the file most recently being hidden, written before each rename
     * attempt.
     */
    public String renamedPath;
    public TextView selectionCountText;
    public ImageView backButton;
    public Toolbar appToolbar;
    public RelativeLayout actionModeBar;
    public LinearLayoutManager linearLayoutManager;
    /**
     * Every video VideoScanner found on the device. folderVideos is the subset whose folderName
     * matches folderParam and whose file still exists.
     */
    public ArrayList<FileItem> scannedFiles;
    public ArrayList<FileItem> folderVideos;
    /**
     * The rows on screen. viewType 1 is a list row and 4 is a grid row; types 2 and 3 span both
     * grid columns.
     */
    public ArrayList<VideoItem> videoItems;
    /**
     * Targets of batch hide and delete. exitActionMode empties it.
     */
    public ArrayList<VideoItem> checkedItems;
    /**
     * Folder name from the "mName" extra. It stays unset unless the intent came from "main_page".
     */
    public String folderParam;
    public boolean isActionMode = false;
    /**
     * Remembered when a plain delete fails and no tree grant exists yet; onActivityResult deletes
     * it once a tree is chosen.
     */
    public String pendingDeletePath;
    public boolean pendingDeletePermission;
    public static boolean isLockSyncing;
    public ImageView hideMultipleButton;

    public ImageView actionMoreButton,actionCloseButton,moreButton,actionDeleteButton;
    public RelativeLayout normalToolbar;
    public String renameParam;

    /**
     * Read by onActivityResult, which then renames pendingRenamePath to renameParam through the
     * tree.
     */
    public boolean pendingRenamePermission;
    public String pendingRenamePath;
    /**
     * The saved layout mode: 0 for the list, and any other value for the grid in
     * setupLayoutManager's final step.
     */
    public int viewMode;

    public TextView propertyTitle;
    /**
     * Set by the sheet's "hide" action, so the lock dialog hides only the tapped row instead of
     * checkedItems.
     */
    public boolean pendingLock;
    public AlertDialog lockDialog;
    public AlertDialog sdCardDialog;

    /**
     * Inflated once in onCreate and reused by every properties dialog.
     */
    public View propertyView;
    public LinearLayout propertyMultiLayout;
    public LinearLayout propertySingleLayout;
    public TextView propertyName, propertyLocation, propertyDate, propertySize;


    /**
     * When set, onActivityResult hides pendingLockVideos through the newly granted tree.
     */
    public boolean pendingLockPermission;
    public UriChecker fileChecker;
    public ArrayList<String> lockedNames;

    /**
     * Replaced by the stored private list before each append, so the store stays the source of
     * truth.
     */
    public ArrayList<VideoItem> lockedItems;
    public VideoDbHelper videoDao;
    /**
     * The parent folder of the first video in the batch; lockVideos routes the whole batch by it.
     */
    public String pendingLockFolder;
    public ArrayList<VideoItem> pendingLockVideos;

    public FileUtils mediaScanner;

    public PrivateStorage settingsStore;
    public AlertDialog sdCardHintDialog;

    public ProgressBar progressBar;

    public AlertDialog confirmDialog;

    /**
     * Kept between calls, so getFolderName returns the previous value when canonical resolution
     * throws.
     */
    public String folderName;
    public TextView propertyFileType;
    public TextView propertyMultiTitle;
    public TextView propertyMultiContain;
    public TextView propertyMultiSize;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * The third "/" segment of the first storage volume, set only when an SD card is present. For
     * example, "/storage/card" splits into "", "storage", "card", which gives "card".
     */
    public String storageFolder;


    /**
     * The videos hidden by the current lock call, which are handed to DelayedLockTask.
     */
    public ArrayList<VideoItem> selectedItems;
    /**
     * Appended with videoItems on every loadVideoItems call and searched by indexOfVideo.
     */
    public ArrayList<VideoItem> allVideoItems;
    public int selectionIndex=0;

    /**
     * Turns grid rows (4) back into list rows (1). Rows of types 2 and 3 are left as they are.
     */
    public void useListRows(){
        for (int i=0;i<videoItems.size();i++){
            if(videoItems.get(i).viewType==4){
                videoItems.get(i).viewType=1;
            }
        }
    }

    /**
     * Turns list rows (1) into grid rows (4), the reverse of useListRows.
     */
    public void useGridRows(){
        for (int i=0;i<videoItems.size();i++) {
            if(videoItems.get(i).viewType==1){
                videoItems.get(i).viewType=4;
            }
        }
    }



    /**
     * Leaves selection mode: empties the selection, restores the normal toolbar, and redraws every
     * row. Direct deletes in confirmDelete rely on this redraw to refresh the list.
     */
    public void exitActionMode() {
        isActionMode = false;
        isLockSyncing=false;
        checkedItems.clear();
        selectionIndex=0;
        normalToolbar.setVisibility(View.VISIBLE);
        actionModeBar.setVisibility(View.GONE);
        videoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // In selection mode, the first Back only leaves that mode. A RuntimeException from leaving
        // it falls through to the normal Back.
        try {
            if (isActionMode) {
                exitActionMode();
                return;
            }
        } catch (RuntimeException e) {
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playeractivity_video_list);
        // Keeps the screen on while the list is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        AdUtils.initAdmob(this);
        AdUtils.initFacebookInterstitial(this);
        // The banner network is picked by whether the configured ad network name contains
        // "Facebook".
        if (AdUtils.adNetwork.contains("Facebook")) {
            AdUtils.loadFacebookBanner(this,(LinearLayout)findViewById(R.id.adview));
        } else {
            AdUtils.loadAdmobBanner(this,(LinearLayout)findViewById(R.id.adview));
        }


        swipeRefresh = findViewById(R.id.srl_main);
        // refreshVideos runs synchronously on the main thread, so the spinner can be hidden as
        // soon as it returns.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
               refreshVideos();
                swipeRefresh.setRefreshing(false);
            }
        });

        appToolbar = (Toolbar) findViewById(R.id.toolbar_videoList);
        setSupportActionBar(appToolbar);

        videoRecycler = findViewById(R.id.rv_videoList);
        viewToggleButton = findViewById(R.id.img_toolbar);
        toolbarTitle = findViewById(R.id.tv_toolbar);

        moreButton = findViewById(R.id.img_toolbarList_more);
        normalToolbar = findViewById(R.id.rl_toolBarVideoList);
        actionModeBar = findViewById(R.id.rl_toolBarVideoList_actionMode);
        actionCloseButton = findViewById(R.id.img_toolBarVideoList_actionClose);

        actionDeleteButton = findViewById(R.id.img_tbVideoList_actionDelete);

        actionMoreButton = findViewById(R.id.img_tbVideoList_actionMore);
        backButton = findViewById(R.id.img_tbList_back);
        selectionCountText = findViewById(R.id.tv_tbSelected);
        hideMultipleButton = findViewById(R.id.img_tbVideoList_hideMultiple);

        progressBar = findViewById(R.id.pb_videoList);

        // Inflated without a parent here; showProperties attaches it to each new dialog.
        propertyView = getLayoutInflater().inflate(R.layout.playerdialog_properties, null);

        propertyMultiLayout = propertyView.findViewById(R.id.ll_proDiaMul_layout);
        propertySingleLayout = propertyView.findViewById(R.id.ll_propDialog_video);
        propertyName = propertyView.findViewById(R.id.tv_propDialog_valueName);
        propertyLocation = propertyView.findViewById(R.id.tv_propDialog_valueLocation);
        propertyDate = propertyView.findViewById(R.id.tv_propDialog_valueDate);
        propertySize = propertyView.findViewById(R.id.tv_propDialog_valueSize);
        propertyTitle = propertyView.findViewById(R.id.tv_propDialog_title);
        propertyFileType = propertyView.findViewById(R.id.tv_propDialog_file_type);
        propertyMultiTitle = propertyView.findViewById(R.id.tv_propDialogMultiple_title);
        propertyMultiContain = propertyView.findViewById(R.id.tv_propDialMultiValueContain);
        propertyMultiSize = propertyView.findViewById(R.id.tv_propDialMultiValueSize);

        settingsStore = new PrivateStorage(this);
        folderVideos = new ArrayList<>();
        videoItems = new ArrayList<>();
        savedNames = new ArrayList<>();
        lockedNames = new ArrayList<>();
        scannedFiles = new ArrayList<>();
        checkedItems = new ArrayList<>();
        mediaScanner = new FileUtils();
        lockedItems = new ArrayList<>();
        fileChecker = new UriChecker();

        selectedItems = new ArrayList<>();
        // Must be read before setupLayoutManager, which picks the layout from it.
        viewMode = settingsStore.getGridView(); // load saved state
        allVideoItems = new ArrayList<>();
        // storageFolder must be set before any hide decides its route.
        loadStorageRoot();
        moreButton.setOnClickListener(new MoreClickListener(this));
        // loadFromIntent has to run before loadVideoItems, which builds rows from the folderVideos
        // it fills, and setupLayoutManager needs those rows.
        loadFromIntent();
        loadVideoItems();
        setupLayoutManager();




        viewToggleButton.setOnClickListener(new ViewToggleListener(this));
        backButton.setOnClickListener(new BackClickListener(this));
        actionMoreButton.setOnClickListener(new ActionMoreListener(this));
        actionDeleteButton.setOnClickListener(new ActionDeleteListener(this));

        actionCloseButton.setOnClickListener(new ActionCloseListener(this));
        hideMultipleButton.setOnClickListener(new HideMultipleListener(this));
    }

    /**
     * Rebuilds videoItems from folderVideos, attaching saved position, duration and percentage to
     * files that have a database record.
     */
    public void loadVideoItems() {
        videoItems.clear();
        // A new helper is created on each call; every getAllVideos call reads the records again.
        videoDao = new VideoDbHelper(this);
        for (int i = 0; i < videoDao.getAllVideos().size(); i++) {
            savedNames.add(videoDao.getAllVideos().get(i).name);
        }

        // With no saved records, every folder video becomes a list row without progress. Its name
        // and path are both the full file path.
        if (savedNames.isEmpty()) {
            for (int i = 0; i < folderVideos.size(); i++) {
                VideoItem video = new VideoItem();
                video.name = folderVideos.get(i).path;
                video.durationText = folderVideos.get(i).duration;
                video.path = folderVideos.get(i).path;
                video.viewType = 1;

                videoItems.add(video);
            }

        } else {
            // Records are matched to files by exact, case-sensitive comparison of the record name
            // with the file path.
            for (int i = 0; i < folderVideos.size(); i++) {
                VideoItem video = null;

                if (savedNames.contains(folderVideos.get(i).path)) {
                    for (VideoItem videoItem : videoDao.getAllVideos()) {
                        if (videoItem.name != null && videoItem.name.equals(folderVideos.get(i).path)) {
                            // The record's name is used as both the name and the path, and the
                            // text duration comes from the scan.
                            video = new VideoItem();
                            video.position = videoItem.position;
                            video.name = videoItem.name;
                            video.path = videoItem.name;
                            video.duration = videoItem.duration;
                            video.percentage = videoItem.percentage;
                            video.durationText = folderVideos.get(i).duration;
                            break;
                        }

                    }
                    // skip folder entries without a matching saved record
                    if (video == null) {
                        continue;
                    }
                } else {
                    // A file without a record starts with zero progress.
                    video = new VideoItem();
                    video.name = folderVideos.get(i).path;
                    video.duration = 0;
                    video.percentage = 0;
                    video.path = folderVideos.get(i).path;
                    video.durationText = folderVideos.get(i).duration;
                    video.position = 0;
                }
                // Rows always start as list rows; setupLayoutManager converts them to grid rows
                // when needed.
                video.viewType = 1;
                videoItems.add(video);
            }
        }
        // allVideoItems is not cleared here, so after a refresh it also holds rows from earlier
        // loads.
        allVideoItems.addAll(videoItems);
    }

    /**
     * Maps a row position to the index of the first allVideoItems entry with the same path,
     * ignoring case. It returns 0 when the position is out of range, when the list is empty, or
     * when no path matches; in those cases videoPath stays "".
     */
    public int indexOfVideo(int position) {
        String videoPath = "";
        int index = 0;
        if (videoItems != null && !videoItems.isEmpty() && position < videoItems.size()) {
            videoPath = videoItems.get(position).path;
        }
        if (allVideoItems != null) {
            for (int i = 0; i < allVideoItems.size(); i++) {
                if (videoPath.equalsIgnoreCase(allVideoItems.get(i).path)) {
                    index = i;
                    break;

                }
            }

        }
        return index;
    }

    /**
     * Rescans the device and keeps only this folder's videos.
     */
    public void loadFolderVideos() {
        scannedFiles.clear();
        folderVideos.clear();

        VideoScanner videoScannerTask = new VideoScanner();
        videoScannerTask.loadVideos(this, scannedFiles);
        // An empty folderParam or an empty scan leaves folderVideos empty.
        if (scannedFiles != null && !scannedFiles.isEmpty() && !folderParam.isEmpty()) {
            for (int i = 0; i < scannedFiles.size(); i++) {
                // Folder names are compared ignoring case.
                if (folderParam.equalsIgnoreCase(scannedFiles.get(i).folderName)) {
                    folderVideos.add(scannedFiles.get(i));
                }
            }

            // Removes entries whose file is gone. The i-- makes the entry that shifts into slot i
            // get checked too. For example, with [a (missing), b], a is removed at 0, i becomes
            // -1, the loop raises it to 0, and b is checked.
            for (int i = 0; i < folderVideos.size(); i++) {
                File videoFile = new File(folderVideos.get(i).path);
                if (!videoFile.exists()) {
                    folderVideos.remove(i);
                    i--;
                }
            }
        }
    }


    /**
     * Hides videos by giving each a dot-prefixed name in the same folder and recording it in the
     * private list. The parent of the first video decides whether the batch goes through the
     * document tree or plain file renames.
     */
    public final void lockVideos(ArrayList<VideoItem> videoList) {
        selectedItems.clear();
        if (videoList != null && !videoList.isEmpty()) {
            File parentFolder = new File(videoList.get(0).path).getParentFile();
            pendingLockFolder = String.valueOf(parentFolder);
            String lockFolderName = pendingLockFolder;

            // For folder "/storage/card/Movies", the canonical parent "/storage/card" yields
            // "card", which is then compared with storageFolder. When storageFolder is null,
            // equalsIgnoreCase returns false and the plain rename route is taken.
            String parentName = getFolderName(lockFolderName);
            if (parentName.equalsIgnoreCase(storageFolder)) {
                List<UriPermission> permissions = getContentResolver().getPersistedUriPermissions();
                // When grants exist, only the first one is checked. If it is not the saved tree,
                // nothing is hidden.
                if (permissions.size() > 0) {
                    if (hasMatchingPermission(permissions)) {
                        lockVideosWithUri(videoList, permissions.get(0).getUri());
                    }
                } else {
                    // The flag makes onActivityResult resume the lock on pendingLockVideos once
                    // the user grants a tree (exitActionMode clears checkedItems before that).
                    pendingLockPermission = true;
                    pendingLockVideos = new ArrayList<>(videoList);
                    showSdCardDialog();
                }
            } else {
                // Plain route: each file is renamed in place. For example, "Movies/clip.mp4"
                // becomes "Movies/.clip.mp4".
                for (int i = 0; i < videoList.size(); i++) {
                    File file = new File(videoList.get(i).path);
                    File hiddenFile = null;
                    if (file.exists()) {
                        String parentPath = file.getParent();
                        String fileName = file.getName();
                        File renamed = new File(parentPath, "." + fileName);
                        renamedPath = renamed.getPath();
                        hiddenFile = renamed;
                    }
                    // When the file does not exist, hiddenFile stays null and the video is skipped;
                    // so is one whose hidden name is taken, which renameTo would replace.
                    boolean isLocked = hiddenFile != null && !hiddenFile.exists() && file.renameTo(hiddenFile);
                    if (isLocked) {
                        selectedItems.add(videoList.get(i));
                        // The original path is rescanned after the rename.
                        mediaScanner.scanFile(videoList.get(i).path, this);
                        VideoItem saved = new VideoItem();
                        // A non-numeric durationText throws here; showLockDialog's handler catches
                        // it and shows a toast.
                        saved.duration = Long.parseLong(videoList.get(i).durationText);
                        saved.path = renamedPath;
                        saved.name = new File(renamedPath).getName();
                        // The stored private list is reloaded, the hidden video is appended, and
                        // the list is written back, once per hidden file.
                        lockedItems.clear();
                        lockedItems = settingsStore.getPrivateVideoList();
                        lockedItems.add(saved);
                        settingsStore.setPrivateVideoList(lockedItems);


                        progressBar.setVisibility(View.VISIBLE);
                        // This is the same list object, not a copy, so the delayed task also sees
                        // videos hidden later in this loop.
                        ArrayList<VideoItem> clone = selectedItems;
                        // For each hidden file, the progress bar is shown and DelayedLockTask is
                        // posted to run after one second; the list is then reloaded at once.
                        new Handler().postDelayed(new DelayedLockTask(this,clone ), 1000);
                        refreshVideos();
                        FileUtils.showSnackbar(this, videoRecycler, "Videos is Locked, watch in at private folder");
                    }
                }
            }
        }
    }



    /**
     * Hides videos through the granted document tree. The list is reloaded and the adapter rebuilt
     * after each successful rename.
     */
    public final void lockVideosWithUri(ArrayList<VideoItem> videoList, Uri uri) {
        for (int i = 0; i < videoList.size(); i++) {
            // The tree root is fetched again for each video because the walk below overwrites
            // docFile.
            DocumentFile docFile = DocumentFile.fromTreeUri(this, uri);
            File videoFile = new File(videoList.get(i).path);
            // The clip's length in ms is durationText, as in lockVideos (duration is the saved play
            // position).
            long videoDuration = Long.parseLong(videoList.get(i).durationText);
            // Splitting "/storage/card/Movies/a.mp4" gives "", "storage", "card", "Movies",
            // "a.mp4". Segments from index 3 onward are looked up beneath the granted root, and
            // any missing segment leaves docFile null.
            String[] paths = videoFile.getPath().split("\\/");
            // walk down the granted tree to the file, skipping the volume root segments
            for (int p = 3; p < paths.length; p++) {
                if (docFile != null) {
                    DocumentFile next = docFile.findFile(paths[p]);
                    docFile = next;
                }
            }
            if (docFile != null) {
                // The whole batch is added for each video that is found in the tree.
                selectedItems.addAll(videoList);
                File parent = new File(videoList.get(i).path);
                String path = videoList.get(i).path;
                String parentPath = parent.getParent();
                String filenameWithDot = "." + parent.getName();
                File renamed = new File(parentPath, filenameWithDot);
                renamedPath = renamed.getPath();
                // newName is just the dot-prefixed file name, because a DocumentFile rename takes
                // a display name, not a path.
                String newName = renamedPath.substring(renamedPath.lastIndexOf("/") + 1);
                if (docFile.renameTo(newName)) {
                    mediaScanner.scanFile(path, this);
                    VideoItem saved = new VideoItem();
                    saved.duration = videoDuration;
                    saved.path = renamedPath;
                    saved.name = new File(renamedPath).getName();
                    lockedItems.clear();
                    lockedItems = settingsStore.getPrivateVideoList();
                    lockedItems.add(saved);
                    settingsStore.setPrivateVideoList(lockedItems);
                    loadFolderVideos();
                    loadVideoItems();
                    setupLayoutManager();
                    videoAdapter.notifyDataSetChanged();

                    // The snackbar is anchored to the selection count text.
                    FileUtils.showSnackbar(this, selectionCountText, "Video is locked");
                }
            }
        }
    }

    /**
     * Fills the single-file properties view from values in the order name, location, date, size,
     * and shows it in a new dialog.
     */
    public final void showProperties(String[] values) {
        propertySingleLayout.setVisibility(View.VISIBLE);
        propertyMultiLayout.setVisibility(View.GONE);

        propertyFileType.setText(R.string.file_type_prop);
        propertyTitle.setText(values[0]);
        propertyName.setText(values[0]);
        propertyLocation.setText(values[1]);
        propertyDate.setText(values[2]);
        propertySize.setText(values[3]);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // A view can have only one parent, so it is detached from the previous dialog before being
        // reused; adding it while still attached would throw.
        if (propertyView.getParent() != null) {
            ((ViewGroup) propertyView.getParent()).removeView(propertyView);
        }
        builder.setView(propertyView);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // At click time, confirmDialog refers to this dialog, which is assigned just
                // below.
                confirmDialog.dismiss();
            }
        });
        confirmDialog = builder.create();
        confirmDialog.show();
    }

    @Override
    public void onItemClick(View view, int position) {
        // A row tap leaves selection mode, stops FloatingService if it is running, and opens the
        // player.
        if (view.getId() == R.id.cv_row_videoList) {
            indexOfVideo(position);
            exitActionMode();
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            boolean flag = false;

            // Running services are scanned by class name to find out whether the floating player
            // is active.
            for (ActivityManager.RunningServiceInfo serviceInfo : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (FloatingService.class.getName().equals(serviceInfo.service.getClassName())) {
                    flag = true;
                    break;
                }
            }
            if (flag) {
                stopService(new Intent(this, FloatingService.class));
            }




            // The tapped position, together with the whole visible list, is passed to the player.
            Intent intent = new Intent(this, PlayerActivity.class);
            intent.putExtra("video_list", videoItems);
            intent.putExtra("video_position", position);
            intent.putExtra("FROM", "videoList");
            // The player opens through showAdThenOpen rather than directly.
            showAdThenOpen(intent);
        } else if (view.getId() == R.id.img_row_more_videoList) {
            // The row's more button opens the options sheet with the row's name and position as
            // arguments.
            Bundle bundle = new Bundle();
            VideoOptionsSheet sheet = new VideoOptionsSheet();
            bundle.putString("FROM", "video_list");
            bundle.putString("name", videoItems.get(position).name);
            bundle.putInt("click_position", position);
            sheet.setArguments(bundle);
            sheet.show(getSupportFragmentManager(), "bottom_view_video_list");
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // A long press only switches the toolbar; the count shown is whatever checkedItems already
        // holds.
        enterActionMode();
    }

    @Override
    public void onAction(String action, int position) {

        // Sheet actions arrive with the row position and are matched ignoring case.
        if (action.equalsIgnoreCase("hide")) {
            pendingLock = true;
            hideSelected(position);
        } else if (action.equalsIgnoreCase("properties")) {
            // Properties show the name taken from the row's name and the absolute path as the
            // location.
            String[] values = {new File(videoItems.get(position).name).getName(),
                    new File(videoItems.get(position).path).getAbsolutePath(),
                    getFileDate(videoItems.get(position).path), getFileSize(videoItems.get(position).path)};
            showProperties(values);
        } else if (action.equalsIgnoreCase("rename_video_list")) {
            // The rename dialog is prefilled with UriChecker.baseName of the file name;
            // RenameConfirmListener gets the field, the row position and the dialog.
            String fileName = new File(videoItems.get(position).name).getName();
            String cleanedName = UriChecker.baseName(fileName);
            AlertDialog.Builder builder = new AlertDialog.Builder(VideoActivity.this);
            View dialogView = getLayoutInflater().inflate(R.layout.custom_aler_update, null);
            EditText et = dialogView.findViewById(R.id.et);
            TextView cancelBtn = dialogView.findViewById(R.id.tv_cancel);
            TextView renameBtn = dialogView.findViewById(R.id.tv_rename);
            et.setText(cleanedName);
            builder.setView(dialogView);
            AlertDialog dialog = builder.create();
            dialog.show();
            cancelBtn.setOnClickListener(new RenameCancelListener(this, dialog));
            renameBtn.setOnClickListener(new RenameConfirmListener(this, et, position, dialog));
        } else if (action.equalsIgnoreCase("share_video")) {

            try {
                // The row replaces the selection only when folderVideos is non-empty; otherwise
                // checkedItems keeps its earlier contents. The delete confirmation then opens.
                if (checkedItems != null && folderVideos != null && !folderVideos.isEmpty()) {
                    checkedItems.clear();
                    checkedItems.add(videoItems.get(position));
                }
            } catch (Exception e) {
                e.printStackTrace();
                FileUtils.showToast(this, "Some error occurs");
                return;
            }
            confirmDelete();
        }
    }

    /**
     * Asks for the lock confirmation, or first for a PIN when none is set (the selection mode's
     * hide button and the sheet's Hide alike).
     */
    public void hideSelected(int position) {
        // The PIN and pattern are both compared with the text "null". When both match,
        // PrivateFolderActivity is opened with the PIN setup request flag set instead of the
        // confirmation.
        if ((settingsStore.getPrivatePin()).equalsIgnoreCase("null") && settingsStore.getPattern().equalsIgnoreCase("null")) {
            FolderActivity.pinSetupRequested = true;
            showAdThenOpen(new Intent(this, PrivateFolderActivity.class));
            Toast.makeText(this, "Please first set the pin!!", Toast.LENGTH_SHORT).show();
        } else {
            showLockDialog(position);
        }
    }

    /**
     * On OK, either the tapped row alone (pendingLock) or the current selection is hidden. Any
     * failure shows a toast, and both buttons end selection mode.
     */
    public void showLockDialog(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.lock_conform);
        builder.setMessage(R.string.lock_conform_desc);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    if (pendingLock) {
                        pendingLock = false;
                        if (checkedItems != null) {
                            checkedItems.clear();
                            // checkedItems is reused as a one-item list for the tapped row.
                            checkedItems.add(videoItems.get(position));
                            lockVideos(checkedItems);
                        }
                    } else if (checkedItems != null && !checkedItems.isEmpty()) {
                        lockVideos(checkedItems);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    FileUtils.showToast(VideoActivity.this, "Some error occurs");
                }
                exitActionMode();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                lockDialog.dismiss();
                exitActionMode();
            }
        });
        lockDialog = builder.create();
        lockDialog.show();
    }

    /**
     * Asks before deleting checkedItems. Files are deleted directly first; a failed delete falls
     * back to the document tree, or to asking for one.
     */
    public void confirmDelete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.delete_dialog);
        builder.setMessage(R.string.delete_message);
        builder.setPositiveButton(R.string.del, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (checkedItems.isEmpty()) {
                    Toast.makeText(VideoActivity.this, "No video selected, no video delete", Toast.LENGTH_SHORT).show();
                } else {
                    for (int i = 0; i < checkedItems.size(); i++) {
                        // name holds the full file path, as loadVideoItems sets it.
                        String path = checkedItems.get(i).name;
                        try {
                            File file = new File(path);
                            // Missing files and directories are skipped without a message.
                            if (file.exists() && !file.isDirectory()) {
                                if (file.delete()) {
                                    mediaScanner.scanFile(path, VideoActivity.this);
                                  // Removes the row by object identity; exitActionMode below
                                  // redraws the list.
                                  videoAdapter.items.remove(checkedItems.get(i));
                                } else {
                                    // Only the last failed path is kept, so after a tree grant
                                    // just that one file is deleted.
                                    pendingDeletePath = path;
                                    List<UriPermission> permissions = getContentResolver().getPersistedUriPermissions();
                                    if (permissions.size() > 0) {
                                        if (hasMatchingPermission(permissions)) {
                                            deleteVideoWithUri(VideoActivity.this, permissions.get(0).getUri(), pendingDeletePath);
                                        }
                                    } else {
                                        pendingDeletePermission = true;
                                        showSdCardDialog();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                exitActionMode();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                exitActionMode();
            }
        });
        builder.create().show();
    }

    /**
     * Prompts for a document tree grant. Request code 99 is what onActivityResult checks for.
     */
    public final void showSdCardDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.playerhint_sdcard_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        ((TextView) dialogView.findViewById(R.id.tv_sdcard_hint_yes)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker's result comes back in onActivityResult.
                startActivityForResult(new Intent("android.intent.action.OPEN_DOCUMENT_TREE"), 99);
                sdCardDialog.dismiss();
            }
        });
        ((TextView) dialogView.findViewById(R.id.tv_sdcard_hint_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sdCardDialog.dismiss();
                Toast.makeText(VideoActivity.this, "Failed", Toast.LENGTH_SHORT).show();
            }
        });
        sdCardDialog = builder.create();
        sdCardDialog.show();
    }

    /**
     * Deletes one file via the document tree, walking segments from index 3 as in
     * lockVideosWithUri. The row of that file is then removed from the adapter.
     */
    public void deleteVideoWithUri(Context context, Uri uri, String path) {
        // Uses the same path walk as lockVideosWithUri. If any segment is missing or the delete
        // fails, nothing changes.
        DocumentFile docFile = DocumentFile.fromTreeUri(context, uri);
        String[] paths = new File(path).getPath().split("\\/");
        for (int p = 3; p < paths.length; p++) {
            if (docFile != null) {
                DocumentFile next = docFile.findFile(paths[p]);
                docFile = next;
            }
        }
        if (docFile != null && docFile.delete()) {
            mediaScanner.scanFile(path, this);
            // Walks backwards so that removals do not shift rows not yet visited; every row with
            // this path is removed.
            for (int i = videoAdapter.items.size() - 1; i >= 0; i--) {
                if (path.equals(videoAdapter.items.get(i).name)) {
                    videoAdapter.items.remove(i);
                }
            }
            videoAdapter.notifyDataSetChanged();
            FileUtils.showSnackbar(this, videoRecycler, "1 video is Deleted");
        }
    }

    /**
     * Builds a fresh adapter over videoItems, then settles the row types, the saved mode and the
     * layout manager according to viewMode.
     */
    public void setupLayoutManager() {
        LinearLayoutManager layoutManager;
        if (viewMode == 1) {
            videoAdapter = new VideoActivityAdapter(videoItems, this, false);
            viewToggleButton.setImageResource(R.drawable.ic_view_grid);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
            // Rows of types 2 and 3 fill both grid columns, and all other rows fill one.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = videoAdapter.items.get(position).viewType;
                    int spanSize;
                    if (viewType == 2 || viewType == 3) {
                        spanSize = 2;
                    } else {
                        spanSize = 1;
                    }
                    return spanSize;
                }
            });
            gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
            layoutManager = gridLayoutManager;
        } else {
            videoAdapter = new VideoActivityAdapter(videoItems, this, true);
            viewToggleButton.setImageResource(R.drawable.ic_view_list);
            layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            linearLayoutManager = layoutManager;
        }
        videoRecycler.setLayoutManager(layoutManager);
        // The cache holds as many views as there are rows, so scrolled-off rows are not rebound.
        videoRecycler.setItemViewCacheSize(videoItems.size());
        videoRecycler.setAdapter(videoAdapter);
        videoAdapter.itemListener = this;

        // This block decides the final layout: 0 gives list rows and a linear manager, and any
        // other value gives grid rows and two columns. The mode is saved as 0 or 1.
        if (viewMode == 0) {
            useListRows();
            settingsStore.setGridView(0);
            viewToggleButton.setImageResource(R.drawable.ic_view_list);
            layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            linearLayoutManager = layoutManager;
        } else {
            useGridRows();
            settingsStore.setGridView(1);
            viewToggleButton.setImageResource(R.drawable.ic_view_grid);
            GridLayoutManager gridLayoutManager2 = new GridLayoutManager(this, 2);
            gridLayoutManager2.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position2) {
                    int viewType2 = videoAdapter.items.get(position2).viewType;
                    int spanSize2;
                    if (viewType2 == 2 || viewType2 == 3) {
                        spanSize2 = 2;
                    } else {
                        spanSize2 = 1;
                    }
                    return spanSize2;
                }
            });
            gridLayoutManager2.setOrientation(RecyclerView.VERTICAL);
            layoutManager = gridLayoutManager2;
        }
        videoRecycler.setLayoutManager(layoutManager);
        videoAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the toolbar menu or the selection-mode menu, depending on which button was tapped;
     * picks come back through this activity as VideoMenuCallback. Any other view gets an empty
     * menu.
     */
    public void showPopUp(View view) {
        PopupMenu2 popupMenu = new PopupMenu2(new ContextThemeWrapper(this, R.style.PopupMenu), view);
        popupMenu.mMenuItemClickListener = this;
        SupportMenuInflater inflater = new SupportMenuInflater(popupMenu.mContext);
        if (view.getId() == R.id.img_toolbarList_more) {
            inflater.inflate(R.menu.hdmxplayermenu_list, popupMenu.mMenu);
        } else {
            if (view.getId() == R.id.img_tbVideoList_actionMore) {
                inflater.inflate(R.menu.hdmxplayermenu_action, popupMenu.mMenu);
            }
        }
        popupMenu.mPopup.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is RESULT_OK. Only results of the tree picker with request code 99 and a returned URI
        // are handled.
        if (resultCode == -1 && requestCode == 99 && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                // A tree that is not on the SD card reopens the picker and asks again.
                if (!fileChecker.isSdCardUri(uri)) {
                    Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                    startActivityForResult(intent, 99);
                    FileUtils.showSnackbar(this,videoRecycler,"please select SDCARD");
                } else {
                    Uri uri2 = data.getData();
                    settingsStore.saveTreeUri(uri2.toString());
                    // Flag 3 combines the read and write grant flags, so the grant lasts past
                    // restarts and hasMatchingPermission can later find it.
                    getContentResolver().takePersistableUriPermission(uri2, 3);
                    // Only one pending action is resumed per grant, checked in the order delete,
                    // lock, rename.
                    if (pendingDeletePermission) {
                        pendingDeletePermission = false;
                        deleteVideoWithUri(this, uri, pendingDeletePath);
                    } else if (pendingLockPermission) {
                        pendingLockPermission = false;
                        lockVideosWithUri(pendingLockVideos, uri);
                    } else if (pendingRenamePermission) {
                        pendingRenamePermission = false;
                        // The rename uses the tree string just saved, which is the same URI that
                        // was picked.
                        renameVideoWithUri(Uri.parse(settingsStore.getTreeUri()), pendingRenamePath, renameParam);
                    }
                }
            }
        }
    }

    public final String getFileDate(String path) {
        // The date is formatted in the default locale. A missing file has a lastModified of 0, so
        // it shows the epoch date.
        String dateStr = DateFormat.getDateInstance().format(new Date(new File(path).lastModified()));
        return dateStr;
    }
    /**
     * Returns the third "/" segment of the canonical parent of path. For example,
     * "/storage/card/Movies" gives "card" and "/storage/emulated/0/Movies" gives "emulated".
     */
    public String getFolderName(String path) {
        try {
            File file = new File(path);
            String modifiedPath = file.getCanonicalFile().getParent();
            String[] split = modifiedPath.split(Pattern.quote("/"));
            folderName = split[2];
            return folderName;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return folderName;
    }
    public final String getFileSize(String path) {
        // The byte length is formatted as a long, so files past 2 GB are sized too.
        String totalStorage = Formatter.formatFileSize(this, new File(path).length());
        return String.valueOf(totalStorage);
    }

    public void loadStorageRoot() {
        // Without an SD card, storageFolder stays unset, so every hide uses plain file renames.
        if (FileUtils.hasSdCard(this)) {
            String[] storageVolumes = FolderActivity.getStorageVolumes(this);
            String[] parts = storageVolumes[0].split(Pattern.quote("/"));
            storageFolder = parts[2];
        }
    }

    public final void loadFromIntent() {
        if (getIntent().getExtras() != null &&
                getIntent().getStringExtra("FROM").equalsIgnoreCase("main_page")) {
            folderParam = getIntent().getStringExtra("mName");
            toolbarTitle.setText(folderParam);
            loadFolderVideos();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Switches to the selection toolbar and redraws the rows.
     */
    public final void enterActionMode() {
        isActionMode = true;
        updateSelectionCount(checkedItems.size());
        normalToolbar.setVisibility(View.GONE);
        actionModeBar.setVisibility(View.VISIBLE);
        videoAdapter.notifyDataSetChanged();
    }

    /**
     * Repeats onCreate's loading order, rereading the saved layout mode and rescanning the folder.
     */
    public final void refreshVideos() {
        viewMode = settingsStore.getGridView();
        loadStorageRoot();
        moreButton.setOnClickListener(new MoreClickListener(this));
        loadFromIntent();
        loadVideoItems();
        setupLayoutManager();
    }

    public void updateSelectionCount(int count) {
        if (count == 0) {
            selectionCountText.setText(R.string.zero_item);
        } else {
            // For example, 3 becomes "3  items selected". MessageFormat groups large counts by
            // locale, so 1234 appears as "1,234".
            String formattedText = MessageFormat.format("{0}  items selected", count);
            selectionCountText.setText(formattedText);
        }
    }

    /**
     * Compares only the first persisted grant with the saved tree string. Callers check first that
     * the list is non-empty, because get(0) would throw on an empty list.
     */
    public boolean hasMatchingPermission(List<UriPermission> permissions) {
        String savedUri = settingsStore.getTreeUri();
        String permissionUri = permissions.get(0).getUri().toString();
        return permissionUri.equals(savedUri);
    }

    /**
     * Renames through the document tree, keeping the file's extension. After a successful rename,
     * it rescans the new path and posts DelayedRefreshTask to run after one second.
     */
    public final void renameVideoWithUri(Uri uri, String filePath, String newName) {
        DocumentFile docFile = DocumentFile.fromTreeUri(this, uri);
        String[] paths = new File(filePath).getPath().split("\\/");
        for (int p = 3; p < paths.length; p++) {
            if (docFile != null) {
                DocumentFile next = docFile.findFile(paths[p]);
                docFile = next;
            }
        }
        if (docFile != null) {
            File newFile = buildRenamedFile(filePath, newName);
            String fileName = newFile.getName();
            if (docFile.renameTo(fileName)) {
                // renamedFile was set by buildRenamedFile just above.
                mediaScanner.scanFile(renamedFile.getAbsolutePath(), this);
                progressBar.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new DelayedRefreshTask(this), 1000);
            }
        }
    }

    /**
     * The extension is the text after the last "." in the whole path. For example,
     * "/storage/card/Movies/clip.mp4" with newName "trip" gives "/storage/card/Movies/trip.mp4".
     * The result is also stored in renamedFile.
     */
    public final File buildRenamedFile(String filePath, String newName) {
        String[] parts = filePath.split("\\.");
        String fullName = newName + "." + parts[parts.length - 1];
        File selectedFile = new File(filePath);
        String parentDir = selectedFile.getParent();
        renamedFile = new File(parentDir, fullName);
        return renamedFile;
    }

}
