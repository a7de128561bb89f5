/*
 * Passes a tap on a simple video row to the adapter's item listener with the row's position at
 * click time, and does nothing while no listener is set.
 */
package app.ui.list;

import android.view.View;

public class SimpleVideoClickListener implements View.OnClickListener{
    public final SimpleVideoAdapter adapter;
    public final SimpleVideoAdapter.SimpleVideoHolder holder;

    public SimpleVideoClickListener(SimpleVideoAdapter adapter, SimpleVideoAdapter.SimpleVideoHolder simpleVideoHolder) {
        this.adapter = adapter;
        this.holder = simpleVideoHolder;
    }

    @Override
    public void onClick(View view) {
        if (adapter.itemListener != null){
            adapter.itemListener.onItemClick(view,holder.getAdapterPosition());

        }
    }
}
