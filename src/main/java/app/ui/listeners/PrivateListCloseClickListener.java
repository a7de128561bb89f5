/*
 * Click handler that ends the private list's action mode by calling exitActionMode on the activity
 * it was built with; the clicked view is ignored.
 */
package app.ui.listeners;

import android.view.View;

import com.syralix.saxvideoplayer.appcontent.Activity.PrivateListActivity;

/**
 * Leaves action mode in the private list.
 */
public class PrivateListCloseClickListener implements View.OnClickListener {

    final PrivateListActivity activity;

    public PrivateListCloseClickListener(PrivateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.exitActionMode();
    }
}
