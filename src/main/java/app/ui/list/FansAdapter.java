/*
 * Binds a fixed strip of four ranked fan slots in a RecyclerView. A slot with a fan loads that
 * fan's avatar through Glide with a 50 by 50 size suffix. Slots past the end of the list show a
 * placeholder drawable. Each slot shows its rank, only the first carries a crown, and taps go to
 * the listener, debounced per holder.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.rishabhharit.roundedimageview.RoundedImageView;

import app.data.model.Friend;
import app.image.ImageSizeHelper;

import java.util.List;
import java.util.Locale;

public class FansAdapter extends RecyclerView.Adapter<FansAdapter.FansViewHolder> {

    public List<Friend> fans;

    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public FansAdapter(List<Friend> fans) {
        this.fans = fans;
    }

    public static class FansViewHolder extends RecyclerView.ViewHolder {
        public final RoundedImageView avatarView;
        public final TextView intimacyView;
        public final ImageView crownView;
        /**
         * Time of the last accepted tap on this holder, used for the one-second debounce.
         */
        public long lastClickTime = 0;

        public FansViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.riv_head);
            intimacyView = itemView.findViewById(R.id.tv_intimacy);
            crownView = itemView.findViewById(R.id.img_king);
        }
    }

    @Override
    public FansViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fans, parent, false);
        return new FansViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FansViewHolder holder, final int position) {
        // For example, with two fans, rows 0 and 1 show avatars and rows 2 and 3 show the
        // placeholder.
        if(fans.size()>position){
            final Friend friend = fans.get(position);
            // Clearing first stops a recycled row from showing the previous avatar while the new
            // one loads.
            holder.avatarView.setImageDrawable(null);
            RequestOptions options = new RequestOptions().placeholder(R.color.c_bg_8).priority(Priority.HIGH);
            Glide.with(VideoApplication.getAppContext())
                    .load(friend.getAvatar()+ImageSizeHelper.getSizeSuffix(50, 50))
                    .apply(options)
                    .into(holder.avatarView);
        }else{
            holder.avatarView.setImageDrawable(VideoApplication.getInstance().getDrawable(R.drawable.ic_fans_question));
        }
        // Ranks start at 1, so row 0 reads NO.1.
        holder.intimacyView.setText(String.format(Locale.US, "NO.%d", position+1));
        if(position==0){
            holder.crownView.setVisibility(View.VISIBLE);
        }else{
            holder.crownView.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // A tap within 1000 ms of the last accepted one on the same holder is dropped;
                    // placeholder rows report clicks too.
                    if ((System.currentTimeMillis() - holder.lastClickTime) > 1000) {
                        holder.lastClickTime = System.currentTimeMillis();
                        listener.onItemClick(position);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Always four rows, however many fans the list holds.
        return 4;
    }
}
