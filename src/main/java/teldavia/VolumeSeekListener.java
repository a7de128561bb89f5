/*
 * Seek bar listener that sets the music stream volume to the bar's progress on every change,
 * whether the user or code made it.
 */
package teldavia;

import android.media.AudioManager;
import android.widget.SeekBar;

import com.syralix.saxvideoplayer.appcontent.classes.FloatingService;

public class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final FloatingService service;

    // Constructor: Pass the service instance
    public VolumeSeekListener(FloatingService service) {
        this.service = service;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is passed unchanged as the volume index, so progress 7 sets index 7; flags 0
        // means no system volume panel is shown.
        service.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
