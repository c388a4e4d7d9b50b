/*
 * Binds conversation rows in a list with a header, showing the other party's avatar, an unread
 * badge and a highlight for the selected account. Each row fetches its avatar asynchronously.
 * Clicks go out as item positions, with a one-second debounce kept on each view holder.
 */
package app.ui.list;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;

import de.hdodenhof.circleimageview.CircleImageView;

import app.data.model.Conversation;
import app.data.model.RecordInfo;
import app.session.UserManager;
import app.recycler.HeaderAdapter;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 消息列表适配器
 */
public class ConversationAdapter extends HeaderAdapter<Conversation> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * While this is null, row clicks do nothing.
     */
    public ConversationAdapter.OnItemClickListener itemClickListener2;
    /**
     * Compared with each item's other account at bind time, so a change takes effect only for rows
     * bound afterwards.
     */
    public String selectedAccount;

    public ConversationAdapter(ArrayList<Conversation> list) {
        this.setItems(list);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message3, parent, false);
        return new ConversationAdapter.ConversationHolder(view);
    }

    @Override
    public void bindItem(final RecyclerView.ViewHolder holder1, final int position, Conversation item) {
        final ConversationAdapter.ConversationHolder holder = (ConversationAdapter.ConversationHolder) holder1;

        // Cleared first so a recycled holder does not show the previous row's avatar while the new
        // one loads.
        holder.avatarView.setImageDrawable(null);
        // The tag records which item this holder currently shows; the profile callback compares it
        // by identity.
        holder.itemView.setTag(item);
        //加载头像
        UserManager.getInstance().getProfile(item.getAccountOther(), new ResultCallback2<RecordInfo>() {
            @Override
            public void onSuccess(RecordInfo data) {
                // If the holder was rebound to another item before the profile arrived, the result
                // is dropped so it cannot overwrite that newer row's avatar.
                if (holder.itemView.getTag() != item) {
                    return;
                }
                RequestOptions options = new RequestOptions().placeholder(R.drawable.child_icon_teacher_default_head);
                // Loaded with the application context, so the request is not tied to a fragment or
                // activity lifecycle.
                Glide.with(VideoApplication.getInstance()).load(data.getUser_info().getAvatar()).apply(options).into(holder.avatarView);
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });

        if (item.unreadCount > 0) {
            holder.countView.setVisibility(View.VISIBLE);
            holder.countView.setText(String.format(Locale.getDefault(), "%d", item.unreadCount));
        } else {
            // INVISIBLE keeps the badge's space, so rows do not shift between read and unread.
            holder.countView.setVisibility(View.INVISIBLE);
        }

        // 设置点击状态背景
        if (selectedAccount != null && selectedAccount.length() > 0 && selectedAccount.equals(item.getAccountOther())) {
            holder.itemView.setBackgroundColor(Color.parseColor("#F0F3F9"));
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#00000000"));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener2 != null) {
                    long currentTime = System.currentTimeMillis();
                    // Clicks within 1000 ms of the last accepted click are dropped and do not move
                    // the timestamp: after a click accepted at 5000, one at 5800 is dropped and
                    // one at 6001 passes. The time lives on the holder, so it carries over to any
                    // item the holder is rebound to.
                    if (currentTime - holder.lastClickTime <= 1000) {
                        return;
                    }
                    holder.lastClickTime = currentTime;
                    // Passes the position captured when this row was bound.
                    itemClickListener2.onItemClick(position);
                }
            }
        });

    }

    public void setOnItemClickListener(ConversationAdapter.OnItemClickListener listener) {
        this.itemClickListener2 = listener;
    }

    public void setSelectedAccount(String selectedAccount) {
        this.selectedAccount = selectedAccount;
    }

    public class ConversationHolder extends RecyclerView.ViewHolder {
        public final CircleImageView avatarView;
        public final TextView countView;
        /**
         * Starting at zero lets the first click on a fresh holder through.
         */
        public long lastClickTime = 0;

        public ConversationHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.poster_image);
            countView = itemView.findViewById(R.id.tv_message_count);
        }
    }

}
