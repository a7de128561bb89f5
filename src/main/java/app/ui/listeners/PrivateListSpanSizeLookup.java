/*
 * Span lookup for the private list grid. It reads the view type of the adapter item at the given
 * position: types 2 and 3 take 3 spans, and every other type takes 1.
 */
package app.ui.listeners;

import androidx.recyclerview.widget.GridLayoutManager;

import com.syralix.saxvideoplayer.appcontent.Activity.PrivateListActivity;

public class PrivateListSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final PrivateListActivity activity;

    public PrivateListSpanSizeLookup(PrivateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        int viewType = this.activity.adapter.items.get(position).viewType;
        byte span;
        if (viewType != 2 && viewType != 3) {
            span = 1;
        } else {
            span = 3;
        }

        return span;
    }
}
