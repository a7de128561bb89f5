/*
 * Filters the folder activity's videos as the search text changes and shows the matches in the
 * search list. Only edits made while etSearch has focus are handled. Each such edit rebuilds
 * searchResults from videoList with a case-insensitive substring match on title, creates a new
 * vertical layout manager and adapter, swaps the visible lists, and sets the activity as the
 * adapter's item listener.
 */
package app.ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.syralix.saxvideoplayer.appcontent.Activity.FolderActivity;

import app.ui.list.SimpleVideoAdapter;
import model.FileItem;

import java.util.ArrayList;

public class FolderSearchWatcher implements TextWatcher {

    final FolderActivity activity;

    public FolderSearchWatcher(FolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        View focused = this.activity.getCurrentFocus();
        FolderActivity folderActivity = this.activity;
        // Text changes made while another view has focus are ignored, so the visible lists stay as
        // they are.
        if (focused == folderActivity.etSearch) {
            String query = editable.toString();
            folderActivity.searchResults = new ArrayList<>();
            for (FileItem item : folderActivity.videoList) {
                // Both sides are lower-cased, so the query "Cat" matches the title "my cat video".
                if (item.title.toLowerCase().contains(query.toLowerCase())) {
                    folderActivity.searchResults.add(item);
                }
            }
            folderActivity.searchLayoutManager = new LinearLayoutManager(folderActivity, LinearLayoutManager.VERTICAL, false);
            folderActivity.searchAdapter = new SimpleVideoAdapter(folderActivity.searchResults, folderActivity);
            // The results list is shown and the last-played bar and folder list are hidden.
            folderActivity.rvSearch.setVisibility(View.VISIBLE);
            folderActivity.lastPlayedLayout.setVisibility(View.GONE);
            folderActivity.rvFolders.setVisibility(View.GONE);
            folderActivity.rvSearch.setAdapter(folderActivity.searchAdapter);
            folderActivity.rvSearch.setLayoutManager(folderActivity.searchLayoutManager);
            folderActivity.searchAdapter.itemListener = folderActivity;
        }
    }

    /**
     * Only afterTextChanged reacts. This callback and onTextChanged do nothing.
     */
    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }
}
