/*
 * Covers selection mode on VideoActivity: entering it through the toolbar popup, ticking rows, and
 * the overflow actions Share, Select all and Properties, plus the delete and hide buttons.
 * select() and action() use the fixture's popup and click helpers, so each step is idled before
 * the next view is read.
 */
package com.syralix.saxvideoplayer.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;

import com.syralix.saxvideoplayer.R;
import com.syralix.saxvideoplayer.appcontent.Activity.PrivateFolderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

import database.VideoDbHelper;

/** Selection through the popup menu and its actions. */
@RunWith(RobolectricTestRunner.class)
public class VideoSelectionTest extends VideoListFixture {

    /**
     * Root of the activity's content, used to reach toolbar views by id.
     */
    private View content() {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Called with no files, it only enters selection mode.
     */
    private void select(File... files) {
        click(content(), R.id.img_toolbarList_more);
        chooseFromPopup("Select");
        for (File file : files) {
            click(row(file), R.id.ckb_row_videoList);
        }
    }

    /**
     * Opens the selection bar's overflow and picks the item with that title.
     */
    private void action(String title) {
        click(content(), R.id.img_tbVideoList_actionMore);
        chooseFromPopup(title);
    }

    @Test
    public void selectedVideosAreSharedAsContentUrisAndCloseLeavesSelection() throws Exception {
        // A file outside the Movies folder with saved progress in the video database, so the
        // database holds a progress row that does not belong to the listed videos.
        File other = new File(context.getExternalFilesDir(null), "played-before.mp4");
        other.createNewFile();
        new VideoDbHelper(context).saveProgress(other.getAbsolutePath(), 5000, 10);
        open();
        select(alpha, gamma);
        assertTrue(activity.isActionMode);
        // The label has two spaces between the count and "items".
        assertEquals("2  items selected", activity.selectionCountText.getText().toString());
        action("Share");
        Intent share = shadowOf(activity).getNextStartedActivity();
        // Several files go out in one ACTION_SEND_MULTIPLE with content URIs whose authority is
        // the app's package name, not file paths.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        for (Uri uri : uris) {
            assertEquals("content", uri.getScheme());
            assertEquals(context.getPackageName(), uri.getAuthority());
        }
        // Closing the bar must clear checkedItems and bring back the normal toolbar.
        click(content(), R.id.img_toolBarVideoList_actionClose);
        assertFalse(activity.isActionMode);
        assertTrue(activity.checkedItems.isEmpty());
        assertEquals(View.VISIBLE, activity.normalToolbar.getVisibility());
        select(); // opened again, the bar counts nothing
        assertEquals(activity.getString(R.string.zero_item), activity.selectionCountText.getText().toString());
        activity.refreshVideos(); // the shared videos stay listed
        assertEquals(3, activity.videoAdapter.getItemCount());
    }

    @Test
    public void selectAllTogglesOverAHandTick() {
        open();
        select(beta);
        action("Select all");
        assertEquals(3, activity.checkedItems.size());
        assertEquals("3  items selected", activity.selectionCountText.getText().toString());
        action("Select all");
        assertTrue(activity.checkedItems.isEmpty());
        assertEquals(activity.getString(R.string.zero_item), activity.selectionCountText.getText().toString());
    }

    @Test
    public void aTickStaysShownWhenTheListIsBoundAgain() {
        open();
        select(alpha);
        row(beta).findViewById(R.id.cv_row_videoList).performLongClick(); // rebinds the rows
        // After the rebind, alpha's checkbox still shows its tick.
        assertTrue(((CheckBox) row(alpha).findViewById(R.id.ckb_row_videoList)).isChecked());
        // Unticking the only ticked row leaves nothing checked.
        click(row(alpha), R.id.ckb_row_videoList);
        assertTrue(activity.checkedItems.isEmpty());
    }

    @Test
    public void propertiesOfOneAndOfSeveral() {
        open();
        select(beta);
        action("Properties");
        // With one video selected, the single-file layout shows its name.
        assertEquals(View.VISIBLE, activity.propertySingleLayout.getVisibility());
        assertEquals("beta.mp4", activity.propertyName.getText().toString());
        // Closes the properties dialog before alpha is ticked as a second video.
        confirm();
        click(row(alpha), R.id.ckb_row_videoList);
        action("Properties");
        assertEquals(View.VISIBLE, activity.propertyMultiLayout.getVisibility());
        assertEquals("2", activity.propertyMultiContain.getText().toString());
        // With beta and alpha selected, the size shown is 2500 + 1000 = 3500 bytes, formatted by
        // the platform Formatter.
        assertEquals(Formatter.formatFileSize(activity, 3500), activity.propertyMultiSize.getText().toString());
    }

    @Test
    public void deleteAndHideTheSelectionWithThePinRule() {
        open();
        select(alpha, beta);
        click(content(), R.id.img_tbVideoList_actionDelete);
        confirm();
        // Both ticked files are deleted from disk, selection mode ends and only gamma remains
        // listed.
        assertFalse(alpha.exists() || beta.exists());
        assertFalse(activity.isActionMode);
        assertEquals(1, activity.videoAdapter.getItemCount());

        select(gamma);
        // With no PIN set, hiding opens PrivateFolderActivity and leaves gamma on disk.
        click(content(), R.id.img_tbVideoList_hideMultiple);
        assertEquals(PrivateFolderActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gamma.exists());
        setPin();
        // The second tap needs no new select(), because gamma is still selected after the first
        // attempt.
        click(content(), R.id.img_tbVideoList_hideMultiple);
        confirm();
        // Once confirmed, gamma is renamed with a leading dot in the same folder and no video
        // remains listed.
        assertTrue(new File(dir, ".gamma.mp4").exists());
        assertEquals(0, activity.videoAdapter.getItemCount());
    }
}
