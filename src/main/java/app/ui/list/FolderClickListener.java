/*
 * Passes a tap on a folder row to the adapter's item listener with the row's position at click
 * time, and does nothing while no listener is set.
 */
package app.ui.list;

import android.view.View;

public class FolderClickListener implements View.OnClickListener {
    public final FolderAdapter adapter;
    public final FolderAdapter.FolderHolder holder;

    public FolderClickListener(FolderAdapter adapter, FolderAdapter.FolderHolder folderHolder) {
        this.adapter = adapter;
        this.holder = folderHolder;
    }

    @Override
    public void onClick(View view) {
        if (adapter.itemListener != null){
            adapter.itemListener.onItemClick(view,holder.getAdapterPosition());

        }
    }
}
