/*
 * Binds a list of MatchNotice entries to RecyclerView rows, each showing two avatars loaded with
 * Glide and a title. onCreateViewHolder inflates the row layout once per holder, and
 * onBindViewHolder fills it from calls at the given position. It also attaches a click listener
 * that passes the position to itemClickListener when one is set. The adapter keeps the list it was
 * given rather than a copy, and getItemCount reads its size on every call.
 */
package app.call.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;

import app.data.model.MatchNotice;

import java.util.ArrayList;

/**
 * 最近通话
 */
public class RecentCallAdapter extends RecyclerView.Adapter {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public OnItemClickListener itemClickListener;
    public ArrayList<MatchNotice> calls;

    public RecentCallAdapter(ArrayList<MatchNotice> calls) {
        this.calls = calls;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return calls.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecentCallViewHolder recentCallViewHolder = (RecentCallViewHolder)holder;
        // The position indexes calls directly, so it must be below calls.size(), which
        // getItemCount reports.
        MatchNotice c = calls.get(position);
        // Glide is given the application context, so the image load is tied to the application and
        // not to the lifecycle of any activity.
        Glide.with(VideoApplication.getAppContext())
                .load(c.getAvatar_from())
                .into(RecentCallViewHolder.getLeftAvatar(recentCallViewHolder));

        RecentCallViewHolder.getTitle(recentCallViewHolder).setText(c.getTitle());

        Glide.with(VideoApplication.getAppContext())
                .load(c.getAvatar_to())
                .into(RecentCallViewHolder.getRightAvatar(recentCallViewHolder));

        // The listener captures the position at bind time, so a later insert or removal without a
        // rebind reports the old index.
        recentCallViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecentCallViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.call_recent_item, parent, false));
    }

    /**
     * The holder looks up its three child views by id once, so binding does not search the view
     * tree again.
     */
    public class RecentCallViewHolder extends RecyclerView.ViewHolder {

        public final ImageView leftAvatar;
        public final TextView title;
        public final ImageView rightAvatar;

        public RecentCallViewHolder(View itemView) {
            super(itemView);
            leftAvatar = (ImageView)itemView.findViewById(R.id.leftavatar);
            title = (TextView)itemView.findViewById(R.id.tv);
            rightAvatar = (ImageView)itemView.findViewById(R.id.rightavatar);
        }

        public static ImageView getLeftAvatar(RecentCallViewHolder holder) {
            return holder.leftAvatar;
        }

        public static TextView getTitle(RecentCallViewHolder holder) {
            return holder.title;
        }

        public static ImageView getRightAvatar(RecentCallViewHolder holder) {
            return holder.rightAvatar;
        }

    }

}
