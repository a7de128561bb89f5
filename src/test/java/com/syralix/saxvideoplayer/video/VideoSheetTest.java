/*
 * Each test opens one row's bottom sheet through the fixture and checks a single row: hide with
 * and without a PIN, properties including a size past 2 GB, rename and the rules that keep a name,
 * and the share row that deletes after confirmation.
 */
package com.syralix.saxvideoplayer.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.format.Formatter;
import android.view.View;
import android.widget.EditText;

import com.syralix.saxvideoplayer.R;
import com.syralix.saxvideoplayer.appcontent.Activity.FolderActivity;
import com.syralix.saxvideoplayer.appcontent.Activity.PrivateFolderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import model.VideoItem;
import teldavia.PrivateStorage;

/** The video sheet's hide, properties, rename and share rows. */
@RunWith(RobolectricTestRunner.class)
public class VideoSheetTest extends VideoListFixture {

    @Test
    public void hideAsksForAPinFirstWhenNoneIsSet() {
        open();
        sheetRow(alpha, R.id.lv_hide_bottom_main);
        // With no PIN, the hide row starts PrivateFolderActivity and sets pinSetupRequested, and
        // it leaves the file where it is.
        assertEquals(PrivateFolderActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(FolderActivity.pinSetupRequested);
        assertTrue(alpha.exists());
    }

    @Test
    public void hideMovesTheVideoIntoThePrivateFolderAfterConfirmation() throws Exception {
        setPin();
        open();
        sheetRow(alpha, R.id.lv_hide_bottom_main);
        confirm();
        assertFalse(alpha.exists());
        // The hidden copy is the same name with a leading dot, in the same folder.
        File hidden = new File(dir, ".alpha.mp4");
        assertTrue(hidden.exists());
        ArrayList<VideoItem> hiddenList = new PrivateStorage(context).getPrivateVideoList();
        assertEquals(hidden.getPath(), hiddenList.get(0).path);
        // The private list keeps the MediaStore duration of 65000 ms along with the new path.
        assertEquals(65000, hiddenList.get(0).duration);
        assertEquals(2, activity.videoAdapter.getItemCount());
        later(1000);
        // One second later the progress bar shown during the move is gone again.
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        File taken = new File(dir, ".beta.mp4"); // hidden earlier under the same name, empty
        assertTrue(taken.createNewFile());
        // Hiding beta while .beta.mp4 exists leaves beta in place and leaves the existing file at
        // 0 bytes.
        sheetRow(beta, R.id.lv_hide_bottom_main);
        confirm();
        assertTrue(beta.exists());
        assertEquals(0, taken.length());
    }

    @Test
    public void propertiesShowNamePathDateAndSize() throws Exception {
        open();
        sheetRow(beta, R.id.lv_properties_main);
        assertTrue(latestDialog().isShowing());
        assertEquals("beta.mp4", activity.propertyName.getText().toString());
        assertEquals(beta.getAbsolutePath(), activity.propertyLocation.getText().toString());
        // The expected date comes from the activity's own getFileDate, so the test does not depend
        // on a date format.
        assertEquals(activity.getFileDate(beta.getPath()), activity.propertyDate.getText().toString());
        assertEquals(Formatter.formatFileSize(activity, 2500), activity.propertySize.getText().toString());
        confirm();
        try (RandomAccessFile file = new RandomAccessFile(beta, "rw")) {
            // 3,000,000,000 is more than Integer.MAX_VALUE (2,147,483,647), so the shown size must
            // be taken from a long.
            file.setLength(3_000_000_000L); // past 2 GB (sparse)
        }
        sheetRow(beta, R.id.lv_properties_main);
        assertEquals(Formatter.formatFileSize(activity, 3_000_000_000L), activity.propertySize.getText().toString());
    }

    private void rename(File file, String newName) {
        // Each call opens a new sheet and rename dialog, so latestDialog() refers to that call's
        // dialog.
        sheetRow(file, R.id.lv_bottomSheet_rename);
        ((EditText) latestDialog().findViewById(R.id.et)).setText(newName);
        latestDialog().findViewById(R.id.tv_rename).performClick();
        idle();
    }

    @Test
    public void renameKeepsTheExtension() {
        open();
        rename(alpha, "trip");
        assertFalse(alpha.exists());
        // The new name gets the old .mp4 extension, so "trip" becomes trip.mp4.
        assertTrue(new File(dir, "trip.mp4").exists());
        assertFalse(latestDialog().isShowing());
        later(1000);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void renameRefusesATakenNameAndIgnoresBlankOrSameName() {
        open();
        rename(alpha, "beta");
        // A name that is already taken shows a toast and leaves the dialog open for another try.
        assertEquals("This name already taken!!", ShadowToast.getTextOfLatestToast());
        assertTrue(latestDialog().isShowing());
        // A blank name, and then the unchanged name, each close the dialog without renaming
        // anything.
        rename(alpha, "  ");
        assertFalse(latestDialog().isShowing());
        rename(alpha, "alpha");
        assertFalse(latestDialog().isShowing());
        assertTrue(alpha.exists() && beta.exists());
        // The folder still holds exactly the three fixture files.
        assertEquals(3, dir.list().length);
    }

    @Test
    public void shareRowAsksToDeleteTheVideo() {
        open();
        // The share row opens a dialog, and confirming it deletes gamma and removes its row.
        sheetRow(gamma, R.id.lv_share_vList);
        assertTrue(latestDialog().isShowing());
        confirm();
        assertFalse(gamma.exists());
        assertEquals(2, activity.videoAdapter.getItemCount());
    }
}
