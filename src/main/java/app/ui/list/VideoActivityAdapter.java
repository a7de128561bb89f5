/*
 * Binds VideoItem rows for a VideoActivity, each with its file title, a Glide thumbnail and a
 * mm:ss duration, using the list layout for view types 1 to 3 and the grid layout for 4. Row,
 * more-button and long-press events go to itemListener with the position at click time. In the
 * activity's action mode each row shows a checkbox whose taps update the activity's checkedItems
 * and selectionIndex directly. bindItem returns early on success, so its trailing showError runs
 * only after a caught failure.
 */
package app.ui.list;

import android.content.Context;
import android.util.Log;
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
import com.syralix.saxvideoplayer.appcontent.Activity.VideoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import com.bumptech.glide.Glide;
import listener.ItemListener;
import model.VideoItem;
import utils.UriChecker;
import utils.FileUtils;

public class VideoActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    public Context context;
    public ArrayList<VideoItem> items;
    public ItemListener itemListener;
    public boolean isListView = true;
    public VideoActivity activity;
    /**
     * Holds one row's views; the checkbox is wired once here while the other listeners are
     * replaced on each bind.
     */
    public class VideoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public CheckBox checkBox;
        public LinearLayout cardView;
        public TextView titleView;
        public ImageView thumbView, moreButton;
        public TextView durationView;

        public VideoHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_row_videoList_name);
            thumbView = itemView.findViewById(R.id.img_row_videoList_thumb);
            cardView = itemView.findViewById(R.id.cv_row_videoList);
            moreButton = itemView.findViewById(R.id.img_row_more_videoList);
            durationView = itemView.findViewById(R.id.tv_row_videoList_duration);
            checkBox = itemView.findViewById(R.id.ckb_row_videoList);
            checkBox.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            VideoActivity videoActivity = activity;
            // The position also indexes the activity's videoItems, so that list must line up with
            // this adapter's rows.
            int position = getAdapterPosition();
            boolean checked = ((CheckBox) view).isChecked();
            // A manual tick or untick clears the static isLockSyncing flag, so later binds check
            // boxes from checkedItems alone.
            VideoActivity.isLockSyncing = false;
            int count;
            if (checked) {
                videoActivity.checkedItems.add(videoActivity.videoItems.get(position));
                // E.g. a selectionIndex of 3 becomes 4 after a tick or 2 after an untick, and the
                // activity gets the new value.
                count = videoActivity.selectionIndex + 1;
            } else {
                videoActivity.checkedItems.remove(videoActivity.videoItems.get(position));
                count = videoActivity.selectionIndex - 1;
            }
            videoActivity.selectionIndex = count;
            videoActivity.updateSelectionCount(count);
        }
    }

    /**
     * The context must be a VideoActivity or the cast throws ClassCastException.
     */
    public VideoActivityAdapter(ArrayList<VideoItem> items, Context context, boolean isListView) {
        this.items = items;
        this.context = context;
        this.activity = (VideoActivity) context;
        this.isListView = isListView;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Types 1 to 3 share the list row layout and type 4 uses the grid layout; any other type
        // gets no holder.
        if (viewType == 1) {
            return new VideoHolder(layoutInflater.inflate(R.layout.playerrow_videolist, parent, false));
        } else if (viewType == 2) {
            return new VideoHolder(layoutInflater.inflate(R.layout.playerrow_videolist, parent, false));
        } else if (viewType == 3) {
            return new VideoHolder(layoutInflater.inflate(R.layout.playerrow_videolist, parent, false));
        } else if (viewType == 4) {
            return new VideoHolder(layoutInflater.inflate(R.layout.playeritem_layout_grid, parent, false));
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
            // Each item carries its own type, so list and grid rows can be mixed.
            return items.get(position).viewType;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 1) {
            bindItem(position, holder);
        } else if (holder.getItemViewType() == 2) {
            bindItem(position, holder);
        } else if (holder.getItemViewType() == 3) {
            bindItem(position, holder);
        }else if(holder.getItemViewType() == 4){
            bindItem(position, holder);
        }
    }

    public final void bindItem(int adapterPosition, RecyclerView.ViewHolder viewHolder) {
        try {
            VideoHolder holder = (VideoHolder) viewHolder;
            File videoFile = new File(items.get(adapterPosition).path);
            String videoifleName = videoFile.getName();
            // The title ends at the first dot; a name with no dot is shown whole.
            holder.titleView.setText(UriChecker.title(videoifleName));
            Glide.with(context).load(items.get(adapterPosition).path).into(holder.thumbView);
            String duration = items.get(adapterPosition).durationText;
            // A single leading minus is dropped, so "-125000" is read as "125000".
            if (duration != null && duration.startsWith("-")) {
                duration = duration.substring(1);
            }
            Log.e("---adapterdur",""+duration);
            if (duration != null) {
                // Milliseconds become mm:ss: 125000 is 2 minutes and 125 - 120 = 5 seconds, shown
                // as "02:05"; minutes do not wrap into hours. Text Integer.parseInt rejects jumps
                // to the catch below.
                long milliSec = Integer.parseInt(duration);
                holder.durationView.setText(String.format(Locale.getDefault(),
                        "%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(milliSec),
                        TimeUnit.MILLISECONDS.toSeconds(milliSec) - TimeUnit.MINUTES.toSeconds(
                                TimeUnit.MILLISECONDS.toMinutes(milliSec)
                        )));
            } else {
                holder.durationView.setText("00:00");
            }


            // Listeners read the holder's position at click time, so a row that moved since
            // binding reports its current index.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemListener != null) {
                        itemListener.onItemClick(view, viewHolder.getAdapterPosition());
                    }
                }
            });
            // Returning true marks the long press handled, so no click follows.
            holder.cardView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    itemListener.onItemLongClick(view, viewHolder.getAdapterPosition());
                    return true;
                }
            });
            // The more button reuses onItemClick; the listener tells it from a row tap by the view
            // passed.
            holder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemListener != null) {
                        itemListener.onItemClick(view, viewHolder.getAdapterPosition());
                    }
                }
            });
            // In action mode each bound row shows whether it is in checkedItems, and is checked
            // while isLockSyncing is set.
            if (activity.isActionMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(activity.checkedItems.contains(items.get(adapterPosition)));
                holder.moreButton.setVisibility(View.GONE);
                if (VideoActivity.isLockSyncing) {
                    holder.checkBox.setChecked(true);
                } else if (VideoActivity.isLockSyncing) {
                    holder.checkBox.setChecked(false);
                }
                // Both branches return so the showError call after the try runs only after a
                // caught exception.
                return;
            } else {
                // Recycled holders are reset here, so a row last bound in action mode shows its
                // more button again.
                holder.checkBox.setVisibility(View.GONE);
                holder.moreButton.setVisibility(View.VISIBLE);
            }
            return;

        }catch (NumberFormatException e){
            // NumberFormatException must precede its superclass IllegalArgumentException; both end
            // at showError, but only this one prints its trace.
            e.printStackTrace();
        }catch (IllegalArgumentException e){
        }
        // Reached only from a catch; a bad duration leaves this row with whatever listeners and
        // checkbox state it had before.
        showError();

    }

    /**
     * Shows a generic failure message through FileUtils.showMessage in the adapter's context.
     */
    public final void showError(){
        FileUtils.showMessage(context,"Some error occur");
    }

    /**
     * Removes each given item by equality, the first match each, ignoring absent ones; the list is
     * the constructor's, so the caller's list shrinks too.
     */
    public void removeItems(ArrayList<VideoItem> removingItems) {
        try {
            for (VideoItem item : removingItems) {
                items.remove(item);
            }
        }catch (Exception e){
            e.printStackTrace();
            showError();
        }

    }
}
