/*
 * Click handler that calls savePlaybackProgress and then stopSelf on the service it was given, so
 * progress is saved before the stop is requested.
 */
package teldavia;

import android.view.View;

import com.syralix.saxvideoplayer.appcontent.classes.FloatingService;

public class CloseClickListener implements View.OnClickListener {

    public final FloatingService service;

    // Constructor: Pass the service instance
    public CloseClickListener(FloatingService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        service.savePlaybackProgress();
        service.stopSelf();
    }
}
