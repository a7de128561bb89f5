/*
 * Exercises hiding and deleting folders from two entry points: the per-folder bottom sheet and the
 * lock icon shown after long-press selection. Without a stored PIN, either route starts
 * PrivateFolderActivity, sets pinSetupRequested and leaves the files in place. With a PIN, the
 * test confirms the dialog and checks the outcome on disk, in the private list read through
 * PrivateStorage, in the MediaStore rows counted through the content resolver, and in the
 * activity's folder list. A hidden file is expected in its own folder under its name with a
 * leading dot.
 */
package com.syralix.saxvideoplayer.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.syralix.saxvideoplayer.R;
import com.syralix.saxvideoplayer.appcontent.Activity.FolderActivity;
import com.syralix.saxvideoplayer.appcontent.Activity.PrivateFolderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import model.VideoItem;
import teldavia.PrivateStorage;

/** The folder sheet (hide, delete) and hiding the selected folders, with the PIN rule. */
@RunWith(RobolectricTestRunner.class)
public class FolderHideTest extends FolderFixture {

    /** Opens the sheet of that folder and taps one of its rows. */
    private void sheetRow(String folder, int rowId) {
        // Tapping the row's more icon shows the sheet, found by its fragment tag; its title is
        // checked so the tap is known to have reached the right folder.
        click(row(activity.rvFolders, folder(folder)), R.id.img_row_more);
        Fragment sheet = activity.getSupportFragmentManager().findFragmentByTag("exampleBottomSheet");
        assertEquals(folder, ((TextView) sheet.getView().findViewById(R.id.tv_bottomScreen_name)).getText().toString());
        click(sheet.getView(), rowId);
    }

    private void selectAndLock(String folder) {
        // A long-press enters selection mode; the row is fetched again after idle() because the
        // list may have rebound its views.
        row(activity.rvFolders, folder(folder)).findViewById(R.id.cv_roe_main).performLongClick();
        idle();
        row(activity.rvFolders, folder(folder)).findViewById(R.id.ckb_row_main).performClick();
        activity.imgHideMultiple.performClick();
        idle();
    }

    private int mediaRows() {
        // Counts every video row; try-with-resources closes the cursor.
        try (Cursor rows = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            return rows.getCount();
        }
    }

    private long mediaId(File file) {
        try (Cursor rows = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID}, MediaStore.Video.Media.DATA + " = ?", new String[]{file.getPath()}, null)) {
            // Expects the file to have a row; moveToFirst positions the cursor on it so getLong(0)
            // reads its _ID.
            rows.moveToFirst();
            return rows.getLong(0);
        }
    }

    @Test
    public void withoutAPinBothHideEntriesOpenThePinScreenInSetUpMode() throws Exception {
        File a = video("Movies", "a.mp4", 5000);
        open();
        sheetRow("Movies", R.id.lv_hide_bottom_main);
        assertEquals(PrivateFolderActivity.class.getName(), startedActivity());
        assertTrue(FolderActivity.pinSetupRequested);
        assertEquals("Please first set the pin!!", ShadowToast.getTextOfLatestToast());

        // Cleared so the next assertion shows the lock icon sets it again on its own.
        FolderActivity.pinSetupRequested = false;
        selectAndLock("Movies");
        assertEquals(PrivateFolderActivity.class.getName(), startedActivity());
        assertTrue(FolderActivity.pinSetupRequested);
        // a still exists and nothing was stored, so neither route hid anything.
        assertTrue(a.exists());
        assertTrue(new PrivateStorage(context).getPrivateVideoList().isEmpty());
    }

    @Test
    public void sheetHideMovesTheFoldersVideosIntoThePrivateFolderAfterConfirmation() throws Exception {
        File a = video("Movies", "a.mp4", 5000);
        File b = video("Movies", "b.mp4", 6000);
        File c = video("Clips", "c.mp4", 7000);
        setPin();
        open();
        sheetRow("Movies", R.id.lv_hide_bottom_main);
        // With a PIN stored, no activity is started; the sheet leads to a confirmation dialog
        // instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        confirm();

        assertFalse(a.exists() || b.exists());
        // Each video is renamed in place with a dot before its name, for example a.mp4 becomes
        // .a.mp4 inside Movies.
        assertTrue(new File(a.getParent(), ".a.mp4").exists() && new File(b.getParent(), ".b.mp4").exists());
        assertTrue(c.exists());
        assertEquals(2, new PrivateStorage(context).getPrivateVideoList().size());
        // Only the row for c is left, as both Movies rows are gone.
        assertEquals(1, mediaRows());
        assertEquals(1, activity.folderNames.size());
        assertEquals("Clips", activity.folderNames.get(0));
    }

    @Test
    public void hidingAppendsToTheStoredPrivateListAndReplacesNoHiddenFile() throws Exception {
        VideoItem earlier = new VideoItem();
        earlier.path = "/somewhere/.old.mp4";
        ArrayList<VideoItem> stored = new ArrayList<>();
        stored.add(earlier);
        new PrivateStorage(context).setPrivateVideoList(stored);
        File a = video("Movies", "a.mp4", 5000);
        // The hidden name .b.mp4 is created empty beforehand, so hiding b would collide with it.
        File taken = new File(video("Movies", "b.mp4", 5000).getParent(), ".b.mp4");
        assertTrue(taken.createNewFile()); // hidden earlier, empty
        // The MediaStore id is read before hiding, to be compared with the stored item afterwards.
        long id = mediaId(a);
        setPin();
        open();
        sheetRow("Movies", R.id.lv_hide_bottom_main);
        confirm();

        ArrayList<VideoItem> hidden = new PrivateStorage(context).getPrivateVideoList();
        assertEquals(2, hidden.size()); // b stays, as its hidden name is taken
        // The earlier empty file still has length 0, so b's 1000 bytes did not overwrite it.
        assertEquals(0, taken.length());
        // The entry stored beforehand stays first and the newly hidden video is appended after it.
        assertEquals("/somewhere/.old.mp4", hidden.get(0).path);
        assertEquals(new File(a.getParent(), ".a.mp4").getPath(), hidden.get(1).path);
        assertEquals(".a.mp4", hidden.get(1).name);
        assertEquals(id, hidden.get(1).videoId);
    }

    @Test
    public void sheetDeleteDeletesTheFoldersFilesAfterConfirmation() throws Exception {
        File a = video("Movies", "a.mp4", 5000);
        File c = video("Clips", "c.mp4", 7000);
        open();
        // The sheet row with id lv_share_vList leads to the delete dialog; after confirming, only
        // the Clips file and its row are gone.
        sheetRow("Clips", R.id.lv_share_vList);
        confirm();
        assertFalse(c.exists());
        assertTrue(a.exists());
        assertEquals(1, mediaRows());
        assertEquals("Movies", activity.folderNames.get(0));
        assertEquals(1, activity.folderNames.size());
    }

    @Test
    public void lockIconHidesTheSelectedFoldersAfterConfirmation() throws Exception {
        File a = video("Movies", "a.mp4", 5000);
        File c = video("Clips", "c.mp4", 7000);
        setPin();
        open();
        selectAndLock("Clips");
        assertTrue(latestDialog().isShowing());
        confirm();

        assertFalse(c.exists());
        assertTrue(new File(c.getParent(), ".c.mp4").exists());
        assertTrue(a.exists());
        assertEquals(new File(c.getParent(), ".c.mp4").getPath(), new PrivateStorage(context).getPrivateVideoList().get(0).path);
        // After hiding, selection mode ends and the normal toolbar is shown again.
        assertFalse(activity.selectionMode);
        assertEquals(View.VISIBLE, activity.toolbarLayout.getVisibility());
        assertEquals(1, activity.folderNames.size());
    }
}
