/*
 * Runnable that logs the items captured at construction at debug level and then removes them from
 * the private list's adapter with removeItems.
 */
package app.ui.listeners;

import android.util.Log;

import com.syralix.saxvideoplayer.appcontent.Activity.PrivateListActivity;

import app.ui.list.PrivateVideoAdapter;
import strings.StringBuilderFactory;

import java.util.ArrayList;

public class PrivateListUpdateTask implements Runnable {

    final PrivateListActivity activity;
    final ArrayList items;

    public PrivateListUpdateTask(PrivateListActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void run() {
        PrivateVideoAdapter adapter = this.activity.adapter;
        Log.d("zzz", StringBuilderFactory.startBuilder("run: ").append(this.items).toString());
        adapter.removeItems(this.items);
    }
}
