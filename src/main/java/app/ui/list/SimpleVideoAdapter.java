/*
 * Shows a plain list of FileItem videos, each with its title, a Glide thumbnail and a mm:ss
 * duration, in a single row layout. The more button is hidden on every bind, and a tap on a row
 * goes through SimpleVideoClickListener to the itemListener with the row's current position. Rows
 * carry no checkbox or long-press handling.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syralix.saxvideoplayer.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import model.FileItem;
import com.bumptech.glide.Glide;
import listener.ItemListener;
import utils.FileUtils;

public class SimpleVideoAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<FileItem> items;

    /**
     * Set by the caller; taps are dropped while it is null.
     */
    public ItemListener itemListener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.playerrow_videolist, parent, false);
        return new SimpleVideoHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SimpleVideoHolder simpleVideoHolder = (SimpleVideoHolder)holder;

        try {
                // Hidden on each bind, so no recycled holder shows it.
                simpleVideoHolder.moreButton.setVisibility(View.GONE);
                String title = items.get(position).title;
                simpleVideoHolder.titleView.setText(title);
                Glide.with(context).load(items.get(position).path).into(simpleVideoHolder.thumbView);
                String duration = items.get(position).duration;
                if(duration!=null){
                    // Duration text is milliseconds, e.g. "61000" gives 1 minute and 61 - 60 = 1
                    // second, shown as "01:01".
                    long milliSec = Integer.parseInt(duration);
                    simpleVideoHolder.durationView.setText(String.format(Locale.getDefault(),
                            "%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(milliSec),
                            TimeUnit.MILLISECONDS.toSeconds(milliSec)-TimeUnit.MINUTES.toSeconds(
                                    TimeUnit.MILLISECONDS.toMinutes(milliSec)
                            )));
                }else {
                    simpleVideoHolder.durationView.setText("00:00");
                }

                // A new listener per bind keeps the holder, so the click reports the row's
                // position at click time.
                simpleVideoHolder.cardView.setOnClickListener(new SimpleVideoClickListener(this, simpleVideoHolder));


        }catch (NumberFormatException e){
            // NumberFormatException is a subclass of IllegalArgumentException, so it must be
            // caught first; both show the same message, but only this one prints its trace.
            e.printStackTrace();
            FileUtils.showMessage(context, "Some error occurs");
        }catch (IllegalArgumentException e){
            FileUtils.showMessage(context, "Some error occurs");
        }


        }

    /**
     * Any Context works here; it is used for Glide loads and error messages.
     */
    public SimpleVideoAdapter(ArrayList<FileItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds one row's views; the layout's checkbox is not looked up.
     */
    public class SimpleVideoHolder extends RecyclerView.ViewHolder{
        public LinearLayout cardView;
        public TextView titleView;
        public ImageView thumbView,moreButton;
        public TextView durationView;

        public SimpleVideoHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_row_videoList_name);
            thumbView = itemView.findViewById(R.id.img_row_videoList_thumb);
            cardView = itemView.findViewById(R.id.cv_row_videoList);
            moreButton = itemView.findViewById(R.id.img_row_more_videoList);
            durationView = itemView.findViewById(R.id.tv_row_videoList_duration);

        }
    }

}
