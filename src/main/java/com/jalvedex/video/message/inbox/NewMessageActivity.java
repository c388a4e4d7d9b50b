/*
 * Shows a list of unreplied conversations, taken from ConversationCache when the view is built,
 * and keeps it current as messages and events arrive. Tapping a row opens a one-to-one chat. For a
 * group row, it fetches room info and opens a live room when the charge type or the user's pay
 * status allows; otherwise it shows a recharge popup. Incoming RTM text messages and
 * SelectableItem events move a peer's conversation to the top or insert it, and for a new peer a
 * profile lookup decides whether it is shown. Deleting one row or clearing all rows edits both
 * this list and the shared cache, saves the cache and posts a SelectableItem. The EventBus
 * registration and the RTM listener are both held until onDestroy.
 */
package com.jalvedex.video.message.inbox;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jalvedex.video.R;
import com.jalvedex.video.blur.SwipeRecyclerView;
import com.jalvedex.video.chat.LiveRoomActivity;
import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.profile.ChatActivity;
import com.jalvedex.video.profile.FriendListActivity;
import com.jalvedex.video.profile.MessageSettingActivity;
import com.jalvedex.video.ui.page.user.profile.UserProfileActivity;
import com.jalvedex.video.model.User;
import com.jalvedex.video.nav.PopupActivity;
import app.popup.CountdownRechargeDialog;
import com.jalvedex.video.widget.NavigationBar;

import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.api.parse.ApiResponseParser;
import app.call.base.BaseCallActivity;
import app.chat.list.ConversationListAdapter;
import app.chat.list.SelectableItem;
import app.chat.list.UserInfoEvent;
import app.data.model.ChannelInfo2;
import app.data.model.ChatMessage;
import app.data.model.ChatMessage2;
import app.data.model.Conversation;
import app.data.model.RecordInfo;
import app.data.model.RtcRtmManager;
import app.session.DeviceRegistrar;
import app.session.RoomInfoCache;
import app.session.UserManager;
import app.util2.ConversationCache;

import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMediaOperationProgress;
import io.agora.rtm.RtmMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class NewMessageActivity extends BaseCallActivity {


    private NavigationBar navigationHeader;


    /**
     * Backing list that the adapter displays. The most recently active entry is kept at index 0.
     * Every change must be followed by a notify call, and by updateEmptyView when the size can
     * change.
     */
    private ArrayList<Conversation> conversations = new ArrayList<>();
    private ConversationListAdapter adapter;
    private SwipeRecyclerView recyclerView;
    private TextView editButton;
    private ImageView friendButton;
    private ImageView cleanButton;
    private LinearLayout noDataLayout;
    private RtcRtmManager rtmSession;
    private RtmClient rtmClient;
    private RtmClientListener rtmListener;
    /**
     * Toggled by the edit button and copied into adapter.isSelectionMode, so the two always agree
     * after a click.
     */
    private boolean editMode = false;

    /**
     * Reads friendButton and adapter, which are created in initView, so it relies on initView
     * having run first. The friend button is shown only when a current user exists and getIs_sh()
     * is not 1; a null user hides it, matching refreshFriendButton.
     */
    @Override
    public void initData() {
        if(UserManager.getInstance().getCurrentUser()!=null){
            if(UserManager.getInstance().getCurrentUser().getIs_sh()!=1){
                friendButton.setVisibility(View.VISIBLE);
            }
            else{
                friendButton.setVisibility(View.GONE);
            }

        }
        else{
            friendButton.setVisibility(View.GONE);
        }
        // Makes the adapter show the list seeded in initView and sets the empty view to match; for
        // example, an empty cache leaves the no-data layout visible.
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_message;

    }

    @Override
    public void initView() {
        // The three nav buttons pass this activity as their click listener, so their clicks reach
        // widgetClick.
        super.initView();
        navigationHeader = findViewById(R.id.navigation_header_container);
        navigationHeader.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewMessageActivity.this.finish();
            }
        });
        editButton = findViewById(R.id.nav_edit);
        editButton.setOnClickListener(this);
        friendButton = findViewById(R.id.nav_friend);
        friendButton.setOnClickListener(this);
        cleanButton = findViewById(R.id.nav_clean);
        cleanButton.setOnClickListener(this);


        noDataLayout = findViewById(R.id.ll_no_data);
        // Seeds the list once. Later changes arrive through the RTM listener and EventBus events,
        // not by rereading the cache.
        conversations.addAll(ConversationCache.getUnrepliedConversations());
        recyclerView = findViewById(R.id.rc_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given this same ArrayList, so changes to conversations are what it shows
        // after a notify call.
        adapter = new ConversationListAdapter(conversations);
        adapter.setListener(new ConversationListAdapter.ConversationClickListener() {
            @Override
            public void onAvatarClick(int position) {
                // Clears the unread count on the list's own object, which can be the same instance
                // the cache holds.
                final Conversation conversation = conversations.get(position);
                conversation.unreadCount = 0;
                adapter.notifyItemChanged(position);
                if(conversation.isGroup){//跳转进房间
                    // For group rows, the other side's account is used as the key for the room
                    // lookup.
                    RoomInfoCache.getInstance().getRoomInfo(conversation.getAccountOther(), new ResultCallback2<ChannelInfo2>() {
                        @Override
                        public void onSuccess(final ChannelInfo2 channel) {
                            VideoApplication.getInstance().post(new Runnable() {
                                @Override
                                public void run() {


                                    // Charge type 1 opens the room without checking the user. Any
                                    // other charge type first reloads the current user and gates
                                    // on their pay status.
                                    if(channel.getRoom_charge_type()==1){
                                        Intent intent = new Intent(NewMessageActivity.this, LiveRoomActivity.class);
                                        intent.putExtra("chatMode",false);
                                        intent.putExtra("targetName", conversation.getAccountOther());
                                        intent.putExtra("userId", DeviceRegistrar.getInstance().getUserId());
                                        intent.putExtra("channelID", channel.getChannel_id());
                                        intent.putExtra("channelName", channel.getChannel_name());
                                        intent.putExtra("roomID", channel.getRoom_id());
                                        intent.putExtra("roomName", channel.getName());
                                        intent.putExtra("channelImage", channel.getIcon());
                                        startActivity(intent);
                                    }
                                    else{

                                        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                                            @Override
                                            public void onSuccess(User user) {
                                                if(user.getIs_pay_user()==2){//付费用户

                                                    Intent intent = new Intent(NewMessageActivity.this, LiveRoomActivity.class);
                                                    intent.putExtra("chatMode",false);
                                                    intent.putExtra("targetName", conversation.getAccountOther());
                                                    intent.putExtra("userId", DeviceRegistrar.getInstance().getUserId());
                                                    intent.putExtra("channelID", channel.getChannel_id());
                                                    intent.putExtra("channelName", channel.getChannel_name());
                                                    intent.putExtra("roomID", channel.getRoom_id());
                                                    intent.putExtra("roomName", channel.getName());
                                                    intent.putExtra("channelImage", channel.getIcon());
                                                    startActivity(intent);
                                                }

                                                else{//免费用户
                                                    // A user who is not paying gets the recharge popup
                                                    // instead of the room.
                                                    PopupActivity.startWithAnim(NewMessageActivity.this, null,
                                                            CountdownRechargeDialog.class, null, R.anim.alpha_in,R.anim.alpha_out);
                                                }
                                            }

                                            @Override
                                            public void onFailure(ApiError error) {
                                                // A failed user load also shows the recharge popup,
                                                // so a failed lookup is handled the same way as a
                                                // non-paying user.
                                                PopupActivity.startWithAnim(NewMessageActivity.this, null,
                                                        CountdownRechargeDialog.class, null, R.anim.alpha_in,R.anim.alpha_out);
                                            }
                                        });




                                    }

                                }
                            });


                        }

                        // If the room lookup fails, nothing is opened and no message is shown.
                        @Override
                        public void onFailure(ApiError error) {

                        }
                    });

                }

                else{
                    // The chat opens only after the current user loads successfully, although the
                    // loaded user is not read. A failed load leaves the tap with no visible
                    // effect.
                    UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                        @Override
                        public void onSuccess(User user) {
                            Intent intent = new Intent(NewMessageActivity.this, ChatActivity.class);
                            intent.putExtra("chatMode",true);
                            intent.putExtra("targetName", conversation.getAccountOther());
                            intent.putExtra("userId", DeviceRegistrar.getInstance().getUserId());
                            startActivity(intent);
                        }

                        @Override
                        public void onFailure(ApiError error) {

                        }
                    });


                }

            }



            @Override
            public void onDeleteClick(int position) {
                // Opens the peer's profile. Rows with a null account or the account "10000" do
                // nothing.
                Conversation conversation = conversations.get(position);
                if(conversation!=null&&conversation.getAccountOther()!=null
                        &&!conversation.getAccountOther().equals("10000")){
                    Bundle bundle = new Bundle();
                    bundle.putString("_pk_user_id",conversation.getAccountOther());
                    openActivityWithExtras(UserProfileActivity.class, bundle);


                }

            }

            @Override
            public void onItemClick(int position) {
                // Removes the row from both this list and the cache's full list, then persists the
                // cache. closeOpenedItem resets the swiped row so that the row shifting into its
                // place is not left shown open.
                Conversation conv = conversations.remove(position);
                ConversationCache.getAllConversations().remove(conv);
                recyclerView.closeOpenedItem();
                adapter.notifyDataSetChanged();
                updateEmptyView();
                // Posts a SelectableItem without setting a title.
                EventBus.getDefault().post(new SelectableItem());
                ConversationCache.saveConversations();
            }

            @Override
            public void onMuteClick(int position) {
                // Opens message settings keyed by the row's other-side account.
                Conversation conversation = conversations.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("_pk_user_id",conversation.getAccountOther());
                openActivityWithExtras(MessageSettingActivity.class, bundle);
            }
        });
        recyclerView.setAdapter(adapter);

        // RTM
        rtmSession = VideoApplication.getInstance().getCoreService();
        // The listener is registered here and unregistered in onDestroy.
        rtmClient = rtmSession.getRtmClient();
        rtmListener = new MessageListener();
        // The same listener instance is kept in rtmListener so that onDestroy can unregister it.
        rtmSession.registerListener(rtmListener);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2049 matches the one nav_clean passes to startForResultWithArgs. Only
        // result 4098 clears the list; any other result leaves it unchanged.
        if (requestCode == 2049) {
            if (resultCode == 4098) {
                // removeAll runs before clear because clearing first would leave nothing to remove
                // from the cache. Only the conversations shown here are dropped; other cached
                // conversations stay.
                ConversationCache.getAllConversations().removeAll(conversations);
                conversations.clear();
                adapter.notifyDataSetChanged();
                updateEmptyView();
                EventBus.getDefault().post(new SelectableItem());
                ConversationCache.saveConversations();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy. The subscribers it enables are
        // onMessageEvent and onUserInfoEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Uses the same instance that was registered in initView.
        rtmSession.unregisterListener(rtmListener);
    }


    /**
     * The event title is matched against each conversation's other-side account. An event with a
     * null title is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SelectableItem item) {
        if(item.getTitle()!=null){
            int size = conversations.size();
            int position = -1;

            // The loop does not break, so if an account appears twice, the last index wins.
            for(int i=0;i<size;i++) {//循环遍历
                if (conversations.get(i).getAccountOther().equals(item.getTitle())){

                    position = i;
                }
            }
            if(position!=-1){

                // Moves the match to the top and replaces it with the cache's instance for that
                // account. For example, a match at index 3 goes to index 0 and the entries at 0–2
                // shift to 1–3. The size is unchanged, so the empty view is not updated.
                Conversation conversation = conversations.remove(position);
                Conversation conv = ConversationCache.findConversation(item.getTitle());
                conversations.add(0, conv);
                adapter.notifyDataSetChanged();
            }

            else{
                // An account that is not in the list is only handled if the cache knows it.
                Conversation conv = ConversationCache.findConversation(item.getTitle());
                if(conv!=null){
                    if(conv.isGroup){
                        // A group conversation not already in the list is not inserted; only the
                        // empty view is refreshed.
                        updateEmptyView();
                    }
                    else{
                        // For a one-to-one peer, the profile decides whether the conversation is
                        // inserted.
                        UserManager.getInstance().getProfile(item.getTitle(), new ResultCallback2<RecordInfo>() {
                                    @Override
                                    public void onSuccess(RecordInfo permission) {


                                        //如果对方关注了则不显示这个人了
                                        if(permission.getUser_info().getIs_follow()!=2){

                                            // The list is searched again because it may have
                                            // changed while the profile was loading.
                                            int position = -1;
                                            // The current size is used, as the list may have
                                            // changed during the async call.
                                            for (int i = 0; i<conversations.size(); i++) {//循环遍历
                                                if (conversations.get(i).getAccountOther().equals(item.getTitle())){
                                                    position = i;
                                                    break;
                                                }
                                            }
                                            if(position!=-1){
                                                Conversation conversation = conversations.remove(position);
                                                Conversation conv = ConversationCache.findConversation(item.getTitle());
                                                conversations.add(0, conv);
                                                adapter.notifyDataSetChanged();
                                            }

                                            else{
                                                // Inserts the conv found before the call. This is
                                                // the outer variable, not the one declared inside
                                                // the if branch.
                                                conversations.add(0,conv);
                                                adapter.notifyDataSetChanged();
                                                updateEmptyView();
                                            }



                                        }

                                    }
                                    @Override
                                    public void onFailure(ApiError error) {
                                    }
                                });

                    }
                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(UserInfoEvent event) {
        // Reloads the current user for every UserInfoEvent and updates only the friend button from
        // it. A failed load changes nothing.
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User data) {
                refreshFriendButton(data);
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });

    }


    /**
     * Returns early on null, leaving the button's current visibility unchanged.
     */
    private void refreshFriendButton(User data){
        if(data==null){
            return;
        }
        if(data.getIs_sh()==1){
            friendButton.setVisibility(View.GONE);
        }
        else{
            friendButton.setVisibility(View.VISIBLE);
        }
    }


    private void updateEmptyView() {
        // Uses INVISIBLE rather than GONE, so the no-data layout keeps its space when the list has
        // entries.
        noDataLayout.setVisibility(conversations.size() > 0 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void widgetClick(View v) {
        // Receives the clicks registered in initView for the edit, clean and friend buttons.
        switch (v.getId()) {
            case R.id.nav_edit:
                // For example, editMode false becomes true, the button shows the done text, and
                // the adapter redraws in selection mode. A second click reverses this.
                editMode = !editMode;
                editButton.setText(editMode ? R.string.done : R.string.edit);
                adapter.isSelectionMode = editMode;
                adapter.notifyDataSetChanged();
                break;
            case R.id.nav_clean:
                Bundle bundle = new Bundle();
                // The prompt text goes to the popup through the bundle. The popup's result returns
                // through onActivityResult with request code 2049.
                bundle.putString("start_act_data_one", "Clean up all messages?");
                PopupActivity.startForResultWithArgs(this, PopupActivity.PopType.LeaveConfirm, bundle,
                        2049);
                break;
            case R.id.nav_friend:
                openActivity(FriendListActivity.class);
                break;
        }
    }


    /**
     * Of its callbacks, only onMessageReceived does any work; connection, media, token and
     * presence callbacks are left empty.
     */
    public class MessageListener implements RtmClientListener {

        @Override
        public void onConnectionStateChanged(int i, int i1) {

        }

        @Override
        public void onMessageReceived(final RtmMessage rtmMessage, final String peerId) {
            // Posts to the main looper so that conversations and the adapter are only changed on
            // the main thread, which is the same thread the MAIN-mode EventBus subscribers use.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // 1 is the text message type
                    if (rtmMessage.getMessageType() == 1) {
                        ChatMessage2 msg = ApiResponseParser.getMessage(rtmMessage.getText());


                        // A message is accepted when it parses, comes from the message or server
                        // source, and is either a normal message with non-empty text or one of the
                        // listed types. For example, a normal message with empty text is dropped.
                        if (msg != null && (msg.getMessageSource() == ChatMessage2.MessageSource.message
                                || msg.getMessageSource() == ChatMessage2.MessageSource.server)
                                && ((msg.getMessageType() == ChatMessage2.MessageType.normal
                                && msg.getMessageDes().length() > 0)
                                || msg.getMessageType() == ChatMessage2.MessageType.gift
                                || msg.getMessageType() == ChatMessage2.MessageType.picture
                                || msg.getMessageType() == ChatMessage2.MessageType.video
                                || msg.getMessageType() == ChatMessage2.MessageType.whatsapp
                                || msg.getMessageType() == ChatMessage2.MessageType.invitecall
                                || msg.getMessageType() == ChatMessage2.MessageType.mp3
                                || msg.getMessageType() == ChatMessage2.MessageType.gw
                                || msg.getMessageType() == ChatMessage2.MessageType.hb)) {
                            int size = conversations.size();
                            int position = -1;

                            // The loop does not break, so if the peer appears twice, the last
                            // index wins.
                            for(int i=0;i<size;i++) {//循环遍历
                                if (conversations.get(i).getAccountOther().equals(peerId)){

                                    position = i;
                                }
                            }

                            if(position!=-1){

                                // For a known peer, the same object is moved to index 0 after the
                                // message is recorded in the cache. Its unread count is not
                                // changed here.
                                Conversation conversation = conversations.remove(position);
                                ChatMessage message = new ChatMessage(peerId,rtmMessage,false);
                                ConversationCache.addReceivedMessage(peerId,rtmMessage,false);


                                conversations.add(0, conversation);
                                adapter.notifyDataSetChanged();
                                updateEmptyView();

                            }

                            else{


                                ChatMessage message = new ChatMessage(peerId,rtmMessage,false);
                                List<ChatMessage> messages = new ArrayList<>();
                                messages.add(message);
                                // For a new peer, a conversation is built holding just this
                                // message with unread count 1. The message is also added to the
                                // cache before the profile lookup, so the cache keeps it even if
                                // the peer is never shown.
                                Conversation conversation = new Conversation(peerId,messages,false);
                                conversation.unreadCount = 1;
                                ConversationCache.addReceivedMessage(peerId,rtmMessage,false);


                                // The peer's profile decides whether the new conversation appears
                                // in the list.
                                UserManager.getInstance().getProfile(peerId, new ResultCallback2<RecordInfo>() {
                                    @Override
                                    public void onSuccess(RecordInfo permission) {
                                        // A non-null profile shows the peer only when is_follow is
                                        // not 2. A null profile falls to the else branch, which
                                        // shows the peer anyway.
                                        if(permission!=null){

                                            //如果对方关注了则不显示这个人了
                                            if(permission.getUser_info().getIs_follow()!=2){

                                                int position = -1;
                                                // The loop uses the current size; a peer added in
                                                // the meantime is found and
                                                // replaced by the cached instance instead of being
                                                // added twice.
                                                for(int i=0;i<conversations.size();i++) {//循环遍历
                                                    if (conversations.get(i).getAccountOther().equals(peerId)){

                                                        position = i;
                                                        break;
                                                    }
                                                }




                                                // If the peer was added while the profile loaded,
                                                // the cache's instance replaces that entry at the
                                                // top and the locally built conversation is
                                                // discarded, so the peer is not listed twice.
                                                if(position!=-1){
                                                    Conversation conversation = conversations.remove(position);

                                                    Conversation conv = ConversationCache.findConversation(peerId);

                                                    conversations.add(0, conv);
                                                    adapter.notifyDataSetChanged();

                                                }

                                                else{
                                                    conversations.add(0,conversation);
                                                    adapter.notifyDataSetChanged();
                                                    updateEmptyView();
                                                }


                                            }
                                        }

                                        else{

                                            // This is the same search-then-insert as the branch
                                            // above, applied when the profile came back null.
                                            int position = -1;
                                            for(int i=0;i<conversations.size();i++) {//循环遍历
                                                if (conversations.get(i).getAccountOther().equals(peerId)){

                                                    position = i;
                                                    break;
                                                }
                                            }

                                            if(position!=-1){
                                                Conversation conversation = conversations.remove(position);

                                                Conversation conv = ConversationCache.findConversation(peerId);

                                                conversations.add(0, conv);
                                                adapter.notifyDataSetChanged();

                                            }
                                            else{
                                                conversations.add(0,conversation);
                                                adapter.notifyDataSetChanged();
                                                updateEmptyView();
                                            }
                                        }

                                    }

                                    @Override
                                    public void onFailure(ApiError error) {

                                    }
                                });


                            }

                        }
                    }
                }
            });

        }

        @Override
        public void onImageMessageReceivedFromPeer(RtmImageMessage rtmImageMessage, String s) {

        }

        @Override
        public void onFileMessageReceivedFromPeer(RtmFileMessage rtmFileMessage, String s) {

        }

        @Override
        public void onMediaUploadingProgress(RtmMediaOperationProgress rtmMediaOperationProgress, long l) {

        }

        @Override
        public void onMediaDownloadingProgress(RtmMediaOperationProgress rtmMediaOperationProgress, long l) {

        }

        @Override
        public void onTokenExpired() {

        }

        @Override
        public void onPeersOnlineStatusChanged(Map<String, Integer> map) {

        }
    }

}
