/*
 * Passes the tapped resume view to the dialog's host listener, then dismisses the dialog.
 */
package app.videoui;

import android.view.View;

public class ResumeButtonListener implements View.OnClickListener {
   public final ResumeDialog owner;

   public ResumeButtonListener(ResumeDialog owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View view) {
      owner.clickListener.onClicked(view);
      owner.dismiss();
   }
}
