/*
 * Passes a long press on a folder row to the adapter's item listener with the row's current
 * position, returning true so no click follows the press.
 */
package app.ui.list;

import android.view.View;

public class FolderLongClickListener implements View.OnLongClickListener {
    public final FolderAdapter adapter;
    public final FolderAdapter.FolderHolder holder;

    public FolderLongClickListener(FolderAdapter adapter, FolderAdapter.FolderHolder folderHolder) {
        this.adapter = adapter;
        this.holder = folderHolder;
    }

    @Override
    public boolean onLongClick(View view) {
        adapter.itemListener.onItemLongClick(view,holder.getAdapterPosition());
        return true;
    }
}
