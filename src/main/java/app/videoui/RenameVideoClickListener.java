/*
 * Reports the "rename_video_list" action, with the list position captured at binding time, to the
 * sheet's host listener, then dismisses the sheet.
 */
package app.videoui;

import android.view.View;

public class RenameVideoClickListener implements View.OnClickListener {
   public final VideoOptionsSheet owner;
   public final int position;

   public RenameVideoClickListener(VideoOptionsSheet owner, int position) {
      this.owner = owner;
      this.position = position;
   }

   @Override
   public void onClick(View view) {
      owner.listener.onAction("rename_video_list", position);
      owner.dismiss();
   }
}
