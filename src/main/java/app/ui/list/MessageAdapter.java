/*
 * Binds each ChatMessage to one shared row layout: every body view is hidden first and then only
 * the one for the message's kind is shown, so a single view type serves all kinds.
 * onBindViewHolder picks the body either from the raw message type (type 4 loads the message's
 * cache file as a picture) or from the ChatMessage2 parsed out of the message text. showSender
 * fills the avatar and name from a profile that arrives asynchronously. Every tap and long press
 * is handed to MessageActionListener; the adapter itself changes only a message's hasRead flag and
 * selectedPosition.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.jalvedex.video.R;

import app.api.parse.ApiResponseParser;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.data.model.ChannelInfo;
import app.data.model.ChatMessage;
import app.data.model.ChatMessage2;
import app.data.model.GameWinInfo;
import app.data.model.RecordInfo;
import app.data.model.ShareLinkItem;
import app.session.UserManager;
import app.util.DateFormatter;

import java.util.List;

/**
 * Rows of a room (channel) chat. A row shows the time when more than 30 s passed since the
 * previous message, then either a tip line (join messages) or the sender's avatar and name with
 * the body of the message's kind: text, picture, image, voice, gift, show, game win, channel
 * invite or shared link. Voice messages received before lastTime (the room's last visit) count as
 * heard. selectedPosition is the row whose voice message is playing.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.RoomMessageHolder> {

    public Context context;
    public List<ChatMessage> messages;
    /**
     * Compared with getServerReceivedTs(), so it must use the same unit; a voice message whose
     * time equals lastTime also counts as heard.
     */
    public long lastTime;
    /**
     * Called from click handlers without a null check, so it must be set before any row can be
     * tapped.
     */
    public MessageActionListener listener;
    /**
     * -1 means no row is playing; only a voice row's click sets it.
     */
    public int selectedPosition = -1;

    /**
     * The list is kept as given, not copied, so the caller's later changes appear once it calls a
     * notify method.
     */
    public MessageAdapter(Context context, List<ChatMessage> messages, long lastTime, MessageActionListener listener) {
        this.context = context;
        this.messages = messages;
        this.lastTime = lastTime;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RoomMessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_message, parent, false);
        return new RoomMessageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RoomMessageHolder holder, int position) {
        final ChatMessage message = messages.get(position);
        long time = message.getMessage().getServerReceivedTs();
        // Position 0 always shows the time; otherwise the gap to the previous row must exceed
        // 30000 ms, so a gap of exactly 30000 hides it and 30001 shows it.
        boolean showTime = position == 0
                || time - messages.get(position - 1).getMessage().getServerReceivedTs() > 30 * 1000;
        holder.timeText.setVisibility(showTime ? View.VISIBLE : View.GONE);
        holder.timeText.setText(DateFormatter.format2(time, "yyyy.MM.dd HH:mm"));

        // Holders are recycled, so every body a previous binding turned on is hidden again here;
        // without this a reused row could show two bodies at once.
        View[] bodies = {holder.tipText, holder.contentLayout, holder.quoteText, holder.messageText, holder.pictureImage,
                holder.voiceLayout, holder.giftLayout, holder.showLayout, holder.gameLayout, holder.channelLayout,
                holder.linkLayout};
        for (View body : bodies) {
            body.setVisibility(View.GONE);
        }
        holder.voiceProgress.setVisibility(View.GONE);

        // Type 4 is handled before any parsing: its sender is the message's account and its
        // picture comes from the local cache file.
        if (message.getMessage().getMessageType() == 4) {
            showSender(holder, message, message.getAccount());
            holder.pictureImage.setVisibility(View.VISIBLE);
            Glide.with(context).load(message.getCacheFile()).into(holder.pictureImage);
            holder.pictureImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.closeInputAndDownloadImage(message);
                }
            });
            // Returning here keeps the picture's text from being parsed as a ChatMessage2.
            return;
        }
        final ChatMessage2 body = ApiResponseParser.getMessage(message.getMessage().getText());
        // When the text does not parse, every body stays hidden and the row shows at most the time
        // line.
        if (body == null) {
            return;
        }
        // Join messages show only the centred tip line, with no avatar or name; a tap reports the
        // joining user's id.
        if (body.getMessageType() == ChatMessage2.MessageType.join) {
            holder.tipText.setVisibility(View.VISIBLE);
            holder.tipText.setText(body.getMessageDes());
            holder.tipText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onUserClick(body.sourceUserId);
                }
            });
            return;
        }
        // Parsed messages name their sender through sourceUserId rather than the transport
        // account.
        showSender(holder, message, body.sourceUserId);
        // A quoted message is shown above the body only when its own text parses; otherwise the
        // quote line stays hidden.
        if (body.quoteMessageBean != null) {
            ChatMessage2 quoted = ApiResponseParser.getMessage(body.quoteMessageBean.getMessage().getText());
            if (quoted != null) {
                holder.quoteText.setVisibility(View.VISIBLE);
                holder.quoteText.setText(quoted.getMessageDes());
            }
        }
        // Any kind not listed below, including text, falls through to the plain text body.
        switch (body.getMessageType()) {
            case picture:
                holder.pictureImage.setVisibility(View.VISIBLE);
                Glide.with(context).load(body.getMessageResouce()).into(holder.pictureImage);
                holder.pictureImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.previewImage(message);
                    }
                });
                break;
            case mp3:
                holder.voiceLayout.setVisibility(View.VISIBLE);
                // The description is followed by a double quote character.
                holder.voiceText.setText(body.getMessageDes() + "\"");
                // Activated marks the voice message as heard, either because it was tapped in this
                // session or because it arrived before the last visit.
                holder.voiceLayout.setActivated(message.hasRead || time <= lastTime);
                // The animation is paused on every other row, so a recycled holder does not keep
                // playing another row's animation.
                if (position == selectedPosition) {
                    holder.voiceAnimation.playAnimation();
                } else {
                    holder.voiceAnimation.pauseAnimation();
                }
                holder.voiceLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // hasRead and selectedPosition are set before notifyItemChanged, so the
                        // rebind draws this row as heard and starts its animation; the listener
                        // then gets the row's animation and progress views to drive playback.
                        message.hasRead = true;
                        selectedPosition = holder.getAdapterPosition();
                        notifyItemChanged(selectedPosition);
                        listener.onVoicePlay(message, holder.voiceAnimation, holder.voiceProgress);
                    }
                });
                break;
            case gift:
                holder.giftLayout.setVisibility(View.VISIBLE);
                holder.giftText.setText(body.getMessageDes());
                Glide.with(context).load(body.getMessageResouce()).into(holder.giftImage);
                holder.giftLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onGiftClick(message);
                    }
                });
                break;
            case show:
                holder.showLayout.setVisibility(View.VISIBLE);
                holder.showLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onShowClick(message);
                    }
                });
                break;
            case gw: {
                // If the description does not parse, the row shows only the sender.
                GameWinInfo info = ApiResponseParser.getGWVos(body.getMessageDes());
                if (info != null) {
                    holder.gameLayout.setVisibility(View.VISIBLE);
                    // Name and amount are joined by one space, so a name of Lucky with an amount
                    // of 120 shows "Lucky 120".
                    holder.gameText.setText(info.getName() + " " + info.getWin_amount());
                    holder.gameLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.openWonGame(message);
                        }
                    });
                }
                break;
            }
            case invitejoin: {
                // Held in a final local so the click handler reports the same parsed channel that
                // was drawn.
                final ChannelInfo info = ApiResponseParser.getChannelDetail2(body.getMessageDes());
                if (info != null) {
                    holder.channelLayout.setVisibility(View.VISIBLE);
                    holder.channelText.setText(info.getName());
                    Glide.with(context).load(info.getIcon()).into(holder.channelImage);
                    holder.channelLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onChannelClick(info);
                        }
                    });
                }
                break;
            }
            case sharelink: {
                // A share link that does not parse leaves only the sender visible.
                final ShareLinkItem item = ApiResponseParser.getShareLinkItem2(body.getMessageDes());
                if (item != null) {
                    holder.linkLayout.setVisibility(View.VISIBLE);
                    holder.linkText.setText(item.getTitle());
                    holder.linkLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onLinkClick(item.getUrl());
                        }
                    });
                }
                break;
            }
            default:
                holder.messageText.setVisibility(View.VISIBLE);
                holder.messageText.setText(body.getMessageDes());
                // Returning true consumes the long press, so it does not also count as a click.
                holder.messageText.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        listener.onCopyClick(message);
                        return true;
                    }
                });
                break;
        }
    }

    /**
     * Avatar and name of the sender (account): a tap on the avatar opens the sender's card, a long
     * press mentions the sender, a tap on the name quotes the message.
     */
    public final void showSender(final RoomMessageHolder holder, final ChatMessage message, final String account) {
        // Only rows with a sender show the avatar and name block; join and unparsed rows keep it
        // hidden.
        holder.contentLayout.setVisibility(View.VISIBLE);
        // The profile may arrive after the holder was bound to another message.
        holder.itemView.setTag(message);
        // Cleared first, so a recycled holder does not show the previous sender while the profile
        // loads.
        holder.nameText.setText("");
        holder.avatarImage.setImageDrawable(null);
        UserManager.getInstance().getProfile(account, new ResultCallback2<RecordInfo>() {
            @Override
            public void onSuccess(RecordInfo info) {
                // The result is dropped when the profile has no user info or when the holder now
                // shows a different message.
                if (info.getUser_info() == null || holder.itemView.getTag() != message) {
                    return;
                }
                holder.nameText.setText(info.getUser_info().getNickname());
                Glide.with(context).load(info.getUser_info().getAvatar()).into(holder.avatarImage);
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });
        holder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onProfileClick(message);
            }
        });
        holder.avatarImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The name is read from the view at press time, so it is empty if the profile has
                // not loaded yet.
                listener.mentionUser(account, holder.nameText.getText().toString());
                return true;
            }
        });
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onReplyClick(account, message);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per message, including messages that fail to parse.
        return messages.size();
    }

    /**
     * Looks up every view of item_room_message once, so binding never calls findViewById.
     */
    public static class RoomMessageHolder extends RecyclerView.ViewHolder {
        public final TextView timeText;
        public final TextView tipText;
        public final LinearLayout contentLayout;
        public final ImageView avatarImage;
        public final TextView nameText;
        public final TextView quoteText;
        public final TextView messageText;
        public final ImageView pictureImage;
        public final LinearLayout voiceLayout;
        public final LottieAnimationView voiceAnimation;
        public final ProgressBar voiceProgress;
        public final TextView voiceText;
        public final LinearLayout giftLayout;
        public final ImageView giftImage;
        public final TextView giftText;
        public final LinearLayout showLayout;
        public final LinearLayout gameLayout;
        public final TextView gameText;
        public final LinearLayout channelLayout;
        public final ImageView channelImage;
        public final TextView channelText;
        public final LinearLayout linkLayout;
        public final TextView linkText;

        public RoomMessageHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.tv_time);
            tipText = itemView.findViewById(R.id.tv_tip);
            contentLayout = itemView.findViewById(R.id.ll_content);
            avatarImage = itemView.findViewById(R.id.img_avatar);
            nameText = itemView.findViewById(R.id.tv_name);
            quoteText = itemView.findViewById(R.id.tv_quote);
            messageText = itemView.findViewById(R.id.tv_message);
            pictureImage = itemView.findViewById(R.id.img_picture);
            voiceLayout = itemView.findViewById(R.id.ll_voice);
            voiceAnimation = itemView.findViewById(R.id.lav_voice);
            voiceProgress = itemView.findViewById(R.id.pb_voice);
            voiceText = itemView.findViewById(R.id.tv_voice);
            giftLayout = itemView.findViewById(R.id.ll_gift);
            giftImage = itemView.findViewById(R.id.img_gift);
            giftText = itemView.findViewById(R.id.tv_gift);
            showLayout = itemView.findViewById(R.id.ll_show);
            gameLayout = itemView.findViewById(R.id.ll_game);
            gameText = itemView.findViewById(R.id.tv_game);
            channelLayout = itemView.findViewById(R.id.ll_channel);
            channelImage = itemView.findViewById(R.id.img_channel);
            channelText = itemView.findViewById(R.id.tv_channel);
            linkLayout = itemView.findViewById(R.id.ll_link);
            linkText = itemView.findViewById(R.id.tv_link);
        }
    }

    /**
     * Implemented by the room screen; the adapter only reports the message, user or parsed item
     * behind each gesture.
     */
    public interface MessageActionListener {
        void onLinkClick(String url);

        void onUserClick(String userId);

        void onChannelClick(ChannelInfo channel);

        void previewImage(ChatMessage message);

        void closeInputAndDownloadImage(ChatMessage message);

        void onCopyClick(ChatMessage message);

        void onGiftClick(ChatMessage message);

        void onProfileClick(ChatMessage message);

        void onReplyClick(String userId, ChatMessage message);

        void mentionUser(String uid, String name);

        void onShowClick(ChatMessage message);

        void openWonGame(ChatMessage message);

        void onVoicePlay(ChatMessage message, LottieAnimationView animationView, ProgressBar progressBar);
    }
}
