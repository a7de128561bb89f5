/*
 * Swipe-to-refresh handler. It stops the refresh spinner at once and then calls refreshList on the
 * folder activity.
 */
package app.ui.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.syralix.saxvideoplayer.appcontent.Activity.FolderActivity;

public class FolderSwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final FolderActivity activity;

    public FolderSwipeRefreshListener(FolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.swipeRefresh.setRefreshing(false);
        this.activity.refreshList();
    }
}
