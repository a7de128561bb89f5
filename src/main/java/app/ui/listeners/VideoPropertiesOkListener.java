/*
 * Dialog button handler that dismisses the video activity's stored confirmDialog. The dialog and
 * button index it receives are not used.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.syralix.saxvideoplayer.appcontent.Activity.VideoActivity;

public class VideoPropertiesOkListener implements DialogInterface.OnClickListener {

    final VideoActivity activity;

    public VideoPropertiesOkListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.confirmDialog.dismiss();
    }
}
