/*
 * Shows a list of GameInfo entries as grid cells that hold only a poster image, and passes taps to
 * an optional listener as the tapped position. The adapter keeps the caller's list reference, so
 * the owner changes that list and then calls notifyDataSetChanged to refresh the cells.
 */
package app.ui.games;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;

import app.data.model.GameInfo;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Extends the raw RecyclerView.Adapter, so onBindViewHolder gets a plain ViewHolder and has to
 * cast it.
 */
public class GameAdapter extends RecyclerView.Adapter {

    public ArrayList<GameInfo> games;

    public OnItemClickListener itemClickListener;

    public GameAdapter(ArrayList<GameInfo> arr) {
        games = arr;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
    @Override
    public int getItemCount() {
        return games.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates GameViewHolder instances.
        GameViewHolder viewHolder = (GameViewHolder) holder;
        GameInfo game = games.get(position);
        // A null or empty thumb URL falls through to the placeholder. Clearing first cancels any
        // Glide load still pending from the cell's earlier use, so that load cannot later replace
        // the placeholder.
        if (game.getThumb() != null && game.getThumb().length() > 0) {
            Glide.with(VideoApplication.getAppContext()).load(game.getThumb()).into(viewHolder.posterImage);
        } else {
            Glide.with(VideoApplication.getAppContext()).clear(viewHolder.posterImage);
            viewHolder.posterImage.setImageResource(R.drawable.icon_coming);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, not when the cell is bound. A
                // listener set after binding still gets taps, and with no listener the tap is
                // ignored.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.game_item_game, parent, false);
        return new GameViewHolder(view);
    }

    public class GameViewHolder extends RecyclerView.ViewHolder {
        public final ImageView posterImage;
        public GameViewHolder(View itemView) {
            super(itemView);
            posterImage = itemView.findViewById(R.id.img_poster);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

}
