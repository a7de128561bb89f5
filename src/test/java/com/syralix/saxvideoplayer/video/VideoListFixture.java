/*
 * Base for the video-list tests. Before each test it creates a Movies folder under the app's
 * external files directory with three videos of known byte sizes and durations, registered through
 * MediaStoreProvider, and resets the static flags the screens read. open() starts VideoActivity
 * with the extras the folder screen uses and keeps the controller and activity in fields, so it
 * must run before row(), indexOf(), sheetRow() or the @After teardown can act. The helpers locate
 * a bound row by file path, tap views and idle the main Looper, and drive popup menus, bottom
 * sheets and dialogs.
 */
package com.syralix.saxvideoplayer.video;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.syralix.saxvideoplayer.R;
import com.syralix.saxvideoplayer.appcontent.Activity.FolderActivity;
import com.syralix.saxvideoplayer.appcontent.Activity.VideoActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import ads.AdUtils;
import stubsupport.MediaStoreProvider;

/** A folder "Movies" with three videos in the stand-in MediaStore, opened as FolderActivity opens it. */
abstract class VideoListFixture {
    Context context;
    File dir;
    /**
     * alpha is 1000 bytes and 65 s, beta 2500 bytes and 125 s, gamma 4000 bytes and 3 s; the size
     * and duration tests rely on these numbers.
     */
    File alpha, beta, gamma;
    /**
     * Set by open() and used by closeActivity(), which a test can also call before reopening.
     */
    ActivityController<VideoActivity> controller;
    VideoActivity activity;

    @Before
    public void createFolder() throws IOException {
        context = ApplicationProvider.getApplicationContext();
        MediaStoreProvider.register(context);
        VideoActivity.isLockSyncing = false;
        FolderActivity.pinSetupRequested = false;
        // Set to 1 for every test in these classes, as TravelTest does before a tap that opens the
        // player.
        AdUtils.adState = 1;
        dir = new File(context.getExternalFilesDir(null), "Movies");
        dir.mkdirs();
        // Durations 65000 and 125000 ms show as 01:05 and 02:05 in the rows.
        alpha = video("alpha.mp4", 1000, 65000);
        beta = video("beta.mp4", 2500, 125000);
        gamma = video("gamma.mp4", 4000, 3000);
    }

    @After
    public void closeActivity() {
        // Stays null if a test never called open().
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    File video(String name, int bytes, long durationMs) throws IOException {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A zero-filled file of exactly the given number of bytes, so File.length() equals
            // bytes in the size assertions.
            out.write(new byte[bytes]);
        }
        MediaStoreProvider.addVideo(context, file, durationMs, "1280x720");
        return file;
    }

    void setPin() {
        // The same key that PrivateStorage.getPrivatePin reads, as PrivateStorageTest shows.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("private_pin", "1234").commit();
    }

    VideoActivity open() {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("FROM", "main_page");
        intent.putExtra("mName", "Movies");
        // setup() runs create, start, resume and visible; idle() then runs the loading work that
        // was posted.
        controller = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void later(int ms) {
        // Moves the paused Looper clock forward by ms and runs the tasks that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    int indexOf(File file) {
        // Linear search by absolute path through the activity's items; returns -1 when the file is
        // not listed.
        for (int i = 0; i < activity.videoItems.size(); i++) {
            if (file.getAbsolutePath().equals(activity.videoItems.get(i).path)) {
                return i;
            }
        }
        return -1;
    }

    /** The bound row of that file. */
    View row(File file) {
        RecyclerView recycler = activity.videoRecycler;
        // 720x4000 px is tall enough to bind every row of these lists, so a holder exists for each
        // position.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 720, 4000);
        return recycler.findViewHolderForAdapterPosition(indexOf(file)).itemView;
    }

    void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** Taps the item of that title in the popup menu shown last. */
    void chooseFromPopup(String title) {
        // The popup is read from the application's shadow, which records the most recently shown
        // PopupWindow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The menu's ListView is nested inside the popup's content view, so it is found by a
        // search.
        ListView list = findList(popup.getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Only menu items are compared, and contentEquals is used because getTitle() returns a
            // CharSequence.
            if (item instanceof MenuItemImpl && title.contentEquals(((MenuItemImpl) item).getTitle())) {
                // Clicks with a null view, using the index as both position and id. The method
                // returns after the first match.
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        // Fails the test when no item has that title.
        throw new AssertionError("no popup item " + title);
    }

    private static ListView findList(View view) {
        // Depth-first search that returns the first ListView it finds, or null when there is none.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the sheet of that file's row and taps one of its rows. */
    void sheetRow(File file, int rowId) {
        click(row(file), R.id.img_row_more_videoList);
        // The sheet is found by its fragment tag after click() has idled, once it is attached.
        Fragment sheet = activity.getSupportFragmentManager().findFragmentByTag("bottom_view_video_list");
        click(sheet.getView(), rowId);
    }

    static AlertDialog latestDialog() {
        // Cast to the androidx AlertDialog so callers can reach its buttons and views.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps the positive button of the dialog shown last. */
    static void confirm() {
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
