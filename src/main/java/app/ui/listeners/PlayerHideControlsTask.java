/*
 * Runnable that hides the player's controls layout, top layout and orientation button together.
 * Setting each to GONE means none of them takes layout space.
 */
package app.ui.listeners;

import android.view.View;

import com.syralix.saxvideoplayer.appcontent.Activity.PlayerActivity;

public class PlayerHideControlsTask implements Runnable {

    final PlayerActivity activity;

    public PlayerHideControlsTask(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.controlsLayout.setVisibility(View.GONE);
        this.activity.topLayout.setVisibility(View.GONE);
        this.activity.orientationButton.setVisibility(View.GONE);
    }
}
