/*
 * Binds VideoItem rows for a PrivateListActivity, showing each file's title with its leading dot
 * dropped, a Glide thumbnail and a mm:ss duration. Each item's own viewType picks the list row
 * layout for types 1 to 3 or the grid layout for 4, and every handled type is bound by bindItem.
 * Row, more-button and long-press events go to itemListener, while checkbox taps go straight to
 * the activity's onVideoChecked. In the activity's action mode the checkbox replaces the more
 * button.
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
import com.syralix.saxvideoplayer.appcontent.Activity.PrivateListActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import com.bumptech.glide.Glide;
import listener.ItemListener;
import model.VideoItem;
import utils.FileUtils;
import utils.UriChecker;

public class PrivateVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public ArrayList<VideoItem> items;
    public ItemListener itemListener;
    public PrivateListActivity activity;

    public boolean multiSelect = true;

    /**
     * Holds one row's views; the checkbox is wired once here, so it keeps its listener across
     * rebinds.
     */
    public class PrivateVideoHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {

        public CheckBox checkBox;
        public LinearLayout cardView;
        public TextView titleView;
        public ImageView thumbView, moreButton;
        public TextView durationView;

        public PrivateVideoHolder(@NonNull View itemView) {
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
            // Any exception from the activity callback is printed and reported through showError
            // instead of escaping the tap handler.
            try {
                // The position is read at click time, so it reflects any moves since binding.
                activity.onVideoChecked(view, getAdapterPosition());
            } catch (Exception e) {
                e.printStackTrace();
                showError();
            }
        }
    }

    /**
     * The context must be a PrivateListActivity or the cast throws ClassCastException; the same
     * object serves Glide, messages and selection state.
     */
    public PrivateVideoAdapter(ArrayList<VideoItem> items, Context context, boolean multiSelect) {
        this.items = items;
        this.context = context;
        this.activity = (PrivateListActivity) context;
        this.multiSelect = multiSelect;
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
            return new PrivateVideoHolder(layoutInflater.inflate(R.layout.playerrow_videolist, parent, false));
        } else if (viewType == 2) {
            return new PrivateVideoHolder(layoutInflater.inflate(R.layout.playerrow_videolist, parent, false));
        } else if (viewType == 3) {
            return new PrivateVideoHolder(layoutInflater.inflate(R.layout.playerrow_videolist, parent, false));
        } else if (viewType == 4) {
            return new PrivateVideoHolder(layoutInflater.inflate(R.layout.playeritem_layout_grid, parent, false));
        }
        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every handled type binds the same way; an unhandled type binds nothing.
        if (holder.getItemViewType() == 1) {
            bindItem(position, holder);
        } else if (holder.getItemViewType() == 2) {
            bindItem(position, holder);
        } else if (holder.getItemViewType() == 3) {
            bindItem(position, holder);
        } else if (holder.getItemViewType() == 4) {
            bindItem(position, holder);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from each item, so list and grid rows can be mixed in one list.
        return items.get(position).viewType;
    }

    public final void bindItem(int adapterPosition, RecyclerView.ViewHolder viewHolder) {

        try {
            final PrivateVideoHolder holder = (PrivateVideoHolder) viewHolder;
            File videoFile = new File(items.get(adapterPosition).path);
            String videoifleName = videoFile.getName();
            // private files are stored with a leading dot
            videoifleName = videoifleName.substring(1);
            holder.titleView.setText(UriChecker.title(videoifleName));
            Glide.with(context).load(items.get(adapterPosition).path).into(holder.thumbView);

            String duration = items.get(adapterPosition).durationText;
            if (duration != null) {
                // durationText holds milliseconds as decimal text; e.g. "125000" is 2 minutes and
                // 125 - 120 = 5 seconds, shown as "02:05". Minutes do not wrap into hours, so
                // 3725000 gives "62:05". Text Integer.parseInt rejects, including values past the
                // int range, jumps to the catch below.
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

            // Listeners are replaced on every bind and read the holder's position at click time
            // rather than the bound position.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemListener != null) {
                        itemListener.onItemClick(view, viewHolder.getAdapterPosition());
                    }
                }
            });

            // Returning true marks the long press handled, so no click follows it.
            holder.cardView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    itemListener.onItemLongClick(view, viewHolder.getAdapterPosition());
                    return true;
                }
            });

            // The more button uses the same onItemClick as the row; the listener tells them apart
            // by the view passed.
            holder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemListener != null) {
                        itemListener.onItemClick(view, viewHolder.getAdapterPosition());
                    }
                }
            });

            // In action mode a bound row is checked when the activity's selectedList holds it or
            // its static allSelected flag is set.
            if (activity.isActionMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(activity.selectedList.contains(items.get(adapterPosition)));
                holder.moreButton.setVisibility(View.GONE);
                if (PrivateListActivity.allSelected) {
                    holder.checkBox.setChecked(true);
                } else if (PrivateListActivity.allSelected) {
                    holder.checkBox.setChecked(false);
                }
            } else {
                // Outside action mode the recycled holder's checkbox is hidden again, so a row
                // last bound in action mode shows its more button.
                holder.checkBox.setVisibility(View.GONE);
                holder.moreButton.setVisibility(View.VISIBLE);
            }
        } catch (NumberFormatException e) {
            // A bad duration ends the bind early, so this row's listeners and checkbox state are
            // not set this time and the holder keeps whatever it had before.
            e.printStackTrace();
            showError();
        }
    }

    /**
     * Shows a generic failure message through FileUtils.showMessage in the adapter's context.
     */
    public void showError() {
        FileUtils.showMessage(context, "Some error occurs");
    }

    /**
     * Removes each given item by equality, the first match each, ignoring items not present; the
     * list is the one passed to the constructor, so the caller's list changes too.
     */
    public void removeItems(ArrayList<VideoItem> removingItems) {
        try {
            for (VideoItem item : removingItems) {
                items.remove(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showError();
        }

    }
}
