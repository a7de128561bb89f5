/*
 * Shows a bottom sheet of actions for one item of the main list and reports the chosen action,
 * with the item's position, to the hosting activity. onAttach must succeed first, because every
 * row listener calls the listener it stores. onCreateView reads the position and file name from
 * the arguments and binds one listener per row. Each listener sends a fixed action string and
 * dismisses the sheet.
 */
package app.videoui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syralix.saxvideoplayer.R;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class MainActionsSheet extends BottomSheetDialogFragment {
   public MainActionsSheet.ActionListener listener;
   public int position;
   public LinearLayout hideLayout;
   public LinearLayout renameLayout;
   public LinearLayout deleteLayout;
   public LinearLayout propertiesLayout;
   public String fileName;
   public ImageView deleteIcon;
   public TextView deleteLabel;
   public TextView titleView;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.playerbottom_sheet_layout, container, false);
      this.hideLayout = (LinearLayout)view.findViewById(R.id.lv_hide_bottom_main);
      this.renameLayout = (LinearLayout)view.findViewById(R.id.lv_bottomSheet_rename);
      this.deleteLayout = (LinearLayout)view.findViewById(R.id.lv_share_vList);
      this.propertiesLayout = (LinearLayout)view.findViewById(R.id.lv_properties_main);
      this.deleteIcon = (ImageView)view.findViewById(R.id.img_delete_main_bottomView);
      this.deleteLabel = (TextView)view.findViewById(R.id.tv_delete_main_bottomView);
      this.titleView = (TextView)view.findViewById(R.id.tv_bottomScreen_name);
      // The rename and properties rows are hidden, so only hide and delete can be tapped even
      // though all four rows get listeners.
      this.renameLayout.setVisibility(View.GONE);
      this.propertiesLayout.setVisibility(View.GONE);
      Bundle args = this.getArguments();
      // Without arguments no row gets a listener, and the title is set from a null name.
      if (args != null) {
         this.position = args.getInt("pos");
         this.fileName = args.getString("name_file");
         // Each listener keeps its own copy of the position, so later changes to the field do not
         // reach it.
         int clickPosition = this.position;
         this.hideLayout.setOnClickListener(new HideMainClickListener(this, clickPosition));
         this.renameLayout.setOnClickListener(new RenameMainClickListener(this, clickPosition));
         // The share row acts as the delete action in this sheet.
         this.deleteLayout.setOnClickListener(new DeleteMainClickListener(this, clickPosition));
         this.propertiesLayout.setOnClickListener(new PropertiesMainClickListener(this, clickPosition));
      }

      this.deleteIcon.setImageResource(R.drawable.ic_delete1);
      this.deleteLabel.setText(R.string.delete);
      this.titleView.setText(this.fileName);
      return view;
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);

      try {
         // The hosting context must implement ActionListener; otherwise attaching fails with a
         // ClassCastException that names the context.
         this.listener = (MainActionsSheet.ActionListener)context;
      } catch (ClassCastException e) {
         throw new ClassCastException(context.toString() + "must implement BottomSheetListener");
      }
   }

   public interface ActionListener {
      void onAction(String action, int position);
   }
}
