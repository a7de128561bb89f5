/*
 * Reports the "properties_main" action, with the list position captured at binding time, to the
 * sheet's host listener, then dismisses the sheet.
 */
package app.videoui;

import android.view.View;

public class PropertiesMainClickListener implements View.OnClickListener {
   public final MainActionsSheet owner;
   public final int position;

   public PropertiesMainClickListener(MainActionsSheet owner, int position) {
      this.owner = owner;
      this.position = position;
   }

   @Override
   public void onClick(View view) {
      owner.listener.onAction("properties_main", position);
      owner.dismiss();
   }
}
