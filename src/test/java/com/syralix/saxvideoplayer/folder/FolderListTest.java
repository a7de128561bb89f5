/*
 * Covers FolderActivity's list screen: the storage permission request with its denial and grant,
 * the scan that groups videos by folder name into a two-column grid, the empty state and the
 * pull-to-refresh rescan. It also covers opening a folder, the last-played bar fed from default
 * shared preferences, the private-folder icon, and Back leading to the exit screen. Most tests
 * start through the fixture's open(), which grants storage first. The permission test instead
 * builds the activity itself so that the request is made, and then answers it by hand.
 */
package com.syralix.saxvideoplayer.folder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.syralix.saxvideoplayer.R;
import com.syralix.saxvideoplayer.appcontent.Activity.FolderActivity;
import com.syralix.saxvideoplayer.appcontent.Activity.PlayerActivity;
import com.syralix.saxvideoplayer.appcontent.Activity.PrivateFolderActivity;
import com.syralix.saxvideoplayer.appcontent.Activity.VideoActivity;
import com.syralix.saxvideoplayer.developers.ThankYouActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** Permission, scan and grid, opening a folder, the last-played bar, the private folder and Back. */
@RunWith(RobolectricTestRunner.class)
public class FolderListTest extends FolderFixture {

    /**
     * Same names in the same order as the activity's request, as the assertArrayEquals checks
     * below confirm; answer() sends them back with the results.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /** Delivers the answer to the storage request as the system does. */
    private void answer(int... results) {
        Intent data = new Intent(PackageManager.ACTION_REQUEST_PERMISSIONS);
        data.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, STORAGE);
        data.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // Robolectric delivers permission results through dispatchActivityResult with this
        // internal key and request code 100, so the activity receives the names above paired by
        // index with the given results.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", 100, Activity.RESULT_OK, data);
    }

    @Test
    public void asksForStorageShowsOkSnackbarAfterDenialAndSetsUpOnGrant() throws Exception {
        video("Movies", "a.mp4", 5000);
        // Built without grantStorage so that setup has to ask for the permission.
        controller = Robolectric.buildActivity(FolderActivity.class).setup();
        activity = controller.get();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(100, shadow.getLastRequestedPermission().requestCode);
        assertArrayEquals(STORAGE, shadow.getLastRequestedPermission().requestedPermissions);

        // Marking that a rationale should be shown sets up the denial case in which the OK
        // snackbar is asserted.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        answer(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED);
        idle();
        TextView ok = activity.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals("OK", ok.getText().toString());
        assertEquals(activity.getString(R.string.req_perm),
                ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        ShadowActivity.PermissionsRequest first = shadow.getLastRequestedPermission();
        ok.performClick();
        // OK issues a new request instead of leaving the first one as the latest.
        assertNotSame(first, shadow.getLastRequestedPermission());
        assertArrayEquals(STORAGE, shadow.getLastRequestedPermission().requestedPermissions);
        FolderActivity relaunched = Robolectric.buildActivity(FolderActivity.class).setup().get();
        idle(); // a relaunch after the denial shows the snackbar too, and its OK asks
        ((TextView) relaunched.findViewById(com.google.android.material.R.id.snackbar_action)).performClick();
        assertArrayEquals(STORAGE, shadowOf(relaunched).getLastRequestedPermission().requestedPermissions);

        // Grants in the shadow application as well, so the permission holds app-wide and not only
        // in the delivered answer.
        grantStorage();
        answer(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
        idle();
        assertTrue(activity.permissionGranted);
        assertEquals("Movies", activity.folderNames.get(0));
        // The count label is the folder's count followed by " Videos".
        assertEquals("1 Videos", ((TextView) row(activity.rvFolders, 0).findViewById(R.id.tv_row_main_videoCount)).getText().toString());
    }

    @Test
    public void groupsByFolderNameAndCountsInATwoColumnGrid() throws Exception {
        File first = video("Movies", "a.mp4", 5000);
        video("Movies", "b.mp4", 3000);
        video("elsewhere/movies", "c.mp4", 4000);
        video("Clips", "d.mp4", 2000);
        video("Short", "blink.mp4", 1000);
        video("Gone", "lost.mp4", 9000).delete();
        open();

        // Two folders remain. The three Movies videos, including elsewhere/movies, form one group
        // by name regardless of case, and Clips is the other. The 1000 ms video in Short and the
        // row whose file was deleted are left out.
        assertEquals(2, activity.folderNames.size());
        // The merged group keeps one of the two spellings, so whichever one is present is looked
        // up.
        int movies = activity.folderNames.contains("Movies") ? folder("Movies") : folder("movies");
        // Counts are kept as strings: a, b and c make "3".
        assertEquals("3", activity.videoCounts.get(movies));
        assertEquals("1", activity.videoCounts.get(folder("Clips")));
        // videoList holds the four listed videos a, b, c and d, so neither the short one nor the
        // deleted one is included.
        assertEquals(4, activity.videoList.size());
        assertEquals(2, ((GridLayoutManager) activity.rvFolders.getLayoutManager()).getSpanCount());
        View clips = row(activity.rvFolders, folder("Clips"));
        assertEquals("Clips", ((TextView) clips.findViewById(R.id.tv_row_main)).getText().toString());
        assertEquals("1 Videos", ((TextView) clips.findViewById(R.id.tv_row_main_videoCount)).getText().toString());
        assertEquals(View.GONE, activity.tvNoVideo.getVisibility());
        assertTrue(first.exists());
    }

    @Test
    public void emptyLibraryShowsNoVideoTextAndPullToRefreshRescans() throws Exception {
        open();
        assertEquals(View.VISIBLE, activity.tvNoVideo.getVisibility());

        video("Movies", "a.mp4", 5000);
        // SwipeRefreshLayout has no public getter for its listener, so it is read from the field
        // mListener and called directly, as a pull gesture would call it.
        SwipeRefreshLayout.OnRefreshListener refresh = ReflectionHelpers.getField(activity.swipeRefresh, "mListener");
        refresh.onRefresh();
        idle();
        assertEquals(View.GONE, activity.tvNoVideo.getVisibility());
        assertEquals("Movies", ((TextView) row(activity.rvFolders, 0).findViewById(R.id.tv_row_main)).getText().toString());
    }

    @Test
    public void tappingAFolderOpensItsVideoList() throws Exception {
        video("Movies", "a.mp4", 5000);
        video("Clips", "d.mp4", 2000);
        open();
        // Tapping the card starts VideoActivity with the folder name and the origin "main_page".
        click(row(activity.rvFolders, folder("Clips")), R.id.cv_roe_main);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("main_page", intent.getStringExtra("FROM"));
        assertEquals("Clips", intent.getStringExtra("mName"));
    }

    @Test
    public void lastPlayedBarShowsTheStoredVideoAndResumesIt() throws Exception {
        File clip = video("Movies", "holiday.mp4", 60000);
        // The preferences hold the last video's path, with its position and total already
        // formatted as strings.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("video_title", clip.getPath())
                .putString("video_duration", "00:12").putString("video_total", "01:00").commit();
        open();
        assertEquals(View.VISIBLE, activity.playerLayout.getVisibility());
        // The title is the file name without its extension: holiday.mp4 shows as holiday.
        assertEquals("holiday", activity.tvVideoTitle.getText().toString());
        // Position and total are joined with a slash.
        assertEquals("00:12/01:00", activity.tvDuration.getText().toString());

        activity.playerLayout.performClick();
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        // The bar starts the player without any extras.
        assertNull(intent.getExtras());
    }

    @Test
    public void privateFolderIconOpensPinScreenAndBackOpensExitScreen() throws Exception {
        video("Movies", "a.mp4", 5000);
        open();
        // Set beforehand so the assertion below shows that the private-folder icon clears it.
        FolderActivity.pinSetupRequested = true;
        activity.imgPrivateFolder.performClick();
        idle();
        assertEquals(PrivateFolderActivity.class.getName(), startedActivity());
        assertFalse(FolderActivity.pinSetupRequested);

        // Back from the plain list, with no search or selection open, leads to the exit screen.
        activity.onBackPressed();
        idle();
        assertEquals(ThankYouActivity.class.getName(), startedActivity());
    }
}
