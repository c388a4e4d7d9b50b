/*
 * Feeds a RecyclerView with PaidMedia photos and puts an add cell at position 0 only while fewer
 * than 4 photos exist; from 4 photos on, every position is a photo. Each bind and tap re-checks
 * that size test. With the add cell, position p maps to photos.get(p - 1); without it, to
 * photos.get(p). Taps reach an optional PhotoPickListener as add or open, with the photo index
 * already shifted. Each holder drops taps within one second of its last accepted one.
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

public class PhotoPickAdapter extends RecyclerView.Adapter {
    public ArrayList<PaidMedia> photos;
    public PhotoPickListener listener;

    public PhotoPickAdapter(ArrayList<PaidMedia> photos) {
        this.photos = photos;
    }

    public void setListener(PhotoPickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // while fewer than 4 photos, an extra add cell comes first
        if(photos.size() < 4) {
            // Example: 2 photos give 3 cells, while 4 photos give 4 cells and no add cell.
            return photos.size() + 1;
        }
        return photos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final PhotoPickHolder photoHolder = (PhotoPickHolder) holder;
        if(photos.size() < 4) {
            // Position 0 is the add cell only under the same size test used by getItemCount, so
            // the two tests must change together.
            if (position == 0) {
                photoHolder.posterImage.setImageDrawable(VideoApplication.getAppContext().getDrawable(R.drawable.person_center_add_image));
            } else {
                // Shifts by one past the add cell: with 2 photos, position 2 loads photos.get(1).
                PaidMedia medio = photos.get(position - 1);
                Glide.with(VideoApplication.getAppContext()).load(medio.getUrl()).into(photoHolder.posterImage);
            }
        } else {
            PaidMedia medio = photos.get(position);
            Glide.with(VideoApplication.getAppContext()).load(medio.getUrl()).into(photoHolder.posterImage);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(photos.size() < 4) {
                    if (position == 0) {
                        if (listener != null) {
                            // Taps within 1000 ms of the last accepted one, inclusive, are
                            // ignored. lastClickTime starts at 0, so the first tap passes.
                            if (System.currentTimeMillis() - photoHolder.lastClickTime <= 1000) {
                                return;
                            }
                            photoHolder.lastClickTime = System.currentTimeMillis();
                            listener.onAddClick();
                        }
                    } else {
                        if (listener == null) {
                            return;
                        }
                        if (System.currentTimeMillis() - photoHolder.lastClickTime <= 1000) {
                            return;
                        }
                        photoHolder.lastClickTime = System.currentTimeMillis();
                        // Reports the photo index, not the adapter position, so the listener can
                        // index photos directly.
                        listener.onPhotoClick(position - 1);
                    }
                } else {
                    if (listener == null) {
                        return;
                    }
                    if (System.currentTimeMillis() - photoHolder.lastClickTime <= 1000) {
                        return;
                    }
                    photoHolder.lastClickTime = System.currentTimeMillis();
                    // No add cell here, so position and photo index are the same.
                    listener.onPhotoClick(position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new PhotoPickHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_person_center_photo, viewGroup, false));
    }

    /**
     * Inner holder with the poster view and the time of its last accepted tap.
     */
    public class PhotoPickHolder extends RecyclerView.ViewHolder {
        public ImageView posterImage;
        public long lastClickTime = 0L;
        public PhotoPickHolder(View itemView) {
            super(itemView);
            posterImage = itemView.findViewById(R.id.poster_image);
        }
    }

    public interface PhotoPickListener {
        void onAddClick();
        void onPhotoClick(int pos);
    }
}
