/*
 * Click handler that switches the private video list to a single-column list layout. It changes
 * the row view types, stores the choice, updates the toolbar icon and attaches a new linear layout
 * manager.
 */
package app.ui.listeners;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.syralix.saxvideoplayer.R;
import com.syralix.saxvideoplayer.appcontent.Activity.PrivateListActivity;

import androidx.recyclerview.widget.DefaultItemAnimator;

public class PrivateListLayoutToggleListener implements View.OnClickListener {

    final PrivateListActivity activity;

    public PrivateListLayoutToggleListener(PrivateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.adapter.multiSelect = true;

        for(int i = 0; i < this.activity.videoList.size(); ++i) {
            // Rows of view type 4 become type 1; rows of every other type keep their type.
            if (this.activity.videoList.get(i).viewType == 4) {
                this.activity.videoList.get(i).viewType = 1;
            }
        }

        // Grid mode 0 is stored before the new LinearLayoutManager is attached.
        // notifyDataSetChanged then rebinds every row with its updated view type.
        this.activity.privateStorage.setGridView(0);
        this.activity.imgToolbar.setImageResource(R.drawable.ic_view_list);
        this.activity.linearLayoutManager = new LinearLayoutManager(this.activity);
        this.activity.recyclerView.setLayoutManager(this.activity.linearLayoutManager);
        this.activity.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.activity.adapter.notifyDataSetChanged();
    }
}
