/*
 * Click handler that saves playback progress, starts PlayerActivity with the service's current
 * playlist index, and then asks the service to stop.
 */
package teldavia;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import com.syralix.saxvideoplayer.appcontent.Activity.PlayerActivity;
import com.syralix.saxvideoplayer.appcontent.classes.FloatingService;

public class OpenPlayerClickListener implements View.OnClickListener {
    public final FloatingService service;

    // Constructor: Pass the service instance
    public OpenPlayerClickListener(FloatingService service) {
        this.service = service;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        FloatingService.isRunning = true;
        service.savePlaybackProgress();

        // The extras mark the launch as coming from "popUp" and pass playlistIndex under
        // video_position_service; NEW_TASK together with CLEAR_TASK starts the activity in a fresh
        // task, clearing any activity already in it.
        Intent intent = new Intent(service.getApplicationContext(), PlayerActivity.class);
        intent.putExtra("FROM", "popUp");
        intent.putExtra("video_position_service", service.playlistIndex);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        service.startActivity(intent);
        // stopSelf is called last, after startActivity, so the handoff is issued before the
        // service is asked to stop.
        service.stopSelf();
    }
}
