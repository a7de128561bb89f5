/*
 * Reports the "delete_private" action, with the list position captured at binding time, to the
 * sheet's host listener, then dismisses the sheet.
 */
package app.videoui;

import android.view.View;

public class DeletePrivateClickListener implements View.OnClickListener {
   public final VideoOptionsSheet owner;
   public final int position;

   public DeletePrivateClickListener(VideoOptionsSheet owner, int position) {
      this.owner = owner;
      this.position = position;
   }

   @Override
   public void onClick(View view) {
      owner.listener.onAction("delete_private", position);
      owner.dismiss();
   }
}
