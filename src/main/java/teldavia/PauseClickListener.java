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
        // Mirrors PlayClickListener: it acts only when a0() is true, and the button visibility
        // flips the other way.
        if (service.exoPlayer != null && service.exoPlayer.a0()) {
            service.exoPlayer.b_3.T(false);

            service.playButton.setVisibility(View.VISIBLE);
            service.pauseButton.setVisibility(View.GONE);

        }
    }
}
