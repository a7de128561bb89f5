/*
 * Feeds rows from a content provider to VideoScanner.loadVideos and checks which of them become
 * FileItems. The first test adds real files with durations 1000 and 1001 and expects only the
 * longer clip, with its folder name and its duration kept as a string. The second test returns a
 * fixed cursor whose first row has no duration, and checks that this row is dropped and that the
 * cursor is closed afterwards.
 */
package data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Video.Media;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import model.FileItem;
import stubsupport.MediaStoreProvider;
import teldavia.VideoScanner;

/** The scan keeps clips longer than one second, with their folder name, and closes its cursor. */
@RunWith(RobolectricTestRunner.class)
public class VideoScannerTest {

    @Test
    public void skipsClipsOfOneSecondOrLess() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // Registers the provider so that the scanner's query through the content resolver is
        // answered with the videos added below.
        MediaStoreProvider.register(context);
        File dir = new File(context.getExternalFilesDir(null), "Movies");
        dir.mkdirs();
        File shortClip = new File(dir, "short.mp4");
        File longClip = new File(dir, "long.mp4");
        shortClip.createNewFile();
        longClip.createNewFile();
        // 1000 sits exactly on the limit and must be skipped, while 1001 must be kept, so this
        // pair pins the test as strictly greater than 1000.
        MediaStoreProvider.addVideo(context, shortClip, 1000, "1280x720");
        MediaStoreProvider.addVideo(context, longClip, 1001, "1280x720");

        ArrayList<FileItem> items = new ArrayList<>();
        new VideoScanner().loadVideos(context, items);

        assertEquals(1, items.size());
        assertEquals(longClip.getAbsolutePath(), items.get(0).path);
        // folderName is expected to be the name of the directory the file was created in.
        assertEquals("Movies", items.get(0).folderName);
        assertEquals("1001", items.get(0).duration);
    }

    @Test
    public void aRowWithoutDurationIsSkippedAndTheCursorClosed() {
        Context context = ApplicationProvider.getApplicationContext();
        RoboCursor cursor = new RoboCursor();
        // RoboCursor resolves column indexes by these names, so every column the scanner reads
        // must be listed here.
        cursor.setColumnNames(Arrays.asList(Media._ID, Media.TITLE, Media.DATA, Media.BUCKET_DISPLAY_NAME,
                Media.DATE_TAKEN, Media.DURATION, Media.RESOLUTION, Media.SIZE));
        // Row a has a null DURATION and must be dropped; row b lasts 5000, above the limit, so it
        // is the only item expected.
        cursor.setResults(new Object[][] {{1L, "a", "/m/a.mp4", "m", 2L, null, "", 9L}, {2L, "b", "/m/b.mp4", "m", 1L, 5000L, "", 9L}});
        // This provider returns the same cursor whatever projection, selection or order the
        // scanner asks for.
        ShadowContentResolver.registerProviderInternal(MediaStoreProvider.AUTHORITY, new MediaStoreProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                return cursor;
            }
        });

        ArrayList<FileItem> items = new ArrayList<>();
        new VideoScanner().loadVideos(context, items);

        assertEquals(1, items.size());
        assertEquals("/m/b.mp4", items.get(0).path);
        // The scan must close the cursor it was given, even after skipping a row.
        assertTrue(cursor.isClosed());
    }
}
