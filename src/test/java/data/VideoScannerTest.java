package data;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

import model.FileItem;
import stubsupport.MediaStoreProvider;
import teldavia.VideoScanner;

/** Job 6: the scan keeps clips longer than one second, with their folder name. */
@RunWith(RobolectricTestRunner.class)
public class VideoScannerTest {

    @Test
    public void skipsClipsOfOneSecondOrLess() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        MediaStoreProvider.register(context);
        File dir = new File(context.getExternalFilesDir(null), "Movies");
        dir.mkdirs();
        File shortClip = new File(dir, "short.mp4");
        File longClip = new File(dir, "long.mp4");
        shortClip.createNewFile();
        longClip.createNewFile();
        MediaStoreProvider.addVideo(context, shortClip, 1000, "1280x720");
        MediaStoreProvider.addVideo(context, longClip, 1001, "1280x720");

        ArrayList<FileItem> items = new ArrayList<>();
        new VideoScanner().loadVideos(context, items);

        assertEquals(1, items.size());
        assertEquals(longClip.getAbsolutePath(), items.get(0).path);
        assertEquals("Movies", items.get(0).folderName);
        assertEquals("1001", items.get(0).duration);
    }
}
