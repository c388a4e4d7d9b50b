/*
 * Binds recommended NearbyUser entries to RecyclerView rows that show an avatar, nickname,
 * distance and online state. Each bind resets view visibility, loads the avatar through Glide with
 * a cross-fade, and sets the texts. It then installs a click handler that forwards the position to
 * itemClickListener. The handler drops repeat taps: each holder keeps its own lastClickTime, which
 * the handler reads and writes through the holder's static accessors.
 */
package app.call.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;
import com.rishabhharit.roundedimageview.RoundedImageView;

import app.data.model.NearbyResult;
import app.image.ImageSizeHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.ArrayList;

/**
 * 推荐用户列表
 */
public class RecommendUserAdapter extends RecyclerView.Adapter {
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    public OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 推荐用户
     */
    public ArrayList<NearbyResult.NearbyUser> users;

    /**
     * 构造函数
     *
     * @param users 推荐用户
     */
    public RecommendUserAdapter(ArrayList<NearbyResult.NearbyUser> users) {
        this.users = users;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecommendUserViewHolder thisHolder = (RecommendUserViewHolder) holder;

        // Holders are recycled, so visibility is set again on every bind. The state view stays
        // hidden even though its text is set below.
        RecommendUserViewHolder.getNameView(thisHolder).setVisibility(View.VISIBLE);
        RecommendUserViewHolder.getStateView(thisHolder).setVisibility(View.GONE);
        RecommendUserViewHolder.getDistanceView(thisHolder).setVisibility(View.VISIBLE);

        NearbyResult.NearbyUser nearbyUser = users.get(position);
        RequestBuilder<Drawable> requestBuilder = Glide.with(VideoApplication.getAppContext())
                .load(nearbyUser.getAvatar() + ((ImageSizeHelper)null).getSizeSuffix(100, 100));
        requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
        requestBuilder.into(RecommendUserViewHolder.getPosterView(thisHolder));
        // Only a status of exactly 0 shows the offline text; any other value, including negatives,
        // shows online.
        if(nearbyUser.getOnline_status() == 0) {
            RecommendUserViewHolder.getStateView(thisHolder).setText(R.string.offline);
        }else {
            RecommendUserViewHolder.getStateView(thisHolder).setText(R.string.online);
        }
        RecommendUserViewHolder.getDistanceView(thisHolder).setText(nearbyUser.getDistance());
        RecommendUserViewHolder.getNameView(thisHolder).setText(nearbyUser.getNickname());

        thisHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are dropped when no listener is set, and then the click time is not
                // recorded either.
                if (itemClickListener != null) {
                    long t = System.currentTimeMillis();
                    // A tap within 1000 ms of the last accepted one is ignored. For example, a tap
                    // accepted at t=5000 blocks one at 5800 (800 <= 1000) but not one at 6001.
                    if ((t- RecommendUserViewHolder.getLastClickTime(thisHolder))<=1000) {
                        return;
                    }else{
                        RecommendUserViewHolder.setLastClickTime(thisHolder,System.currentTimeMillis());
                    }
                    // The bind-time position is reported, not the holder's current adapter
                    // position.
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecommendUserViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_user, parent, false));
    }

    public class RecommendUserViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView posterView;
        public TextView stateView;
        public TextView distanceView;
        public TextView nameView;
        /**
         * lastClickTime starts at 0, so the first tap on a new holder always passes the 1000 ms
         * check. It belongs to the holder, so it carries over when the holder is rebound to
         * another position.
         */
        public long lastClickTime=0;

        public RecommendUserViewHolder(View itemView) {
            super(itemView);
            posterView = itemView.findViewById(R.id.img_poster);
            stateView = itemView.findViewById(R.id.tv_state);
            distanceView = itemView.findViewById(R.id.tv_distance);
            nameView = itemView.findViewById(R.id.tv_name);
        }

        public static TextView getNameView(RecommendUserViewHolder holder) {
            return holder.nameView;
        }

        public static TextView getStateView(RecommendUserViewHolder holder) {
            return holder.stateView;
        }

        public static TextView getDistanceView(RecommendUserViewHolder holder) {
            return holder.distanceView;
        }

        public static RoundedImageView getPosterView(RecommendUserViewHolder holder) {
            return holder.posterView;
        }

        public static long getLastClickTime(RecommendUserViewHolder holder) {
            return holder.lastClickTime;
        }

        /**
         * Stores the time on the holder and returns the same value back to the caller.
         */
        public static long setLastClickTime(RecommendUserViewHolder holder, long lastClickTime) {
            holder.lastClickTime = lastClickTime;
            return lastClickTime;
        }

    }

}
