/*
 * Reports the "unlock_private" action, with the list position captured at binding time, to the
 * sheet's host listener, then dismisses the sheet.
 */
package app.videoui;

import android.view.View;

public class UnlockPrivateClickListener implements View.OnClickListener {
   public final VideoOptionsSheet owner;
   public final int position;

   public UnlockPrivateClickListener(VideoOptionsSheet owner, int position) {
      this.owner = owner;
      this.position = position;
   }

   @Override
   public void onClick(View view) {
      owner.listener.onAction("unlock_private", position);
      owner.dismiss();
   }
}
