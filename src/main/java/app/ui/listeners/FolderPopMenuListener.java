/*
 * Click handler that forwards the clicked view to the folder activity's showPopMenu method and
 * keeps no state of its own.
 */
package app.ui.listeners;

import android.view.View;

import com.syralix.saxvideoplayer.appcontent.Activity.FolderActivity;

public class FolderPopMenuListener implements View.OnClickListener {

    final FolderActivity activity;

    public FolderPopMenuListener(FolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.showPopMenu(view);
    }
}
