/*
 * Checks that values written through one PrivateStorage instance can be read through another: the
 * player session's keys are read by name or from the default preferences, and the hidden video
 * list and PIN round-trip. Each reader is a new instance, so the values must come from stored
 * preferences and not from an object's fields.
 */
package data;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import model.VideoItem;
import teldavia.PrivateStorage;

/** The values one screen writes are read back by another under the same key. */
@RunWith(RobolectricTestRunner.class)
public class PrivateStorageTest {

    @Test
    public void playerSessionKeysMeetTheirReaders() {
        Context context = ApplicationProvider.getApplicationContext();
        PrivateStorage player = new PrivateStorage(context);
        // These are the player session's writes: index, position in ms, the two time labels,
        // brightness text and the last-played path.
        player.setCurrentIndex(2);
        player.setCurrentPosition(90500L);
        player.setVideoDuration("01:30");
        player.setVideoTotal("03:01");
        player.setLast("0.2//0.5");
        player.setVideoTitle("/sdcard/Movies/a.mp4");

        // A separate instance, so values held only in the first instance's fields would not be
        // seen.
        PrivateStorage reader = new PrivateStorage(context);
        // The keys here are the names other screens read, for example "video_position" for the
        // index.
        assertEquals(2, reader.getInt("video_position", 0));
        assertEquals(90500L, reader.getLong("video_current", 0L));
        assertEquals("0.2//0.5", reader.getString("last_bright", ""));
        assertEquals("/sdcard/Movies/a.mp4", reader.getVideoTitle());
        // the folder screen reads the last-played times straight from the default preferences
        assertEquals("01:30", PreferenceManager.getDefaultSharedPreferences(context).getString("video_duration", "00:00"));
        assertEquals("03:01", PreferenceManager.getDefaultSharedPreferences(context).getString("video_total", "00:00"));
    }

    @Test
    public void hiddenListAndPinRoundTrip() {
        Context context = ApplicationProvider.getApplicationContext();
        PrivateStorage storage = new PrivateStorage(context);
        assertEquals(0, storage.getPrivateVideoList().size());
        // On empty storage the PIN and the pattern come back as the text "null", not as a Java
        // null.
        assertEquals("null", storage.getPrivatePin());
        assertEquals("null", storage.getPattern());

        VideoItem hidden = new VideoItem();
        hidden.path = "/sdcard/Movies/.a.mp4";
        hidden.name = ".a.mp4";
        hidden.duration = 65000L;
        // The list is read, extended and written back whole.
        ArrayList<VideoItem> list = storage.getPrivateVideoList();
        list.add(hidden);
        storage.setPrivateVideoList(list);
        // the PIN screen writes the PIN through the prefs field
        storage.editor = (storage.prefs = PreferenceManager.getDefaultSharedPreferences(context)).edit();
        storage.editor.putString("private_pin", "1234").commit();

        PrivateStorage privateList = new PrivateStorage(context);
        ArrayList<VideoItem> read = privateList.getPrivateVideoList();
        assertEquals(1, read.size());
        assertEquals("/sdcard/Movies/.a.mp4", read.get(0).path);
        // The path and the 65000 ms duration survive the write and the read.
        assertEquals(65000L, read.get(0).duration);
        assertEquals("1234", privateList.getPrivatePin());
    }
}
