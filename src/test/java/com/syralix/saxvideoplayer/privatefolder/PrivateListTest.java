/*
 * Hides two 100-byte dot-files under the app's external Movies folder and stores matching entries,
 * with the dot-file path and name and a duration, in PrivateStorage's private list. Each test then
 * opens PrivateListActivity with FROM set to private and works it through row taps, the per-row
 * bottom sheet and the selection mode, then checks the files on disk, the stored list and the
 * adapter count. The helpers idle the main looper after each action so posted work has finished
 * before the asserts. Static fields of the activity keep their values between tests, so @Before
 * resets them.
 */
package com.syralix.saxvideoplayer.privatefolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.syralix.saxvideoplayer.R;
import com.syralix.saxvideoplayer.appcontent.Activity.PlayerActivity;
import com.syralix.saxvideoplayer.appcontent.Activity.PrivateListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

import ads.AdUtils;
import model.VideoItem;
import teldavia.PrivateStorage;

/** The private list over two hidden dot-files recorded as the hide paths record them. */
@RunWith(RobolectricTestRunner.class)
public class PrivateListTest {
    Context context;
    File dir;
    File alpha, beta;
    ActivityController<PrivateListActivity> controller;
    PrivateListActivity activity;

    @Before
    public void hideTwoVideos() throws IOException {
        context = ApplicationProvider.getApplicationContext();
        // A fixed ad state for every test in this class.
        AdUtils.adState = 1;
        // These static flags carry over between tests, and a leftover value would change what
        // unlock and delete do.
        PrivateListActivity.allSelected = false;
        PrivateListActivity.unlockPending = false;
        PrivateListActivity.needSdcardPermission = false;
        PrivateListActivity.needSdcardPermissionForUnlock = false;
        dir = new File(context.getExternalFilesDir(null), "Movies");
        dir.mkdirs();
        ArrayList<VideoItem> hidden = new ArrayList<>();
        // Durations are in milliseconds; 125000 ms is 2 min 5 s, shown as 02:05 at 640.
        alpha = hide(hidden, "alpha.mp4", 65000);
        beta = hide(hidden, "beta.mp4", 125000);
        new PrivateStorage(context).setPrivateVideoList(hidden);
    }

    @After
    public void closeActivity() {
        if (controller != null) {
            // Closes the activity after each test; controller stays null in a test that never
            // called open().
            controller.pause().stop().destroy();
        }
    }

    /** A dot-file and its stored entry; returns the visible name's file. */
    File hide(ArrayList<VideoItem> hidden, String name, long durationMs) throws IOException {
        // The hidden copy gets a leading dot on the visible name.
        File file = new File(dir, "." + name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The 100 bytes make the hidden file non-empty, so at 669 an empty target shows the
            // unlock did not write over it.
            out.write(new byte[100]);
        }
        VideoItem item = new VideoItem();
        item.path = file.getPath();
        item.name = file.getName();
        item.duration = durationMs;
        hidden.add(item);
        // Returns the visible-name file, which does not exist yet; tests check that it appears
        // once unlocked.
        return new File(dir, name);
    }

    static File hiddenOf(File file) {
        // Maps a visible name back to its dot-file in the same folder.
        return new File(file.getParent(), "." + file.getName());
    }

    void open() {
        Intent intent = new Intent(context, PrivateListActivity.class);
        intent.putExtra("FROM", "private");
        controller = Robolectric.buildActivity(PrivateListActivity.class, intent).setup();
        activity = controller.get();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    View row(int position) {
        // RecyclerView only has view holders for rows that are laid out. Measuring and laying out
        // at 720 by 4000 before each lookup binds every row and picks up adapter changes.
        activity.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        activity.recyclerView.layout(0, 0, 720, 4000);
        return activity.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    void sheetRow(int position, int rowId) {
        click(row(position), R.id.img_row_more_videoList);
        // The sheet is a fragment found by its tag, and its own view holds the unlock and delete
        // items.
        Fragment sheet = activity.getSupportFragmentManager().findFragmentByTag("bottom_view_video_list");
        click(sheet.getView(), rowId);
    }

    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    void selectAll() {
        // A long press enters selection mode and shows the action bar that holds the more button.
        row(0).performLongClick();
        click(activity.rlActionMode, R.id.img_tbVideoList_actionMore);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's item listener is called directly with the select-all item, since no real
        // menu is tapped.
        shadowOf(popup).getOnMenuItemClickListener()
                .onMenuItemClick(popup.getMenu().findItem(R.id.action_list_action_selectall));
        idle();
    }

    ArrayList<String> storedPaths() {
        ArrayList<String> paths = new ArrayList<>();
        // A new PrivateStorage is created on each call, so this reads what was saved rather than
        // in-memory state.
        for (VideoItem item : new PrivateStorage(context).getPrivateVideoList()) {
            paths.add(item.path);
        }
        return paths;
    }

    @Test
    public void listsTheHiddenVideosWithDurationsAndATapPlaysThem() throws IOException {
        ArrayList<VideoItem> hidden = new PrivateStorage(context).getPrivateVideoList();
        // 1000 ms for a file whose name has no extension; the returned file is not needed.
        hide(hidden, "gamma", 1000); // a name with no extension
        new PrivateStorage(context).setPrivateVideoList(hidden);
        open();
        assertEquals(3, activity.adapter.getItemCount());
        assertEquals("alpha", ((TextView) row(0).findViewById(R.id.tv_row_videoList_name)).getText().toString());
        assertEquals("gamma", ((TextView) row(2).findViewById(R.id.tv_row_videoList_name)).getText().toString());
        assertEquals("02:05", ((TextView) row(1).findViewById(R.id.tv_row_videoList_duration)).getText().toString());
        row(1).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("private_list", play.getStringExtra("FROM"));
        // The intent carries the tapped index and the whole list, with each entry pointing at a
        // dot-file.
        assertEquals(1, play.getIntExtra("video_position_private", -1));
        ArrayList<VideoItem> playlist = play.getParcelableArrayListExtra("video_list_private");
        assertEquals(hiddenOf(beta).getPath(), playlist.get(1).path);
    }

    @Test
    public void theSheetUnlocksOneAndKeepsTheOthersStoredWithTheirDurations() throws Exception {
        open();
        sheetRow(0, R.id.lv_unLockPrivate);
        confirm();
        // The clock moves 1 s so delayed work after the unlock also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(alpha.exists());
        // Unlocking renames the dot-file to its visible name, so the hidden copy is gone.
        assertFalse(hiddenOf(alpha).exists());
        ArrayList<VideoItem> stored = new PrivateStorage(context).getPrivateVideoList();
        assertEquals(1, stored.size());
        assertEquals(hiddenOf(beta).getPath(), stored.get(0).path);
        // The entry left behind keeps its duration when the list is saved again.
        assertEquals(125000, stored.get(0).duration);
        assertEquals(1, activity.adapter.getItemCount());
        row(0).performClick(); // the row left plays at its own index
        // Once alpha is removed, beta's index is 0.
        assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra("video_position_private", -1));

        // If the visible name is already taken, the unlock has to leave both files as they are:
        // beta stays empty and its dot-file remains.
        assertTrue(beta.createNewFile()); // a new, empty file under the name beta would take
        sheetRow(0, R.id.lv_unLockPrivate);
        confirm();
        assertEquals(0, beta.length());
        assertTrue(hiddenOf(beta).exists());
    }

    @Test
    public void theSheetDeletesOneAfterTheDialog() {
        open();
        sheetRow(1, R.id.lv_deletePrivate);
        assertTrue(hiddenOf(beta).exists());
        confirm();
        assertFalse(hiddenOf(beta).exists());
        assertTrue(hiddenOf(alpha).exists());
        assertEquals(1, activity.adapter.getItemCount());
        ArrayList<String> stored = storedPaths();
        assertEquals(1, stored.size());
        assertEquals(hiddenOf(alpha).getPath(), stored.get(0));
    }

    @Test
    public void aSheetUnlockThenSelectAllAndDeleteLeaveNothingStored() {
        open();
        sheetRow(0, R.id.lv_unLockPrivate);
        confirm();
        selectAll();
        // Only beta is left after the unlock, so select all picks one row.
        assertEquals(1, activity.selectedList.size());
        activity.imgActionDelete.performClick();
        confirm();
        assertFalse(PrivateListActivity.needSdcardPermission); // no SD-card dialog for the unlocked file
        assertTrue(alpha.exists());
        assertFalse(hiddenOf(beta).exists());
        // Both the unlock and the delete remove their entries, so the stored list ends empty.
        assertTrue(storedPaths().isEmpty());
    }

    @Test
    public void selectAllThenUnlockTheSelected() {
        open();
        selectAll();
        // The count text has two spaces before items.
        assertEquals("2  items selected", activity.tvSelected.getText().toString());
        // This button unlocks the selection, as the assertions below show: both files get their
        // visible names back.
        activity.imgHideMultiple.performClick();
        confirm();
        assertTrue(alpha.exists());
        assertTrue(beta.exists());
        assertTrue(storedPaths().isEmpty());
        // Selection mode closes after the action finishes.
        assertEquals(View.GONE, activity.rlActionMode.getVisibility());
    }

    @Test
    public void selectAllThenDeleteTheSelected() {
        open();
        selectAll();
        activity.imgActionDelete.performClick();
        confirm();
        assertFalse(hiddenOf(alpha).exists());
        assertFalse(hiddenOf(beta).exists());
        assertTrue(storedPaths().isEmpty());
        assertEquals(0, activity.adapter.getItemCount());
    }

    @Test
    public void closeLeavesTheSelectionAndTheSheetUnlocksOnlyItsRow() {
        open();
        row(0).performLongClick();
        assertEquals(View.VISIBLE, activity.rlActionMode.getVisibility());
        click(row(0), R.id.ckb_row_videoList);
        // Closing selection mode also drops the pick of row 0, so the sheet at 736 acts only on
        // row 1.
        activity.imgActionClose.performClick();
        assertEquals(View.GONE, activity.rlActionMode.getVisibility());
        assertEquals(View.VISIBLE, activity.rlToolbar.getVisibility());
        sheetRow(1, R.id.lv_unLockPrivate);
        confirm();
        assertTrue(beta.exists());
        assertTrue(hiddenOf(alpha).exists());
    }

    @Test
    public void aSelectionClosedAndOpenedAgainDeletesOnlyTheNewPick() {
        open();
        row(0).performLongClick();
        click(row(0), R.id.ckb_row_videoList);
        activity.imgActionClose.performClick();
        row(1).performLongClick();
        // Reopening selection mode starts at zero selected items, so the earlier pick of row 0 is
        // not kept.
        assertEquals(activity.getString(R.string.zero_item), activity.tvSelected.getText().toString());
        click(row(1), R.id.ckb_row_videoList);
        // A second long press rebinds the rows, and row 1's box must still show the pick.
        row(0).performLongClick(); // a rebind shows the pick held
        assertTrue(((CheckBox) row(1).findViewById(R.id.ckb_row_videoList)).isChecked());
        activity.imgActionDelete.performClick();
        confirm();
        assertFalse(hiddenOf(beta).exists());
        assertTrue(hiddenOf(alpha).exists());
        ArrayList<String> stored = storedPaths();
        assertEquals(1, stored.size());
        assertEquals(hiddenOf(alpha).getPath(), stored.get(0));
    }

    @Test
    public void twoFilesTheDeleteCannotReachAskForTheCardOnce() {
        open();
        // With both dot-files gone the delete fails for each of them, yet the test expects
        // needSdcardPermission set and only one hint dialog in total.
        assertTrue(hiddenOf(alpha).delete() && hiddenOf(beta).delete()); // File.delete now fails for both
        selectAll();
        activity.imgActionDelete.performClick();
        confirm();
        assertTrue(PrivateListActivity.needSdcardPermission);
        assertEquals(2, ShadowDialog.getShownDialogs().size()); // the delete question and one hint
    }
}
