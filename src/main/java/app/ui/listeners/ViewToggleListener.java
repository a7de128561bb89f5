/*
 * Toggles the video screen between a list and a two-column grid. The adapter's isListView flag is
 * flipped, and its new value chooses the row style, the stored grid setting, the toolbar icon and
 * a new layout manager. That manager is then attached before every row is rebound.
 */
package app.ui.listeners;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syralix.saxvideoplayer.R;
import com.syralix.saxvideoplayer.appcontent.Activity.VideoActivity;

public class ViewToggleListener implements View.OnClickListener {

    final VideoActivity activity;

    public ViewToggleListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        VideoActivity videoActivity = this.activity;
        RecyclerView recycler;
        LinearLayoutManager manager;
        // ^= true flips isListView and the if tests the new value, so a false flag becomes true
        // and selects the list branch.
        if (videoActivity.videoAdapter.isListView ^= true) {
            videoActivity.useListRows();
            this.activity.settingsStore.setGridView(0);
            this.activity.viewToggleButton.setImageResource(R.drawable.ic_view_list);
            this.activity.linearLayoutManager = new LinearLayoutManager(this.activity);
            recycler = this.activity.videoRecycler;
            manager = this.activity.linearLayoutManager;
        } else {
            videoActivity.useGridRows();
            this.activity.settingsStore.setGridView(1);
            this.activity.viewToggleButton.setImageResource(R.drawable.ic_view_grid);
            GridLayoutManager gridManager = new GridLayoutManager(this.activity, 2);
            manager = gridManager;
            // header rows take the full width of the grid
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = ViewToggleListener.this.activity.videoAdapter.items.get(position).viewType;
                    // Types 2 and 3 span both columns; any other type, such as type 1, fills one
                    // of the two.
                    return viewType != 2 && viewType != 3 ? 1 : 2;
                }
            });
            gridManager.setOrientation(RecyclerView.VERTICAL);
            recycler = this.activity.videoRecycler;
        }

        // Both branches set recycler and manager, so the layout manager is swapped in one place
        // before notifyDataSetChanged rebinds the rows.
        recycler.setLayoutManager(manager);
        this.activity.videoAdapter.notifyDataSetChanged();
    }
}
