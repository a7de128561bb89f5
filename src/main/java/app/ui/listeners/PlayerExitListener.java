/*
 * Dialog button handler that finishes the player activity and then dismisses the activity's stored
 * dialog, so that dialog is closed as the screen finishes.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.syralix.saxvideoplayer.appcontent.Activity.PlayerActivity;

public class PlayerExitListener implements DialogInterface.OnClickListener {

    final PlayerActivity activity;

    public PlayerExitListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
        this.activity.dialog.dismiss();
    }
}
