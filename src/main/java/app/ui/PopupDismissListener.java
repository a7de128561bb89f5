/*
 * Dismiss callback for a PopupMenu2 popup; on dismiss it only requires that its owner reference is
 * non-null.
 */
package app.ui;

import android.widget.PopupWindow;

import java.util.Objects;

public class PopupDismissListener implements PopupWindow.OnDismissListener {

    public final PopupMenu2 owner;

    public PopupDismissListener(PopupMenu2 owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        Objects.requireNonNull(this.owner);
    }
}
