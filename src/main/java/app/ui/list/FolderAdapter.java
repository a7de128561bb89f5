/*
 * Shows one row per folder, with its title and video count, for a FolderActivity whose folderPaths
 * list is indexed in step with this adapter's titles and subtitles. Row taps, more-button taps and
 * long presses reach the shared itemListener through small listener objects that read the row's
 * position at click time. In the activity's selection mode each row shows a checkbox in place of
 * the more button, and ticking it updates the activity's selectedPaths and selectedCount.
 * removeItems deletes rows from all three parallel lists by path.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syralix.saxvideoplayer.R;
import com.syralix.saxvideoplayer.appcontent.Activity.FolderActivity;

import java.util.ArrayList;

import listener.ItemListener;

public class FolderAdapter extends RecyclerView.Adapter {
    /**
     * The host activity; its selection state and folder paths are read on every bind and every
     * checkbox click.
     */
    public FolderActivity activity;
    public ArrayList<String> titles;
    public ArrayList<String> subtitles;
    /**
     * Set by the caller after construction; the tap listeners skip the call while it is null.
     */
    public ItemListener itemListener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.playerrow_main, parent, false);
        return new FolderHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FolderHolder folderHolder = (FolderHolder) holder;
        folderHolder.titleView.setText(titles.get(position));
        // The subtitle holds the count as text, so "12" shows as "12 Videos".
        folderHolder.countView.setText(String.format("%s Videos", subtitles.get(position)));
        // Fresh listeners are attached on each bind; they keep the holder, not the position, so a
        // moved row still reports its current index.
        folderHolder.cardView.setOnClickListener(new FolderClickListener(this, folderHolder));
        folderHolder.moreButton.setOnClickListener(new FolderMoreClickListener(this, folderHolder));
        folderHolder.cardView.setOnLongClickListener(new FolderLongClickListener(this, folderHolder));
        // Both branches set checkbox and more-button visibility because holders are recycled and
        // would otherwise keep the previous row's state.
        if (activity.selectionMode) {
            folderHolder.checkBox.setVisibility(View.VISIBLE);
            folderHolder.checkBox.setChecked(activity.selectedPaths.contains(activity.folderPaths.get(position)));
            folderHolder.moreButton.setVisibility(View.GONE);
            if (FolderActivity.allSelected) {
                folderHolder.checkBox.setChecked(true);
            } else if (FolderActivity.allSelected) {
                folderHolder.checkBox.setChecked(false);
            }
        } else {
            folderHolder.checkBox.setVisibility(View.GONE);
            folderHolder.moreButton.setVisibility(View.VISIBLE);
        }
    }

    public class FolderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public LinearLayout cardView;
        public TextView titleView, countView;
        public ImageView moreButton;
        public CheckBox checkBox;

        public FolderHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_row_main);
            moreButton = itemView.findViewById(R.id.img_row_more);
            cardView = itemView.findViewById(R.id.cv_roe_main);
            checkBox = itemView.findViewById(R.id.ckb_row_main);
            countView = itemView.findViewById(R.id.tv_row_main_videoCount);
            // Only the checkbox is wired here, once per holder; the other listeners are replaced
            // on every bind.
            checkBox.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            FolderActivity folderActivity = activity;
            int position = getAdapterPosition();
            boolean checked = ((CheckBox) view).isChecked();
            // Any manual tick or untick clears the static allSelected flag, so later binds show
            // boxes from selectedPaths alone.
            FolderActivity.allSelected = false;
            int count;
            if (checked) {
                // The count is kept separately from the set; each bind shows the box as the set
                // holds it, so a tick adds a folder not yet selected.
                folderActivity.selectedPaths.add(folderActivity.folderPaths.get(position));
                count = folderActivity.selectedCount + 1;
            } else {
                folderActivity.selectedPaths.remove(folderActivity.folderPaths.get(position));
                count = folderActivity.selectedCount - 1;
            }
            folderActivity.selectedCount = count;
            // The activity gets the new count, e.g. 3 selected plus one tick gives 4.
            folderActivity.updateSelectedCount(count);
        }
    }

    /**
     * The context must be a FolderActivity, or the cast throws ClassCastException.
     */
    public FolderAdapter(ArrayList<String> titles, ArrayList<String> subTitle, Context context) {
        this.titles = titles;
        this.subtitles = subTitle;
        this.activity = (FolderActivity) context;
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }


    /**
     * Removes the rows of the given folder paths from the titles, the counts and the activity's
     * paths, so the three lists stay in line.
     */
    public void removeItems(ArrayList<String> removingItems){
        for(String v: removingItems){
            // Each path is looked up afresh because every removal shifts later indices; e.g. paths
            // [a, b, c] minus [b] removes index 1 from all three lists. Paths not found are
            // skipped, and a duplicated path loses only its first match.
            int index = activity.folderPaths.indexOf(v);
            if (index >= 0) {
                titles.remove(index);
                subtitles.remove(index);
                activity.folderPaths.remove(index);
            }
        }

    }
}
