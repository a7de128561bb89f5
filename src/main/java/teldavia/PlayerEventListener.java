/*
 * Reacts to the service's ExoPlayer events. When playback becomes ready, it sizes the progress bar
 * to the media duration and schedules the service's progressUpdater one second later. When
 * playback ends, it seeks back to the start of window 0. When the tracks change, it hides the play
 * button. Every other callback is left empty.
 */
package teldavia;

import android.view.View;

import com.syralix.saxvideoplayer.appcontent.classes.FloatingService;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public class PlayerEventListener implements Player.EventListener {
    public final FloatingService service;

    // Constructor: Pass the service instance
    public PlayerEventListener(FloatingService service) {
        this.service = service;
    }

    // Playback state 3 is ready, 4 is ended
    @Override public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == Player.STATE_READY) {
            // Duration is in milliseconds, so the bar's units are milliseconds, the same units
            // SeekBarListener passes to seekTo; the int cast fits up to Integer.MAX_VALUE ms,
            // about 24.8 days.
            service.progressSeekBar.setMax((int) service.simpleExoPlayer.getDuration());
            // progressUpdater is posted to the seek bar's handler and runs 1000 ms later.
            service.progressSeekBar.postDelayed(service.progressUpdater, 1000);
        }else if(playbackState == Player.STATE_ENDED){
            // The null check guards the seek only; the ready branch above reads simpleExoPlayer
            // without one.
            if (service.simpleExoPlayer != null) {
                // Seek back to the start of the first window, position left unset
                service.simpleExoPlayer.seekTo(0, C.TIME_UNSET);
            }
        }
    }


    @Override public void onLoadingChanged(boolean value) { }
    @Override public void onRepeatModeChanged(int value) { }
    @Override public void onSeekProcessed() { }
    @Override public void onPositionDiscontinuity(int value) { }
    @Override public void onShuffleModeEnabledChanged(boolean value) { }
    @Override public void onTimelineChanged(Timeline timeline, Object arg1, int arg2) { }
    @Override public void onTracksChanged(TrackGroupArray tracksGroup, TrackSelectionArray trackSelections)
    {
        // Hides play on every track change; pauseButton is left as it is.
        service.playButton.setVisibility(View.GONE);
    }
    @Override public void onPlayerError(ExoPlaybackException value) { }
    @Override public void onPlaybackParametersChanged(PlaybackParameters value) { }
}
