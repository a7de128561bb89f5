/*
 * Click handler that dismisses the dialog given to its constructor and does nothing else.
 */
package app.ui.listeners;

import android.view.View;

import com.syralix.saxvideoplayer.appcontent.Activity.VideoActivity;

import androidx.appcompat.app.AlertDialog;

public class RenameCancelListener implements View.OnClickListener {

    final AlertDialog dialog;

    public RenameCancelListener(VideoActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
