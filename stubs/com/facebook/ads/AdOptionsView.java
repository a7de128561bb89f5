// Stand-in for Facebook Audience Network `com.facebook.ads.AdOptionsView` (not served here). Stand-in: only what the app calls.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The "AdChoices" mark of a native ad. */
public class AdOptionsView extends LinearLayout {
    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
        // This stub shows a text label where the SDK shows the AdChoices icon, and it ignores both
        // ad arguments.
        TextView label = new TextView(context);
        label.setText("AdChoices");
        addView(label);
    }
}
