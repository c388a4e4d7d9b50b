/*
 * Shows GameInfo entries as selectable cells with a poster and an optional name, and tracks one
 * selected game by its id. A tap records that id, rebinds every cell so only the matching one is
 * activated, and then reports the position to the listener. A second tap on the same holder within
 * a second of the previous accepted tap is ignored. With layoutMode 1 the name is hidden.
 */
package app.ui.games;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;

import app.data.model.GameInfo;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class GameSelectAdapter extends RecyclerView.Adapter<GameSelectAdapter.SelectViewHolder> {

    //应用/游戏列表结果
    public ArrayList<GameInfo> games;

    /**
     * Compared with each game's id during binding. Because selection is by id, it follows the game
     * even if the list order changes.
     */
    public String selectedGameId = "";

    public OnSelectListener selectListener;

    //0 有app名称；1没有app名称
    public int layoutMode = 0;

    public GameSelectAdapter(ArrayList<GameInfo> arr) {

        games = arr;
    }

    public GameSelectAdapter(ArrayList<GameInfo> arr, int mode) {
        games = arr;
        layoutMode = mode;
    }

    @Override
    public void onBindViewHolder(@NonNull SelectViewHolder selectViewHolder, int i) {
        final SelectViewHolder holder = selectViewHolder;
        final int position = i;
        GameInfo game = games.get(i);
        // Mode 1 only hides the name view; the name text is still set below.
        if (layoutMode == 1) {
            holder.nameText.setVisibility(View.GONE);
        }
        if (game.getThumb() != null && game.getThumb().length() > 0) {
            Glide.with(VideoApplication.getAppContext()).load(game.getThumb()).into(holder.posterImage);
        } else {
            Glide.with(VideoApplication.getAppContext()).clear(holder.posterImage);
            holder.posterImage.setImageResource(R.drawable.icon_coming);
        }
        holder.nameText.setText(game.getName());
        // setActivated drives the cell's selected look for the one game whose id matches.
        if (selectedGameId.equals(games.get(position).getGame_id())) {
            holder.itemView.setActivated(true);
        } else {
            holder.itemView.setActivated(false);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap is ignored entirely and the selection does not
                // change.
                if (selectListener != null) {
                    //1秒内的重复点击忽略
                    if ((System.currentTimeMillis() - holder.lastClickTime) <= 1 * 1000) {
                        return;
                    }
                    GameInfo game = games.get(position);
                    selectedGameId = game.getGame_id();
                    // Rebinding every cell turns off the previous cell's activated state and turns
                    // on the new one.
                    notifyDataSetChanged();
                    holder.lastClickTime = System.currentTimeMillis();
                    selectListener.onSelect(position);
                }
            }
        });
    }


    @NonNull
    @Override
    public SelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.game_item_game2, parent, false);
        return new SelectViewHolder(view);
    }

    public void setSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    /**
     * Static, so holders keep no reference to the adapter. lastClickTime stays with the holder
     * when it is reused.
     */
    public static class SelectViewHolder extends RecyclerView.ViewHolder {
        public final ImageView posterImage;
        public final TextView nameText;
        public long lastClickTime = 0;
        public SelectViewHolder(@NonNull View itemView) {
            super(itemView);
            posterImage = itemView.findViewById(R.id.img_poster);
            nameText = itemView.findViewById(R.id.tv_name);
        }
    }

    public interface OnSelectListener {
        void onSelect(int pos);
    }



}
