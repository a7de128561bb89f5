/*
 * Click handler that forwards the clicked view to the private list activity's showPopUp method and
 * keeps no state of its own.
 */
package app.ui.listeners;

import android.view.View;

import com.syralix.saxvideoplayer.appcontent.Activity.PrivateListActivity;

public class PrivateListPopUpListener implements View.OnClickListener {

    final PrivateListActivity activity;

    public PrivateListPopUpListener(PrivateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.showPopUp(view);
    }
}
