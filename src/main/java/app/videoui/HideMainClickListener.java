/*
 * Reports the "for_hide" action, with the list position captured at binding time, to the sheet's
 * host listener, then dismisses the sheet.
 */
package app.videoui;

import android.view.View;

public class HideMainClickListener implements View.OnClickListener {
   public final MainActionsSheet owner;
   public final int position;

   public HideMainClickListener(MainActionsSheet owner, int position) {
      this.owner = owner;
      this.position = position;
   }

   @Override
   public void onClick(View view) {
      owner.listener.onAction("for_hide", position);
      owner.dismiss();
   }
}
