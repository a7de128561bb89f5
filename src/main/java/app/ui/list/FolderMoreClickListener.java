/*
 * Sends a tap on a folder row's more button to the adapter's item listener through the same
 * onItemClick as a row tap; the listener tells them apart by the view.
 */
package app.ui.list;

import android.view.View;

public class FolderMoreClickListener implements View.OnClickListener{
    public final FolderAdapter adapter;
    public final FolderAdapter.FolderHolder holder;

    public FolderMoreClickListener(FolderAdapter adapter, FolderAdapter.FolderHolder folderHolder) {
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
