/*
 * Binds a list of MatchNotice records into RecyclerView rows built from call_recent_item_2. Each
 * row shows the calling side's avatar and nickname on the left and the called side's on the right.
 * RecyclerView asks onCreateViewHolder for a row, and CallRecentViewHolder looks up its four views
 * once. onBindViewHolder then fills those views for a position, and a tap is reported through the
 * OnCallItemClickListener given to setOnItemClickListener.
 */
package app.message.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;

import app.data.model.MatchNotice;

import app.image.ImageSizeHelper;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import com.jalvedex.video.main.app.VideoApplication;

/**
 * Call recent adapter
 */

public class CallRecentAdapter extends RecyclerView.Adapter<CallRecentAdapter.CallRecentViewHolder> {
    public interface OnCallItemClickListener {
        void onItemClick(int position);
    }
    /**
     * The adapter keeps the caller's list rather than a copy, so whoever changes it must also call
     * the matching notify method before the next layout.
     */
    public ArrayList<MatchNotice> items;
    public OnCallItemClickListener listener;
    public CallRecentAdapter(ArrayList<MatchNotice> items) {
        this.items = items;
    }

    @Override
    public CallRecentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.call_recent_item_2, parent, false);
        return new CallRecentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CallRecentViewHolder holder, final int position) {
        MatchNotice notice = items.get(position);
        // Both avatar loads append the suffix ImageSizeHelper builds for 100 by 100 to the raw
        // URL. They go through the application context, so Glide does not tie the request to the
        // hosting activity's lifecycle.
        Glide.with(VideoApplication.getAppContext())
                .load(notice.getAvatar_from() + ImageSizeHelper.getSizeSuffix(100, 100))
                .into(holder.getLeftAvatar());

        holder.getCaller().setText(notice.getNickname_from());
        holder.getCallee().setText(notice.getNickname_to());


        Glide.with(VideoApplication.getAppContext())
                .load(notice.getAvatar_to() + ImageSizeHelper.getSizeSuffix(100, 100))
                .into(holder.getRightAvatar());
        // The position is captured at bind time, but the listener field is read only when the tap
        // happens. A listener set after binding therefore still gets clicks, and with none set the
        // tap is ignored.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class CallRecentViewHolder extends RecyclerView.ViewHolder {
        public final ImageView leftAvatar,rightAvatar;
        public final TextView caller,callee;
        public CallRecentViewHolder(View itemView) {
            super(itemView);
            leftAvatar = (ImageView) itemView.findViewById(R.id.leftavatar);
            caller = (TextView) itemView.findViewById(R.id.tv_caller);
            callee = (TextView) itemView.findViewById(R.id.tv_callee);
            rightAvatar = (ImageView) itemView.findViewById(R.id.rightavatar);
        }

        public ImageView getLeftAvatar() {
            return leftAvatar;
        }

        public TextView getCaller() {
            return caller;
        }

        public TextView getCallee() {
            return callee;
        }

        public ImageView getRightAvatar() {
            return rightAvatar;
        }
    }

    public void setOnItemClickListener(OnCallItemClickListener listener) {
        this.listener = listener;
    }
}
