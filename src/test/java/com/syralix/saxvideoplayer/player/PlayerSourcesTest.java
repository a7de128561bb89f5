/*
 * Launches the player from each kind of intent it accepts and checks that it ends up playing the
 * expected file. The sources are a video list with ad rows, the private list, the floating
 * player's return, a start with no extras that reads the stored session, a search result, and VIEW
 * intents with file, media store and documents URIs. The play helper does the launch, the checks
 * and the close for every case. The popUp and no-extras cases depend on PrivateStorage being
 * written before the launch.
 */
package com.syralix.saxvideoplayer.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.syralix.saxvideoplayer.appcontent.Activity.PlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;

import model.VideoItem;
import stubsupport.MediaStoreProvider;
import teldavia.PrivateStorage;

/** Every source the player reads gives a playing player on the right video. */
@RunWith(RobolectricTestRunner.class)
public class PlayerSourcesTest {

    /** Launches, checks the title and the path being played, closes. */
    private static PlayerActivity play(Intent intent, String title, File expected) {
        // Each call builds a fresh activity, so the cases do not share player state.
        ActivityController<PlayerActivity> controller = PlayerFixture.launch(intent);
        PlayerActivity activity = controller.get();
        try {
            assertEquals(title, activity.titleText.getText().toString());
            // Content and document URIs must also come out as this file's path, so the player is
            // expected to resolve them to the file before playing.
            assertEquals(expected.getAbsolutePath(), activity.player.getCurrentMediaItem().playbackProperties.uri.getPath());
            assertTrue(activity.player.getPlayWhenReady());
            assertEquals(View.VISIBLE, activity.rootLayout.getVisibility());
            // The activity is closed by the time the caller gets it, so callers only read its
            // fields.
            return activity;
        } finally {
            // This runs in finally, so a failed assertion still closes the activity before the
            // next launch.
            PlayerFixture.close(controller);
        }
    }

    @Test
    public void playsListsPopupAndLastSession() throws Exception {
        File a = PlayerFixture.clip("Movies", "alpha.mp4");
        File b = PlayerFixture.clip("Movies", "beta.mp4");
        File hidden = PlayerFixture.clip("Private", ".gamma.mp4");
        // Four rows where the last two reuse alpha's file. Index 1 still has to land on beta.
        ArrayList<VideoItem> withAds = PlayerFixture.list(a, b, a, a);
        withAds.get(2).viewType = 2;
        withAds.get(3).viewType = 3;
        PlayerActivity fromList = play(PlayerFixture.fromVideoList(withAds, 1), "beta", b);
        // The dropped rows come after the tapped one, so its index stays 1.
        assertEquals(1, fromList.currentIndex);
        assertEquals(2, fromList.playlist.size()); // both ad rows are dropped
        File bare = PlayerFixture.clip("Movies", "omega");
        // The file is named omega, with no extension.
        play(PlayerFixture.fromVideoList(PlayerFixture.list(bare), 0), "omega", bare); // a name with no dot is the title

        // The file on disk is .gamma.mp4, but the title expected is gamma, so both the leading dot
        // and the extension are stripped.
        play(new Intent().putExtra("FROM", "private_list").putExtra("video_position_private", 0)
                .putParcelableArrayListExtra("video_list_private", PlayerFixture.list(hidden)), "gamma", hidden);

        // the floating player's way back and a start without extras read the stored session
        PrivateStorage storage = new PrivateStorage(RuntimeEnvironment.getApplication());
        // The popUp launch gives only an index, and index 1 of this stored list is beta.
        storage.setVideoList(PlayerFixture.list(a, b));
        play(new Intent().putExtra("FROM", "popUp").putExtra("video_position_service", 1), "beta", b);
        // Only the title and path are asserted here, not the stored 2000 ms position.
        storage.setCurrentIndex(0);
        storage.setCurrentPosition(2000L);
        play(new Intent(), "alpha", a);
    }

    @Test
    public void playsSearchResultAndViewIntents() throws Exception {
        File file = PlayerFixture.clip("Download", "delta.mp4");
        // A search result passes a bare path, and the player also stores a one-item list for it,
        // which the next line reads back.
        PlayerActivity search = play(new Intent().putExtra("FROM", "main_search").putExtra("video_url_search", file.getAbsolutePath()), "delta", file);
        ArrayList<VideoItem> saved = new PrivateStorage(search).getVideoList();
        assertEquals(file.getAbsolutePath(), saved.get(0).path);

        play(view(Uri.fromFile(file)), "delta", file);

        MediaStoreProvider.register(RuntimeEnvironment.getApplication());
        // The content URI returned for the new row has to resolve to the same file.
        Uri row = MediaStoreProvider.addVideo(RuntimeEnvironment.getApplication(), file, 10000, "64x36");
        play(view(row), "delta", file);

        ProviderInfo documents = new ProviderInfo();
        documents.authority = "com.android.providers.media.documents";
        documents.packageName = "com.android.providers.media";
        documents.name = "MediaDocumentsProvider";
        // The documents authority is registered with the package manager as a provider that has
        // the documents interface filter, so the URI below resolves to a provider.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateProvider(documents);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForProvider(
                new ComponentName(documents.packageName, documents.name), new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        // The document id is the media row's id with a video: prefix, which ties the document to
        // the row added above.
        Uri document = DocumentsContract.buildDocumentUri(documents.authority, "video:" + row.getLastPathSegment());
        play(view(document), "delta", file);
    }

    private static Intent view(Uri uri) {
        // The type is set together with the data because a VIEW intent is matched on both.
        return new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "video/mp4");
    }
}
