/*
 * Seek bar listener that moves the service's player to the bar's progress when the user drags the
 * bar, and ignores progress set from code.
 */
package teldavia;

import android.widget.SeekBar;

import com.syralix.saxvideoplayer.appcontent.classes.FloatingService;

public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final FloatingService service;

    // Constructor: Pass the service instance
    public SeekBarListener(FloatingService service) {
        this.service = service;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The fromUser check keeps setProgress calls made from code from seeking the player, and
        // the null check skips seeking when no player exists.
        if (fromUser && service.simpleExoPlayer != null) {
            service.simpleExoPlayer.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
