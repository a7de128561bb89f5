package teldavia;

import android.view.View;

import com.syralix.saxvideoplayer.appcontent.classes.FloatingService;

import l4.x_2;

import u3.e0_2;
import u3.w_2;
import u3.y_2;

/**
 * Receives player callbacks for the floating popup. Only the state and track callbacks act; the
 * rest are left empty.
 */
public class PlayerEventListener implements y_2.b {
    public final FloatingService service;

    // Constructor: Pass the service instance
    public PlayerEventListener(FloatingService service) {
        this.service = service;
    }

    // Playback state 3 is ready, 4 is ended
    @Override public void b(boolean playWhenReady, int playbackState) {
        // Once the player is ready, the seek bar range is set from the duration, cast to int, and
        // progress updates start after one second.
        if (playbackState == 3) {
            service.progressSeekBar.setMax((int) service.exoPlayer.getDuration());
            service.progressSeekBar.postDelayed(service.progressUpdater, 1000);
        }else if(playbackState == 4){
            // The seek is skipped when the service has no player.
            if (service.exoPlayer != null) {
                // Seek back to the start of the first window, position left unset
                service.exoPlayer.b_3.X(0, -9223372036854775807L);
            }
        }
    }


    @Override public void o(boolean value) { }
    @Override public void d(int value) { }
    @Override public void j() { }
    @Override public void g(int value) { }
    @Override public void c(boolean value) { }
    @Override public void f(e0_2 timeline, Object arg1, int arg2) { }
    @Override public void n(x_2 tracksGroup, w4.g_2 trackSelections)
    {
        // Hides the play button whenever the track selection changes.
        service.playButton.setVisibility(View.GONE);
    }
    @Override public void h(u3.h_2 value) { }
    @Override public void p(w_2 value) { }
}
