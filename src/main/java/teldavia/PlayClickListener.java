package teldavia;

import android.view.View;

import com.syralix.saxvideoplayer.appcontent.classes.FloatingService;

public class PlayClickListener implements View.OnClickListener {
    public final FloatingService service;

    // Constructor: Pass the service instance
    public PlayClickListener(FloatingService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        // Acts only when a player exists and play-when-ready is off. Play and pause are swapped so that
        // exactly one of them shows.
        if (service.simpleExoPlayer != null && !service.simpleExoPlayer.getPlayWhenReady()) {
            service.simpleExoPlayer.setPlayWhenReady(true);
            service.playButton.setVisibility(View.GONE);
            service.pauseButton.setVisibility(View.VISIBLE);
        }
    }
}
