/*
 * Shows a grid of paid photos loaded with Glide, led by an add cell while fewer than nine photos
 * exist. Adapter positions are shifted by one when that cell is present, and taps are translated
 * back to photo indices before reaching PhotoActionListener, with taps on one holder throttled to
 * one per second.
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

public class PhotoAdapter extends RecyclerView.Adapter {

    public ArrayList<PaidMedia> photos;
    public PhotoActionListener listener;


    public PhotoAdapter(ArrayList<PaidMedia> photos) {
        this.photos = photos;
    }

    public void setListener(PhotoActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // an extra "add" cell is shown while fewer than 9 photos exist
        if (photos.size() < 9) {
            // E.g. 3 photos give 4 items: the add cell plus photos 0 to 2.
            return photos.size() + 1;
        } else {
            // At nine or more photos no add cell is shown, so the count and positions match the
            // list directly.
            return photos.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
        if (photos.size() < 9) {
            // With the add cell present it sits at position 0 and shows a bundled placeholder
            // instead of a photo.
            if (position == 0) {
                viewHolder.image.setImageDrawable(VideoApplication.getAppContext().getDrawable((R.drawable.person_center_add_image)));
            } else {
                // Position 3 maps to photos.get(2), undoing the one-cell shift.
                PaidMedia m = photos.get(position - 1);
                Glide.with(VideoApplication.getAppContext()).load(m.getUrl()).into(viewHolder.image);
            }
        } else {
            PaidMedia m = photos.get(position);
            Glide.with(VideoApplication.getAppContext()).load(m.getUrl()).into(viewHolder.image);
        }


        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The size check runs again at tap time, against the list as it is then, not as it
                // was at bind.
                if (photos.size() < 9) {
                    if (position == 0) {
                        if (listener != null) {
                            // Taps within 1000 ms of the last accepted tap on this holder are
                            // ignored; lastClickTime starts at 0, so the first tap passes.
                            if (System.currentTimeMillis() - viewHolder.lastClickTime <= 1000)
                                return;
                            viewHolder.lastClickTime = System.currentTimeMillis();
                            listener.onAddClick();
                        }
                    } else {
                        if (listener != null) {
                            if (System.currentTimeMillis() - viewHolder.lastClickTime <= 1000)
                                return;
                            viewHolder.lastClickTime = System.currentTimeMillis();
                            // Reports the photo index, not the adapter position: tapping position
                            // 1 reports photo 0.
                            listener.onPhotoClick(position - 1);
                        }
                    }
                } else {
                    if (listener != null) {
                        if (System.currentTimeMillis() - viewHolder.lastClickTime <= 1000)
                            return;
                        viewHolder.lastClickTime = System.currentTimeMillis();
                        listener.onPhotoClick(position);
                    }
                }


            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_person_center_photo, parent, false);

        return new PhotoViewHolder(view);
    }


    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public long lastClickTime = 0L;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.poster_image);
        }
    }

    public interface PhotoActionListener {
        public void onPhotoClick(int position);

        public void onAddClick();


    }

}
