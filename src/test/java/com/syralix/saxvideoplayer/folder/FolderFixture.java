/*
 * Shared setup for the folder-screen tests. Before each test it registers MediaStoreProvider,
 * resets FolderActivity's static flags and the ad state, and takes the app's external files
 * directory as the root for test videos. A test creates files with video(), may store a PIN, and
 * then calls open(), which grants storage, builds the activity through setup and idles the looper.
 * The controller kept here is torn down after each test, and the static helpers lay out lists,
 * click views, confirm the latest dialog and read the next started activity.
 */
package com.syralix.saxvideoplayer.folder;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.syralix.saxvideoplayer.appcontent.Activity.FolderActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import ads.AdUtils;
import stubsupport.MediaStoreProvider;

/** Video files with rows in the stand-in MediaStore, and FolderActivity opened as the home screen opens it. */
abstract class FolderFixture {
    Context context;
    File root;
    ActivityController<FolderActivity> controller;
    FolderActivity activity;

    @Before
    public void prepare() {
        context = ApplicationProvider.getApplicationContext();
        MediaStoreProvider.register(context);
        // Static flags outlive an activity, so they are reset to keep one test's state out of the
        // next.
        FolderActivity.pinSetupRequested = false;
        FolderActivity.allSelected = false;
        AdUtils.adState = 1;
        // Root under which each test's folders of videos are made.
        root = context.getExternalFilesDir(null);
    }

    @After
    public void close() {
        if (controller != null) {
            // Pauses, stops and destroys in lifecycle order; a test that never built the screen
            // leaves controller null and skips this.
            controller.pause().stop().destroy();
        }
    }

    /** A file of some bytes in root/folder, with its MediaStore row. */
    File video(String folder, String name, long durationMs) throws IOException {
        File dir = new File(root, folder);
        // mkdirs returns false when the directory already exists, which happens when several
        // videos share a folder and is harmless here.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes 1000 zero bytes so the file is not empty; the duration passed in goes only
            // into the MediaStore row, not into the file.
            out.write(new byte[1000]);
        }
        MediaStoreProvider.addVideo(context, file, durationMs, "1280x720");
        return file;
    }

    void grantStorage() {
        shadowOf((Application) context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    void setPin() {
        // commit writes synchronously, so the PIN is stored before the activity is built.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("private_pin", "1234").commit();
    }

    FolderActivity open() {
        // Granting before setup means the activity already holds storage permission when it
        // starts.
        grantStorage();
        controller = Robolectric.buildActivity(FolderActivity.class).setup();
        activity = controller.get();
        // Runs the work posted during setup so the screen is settled before the test reads it.
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The bound row at that position of a list. */
    static View row(RecyclerView recycler, int position) {
        // Robolectric does not lay out views by itself, so the list is measured and laid out at
        // 720×4000 by hand. Without this, findViewHolderForAdapterPosition finds no bound holder,
        // and the tall height leaves room for every row of these small lists.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 720, 4000);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    int folder(String name) {
        // Position of the folder in the activity's list, or -1 when the name is absent.
        return activity.folderNames.indexOf(name);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void confirm() {
        // Clicks the positive button of the most recent dialog and runs whatever it posts.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    String startedActivity() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}
