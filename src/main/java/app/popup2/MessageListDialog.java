/*
 * Shows a swipeable strip of unreplied conversations at the top of the screen for 8 seconds, under
 * the same screen rules as the other floating cards. show fills items from ConversationCache and
 * hands that list to a MessagePagerAdapter. Tapping a page loads the current user and then opens a
 * chat with that conversation's other account; the settings action opens profile editing. The
 * strip is full width, wraps its height and sits 30 dp from the top.
 */
package app.popup2;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.jalvedex.video.R;
import com.jalvedex.video.main.MainActivity;
import com.jalvedex.video.ui.page.user.profile.UserProfileActivity;
import com.jalvedex.video.nyv.qmw.ga.player.VideoLauncher;
import com.jalvedex.video.model.User;
import com.jalvedex.video.earnings.ProfileEditActivity;
import com.jalvedex.video.profile.ChatActivity;
import com.tmall.ultraviewpager.UltraViewPager;
import com.tmall.ultraviewpager.UltraViewPagerAdapter;

import app.chat.share.FloatingTipWindow;
import app.chat.share.MessagePagerAdapter;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.image.ImageSizeHelper;
import app.data.model.Conversation;
import app.session.DeviceRegistrar;
import app.session.UserManager;
import app.util2.ConversationCache;

import java.util.ArrayList;

public class MessageListDialog {

    /**
     * Replaced on each show; item clicks read it by position at click time.
     */
    public ArrayList<Conversation> items = new ArrayList<>();

    public UltraViewPager pager;

    public void show(Activity activity) {

        if (activity instanceof MainActivity) {
            if (((MainActivity) activity).isMessageTabSelected()) {
                return;
            }
        } else if ((activity instanceof UserProfileActivity || activity instanceof VideoLauncher)) {

        } else {
            return;
        }
        // inflate message layout.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_message, null);
        // setup the pager.
        pager = view.findViewById(R.id.ultra_viewpager);
        pager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);

        // get the unreplied conversations.
        items = (ArrayList<Conversation>) ConversationCache.getUnrepliedConversations();
        // create pager adapter.
        final MessagePagerAdapter pagerAdapter = new MessagePagerAdapter(items);
        pagerAdapter.setListener(new MessagePagerAdapter.OnPageActionListener() {
            @Override
            public void onItemClick(int position) {
                // The chat opens only after the current user loads; on failure the tap does
                // nothing.
                UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                    @Override
                    public void onSuccess(User result) {
                        Conversation imMessage = items.get(position);
                        // Clears the conversation's unread count before opening its chat.
                        imMessage.unreadCount = 0;
                        Intent intent = new Intent(activity, ChatActivity.class);
                        intent.putExtra("chatMode", true);
                        intent.putExtra("targetName", imMessage.getAccountOther());
                        intent.putExtra("userId", DeviceRegistrar.getInstance().getUserId());
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onFailure(ApiError error) {

                    }
                });
            }

            @Override
            public void onSettingsClick(int position) {
                Intent intent = new Intent(activity, ProfileEditActivity.class);
                activity.startActivity(intent);
            }
        });
        pager.setAdapter(new UltraViewPagerAdapter(pagerAdapter));

        FloatingTipWindow.getInstance()
                .showWindow(activity, activity.getWindow(), view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, 1, Gravity.TOP, 0, ImageSizeHelper.dpToPx(30));
        FloatingTipWindow.getInstance().setDuration2(8 * 1000);
        // Set after the window is shown and before the hide timer starts.
        FloatingTipWindow.getInstance().setSlideFactor(-1);

        FloatingTipWindow.getInstance().startHideTimer();
    }
}
