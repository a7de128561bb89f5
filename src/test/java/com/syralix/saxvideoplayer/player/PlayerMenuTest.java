/*
 * Drives PlayerActivity's popup menu through menu(), which opens it with moreButton and calls the
 * latest PopupMenu's click listener with the item found by id. The floating-player test turns the
 * overlay permission off, checks the settings request, then turns it on between a pause and a
 * resume to stand in for the user's trip to settings, and checks the service intent. The equalizer
 * test checks where the fragment is placed and that back removes it. The last test launches a file
 * that is not a video and expects an error dialog that finishes the activity.
 */
package com.syralix.saxvideoplayer.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.syralix.saxvideoplayer.R;
import com.syralix.saxvideoplayer.appcontent.Activity.PlayerActivity;
import com.syralix.saxvideoplayer.appcontent.classes.FloatingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;

import y1.EqualizerFragment;

/** The player's menu (floating player, equalizer) and a file that cannot play. */
@RunWith(RobolectricTestRunner.class)
public class PlayerMenuTest {

    private static void menu(PlayerActivity activity, int itemId) {
        activity.moreButton.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The item is found in the popup's own menu by id and passed straight to its click
        // listener, as a user's choice would be.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    @Test
    public void floatingPlayerAsksOverlayPermissionThenHandsOver() throws Exception {
        File a = PlayerFixture.clip("Movies", "alpha.mp4");
        File b = PlayerFixture.clip("Movies", "beta.mp4");
        // List index 1, so beta.mp4 plays; the 2 s of clock give the position handed to the
        // service.
        ActivityController<PlayerActivity> controller = PlayerFixture.launch(PlayerFixture.fromVideoList(PlayerFixture.list(a, b), 1));
        PlayerActivity activity = controller.get();
        PlayerFixture.run(2000);

        // Without overlay permission, the floating-player item asks for it with request code 2084
        // instead of starting the service.
        ShadowSettings.setCanDrawOverlays(false);
        menu(activity, R.id.action_others);
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.intent.getAction());
        assertEquals(2084, asked.requestCode);

        // the user grants it in the settings screen and comes back
        controller.pause();
        // Permission granted while paused; on resume the activity starts FloatingService with
        // beta's path, the position of about 2000 ms in "video_duration" and list index 1, then
        // finishes.
        ShadowSettings.setCanDrawOverlays(true);
        controller.resume();
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(FloatingService.class.getName(), service.getComponent().getClassName());
        assertEquals(b.getAbsolutePath(), service.getStringExtra("video_url"));
        assertEquals(2000, service.getLongExtra("video_duration", 0), 300);
        assertEquals(1, service.getIntExtra("v_position", -1));
        assertTrue(activity.isFinishing());
        PlayerFixture.close(controller);
    }

    @Test
    public void equalizerOpensOverThePlayerAndBackCloses() throws Exception {
        ActivityController<PlayerActivity> controller = PlayerFixture.launch(
                PlayerFixture.fromVideoList(PlayerFixture.list(PlayerFixture.clip("Movies", "alpha.mp4")), 0));
        PlayerActivity activity = controller.get();
        // The audio item opens the equalizer; 100 ms of clock let the fragment transaction run.
        menu(activity, R.id.action_audio);
        PlayerFixture.run(100);
        EqualizerFragment equalizer = (EqualizerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.rl_player_root);
        // The fragment's view sits in rootLayout, and the transaction is on the back stack as
        // "equalizer".
        assertEquals(activity.rootLayout, equalizer.getView().getParent());
        assertEquals("equalizer", activity.getSupportFragmentManager().getBackStackEntryAt(0).getName());

        // Back pops the equalizer entry instead of finishing the activity.
        activity.onBackPressed();
        PlayerFixture.run(100);
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.rl_player_root));
        assertFalse(activity.isFinishing());
        PlayerFixture.close(controller);
    }

    @Test
    public void unplayableFileSaysSoAndCloses() throws Exception {
        File broken = PlayerFixture.copy("not-a-video.mp4", "Movies", "broken.mp4");
        // PlayerFixture.launch waits for STATE_READY, which a file that fails to load would not
        // reach, so setup() runs the lifecycle here instead.
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class,
                PlayerFixture.fromVideoList(PlayerFixture.list(broken), 0)).setup();
        // The dialog appears only after the player's own threads report the failure, hence the
        // polling wait.
        PlayerFixture.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Can't play this video", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Confirming the dialog dismisses it and finishes the activity once the clock runs.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PlayerFixture.run(100);
        assertTrue(controller.get().isFinishing());
        assertFalse(dialog.isShowing());
        PlayerFixture.close(controller);
    }
}
