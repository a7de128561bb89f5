package teldavia;

import android.view.View;

import com.syralix.saxvideoplayer.appcontent.classes.FloatingService;

public class PauseClickListener implements View.OnClickListener {
    public final FloatingService service;

    // Constructor: Pass the service instance
    public PauseClickListener(FloatingService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        // Mirrors PlayClickListener: it acts only when play-when-ready is on, and the button visibility
        // flips the other way.
        if (service.simpleExoPlayer != null && service.simpleExoPlayer.getPlayWhenReady()) {
            service.simpleExoPlayer.setPlayWhenReady(false);

            service.playButton.setVisibility(View.VISIBLE);
            service.pauseButton.setVisibility(View.GONE);

        }
    }
}
