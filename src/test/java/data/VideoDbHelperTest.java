/*
 * Saves progress for two paths, then updates one row by its id and checks that the row count stays
 * at two and that only that row's position and percentage change.
 */
package data;

import static org.junit.Assert.assertEquals;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import database.VideoDbHelper;
import model.VideoItem;

/** A saved position is one row per path; an update rewrites that row. */
@RunWith(RobolectricTestRunner.class)
public class VideoDbHelperTest {

    @Test
    public void saveThenUpdateKeepsOneRowWithPathPositionAndPercent() {
        VideoDbHelper db = new VideoDbHelper(ApplicationProvider.getApplicationContext());
        db.saveProgress("/sdcard/Movies/a.mp4", 90500L, 49);
        db.saveProgress("/sdcard/Movies/b.mp4", 1000L, 1);

        ArrayList<VideoItem> rows = db.getAllVideos();
        assertEquals(2, rows.size());
        // Index 0 is expected to be a.mp4, the first path saved.
        VideoItem a = rows.get(0);
        // The name column holds the full path as given, not just the file name.
        assertEquals("/sdcard/Movies/a.mp4", a.name);
        assertEquals("/sdcard/Movies/a.mp4", a.path);
        assertEquals(90500L, a.position);
        assertEquals(49, a.percentage);

        db.updatePercentage("/sdcard/Movies/a.mp4", 181000L, a.id, 100);
        assertEquals(2, db.getAllVideos().size());
        assertEquals(181000L, db.getVideo(a.id).position);
        assertEquals(100, db.getVideo(a.id).percentage);
        // Row b still holds 1000, so the update reached only the row with a's id.
        assertEquals(1000L, db.getVideo(rows.get(1).id).position);
    }
}
