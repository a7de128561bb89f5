/*
 * Tests search and multi-selection on FolderActivity. Search filters all scanned videos by name
 * regardless of case and swaps the folder grid for a results list. It opens the player with the
 * chosen path and ends on either the back icon or Back. Selection starts from a long-press or the
 * toolbar menu and keeps ticked folders in selectedPaths behind a counter label, with a select-all
 * toggle in the action menu and deletion after confirmation. The last test calls the adapter's
 * removeItems directly to check that the remaining rows keep their own counts.
 */
package com.syralix.saxvideoplayer.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.syralix.saxvideoplayer.R;
import com.syralix.saxvideoplayer.appcontent.Activity.PlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;

/** Search, and selection with select all, delete and close. */
@RunWith(RobolectricTestRunner.class)
public class FolderSearchSelectionTest extends FolderFixture {

    private void menu(View button, int itemId) {
        button.performClick();
        // Robolectric keeps the last popup shown, so the item is run by its id on that popup's
        // menu, as a tap would run it.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        popup.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    /** Opens search; Robolectric's getCurrentFocus answers what it is told, so it is told the window's focus. */
    private void openSearch() {
        activity.imgOpenSearch.performClick();
        shadowOf(activity).setCurrentFocus(activity.getWindow().getCurrentFocus());
    }

    private CheckBox box(String folder) {
        // row() lays out and binds the list again each time, so the box returned reflects the
        // current state.
        return row(activity.rvFolders, folder(folder)).findViewById(R.id.ckb_row_main);
    }

    @Test
    public void searchFiltersAllVideosByNameOpensThePlayerAndBackEndsIt() throws Exception {
        video("Movies", "holiday.mp4", 5000);
        File other = video("Clips", "Holiday2.mp4", 65000);
        video("Clips", "work.mp4", 5000);
        open();

        openSearch();
        assertEquals(View.VISIBLE, activity.searchLayout.getVisibility());
        // "HOLI" matches holiday and Holiday2 but not work, so the match ignores case.
        activity.etSearch.setText("HOLI");
        assertEquals(2, activity.searchAdapter.getItemCount());
        assertEquals(View.VISIBLE, activity.rvSearch.getVisibility());
        assertEquals(View.GONE, activity.rvFolders.getVisibility());
        // The test does not fix the order of results, so the index of Holiday2 is looked up first.
        int index = activity.searchResults.get(0).path.equals(other.getPath()) ? 0 : 1;
        View result = row(activity.rvSearch, index);
        assertEquals("Holiday2", ((TextView) result.findViewById(R.id.tv_row_videoList_name)).getText().toString());
        // 65000 ms is shown as minutes and seconds: 01:05.
        assertEquals("01:05", ((TextView) result.findViewById(R.id.tv_row_videoList_duration)).getText().toString());

        click(result, R.id.cv_row_videoList);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("main_search", intent.getStringExtra("FROM"));
        // The player gets the origin "main_search" and the file path under video_url_search.
        assertEquals(other.getPath(), intent.getStringExtra("video_url_search"));

        activity.imgSearchBack.performClick();
        assertFalse(activity.isSearching);
        assertEquals(View.GONE, activity.searchLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.rvFolders.getVisibility());

        openSearch();
        activity.etSearch.setText("work");
        assertEquals(1, activity.searchAdapter.getItemCount());
        // Back while searching closes the search rather than leaving the screen.
        activity.onBackPressed();
        assertFalse(activity.isSearching);
        assertEquals(View.GONE, activity.rvSearch.getVisibility());
    }

    @Test
    public void selectionCountsTogglesSelectAllDeletesTheSelectedFoldersAndCloses() throws Exception {
        File a = video("Movies", "a.mp4", 5000);
        video("Movies", "b.mp4", 5000);
        File c = video("Clips", "c.mp4", 5000);
        open();

        // A long-press only enters selection mode; the box still has to be ticked, which gives one
        // item.
        row(activity.rvFolders, folder("Movies")).findViewById(R.id.cv_roe_main).performLongClick();
        idle();
        assertTrue(activity.selectionMode);
        assertEquals(View.VISIBLE, activity.actionModeLayout.getVisibility());
        box("Movies").performClick();
        // The label has two spaces before "items".
        assertEquals("1  items selected", activity.tvSelected.getText().toString());
        row(activity.rvFolders, folder("Clips")).findViewById(R.id.cv_roe_main).performLongClick();
        assertTrue(box("Movies").isChecked()); // a redraw keeps the tick

        // Select all ticks every folder, which is two here.
        menu(activity.imgActionMore, R.id.action_list_action_selectall);
        assertEquals("2  items selected", activity.tvSelected.getText().toString());
        assertTrue(box("Clips").isChecked());
        // A second select all clears every selection, hand-ticked ones included.
        menu(activity.imgActionMore, R.id.action_list_action_selectall);
        assertEquals(activity.getString(R.string.zero_item), activity.tvSelected.getText().toString());
        assertTrue(activity.selectedPaths.isEmpty()); // the hand-ticked Movies too

        activity.imgActionClose.performClick();
        assertFalse(activity.selectionMode);
        assertTrue(activity.selectedPaths.isEmpty());
        // Closing selection hides the checkbox on each row.
        assertEquals(View.GONE, box("Movies").getVisibility());

        // The toolbar menu item action_main_ also enters selection mode, without a long-press.
        menu(activity.imgToolbarMenu, R.id.action_main_);
        assertTrue(activity.selectionMode);
        box("Clips").performClick();
        // Deleting first shows a dialog, which confirm() accepts.
        activity.imgActionDelete.performClick();
        confirm();
        assertFalse(c.exists());
        assertTrue(a.exists());
        assertFalse(activity.selectionMode);
        assertEquals(1, activity.folderNames.size());
        assertEquals("Movies", activity.folderNames.get(0));
    }

    @Test
    public void removingTheSelectedFoldersRowsKeepsTheOtherRowsCounts() throws Exception {
        video("Movies", "a.mp4", 5000);
        video("Movies", "b.mp4", 5000);
        video("Clips", "c.mp4", 5000);
        open();
        // Records the second row's name and count before the first folder is removed, to compare
        // with the row that moves up to position 0.
        String other = activity.folderNames.get(1), count = activity.videoCounts.get(1);
        activity.selectedPaths.add(activity.folderPaths.get(0));
        activity.folderAdapter.removeItems(activity.selectedPaths); // as the card delete does
        activity.folderAdapter.notifyDataSetChanged();
        View left = row(activity.rvFolders, 0);
        assertEquals(other, ((TextView) left.findViewById(R.id.tv_row_main)).getText().toString());
        assertEquals(count + " Videos", ((TextView) left.findViewById(R.id.tv_row_main_videoCount)).getText().toString());
    }
}
