/*
 * Forwards check box clicks to the resume dialog's host listener and leaves the dialog open.
 */
package app.videoui;

import android.view.View;

public class CheckBoxClickListener implements View.OnClickListener {
   public final ResumeDialog owner;

   public CheckBoxClickListener(ResumeDialog owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View view) {
      owner.clickListener.onClicked(view);
   }
}
