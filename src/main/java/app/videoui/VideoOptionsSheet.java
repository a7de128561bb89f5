/*
 * Shows a bottom sheet of video actions whose rows depend on the "FROM" argument. "private" shows
 * the private section (unlock, delete, properties), and "video_list" shows the public one (hide,
 * rename, share, properties). Each bound row sends a fixed action string with the clicked position
 * to the host captured in onAttach, then dismisses the sheet. Any other or missing source leaves
 * both sections as laid out, with no listeners bound.
 */
package app.videoui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syralix.saxvideoplayer.R;

import java.io.File;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import utils.FileUtils;

public class VideoOptionsSheet extends BottomSheetDialogFragment {
   public VideoOptionsSheet.VideoOptionsListener listener;
   public LinearLayout hideLayout;
   public LinearLayout renameLayout;
   public LinearLayout shareLayout;
   public LinearLayout propertiesLayout;
   public LinearLayout publicListLayout;
   public LinearLayout privateListLayout;
   public LinearLayout propertiesPrivateLayout;
   public LinearLayout unlockPrivateLayout;
   public LinearLayout deletePrivateLayout;
   public TextView titleView;
   public String fileName;
   /**
    * Set from "click_position" (default 0) for binding the listeners, then overwritten from "pos"
    * once the views are built.
    */
   public int clickPosition;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.playerbottom_sheet_layout, container, false);
      this.privateListLayout = (LinearLayout)view.findViewById(R.id.lv_bottomSheet_vListPrivate);
      this.publicListLayout = (LinearLayout)view.findViewById(R.id.lv_bottomSheet_vList);
      Bundle args = getArguments();
      if (args != null) {
         this.clickPosition = args.getInt("click_position", 0);
         this.fileName = args.getString("name");
         // Matching ignores case, so "Private" also selects this branch.
         if ("private".equalsIgnoreCase(args.getString("FROM"))) {
            int position = this.clickPosition;
            this.privateListLayout.setVisibility(View.VISIBLE);
            this.publicListLayout.setVisibility(View.GONE);
            this.propertiesPrivateLayout = (LinearLayout)view.findViewById(R.id.lv_propertiesPrivate);
            this.unlockPrivateLayout = (LinearLayout)view.findViewById(R.id.lv_unLockPrivate);
            this.deletePrivateLayout = (LinearLayout)view.findViewById(R.id.lv_deletePrivate);
            this.titleView = (TextView)view.findViewById(R.id.tv_bottomScreen_name);
            // Properties is hidden, so only unlock and delete are reachable in the private
            // section.
            this.propertiesPrivateLayout.setVisibility(View.GONE);
            this.titleView.setText(this.fileName);
            this.unlockPrivateLayout.setOnClickListener(new UnlockPrivateClickListener(this, position));
            this.deletePrivateLayout.setOnClickListener(new DeletePrivateClickListener(this, position));
            this.propertiesPrivateLayout.setOnClickListener(new PropertiesPrivateClickListener(this, position));
         } else if ("video_list".equalsIgnoreCase(args.getString("FROM"))) {
            int position = this.clickPosition;
            this.privateListLayout.setVisibility(View.GONE);
            this.publicListLayout.setVisibility(View.VISIBLE);
            this.hideLayout = (LinearLayout)view.findViewById(R.id.lv_hide_bottom_main);
            this.renameLayout = (LinearLayout)view.findViewById(R.id.lv_bottomSheet_rename);
            this.shareLayout = (LinearLayout)view.findViewById(R.id.lv_share_vList);
            this.propertiesLayout = (LinearLayout)view.findViewById(R.id.lv_properties_main);
            this.titleView = (TextView)view.findViewById(R.id.tv_bottomScreen_name);
            // The title shows only the last path segment of the name; for example,
            // "/videos/clip.mp4" shows "clip.mp4". The name must not be null here, since File
            // throws on null.
            this.titleView.setText((new File(this.fileName)).getName());
            this.hideLayout.setOnClickListener(new HideClickListener(this, position));
            this.propertiesLayout.setOnClickListener(new PropertiesClickListener(this, position));
            this.renameLayout.setOnClickListener(new RenameVideoClickListener(this, position));
            this.shareLayout.setOnClickListener(new ShareVideoClickListener(this, position));
         }
      }

      // The "pos" argument replaces the click position after the listeners have been bound.
      try {
         // The listeners already hold their own copies of the position, so this changes only the
         // field, and a missing "pos" key gives 0. If reading fails, the error is printed and a
         // toast shown, and the view is still returned.
         args = getArguments();
         if (args != null) {
            this.clickPosition = args.getInt("pos");
         }
      } catch (Exception e) {
         e.printStackTrace();
         FileUtils.showToast(this.getActivity(), "Some error occurs");
      }

      return view;
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);

      try {
         // The host context must implement VideoOptionsListener, or attaching throws a
         // ClassCastException that names it.
         this.listener = (VideoOptionsSheet.VideoOptionsListener)context;
      } catch (ClassCastException e) {
         throw new ClassCastException(context.toString() + "must implement BottomSheetListener");
      }
   }

   public interface VideoOptionsListener {
      void onAction(String action, int position);
   }
}
