/*
 * Sensor listener that sorts readings into two states by the second axis value. When the state
 * changes while the player is not locked, it clears the player's isUserRotated flag.
 */
package app.ui.listeners;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.syralix.saxvideoplayer.appcontent.Activity.PlayerActivity;

public class PlayerOrientationSensorListener implements SensorEventListener {

    final PlayerActivity activity;
    /**
     * -1 before the first reading. 0 when the absolute value of values[1] is at least 6.5, and 1
     * otherwise.
     */
    public int lastState = -1;

    public PlayerOrientationSensorListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        // For example, values[1] = -7.2 gives state 0 and 3.0 gives state 1. The first reading
        // always counts as a change because lastState starts at -1.
        if (values[1] >= 6.5D || values[1] <= -6.5D) {
            if (this.lastState != 0) {
                PlayerActivity player = this.activity;
                if (!player.isLocked && player.isUserRotated) {
                    player.isUserRotated = false;
                }
            }

            this.lastState = 0;
        } else {
            if (this.lastState != 1) {
                PlayerActivity player = this.activity;
                if (!player.isLocked && player.isUserRotated) {
                    player.isUserRotated = false;
                }
            }

            this.lastState = 1;
        }

    }
}
