/*
 * Feeds a RecyclerView grid with one cell per PaidMedia photo plus one trailing add cell, so the
 * position equal to photos.size() is the add cell. Photo cells load their URL through Glide and
 * show a close button, while the add cell shows a fixed drawable and hides that button. Taps go to
 * an optional PhotoGridListener as add, open or delete. Each holder drops taps that come within
 * one second of its last accepted tap.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;
import com.bumptech.glide.Glide;

import app.data.model.PaidMedia;

import java.util.ArrayList;

public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoGridHolder> {
    /**
     * Indexed directly by adapter position, and its size also marks where the add cell sits, so it
     * has to change together with a notify call.
     */
    public ArrayList<PaidMedia> photos;
    public PhotoGridListener listener;

    public PhotoGridAdapter(ArrayList<PaidMedia> photos) {
        this.photos = photos;
    }

    @Override
    public int getItemCount() {
        // Example: 3 photos give 4 cells, with positions 0 to 2 for photos and 3 for the add cell;
        // an empty list gives just the add cell.
        return photos.size() + 1;
    }

    @Override
    public void onBindViewHolder(PhotoGridHolder holder, final int position) {
        // the last cell is the add button
        if (position == photos.size()) {
            holder.posterImage.setImageDrawable(VideoApplication.getAppContext().getDrawable(R.drawable.meeting_add_image));
            // INVISIBLE rather than GONE keeps the close button's space in the layout. The photo
            // branch must set it back to VISIBLE because holders are recycled between add and
            // photo cells.
            holder.closeButton.setVisibility(View.INVISIBLE);
        } else {
            PaidMedia medio = photos.get(position);
            Glide.with(VideoApplication.getAppContext()).load(medio.getUrl()).into(holder.posterImage);
            holder.closeButton.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time, compared here to the list size at
                // tap time.
                if (position == photos.size()) {
                    if (listener != null) {
                        // lastClickTime starts at 0, so the first tap passes. A later tap is
                        // dropped when 1000 ms or less have passed, and the time is stored only
                        // for accepted taps. The close button below uses the same field, so a
                        // delete tap right after a cell tap is also dropped.
                        if (System.currentTimeMillis() - holder.lastClickTime <= 1000) {
                            return;
                        }
                        holder.lastClickTime = System.currentTimeMillis();
                        listener.onAddClick();
                    }
                } else {
                    if (listener != null) {
                        if (System.currentTimeMillis() - holder.lastClickTime <= 1000) {
                            return;
                        }
                        holder.lastClickTime = System.currentTimeMillis();
                        listener.onPhotoClick(position);
                    }
                }
            }
        });

        holder.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (System.currentTimeMillis() - holder.lastClickTime <= 1000) {
                        return;
                    }
                    holder.lastClickTime = System.currentTimeMillis();
                    // Photo cells come first, so the adapter position passed here equals the index
                    // into photos.
                    listener.onDeleteClick(position);
                }
            }
        });
    }

    @Override
    public PhotoGridHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new PhotoGridHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_person_center_photo2, viewGroup, false));
    }

    public void setListener(PhotoGridListener listener) {
        this.listener = listener;
    }

    /**
     * Static holder that keeps the two image views and one tap timestamp, shared by both click
     * listeners bound to it.
     */
    public static class PhotoGridHolder extends RecyclerView.ViewHolder {
        public ImageView posterImage;
        public ImageView closeButton;
        public long lastClickTime = 0L;
        public PhotoGridHolder(View itemView) {
            super(itemView);
            posterImage = itemView.findViewById(R.id.poster_image);
            closeButton = itemView.findViewById(R.id.img_close);
        }
    }

    public interface PhotoGridListener {
        void onAddClick();
        void onPhotoClick(int pos);
        void onDeleteClick(int pos);
    }
}
