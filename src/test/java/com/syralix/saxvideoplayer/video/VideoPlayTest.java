/*
 * A tap on a row must start PlayerActivity with the folder's videos under "video_list" and, under
 * "video_position", the index of the tapped video in that list, including after the list has
 * shrunk.
 */
package com.syralix.saxvideoplayer.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.syralix.saxvideoplayer.R;
import com.syralix.saxvideoplayer.appcontent.Activity.PlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

import model.VideoItem;

/** A tap opens the player with the folder's videos as its playlist. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayTest extends VideoListFixture {

    private void assertPlays(File tapped, int listSize) {
        click(row(tapped), R.id.cv_row_videoList);
        // The intent recorded by the shadow is the one the tap started.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        ArrayList<VideoItem> playlist = started.getParcelableArrayListExtra("video_list");
        assertEquals(listSize, playlist.size());
        // The default of -1 makes a missing position extra fail on the list lookup instead of
        // passing by chance.
        assertEquals(tapped.getAbsolutePath(), playlist.get(started.getIntExtra("video_position", -1)).path);
    }

    @Test
    public void tapOpensThePlayerWithTheFolderAsPlaylist() {
        open();
        // beta is tapped among the three fixture videos.
        assertPlays(beta, 3);
    }

    @Test
    public void afterADeleteTheTapStillPlaysTheTappedVideo() {
        open();
        // The sheet's share row deletes the first video once confirmed (see VideoSheetTest),
        // leaving two videos.
        sheetRow(new File(activity.videoItems.get(0).path), R.id.lv_share_vList);
        confirm();
        // Item 1 of the shrunken list must map to its own path, so the position has to index the
        // current list.
        assertPlays(new File(activity.videoItems.get(1).path), 2);
    }
}
