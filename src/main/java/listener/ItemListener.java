package listener;

import android.view.View;

/**
 * Row clicks of the list adapters, handled by the screen that shows the list.
 */
public interface ItemListener {
    /**
     * Called for a row click, with the row's view and list position.
     */
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
