/*
 * Click handler that sends a tap to the private list activity's onBackPressed, which runs whatever
 * back handling that activity defines.
 */
package app.ui.listeners;

import android.view.View;

import com.syralix.saxvideoplayer.appcontent.Activity.PrivateListActivity;

public class PrivateListBackListener implements View.OnClickListener {

    final PrivateListActivity activity;

    public PrivateListBackListener(PrivateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
