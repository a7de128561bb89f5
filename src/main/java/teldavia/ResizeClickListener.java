package teldavia;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.syralix.saxvideoplayer.appcontent.classes.FloatingService;

/**
 * Toggles the popup between its stored compact width and full width. The volume row shows only in
 * the wide state.
 */
public class ResizeClickListener implements View.OnClickListener {
    public final FloatingService service;

    // Constructor: Pass the service instance
    public ResizeClickListener(FloatingService service) {
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        // True means the popup is currently wide with the volume row showing. viewWidth stays 0
        // until WidthLayoutListener has run, so collapsing before the first layout applies a width
        // of 0.
        if (service.hasVolumeSeek) {
            service.volumeLayout.setVisibility(View.GONE);

            // Set width to fixed size
            service.layoutParams.width = service.viewWidth;
            // The window, the frame and the root container are set to the same width so the three
            // stay consistent.
            service.windowManager.updateViewLayout(service.floatingView, service.layoutParams);

            // Set floating frame width to fixed size
            ViewGroup.LayoutParams frameParams = service.floatingFrame.getLayoutParams();
            frameParams.width = service.viewWidth;
            service.floatingFrame.setLayoutParams(frameParams);

            // Set root container width to fixed size
            ViewGroup.LayoutParams rootParams = service.rootContainer.getLayoutParams();
            rootParams.width = service.viewWidth;
            service.rootContainer.setLayoutParams(rootParams);

            // The flag flips only after all three widths are applied, so the next click takes the
            // other branch.
            service.hasVolumeSeek = false;
        } else {
            service.volumeLayout.setVisibility(View.VISIBLE);

            // Set width to full screen size
            service.layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            // MATCH_PARENT makes the window and its containers as wide as their parent.
            service.windowManager.updateViewLayout(service.floatingView, service.layoutParams);

            // Set floating frame width to full screen
            ViewGroup.LayoutParams frameParams = service.floatingFrame.getLayoutParams();
            frameParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            service.floatingFrame.setLayoutParams(frameParams);

            // Set root container width to full screen
            ViewGroup.LayoutParams rootParams = service.rootContainer.getLayoutParams();
            rootParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            service.rootContainer.setLayoutParams(rootParams);

            service.hasVolumeSeek = true;
        }
    }
}
