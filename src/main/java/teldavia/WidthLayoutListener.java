package teldavia;

import android.view.ViewTreeObserver;

import com.syralix.saxvideoplayer.appcontent.classes.FloatingService;

/**
 * Records the popup's measured width once, after the first layout. ResizeClickListener uses this
 * width to restore the compact size.
 */
public class WidthLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final FloatingService service;

    // Constructor: Pass the service to access its variables
    public WidthLayoutListener(FloatingService service) {
        this.service = service;
    }

    /**
     * The measured width is only set after layout, which is why it is read here and not when the
     * view is created.
     */
    @Override
    public void onGlobalLayout() {
        // Remove the listener after it is first called to avoid multiple triggers
        service.floatingView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // Measure the view width and assign it to the service's viewWidth field
        service.viewWidth = service.floatingView.getMeasuredWidth();
    }
}
