/*
 * Asks whether to resume a video or start it over, with a check box, and hands each tap to the
 * hosting activity. Start, resume and the check box share one host callback that receives only the
 * tapped view, so the view is what tells them apart. Start and resume also dismiss the dialog; the
 * check box does not. The host must implement both listener interfaces before any view is created.
 */
package app.videoui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syralix.saxvideoplayer.R;

import androidx.fragment.app.DialogFragment;

public class ResumeDialog extends DialogFragment {
   public CheckBox checkBox;
   public TextView resumeView;
   public TextView startView;
   public ResumeDialog.ResumeClickListener clickListener;
   public ResumeDialog.DismissListener dismissListener;
   public TextView titleView;
   public String videoTitle;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.playerresume_dialog, container, false);
      this.titleView = (TextView)view.findViewById(R.id.tv_title_resume_dialog);
      this.startView = (TextView)view.findViewById(R.id.tv_start_resume_dialog);
      this.resumeView = (TextView)view.findViewById(R.id.tv_res_resume_dialog);
      this.checkBox = (CheckBox)view.findViewById(R.id.cb_resume_dialog);
      this.startView.setOnClickListener(new StartClickListener(this));
      this.resumeView.setOnClickListener(new ResumeButtonListener(this));
      this.checkBox.setOnClickListener(new CheckBoxClickListener(this));
      Bundle args = this.getArguments();
      if (args != null) {
         // Without arguments the title view keeps its layout text.
         this.videoTitle = args.getString("video_title");
         this.titleView.setText(this.videoTitle);
      }

      return view;
   }

   @Override
   public void onDismiss(DialogInterface dialog) {
      // dismissListener is notified after the fragment's own dismissal.
      super.onDismiss(dialog);

      // This fires on every dismissal, including those caused by the start and resume buttons.
      this.dismissListener.onDismissed("dismiss");
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);

      // Both casts use the same context, so the activity has to implement both interfaces. If
      // either cast fails, a ClassCastException naming the context is thrown.
      try {
         this.clickListener = (ResumeDialog.ResumeClickListener)context;
         this.dismissListener = (ResumeDialog.DismissListener)context;
      } catch (ClassCastException e) {
         throw new ClassCastException(context.toString() + "must implement BottomSheetListener");
      }
   }

   public interface ResumeClickListener {
      void onClicked(View view);
   }

   public interface DismissListener {
      void onDismissed(String reason);
   }
}
