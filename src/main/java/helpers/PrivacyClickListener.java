/*
 * Click handler that opens the privacy policy web page with an ACTION_VIEW intent.
 */
package helpers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the privacy policy page, as ThankYouActivity does.
 */
public class PrivacyClickListener implements View.OnClickListener {
    public final Activity activity;

    public PrivacyClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Any exception from starting the intent, including no app that can view the page, is
        // caught and ignored, so the click then does nothing.
        try {
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/?m=1"));
            activity.startActivity(webIntent);
        } catch (Exception e) {

        }
    }
}
