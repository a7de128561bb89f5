package app.ui;

import android.content.Context;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;

/**
 * The video list's popup menu: a MenuBuilder shown by a MenuPopupHelper at the anchor view.
 * Selections go to MenuItemClickHandler, which hands them to the VideoMenuCallback host.
 */
public class PopupMenu2 {

    public final Context mContext;
    public final MenuBuilder mMenu;
    public final MenuPopupHelper mPopup;
    /**
     * Not set by the constructor.
     */
    public VideoMenuCallback mMenuItemClickListener;

    /**
     * Builds the menu and popup but does not show them; anchor positions the popup.
     */
    public PopupMenu2(Context context, View anchor) {
        this.mContext = context;
        this.mMenu = new MenuBuilder(context);
        this.mMenu.setCallback(new MenuItemClickHandler(this));
        this.mPopup = new MenuPopupHelper(context, this.mMenu, anchor);
        this.mPopup.setOnDismissListener(new PopupDismissListener(this));
    }

    /**
     * Implemented by the screen whose menu selections MenuItemClickHandler carries out.
     */
    public interface VideoMenuCallback {
    }
}
