package app.chat.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.model.User;
import com.github.mmin18.widget.RealtimeBlurView;

import de.hdodenhof.circleimageview.CircleImageView;

import app.recycler.HeaderAdapter;
import app.api.parse.ApiResponseParser;
import app.data.model.ChannelInfo2;
import app.data.model.ChatMessage;
import app.data.model.ChatMessage2;
import app.data.model.Conversation;
import app.data.model.RecordInfo;
import app.image.ImageSizeHelper;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.session.RoomInfoCache;
import app.session.UserManager;
import app.util.DateFormatter;

import io.agora.rtm.RtmMessage;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists conversations; each row fills its name, avatar and preview asynchronously from cached room
 * or user profiles.
 */
public class ConversationListAdapter extends HeaderAdapter<Conversation> {
    private ConversationClickListener listener;

    /**
     * While true, taps on the row body are ignored; the avatar, delete and mute buttons still
     * respond.
     */
    public boolean isSelectionMode = false;

    public ConversationListAdapter(ArrayList<Conversation> conversationList) {
        setItems(conversationList);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
        return new ConversationViewHolder(view);
    }

    @Override
    public void bindItem(final RecyclerView.ViewHolder holder, final int position, Conversation conversation) {
        ConversationViewHolder conversationViewHolder = (ConversationViewHolder) holder;
        holder.itemView.setTag(conversation);
        // Clear the recycled avatar first so an earlier row's picture does not show while the
        // profile loads.
        conversationViewHolder.getAvatar().setImageDrawable(null);
        if (conversation.isGroup) {
            conversationViewHolder.getGroupIcon().setVisibility(View.VISIBLE);
            // Group rows look up room info by the other account id; a failed lookup leaves the
            // name and icons unchanged.
            RoomInfoCache.getInstance().getRoomInfo(String.valueOf(conversation.getAccountOther()), new ResultCallback2<ChannelInfo2>() {
                @Override
                public void onSuccess(ChannelInfo2 channelInfo2) {
                    RequestOptions placeholder = new RequestOptions()
                            .placeholder(R.drawable.child_icon_teacher_default_head);
                    Glide.with(VideoApplication.getAppContext())
                            .load(channelInfo2.getIcon() + ImageSizeHelper.getSizeSuffix(100, 100))
                            .apply(placeholder)
                            .into(conversationViewHolder.getAvatar());
                    conversationViewHolder.getNameText().setText(channelInfo2.getName());
                    // Groups show no VIP or country badge, so clear any left over from a recycled
                    // user row.
                    conversationViewHolder.getVipIcon().setImageDrawable(null);
                    conversationViewHolder.getCountryIcon().setImageDrawable(null);
                }

                @Override
                public void onFailure(ApiError apiError) {

                }
            });
        } else {
            conversationViewHolder.getGroupIcon().setVisibility(View.INVISIBLE);
            // One-to-one rows load the other user's profile; a failure leaves the row's text as it
            // was.
            UserManager.getInstance().getProfile(String.valueOf(conversation.getAccountOther()), new ResultCallback2<RecordInfo>() {
                @Override
                public void onSuccess(RecordInfo recordInfo) {
                    if (holder.itemView.getTag() != conversation) {
                        return;
                    }
                    RequestOptions placeholder = new RequestOptions()
                            .placeholder(R.drawable.child_icon_teacher_default_head);
                    Glide.with(VideoApplication.getAppContext())
                            .load(recordInfo.getUser_info().getAvatar() + ImageSizeHelper.getSizeSuffix(100, 100))
                            .apply(placeholder)
                            .into(conversationViewHolder.getAvatar());
                    // A non-empty remark name takes priority over the nickname.
                    if (recordInfo.getUser_info().getRemark_name() != null
                            && recordInfo.getUser_info().getRemark_name().length() > 0) {
                        conversationViewHolder.getNameText().setText(recordInfo.getUser_info().getRemark_name());
                    } else {
                        conversationViewHolder.getNameText().setText(recordInfo.getUser_info().getNickname());
                    }
                    Glide.with(VideoApplication.getAppContext())
                            .load(recordInfo.getUser_info().getVip_icon())
                            .into(conversationViewHolder.getVipIcon());
                    Glide.with(VideoApplication.getAppContext())
                            .load(recordInfo.getUser_info().getCountry_icon())
                            .into(conversationViewHolder.getCountryIcon());
                }

                @Override
                public void onFailure(ApiError apiError) {

                }
            });
        }
        // Reset the tip icon every bind, because recycled holders may carry it visible.
        conversationViewHolder.getMessageTipIcon().setVisibility(View.GONE);
        if (conversation.unreadCount > 0) {
            conversationViewHolder.getUnreadCountText().setVisibility(View.VISIBLE);
            // Unread count is formatted with the default locale so digits match the user's number
            // system.
            conversationViewHolder.getUnreadCountText().setText(String.format(Locale.getDefault(), "%d", conversation.unreadCount));

        } else {
            conversationViewHolder.getUnreadCountText().setVisibility(View.INVISIBLE);
        }
        if (conversation.getMessageBeanList() != null && conversation.getMessageBeanList().size() > 0) {
            // The last entry in the list is taken as the newest message and drives the time and
            // preview.
            final ChatMessage chatMessage = (ChatMessage) conversation.getMessageBeanList().get(conversation.getMessageBeanList().size() - 1);
            RtmMessage message = chatMessage.getMessage();
            // Prefer the local timestamp; fall back to the server receive time, and show nothing
            // when that is zero or negative.
            if(chatMessage.timets > 0){
                conversationViewHolder.getTimeText().setText(DateFormatter.format2(chatMessage.timets,"HH:mm"));
            }else{
                conversationViewHolder.getTimeText().setText(message.getServerReceivedTs() <= 0 ? "" : DateFormatter.format2(message.getServerReceivedTs(),"HH:mm"));
            }

            // 1 is the RTM text message type
            if (message.getMessageType() == 1) {
                // Text payloads are parsed into a typed message; if parsing returns null, the
                // preview text is left unchanged.
                ChatMessage2 chatMessage2 = ApiResponseParser.getMessage(message.getText());
                if (chatMessage2 != null) {
                    final ChatMessage2 finalChatMessage = chatMessage2;
                    final ConversationViewHolder finalConversationViewHolder = conversationViewHolder;
                    UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                        @Override
                        public void onSuccess(User user) {
                            // Blur the preview only for incoming one-to-one messages marked hidden
                            // when the current user is not VIP (is_vip other than 1).
                            if (!conversation.isGroup && !chatMessage.isBeSelf() && user.getIs_vip() != 1 && finalChatMessage.isHide()) {
                                finalConversationViewHolder.getBlurView().setVisibility(View.VISIBLE);
                            } else {
                                finalConversationViewHolder.getBlurView().setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFailure(ApiError apiError) {

                        }
                    });

                    // Only normal messages show their own text; every other type shows a fixed
                    // label string.
                    switch (chatMessage2.getMessageType()) {
                        case normal:
                            // Group previews prefix the sender's nickname, and drop the prefix if
                            // the profile lookup fails.
                            if (conversation.isGroup) {
                                final ChatMessage2 finalChatMessage2 = chatMessage2;
                                final ConversationViewHolder finalConversationViewHolder1 = conversationViewHolder;
                                UserManager.getInstance().getProfile(chatMessage2.sourceUserId, new ResultCallback2<RecordInfo>() {
                                    @Override
                                    public void onSuccess(RecordInfo recordInfo) {
                                        finalConversationViewHolder1.getMessageText().setText(recordInfo.getUser_info().getNickname() + ": " + finalChatMessage2.getMessageDes());
                                    }

                                    @Override
                                    public void onFailure(ApiError apiError) {
                                        finalConversationViewHolder1.getMessageText().setText(finalChatMessage2.getMessageDes());
                                    }
                                });
                            } else {
                                conversationViewHolder.getMessageText().setText(chatMessage2.getMessageDes());
                            }
                            break;
                        case game:
                            conversationViewHolder.getMessageText().setText(R.string._game_invite_);
                            break;
                        case video:
                            conversationViewHolder.getMessageText().setText(R.string._video_call_);
                            break;
                        case mp3:
                            conversationViewHolder.getMessageText().setText(R.string._voice_);
                            break;
                        case picture:
                            conversationViewHolder.getMessageText().setText(R.string._picture_);
                            break;
                        case gift:
                            conversationViewHolder.getMessageText().setText(R.string._received_a_gift_message_);
                            break;
                        case whatsapp:
                            conversationViewHolder.getMessageText().setText(R.string._whatsapp_);
                            break;
                        case invitecall:
                            conversationViewHolder.getMessageText().setText(R.string._call_me_);

                            break;
                    }
                }
            }
        }
        // All four click handlers share one lastClickTime on the holder, so a tap on any of them
        // blocks the others for one second.
        final ConversationViewHolder finalConversationViewHolder2 = conversationViewHolder;
        conversationViewHolder.getDeleteText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (System.currentTimeMillis() - finalConversationViewHolder2.lastClickTime <= 1000) {
                        return;
                    }
                    finalConversationViewHolder2.lastClickTime = System.currentTimeMillis();
                    // The position captured at bind time is passed on, so it can be stale if items
                    // move without a rebind.
                    listener.onDeleteClick(position);
                }
            }
        });
        conversationViewHolder.getNoDisturbText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (System.currentTimeMillis() - finalConversationViewHolder2.lastClickTime <= 1000) {
                        return;
                    }
                    finalConversationViewHolder2.lastClickTime = System.currentTimeMillis();
                    listener.onMuteClick(position);
                }
            }
        });
        conversationViewHolder.getAvatar().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (System.currentTimeMillis() - finalConversationViewHolder2.lastClickTime <= 1000) {
                        return;
                    }
                    finalConversationViewHolder2.lastClickTime = System.currentTimeMillis();
                    listener.onAvatarClick(position);
                }
            }
        });
        conversationViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isSelectionMode){
                    return;
                }
                if (listener != null) {
                    if (System.currentTimeMillis() - finalConversationViewHolder2.lastClickTime <= 1000) {
                        return;
                    }
                    finalConversationViewHolder2.lastClickTime = System.currentTimeMillis();
                    listener.onItemClick(position);
                }
            }
        });
    }

    public void setListener(ConversationClickListener listener) {
        this.listener = listener;
    }

    public interface ConversationClickListener {
        void onItemClick(int position);

        void onAvatarClick(int position);

        void onDeleteClick(int position);

        void onMuteClick(int position);
    }

    /**
     * Caches the row's child views and keeps the last accepted click time used for debouncing.
     */
    class ConversationViewHolder extends RecyclerView.ViewHolder {
        private long lastClickTime = 0;
        private final ImageView groupIcon;
        private final RealtimeBlurView blurView;
        private final CircleImageView avatar;
        private final TextView unreadCountText;
        private final ImageView messageTipIcon;
        private final TextView nameText;
        private final ImageView vipIcon;
        private final ImageView countryIcon;
        private final TextView timeText;
        private final TextView messageText;
        private final TextView deleteText;
        private final TextView noDisturbText;

        public ConversationViewHolder(View itemView) {
            super(itemView);
            groupIcon = itemView.findViewById(R.id.icon_group);
            blurView = itemView.findViewById(R.id.blur_view);
            avatar = itemView.findViewById(R.id.poster_image);
            unreadCountText = itemView.findViewById(R.id.tv_message_count);
            messageTipIcon = itemView.findViewById(R.id.img_message_tip);
            nameText = itemView.findViewById(R.id.tv_name);
            timeText = itemView.findViewById(R.id.tv_time);
            messageText = itemView.findViewById(R.id.tv_message);
            noDisturbText = itemView.findViewById(R.id.tv_nodiaturb);
            deleteText = itemView.findViewById(R.id.tv_delete);
            vipIcon = itemView.findViewById(R.id.icon_vip);
            countryIcon = itemView.findViewById(R.id.icon_country);
        }


        public ImageView getGroupIcon() {
            return groupIcon;
        }

        public RealtimeBlurView getBlurView() {
            return blurView;
        }

        public CircleImageView getAvatar() {
            return avatar;
        }

        public TextView getUnreadCountText() {
            return unreadCountText;
        }

        public ImageView getMessageTipIcon() {
            return messageTipIcon;
        }

        public TextView getNameText() {
            return nameText;
        }

        public ImageView getVipIcon() {
            return vipIcon;
        }

        public ImageView getCountryIcon() {
            return countryIcon;
        }

        public TextView getTimeText() {
            return timeText;
        }

        public TextView getMessageText() {
            return messageText;
        }

        public TextView getDeleteText() {
            return deleteText;
        }

        public TextView getNoDisturbText() {
            return noDisturbText;
        }
    }
}
