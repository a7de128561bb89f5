/*
 * Checks what VideoActivity shows for the fixture's Movies folder: each title without its
 * extension, the duration as mm:ss, a Glide load on the thumbnail, and that the list/grid choice
 * survives recreating the activity.
 */
package com.syralix.saxvideoplayer.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.request.Request;
import com.syralix.saxvideoplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The folder's videos with title, thumbnail and duration; the list/grid switch. */
@RunWith(RobolectricTestRunner.class)
public class VideoListTest extends VideoListFixture {

    @Test
    public void listsTheFolderVideosWithTitleThumbnailAndDuration() throws Exception {
        // A fourth video of 500 bytes and 5 s, which brings the count to 4.
        File clip = video("clip", 500, 5000); // a name with no dot is shown whole
        open();
        assertEquals("Movies", activity.toolbarTitle.getText().toString());
        // The count includes the extra clip, since it is registered in the same folder.
        assertEquals(4, activity.videoAdapter.getItemCount());
        assertEquals("clip", ((TextView) row(clip).findViewById(R.id.tv_row_videoList_name)).getText().toString());
        View row = row(alpha);
        assertEquals("alpha", ((TextView) row.findViewById(R.id.tv_row_videoList_name)).getText().toString());
        assertEquals("01:05", ((TextView) row.findViewById(R.id.tv_row_videoList_duration)).getText().toString());
        assertEquals("02:05", ((TextView) row(beta).findViewById(R.id.tv_row_videoList_duration)).getText().toString());
        ImageView thumb = row.findViewById(R.id.img_row_videoList_thumb);
        // Glide keeps the request it started for a view under that tag, so finding a Request there
        // shows that a thumbnail load was issued.
        assertTrue(thumb.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) instanceof Request);
    }

    @Test
    public void viewModeSwitchIsRememberedAcrossARestart() {
        open();
        assertFalse(activity.videoRecycler.getLayoutManager() instanceof GridLayoutManager);
        activity.videoItems.get(2).viewType = 2; // a header row spans the grid's width
        // The toolbar's view-mode button switches the list to a grid.
        click(activity.findViewById(android.R.id.content), R.id.img_toolbar);
        assertTrue(activity.videoRecycler.getLayoutManager() instanceof GridLayoutManager);
        // After the switch the first item carries viewType 4.
        assertEquals(4, activity.videoItems.get(0).viewType);
        // Lays the grid out so the rows bind with the changed view types.
        row(alpha);

        closeActivity();
        open();
        assertTrue(activity.videoRecycler.getLayoutManager() instanceof GridLayoutManager);
        // The reopened grid lists the fixture's three videos.
        assertEquals(3, activity.videoAdapter.getItemCount());
        activity.videoItems.get(2).viewType = 3;
        row(alpha);
        // Switching back turns the grid into a linear list.
        click(activity.findViewById(android.R.id.content), R.id.img_toolbar);
        assertFalse(activity.videoRecycler.getLayoutManager() instanceof GridLayoutManager);

        closeActivity();
        open();
        assertFalse(activity.videoRecycler.getLayoutManager() instanceof GridLayoutManager);
        // After the second restart the list mode is kept and the first item carries viewType 1.
        assertEquals(1, activity.videoItems.get(0).viewType);
    }
}
