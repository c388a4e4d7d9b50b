package app.ui.list;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;

import app.image.ImageSizeHelper;
import app.data.model.ChannelInfo;
import app.data.model.ChannelInfo3;
import app.data.model.Conversation;
import app.util2.ConversationCache;
import app.util2.DateUtil;
import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

import app.ui.adapter.CountdownEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Channel list with one activated row, unread or hot badges and a countdown label on type 1 rows.
 */
public class MessageChannelAdapter extends RecyclerView.Adapter<MessageChannelAdapter.ChannelViewHolder> {
    public List<ChannelInfo3> channels;
    public Context context;
    public OnItemClickListener listener;
    public View selectedView;
    /**
     * Starts at 0, so the first row is shown as selected until it is changed.
     */
    public int selectedPosition = 0;

    public MessageChannelAdapter(List<ChannelInfo3> channels, Context context) {
        this.channels = channels;
        this.context = context;
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_channel, parent, false);
        ChannelViewHolder holder = new ChannelViewHolder(view, viewType);
        return holder;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void onBindViewHolder(ChannelViewHolder holder, final int position) {
        ChannelInfo3 item = channels.get(position);
        // Activation is set on every bind so recycled views do not keep a stale highlight.
        holder.itemView.setActivated(position == selectedPosition);
        if (position == selectedPosition) {
            selectedView = holder.itemView;
        }
        //更新角标
        if (item.getChannelDetailItem() != null) {
            // The badge sums unread counts across every room in every topic; rooms with no cached
            // conversation add nothing.
            if (item.getChannelDetailItem().isNeedShowNum()) {
                int count = 0;
                for (ChannelInfo.RoomGroup roomGroup : item.getChannelDetailItem().getTopics()) {
                    List<ChannelInfo.RoomInfo> rooms = roomGroup.getRooms();
                    for (ChannelInfo.RoomInfo roomInfo : rooms) {
                        Conversation conversation = ConversationCache.findConversation(roomInfo.getRoomChannel());
                        if (conversation!=null && conversation.unreadCount>0){
                            count += conversation.unreadCount;
                        }
                    }

                }
                if (count>0) {
                    holder.numberView.setVisibility(View.VISIBLE);
                    holder.numberView.setText(count+"");
                }else {
                    holder.numberView.setVisibility(View.INVISIBLE);
                }
            }else {
                // Channels without topic detail show the hot tip whenever the id is 0 or more.
                if (item.getChannelId()>=0){
                    holder.numberView.setVisibility(View.VISIBLE);
                    holder.numberView.setText(item.getHotTip());
                }else {
                    holder.numberView.setVisibility(View.INVISIBLE);
                }
            }
        }

        if (item.getType()==1){

            holder.imgTextView.setVisibility(View.VISIBLE);
        }else {
            holder.imgTextView.setVisibility(View.GONE);
        }


        // A positive id loads a remote icon; 0 or below uses a local drawable resource.
        if (item.getChannelId() > 0) {
            Glide.with(context)
                    .load(item.getIcon() + ImageSizeHelper.getSizeSuffix(100, 100))
                    .into(holder.iconView);
        } else {
            holder.iconView.setImageDrawable(context.getDrawable(item.getIconRes()));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Clearing the old view first keeps just one row activated at a time.
                    if (selectedView != null) {
                        selectedView.setActivated(false);
                    }
                    view.setActivated(true);
                    selectedPosition = position;
                    selectedView = view;
                    // Hands back the holder's elapsed-seconds count along with the position.
                    listener.onItemClick(position,holder.count);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the channel type, so type 1 rows get holders that run the countdown.
        return channels.get(position).getType();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public interface OnItemClickListener {
        void onItemClick(int position,int count);
    }

    public static class ChannelViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iconView;
        public final TextView imgTextView;
        public final TextView numberView;
        public int type;
        public int count;

        public ChannelViewHolder(View itemView,int type) {
            super(itemView);
            iconView = itemView.findViewById(R.id.img_head);
            imgTextView = itemView.findViewById(R.id.tv_img);
            numberView = itemView.findViewById(R.id.tv_num);
            this.type = type;
            // The first type 1 holder stores the current time in seconds; later holders read it
            // back and set count to the seconds elapsed since then.
            if (type==1){
                SharedPreferences sp = VideoApplication.getAppContext().getSharedPreferences("sp__user", Context.MODE_PRIVATE);
                int time = sp.getInt("sp_hiyou_box", 0);
                if (time==0){
                    sp.edit().putInt("sp_hiyou_box", DateUtil.currentSeconds()).apply();
                }else {
                    count = DateUtil.currentSeconds()-time;
                }
                EventBus.getDefault().register(this);
            }

        }

        /**
         * Unregisters from the event bus only when the holder is garbage collected.
         */
        @Override
        public void finalize() throws Throwable {
            if (type==1) {
                EventBus.getDefault().unregister(this);
            }
            super.finalize();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onCountEvent(CountdownEvent event) {
            // The countdown runs for 64800 seconds (18 hours). For example, count 3600 leaves
            // 61200, shown as 17:00:00.
            if (count<64800){
                count = count+1;
                int deValue = 64800-count;
                int hours = deValue / 3600;
                int minutes = (deValue % 3600) / 60;
                int seconds = deValue % 60;
                imgTextView.setText(String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds));
            }else {
                imgTextView.setText("00:00:00");
            }
        }
    }
}
