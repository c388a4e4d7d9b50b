/*
 * Builds one ViewPager page per Conversation, each showing the other party's avatar and VIP badge,
 * the time of the latest message and a short label for that message. Page clicks and taps on the
 * settings icon go to an optional listener along with the page position. The profile is fetched
 * asynchronously through UserManager, so the images arrive after the page is added. The time and
 * label are filled in synchronously from the conversation's last ChatMessage.
 */
package app.chat.share;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;

import app.data.model.ChatMessage;
import app.data.model.Conversation;
import app.data.model.ChatMessage2;
import app.data.model.RecordInfo;
import app.session.UserManager;
import app.util.DateFormatter;
import app.image.ImageSizeHelper;

import app.api.parse.ApiResponseParser;
import app.callback.ResultCallback2;
import app.callback.ApiError;

import io.agora.rtm.RtmMessage;

import java.util.ArrayList;

public class MessagePagerAdapter extends PagerAdapter {
    /**
     * The constructor replaces this default with the caller's list, so both share one list and
     * getCount follows the caller's changes.
     */
    public ArrayList<Conversation> messages = new ArrayList<>();
    
    /**
     * Both callbacks receive the page position captured when the page was built.
     */
    public interface OnPageActionListener {
        void onItemClick(int position);
        void onSettingsClick(int position);
    }
    
    public OnPageActionListener listener;
    
    public MessagePagerAdapter(ArrayList<Conversation> messages) {
        this.messages = messages;
    }
    
    public void setListener(OnPageActionListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Matches instantiateItem, which returns the inflated LinearLayout as the page's key
        // object.
        container.removeView((LinearLayout) object);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent; the page is attached to the container explicitly at the end.
        LinearLayout view = (LinearLayout) LayoutInflater.from(container.getContext())
                .inflate(R.layout.item_message2, null);

        Conversation conversation = messages.get(position);
        ImageView posterImage = view.findViewById(R.id.poster_image);
        TextView timeText = view.findViewById(R.id.tv_time);
        TextView messageText = view.findViewById(R.id.tv_message);
        ImageView vipIcon = view.findViewById(R.id.icon_vip);
        ImageView settingIcon = view.findViewById(R.id.icon_setting);

        // The listener is checked at click time, so setListener may be called after pages already
        // exist.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

        settingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSettingsClick(position);
                }
            }
        });

        // Looks up the other account's profile; on failure nothing changes and the layout's
        // defaults stay.
        UserManager.getInstance().getProfile(conversation.getAccountOther(), new ResultCallback2<RecordInfo>() {
            @Override
            public void onSuccess(RecordInfo recordInfo) {
                // Both images load only when the avatar URL is present, so a missing avatar also
                // skips the VIP icon.
                if (recordInfo.getUser_info() != null && recordInfo.getUser_info().getAvatar() != null) {

                    RequestOptions options = new RequestOptions().placeholder(R.drawable.child_icon_teacher_default_head);
                    Glide.with(VideoApplication.getAppContext())
                            .load(recordInfo.getUser_info().getAvatar() + ImageSizeHelper.getSizeSuffix(100,100))
                            .apply(options)
                            .into(posterImage);

                    // The VIP badge cross-fades in once it loads.
                    RequestBuilder<Drawable> requestBuilder = Glide.with(VideoApplication.getAppContext()).load(recordInfo.getUser_info().getVip_icon());
                    requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
                    requestBuilder.into(vipIcon);
                }
            }

            @Override
            public void onFailure(ApiError errorMessage) {
            }
        });

        // The last element of the list is treated as the latest message; an empty or null list
        // leaves the time and text views untouched.
        if (conversation.getMessageBeanList() != null && conversation.getMessageBeanList().size() > 0) {

            ChatMessage chatMessage = conversation.getMessageBeanList().get(conversation.getMessageBeanList().size() - 1);
            RtmMessage message = chatMessage.getMessage();
            String time = "";
            // A non-positive local timestamp falls back to the server receive time, and if that is
            // also not positive the time stays empty. For example, timets 0 with a server time
            // above zero shows that server time as HH:mm.
            if (chatMessage.timets <= 0) {
                if (message.getServerReceivedTs() > 0) {
                    long millis = message.getServerReceivedTs();
                    time = DateFormatter.format2(millis,"HH:mm");
                }

            } else {
                time = DateFormatter.format2(chatMessage.timets, "HH:mm");
            }

            timeText.setText(time);

            // text message
            if (message.getMessageType() == 1) {
                // The text body is parsed into a ChatMessage2; a null result, or a type not listed
                // below, leaves the message view as inflated.
                ChatMessage2 messageBean = ApiResponseParser.getMessage(message.getText());
                
                if (messageBean != null) {
                    switch (messageBean.getMessageType()) {
                        case normal:
                            // Only normal messages show their own text; every other listed type
                            // shows a fixed string resource.
                            messageText.setText(messageBean.getMessageDes());
                            break;
                        case picture:
                            messageText.setText(R.string._picture_);
                            break;
                        case invitecall:
                            messageText.setText(R.string._call_me_);
                            break;
                        case video:
                            messageText.setText(R.string._video_call_);
                            break;
                        case mp3:
                            messageText.setText(R.string._voice_);
                            break;
                        case game:
                            messageText.setText(R.string._game_invite_);
                            break;
                        case gift:
                            messageText.setText(R.string._received_a_gift_message_);
                            break;
                        case whatsapp:
                            messageText.setText(R.string._whatsapp_);
                    }
                }
            }
        }
        
        // The page must be added to the container before it is returned, as PagerAdapter requires.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object is the page view itself, so an identity comparison is enough.
        return view==object;
    }
}
