/*
 * Drives the messaging screen. It shows a horizontal strip of hot users paged from the server, an
 * auto-scrolling list of recent calls, and a swipeable list of replied private conversations taken
 * from ConversationCache. An optional header above that list summarises the unreplied
 * conversations. initView builds the adapters over the fragment's own lists and registers an RTM
 * listener, and initData then starts the remote loads and refreshes the header. Incoming peer text
 * messages, EventBus SelectableItem events and profile lookups all reorder the shared
 * conversations list by moving the touched conversation to index 0 and notifying the adapter. The
 * fragment registers with EventBus in onCreate and, in onDestroy, unregisters from it and removes
 * the RTM listener.
 */
package app.message.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.blur.SwipeRecyclerView;
import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.nyv.qmw.ga.contacts.ContactsActivity;
import com.jalvedex.video.ui.page.user.profile.UserProfileActivity;
import com.jalvedex.video.model.User;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.profile.ChatActivity;
import com.jalvedex.video.message.inbox.NewMessageActivity;
import com.jalvedex.video.ui.main.online.OnlineFeedActivity;
import com.jalvedex.video.wallet.SmoothScrollLinearLayoutManager;
import com.jalvedex.video.web.CallRecyclerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.mmin18.widget.RealtimeBlurView;

import de.hdodenhof.circleimageview.CircleImageView;

import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.call.base.BaseBindingActivity;
import app.call.base.BaseFragment;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.chat.list.ConversationListAdapter;
import app.chat.list.SelectableItem;
import app.chat.list.StringPair;
import app.chat.list.UserInfoEvent;
import app.config.ConfigManager;
import app.data.model.ChatMessage;
import app.data.model.ChatMessage2;
import app.data.model.Conversation;
import app.data.model.MatchNotice;
import app.data.model.RecordInfo;
import app.data.model.RtcRtmManager;
import app.data.model.UserProfile2;
import app.image.ImageSizeHelper;
import app.net.RequestUtils;
import app.popup.LeaveConfirmPopup;
import app.popup2.MessageListDialog;
import app.session.DeviceRegistrar;
import app.session.UserManager;
import app.util.ScreenUtil;
import app.util2.ConversationCache;

import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMediaOperationProgress;
import io.agora.rtm.RtmMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageFragment extends BaseFragment {

    /**
     * Shown together with moreLayout and contactsImage only when the current user's getIs_sh() is
     * 2; a click opens OnlineFeedActivity through widgetClick.
     */
    private TextView lineText;
    private ImageView cleanImage;
    private ImageView contactsImage;
    private LinearLayout moreLayout;

    /**
     * Application core service that owns the RTM connection; this fragment only adds and removes
     * its listener there.
     */
    private RtcRtmManager rtmManager;
    private RtmClientListener rtmListener;
    private RtmClient rtmClient;

    //Adapter
    private SwipeRecyclerView chatRecyclerView;
    /**
     * Wraps the conversations list itself, so each change to that list must be followed by a
     * notify call. When a header view is set, adapter positions are one higher than list indices.
     */
    private ConversationListAdapter conversationAdapter;
    private LinearLayout emptyLayout;
    /**
     * Replied private conversations, with the most recently touched one at index 0; message and
     * event handlers reinsert conversations at the front.
     */
    private ArrayList<Conversation> conversations = new ArrayList<>();

    //top pending (list)
    private View headerView;
    /**
     * The header widgets from posterImage to blurView are bound once in setupTopHeader and filled
     * in by refreshTopHeader.
     */
    private CircleImageView posterImage;
    private TextView messageCountText;
    private TextView nameText;
    private TextView messageText;
    private RealtimeBlurView blurView;
    /**
     * Snapshot of ConversationCache.getUnrepliedConversations(), replaced wholesale each time the
     * header is reconsidered rather than edited in place.
     */
    private List<Conversation> pendingConversations = new ArrayList<>();


    private RecyclerView topRecyclerView;
    /**
     * Adapter for the hot-user strip, backed directly by hotUsers.
     */
    private TopMessageAdapter topAdapter;
    /**
     * Position reached by the auto-scroll in callRecyclerView, kept below recentCalls.size() and
     * wrapped back to 0 after the last call.
     */
    private int currentTopIndex = 0;

    /**
     * Next hot-user page to request; reset to 1 by a clearing load and advanced after each page
     * that parses to a list.
     */
    private int pageNumber = 1;
    /**
     * Backing list of topAdapter; the whole list is also handed to OnlineFeedActivity when an item
     * is clicked.
     */
    private ArrayList<UserProfile2> hotUsers = new ArrayList<>();

    //call recent
    private CallRecyclerView callRecyclerView;
    private CallRecentAdapter callAdapter;
    /**
     * Backing list of callAdapter; each successful recent-call load appends to it without
     * clearing.
     */
    private ArrayList<MatchNotice> recentCalls = new ArrayList<>();

    /**
     * Toggles the three views as one group: VISIBLE when getIs_sh() is 2, and GONE (no layout
     * space) for any other value. A null user leaves their visibility unchanged.
     */
    private void setVisibilityByUser(User userInfo) {
        if (userInfo == null) {
            return;
        }
        if (userInfo.getIs_sh() == 2) {
            lineText.setVisibility(View.VISIBLE);
            moreLayout.setVisibility(View.VISIBLE);
            contactsImage.setVisibility(View.VISIBLE);
        } else {
            lineText.setVisibility(View.GONE);
            moreLayout.setVisibility(View.GONE);
            contactsImage.setVisibility(View.GONE);
        }
    }

    /**
     * Requests one page of 10 hot users filtered by the current user's sex, user_id and is_zhubo,
     * with an empty country. The current user is loaded first, so nothing is sent if
     * loadCurrentUser fails. Example: a clearing load sets pageNumber to 1; a reply with 10 users
     * fills rows 0 to 9 and pageNumber becomes 2; the next non-clearing load appends at index 10.
     */
    private void loadHotUsers(boolean needClear) {
        // 获取用户信息
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
           @Override
           public void onSuccess(User user) {
               // The reset happens when the request is built, so the success handler below sees
               // pageNumber == 1 and clears the old items.
               if (needClear) {
                   pageNumber = 1;
               }

               RequestParams params = new RequestParams();
               params.addParam("page", pageNumber);
               params.addParam("limit", 10);
               params.addParam("sex", user.getSex());
               params.addParam("user_id", user.getUser_id());
               params.addParam("is_zhubo", user.getIs_zhubo());
               params.addParam("country", "");
               String url = ApiUrls.getRequestUrl(ApiUrls.GET_HOME_HOT);
               RequestUtils.post(url, params, new BaseResponseCallback() {
                   @Override
                   public void success(String response) {
                       ArrayList<UserProfile2> userArrayList = ApiResponseParser.get(response);
                       if (userArrayList != null) {
                           // Page 1 replaces the list. The full refresh after clear makes the
                           // adapter drop the old rows before the insertion is reported.
                           if (pageNumber == 1) {
                               hotUsers.clear();
                               topAdapter.notifyDataSetChanged();
                           }
                           // The insert position is taken before addAll so notifyItemRangeInserted
                           // covers exactly the new rows, e.g. 10 existing plus 10 new reports
                           // rows 10 to 19.
                           int insertIndex = hotUsers.size();
                           int changeCount = userArrayList.size();
                           hotUsers.addAll(userArrayList);
                           topAdapter.notifyItemRangeInserted(insertIndex, changeCount);
                           // Only a parsed page moves the counter on, so a reply that fails to
                           // parse leaves the same page to be requested again.
                           pageNumber++;
                       }
                   }

                   @Override
                   public void onFinshed() {
                   }

                   @Override
                   public void onError(int errorCode, String errorInfo) {
                       super.onError(errorCode, errorInfo);
                   }
               });
           }
           @Override
           public void onFailure(ApiError error) {
           }

       });
    }

    /**
     * Fetches recent calls for the user id held by DeviceRegistrar, appends them to recentCalls
     * and starts the auto-scroll. A null parse result changes nothing and starts no scrolling.
     */
    private void loadRecentCalls() {
        RequestParams params = new RequestParams();
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        String url = ApiUrls.getRequestUrl(ApiUrls.POST_VIDEO_RECENTCALL);
        RequestUtils.post(url, params, new BaseResponseCallback() {
            @Override
            public void success(String response) {
                    ArrayList<MatchNotice> matchNotices = ApiResponseParser.getRecentCallList(response);
                    if (matchNotices != null) {
                        recentCalls.addAll(matchNotices);
                        callAdapter.notifyDataSetChanged();
                        // 自动滚动头部
                        autoScrollTopHeader();
                    }
                }

                @Override
                public void onFinshed() {
                }

                @Override
                public void onError(int errorCode, String errorInfo) {
                    super.onError(errorCode, errorInfo);
                }
            });


    }

    /**
     * Schedules one step every 5000 ms on callRecyclerView and then reschedules itself. Example
     * with 3 calls: the index goes 0→1→2 by smooth scrolling, then jumps straight back to 0
     * without animation. If the index is not below size - 1 (e.g. an empty list, where 0 + 1 > 0),
     * neither branch acts and the runnable only waits for the next tick.
     */
    private void autoScrollTopHeader() {
        // 计算下一个滚动位置
        callRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 当到达最后一个位置时，重新开始从第一个位置滚动
                if (currentTopIndex + 1 < recentCalls.size()) {
                    currentTopIndex++;

                    callRecyclerView.smoothScrollToPosition(currentTopIndex);

                } else if (currentTopIndex + 1 == recentCalls.size()) {
                    // 如果导致重新开始的滚动，跳转到第一个位置
                    callRecyclerView.scrollToPosition(0);
                    currentTopIndex = 0;
                }

                // 继续滚动
                autoScrollTopHeader();
            }
        }, 5000);
    }

    /**
     * Inflates the header layout on the first call only and caches it in headerView, so later
     * calls just hand the same view back to the adapter. Without a context nothing happens, and
     * any exception is swallowed.
     */
    private void setupTopHeader(RecyclerView chatRecyclerView) {
        try {
            if (getContext() == null) return;
            if (headerView == null) {
                // Passing the recycler view as parent with attachToRoot false gives the header
                // proper layout params while leaving its placement to the adapter.
                headerView = LayoutInflater.from(getContext()).inflate(R.layout.message_top_new_people, chatRecyclerView, false);

                posterImage = headerView.findViewById(R.id.poster_image);
                messageCountText = headerView.findViewById(R.id.tv_message_count);
                nameText = headerView.findViewById(R.id.tv_name);
                messageText = headerView.findViewById(R.id.tv_message);
                TextView readText = headerView.findViewById(R.id.tv_see);
                blurView = headerView.findViewById(R.id.blur_view);
                // The whole header is the click target and is handled as R.id.header in
                // widgetClick.
                headerView.setOnClickListener(this);
            }

            // Runs even when the header already exists, so calling this after clearHeader attaches
            // the cached view again.
            conversationAdapter.setHeaderView(headerView);

        } catch (Exception e) {
        }
    }

    /**
     * INVISIBLE keeps the empty view's layout space while conversations exist; it is shown only
     * when the list is empty.
     */
    private void updateEmptyVisibility() {
        if (conversations.size() > 0) {
            emptyLayout.setVisibility(View.INVISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the header from the current unreplied conversations and does nothing while the adapter
     * has no header. The count and title both use the list size, e.g. 3 unreplied gives "3" and a
     * title formatted with 3. The preview comes from the last entry of the first conversation's
     * message list, and only non-group conversations get a preview and an avatar. Any exception is
     * swallowed.
     */
    private void refreshTopHeader() {
        try {
            if (conversationAdapter.getHeaderView() == null) return;
            // 获取未回复消息数
            pendingConversations = ConversationCache.getUnrepliedConversations();
            messageCountText.setText(String.format(Locale.getDefault(), "%d", pendingConversations.size()));
            // The title comes from a string resource with a %d slot, formatted in the default
            // locale.
            nameText.setText(String.format(Locale.getDefault(), context.getResources().getString(R.string.__d_people_liked_you_), pendingConversations.size()));
            // 展示第一个未回复会话的最新消息
            Conversation firstConversation = pendingConversations.get(0);
            if (firstConversation.getMessageBeanList() != null && firstConversation.getMessageBeanList().size() > 0) {
                ChatMessage chatMessage = firstConversation.getMessageBeanList().get(firstConversation.getMessageBeanList().size() - 1);

                if (!firstConversation.isGroup) {
                    // Only type 1 (text) RTM messages carry the payload that
                    // ApiResponseParser.getMessage can decode into a ChatMessage2.
                    RtmMessage message = chatMessage.getMessage();
                    // 1 = 文本消息
                    if (message.getMessageType() == 1) {
                        ChatMessage2 chatMessage2 = ApiResponseParser.getMessage(message.getText());
                        if (chatMessage2 != null) {
                            // 获取用户信息
                            UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                               @Override
                               public void onSuccess(User user) {
                                   if (user.getIs_vip() == 1) {
                                        blurView.setVisibility(View.GONE);
                                    } else {
                                       blurView.setVisibility(chatMessage2.isHide() ? View.VISIBLE : View.GONE);
                                    }
                               }
                               @Override
                               public void onFailure(ApiError error) {
                               }
                           });



                            // Message types outside these eight cases leave the previous preview
                            // text unchanged.
                            switch (chatMessage2.getMessageType()) {
                                case normal:
                                    messageText.setText(chatMessage2.getMessageDes());
                                    break;
                                case picture:
                                    messageText.setText(R.string._picture_);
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
                                case video:
                                    messageText.setText(R.string._video_call_);
                                    break;
                                case whatsapp:
                                    messageText.setText(R.string._whatsapp_);
                                    break;
                                case invitecall:
                                    messageText.setText(R.string._call_me_);
                                    break;
                            }
                        }
                    }

                    // 获取对方头像信息
                    UserManager.getInstance().getProfile(String.valueOf(firstConversation.getAccountOther()), new ResultCallback2<RecordInfo>() {
                       @Override
                       public void onSuccess(RecordInfo recordInfo) {
                           RequestOptions options = new RequestOptions()
                                   .placeholder(R.drawable.child_icon_teacher_default_head);
                           // Glide is bound to the application context, so the load is not tied to
                           // this fragment's lifecycle.
                           Glide.with(VideoApplication.getAppContext())
                                   .load(recordInfo.getUser_info().getAvatar() + ImageSizeHelper.getSizeSuffix(100, 100))
                                   .apply(options)
                                   .into(posterImage);
                       }
                       @Override
                       public void onFailure(ApiError error) {
                       }

                   });

                }
            }

        } catch (Exception e) {
        }
    }


    @Override
    public void restoreState(Bundle arguments) {

    }

    @Override
    public void initData() {

        loadHotUsers(true); // 加载热门用户数据
        loadRecentCalls(); // 加载近期通话记录
        conversationAdapter.notifyDataSetChanged(); // 更新对话列表

        updateEmptyVisibility(); // 更新空状态显示

        refreshTopHeader(); // 刷新顶部头部信息
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    public void initView() {

        moreLayout = findView(R.id.ll_more);
        lineText = findView(R.id.tv_line);
        cleanImage = findView(R.id.img_clean);
        contactsImage = findView(R.id.nav_contacts);

        lineText.setOnClickListener(this);
        cleanImage.setOnClickListener(this);
        contactsImage.setOnClickListener(this);

        View topView = findView(R.id.top);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) topView.getLayoutParams();
        // Sizes the top spacer to the status bar height so the content below starts under the bar.
        layoutParams.height = ScreenUtil.getStatusBarHeight(context);
        topView.setLayoutParams(layoutParams);


        topRecyclerView = findView(R.id.rc_top);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        topRecyclerView.setLayoutManager(linearLayoutManager);
        topAdapter = new TopMessageAdapter(hotUsers);
        // Passes the whole hotUsers list and the clicked index to OnlineFeedActivity under the
        // start_act_data keys.
        topAdapter.setOnItemClickListener(new TopMessageAdapter.OnTopItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Bundle args = new Bundle();
                args.putSerializable("start_act_data_one", hotUsers);
                args.putInt("start_act_data_two", position);
                openActivity(getContext(), OnlineFeedActivity.class, args);
            }
        });
        topRecyclerView.setAdapter(topAdapter);


        //call
        callRecyclerView = findView(R.id.rc_call);
        callRecyclerView.setLayoutManager(new SmoothScrollLinearLayoutManager(getContext()));
        callAdapter = new CallRecentAdapter(recentCalls);
        // Clicks on recent-call rows are received but have no effect.
        callAdapter.setOnItemClickListener(new CallRecentAdapter.OnCallItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
        callRecyclerView.setAdapter(callAdapter);

        emptyLayout = findView(R.id.ll_no_data);

        // 把聊天历史缓存加进来
        List<Conversation> list = ConversationCache.getRepliedPrivateConversations();
        conversations.addAll(list);
        // Adapter
        chatRecyclerView = findView(R.id.rc_view);
        chatRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        conversationAdapter = new ConversationListAdapter(conversations);

        //Set Item Listener
        conversationAdapter.setListener(new ConversationListAdapter.ConversationClickListener() {
            @Override
            public void onItemClick(int position) {
                // The adapter reports the list index. Because the header takes row 0, the index is
                // shifted only for the notify, e.g. list index 2 becomes adapter row 3.
                Conversation conversation = conversations.get(position);
                conversation.unreadCount = 0;
                // 有头部时位置后移一位
                if (conversationAdapter.getHeaderView() != null) {
                    position += 1;
                }
                conversationAdapter.notifyItemChanged(position);
                // For group conversations a click only clears the unread count.
                if (!conversation.isGroup) {
                    // ChatActivity opens only after the current user loads. The user id placed in
                    // the intent comes from DeviceRegistrar, not from the loaded user.
                    UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                      @Override
                      public void onSuccess(User user) {
                          Intent intent = new Intent(getActivity(), ChatActivity.class);
                          intent.putExtra("chatMode", true);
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
            public void onAvatarClick(int position) {
                // Avatar clicks open the peer's profile only for non-group conversations, keyed by
                // the other account id.
                Conversation itemConversation = conversations.get(position);
                if (!itemConversation.isGroup) {
                    Bundle args = new Bundle();
                    args.putString("_pk_user_id", itemConversation.getAccountOther());

                    openActivity(getContext(), UserProfileActivity.class, args);
                }
            }

            @Override
            public void onDeleteClick(int position) {
                // Removes the conversation from both this list and the cache's list, closes the
                // swiped row, and persists the cache. Posting a SelectableItem then reaches
                // onMessageEvent below, which rebuilds the list and header when the event has no
                // title.
                Conversation removeItem = conversations.remove(position);
                List<Conversation> refList = ConversationCache.getAllConversations();
                refList.remove(removeItem);
                chatRecyclerView.closeOpenedItem();
                conversationAdapter.notifyDataSetChanged();
                updateEmptyVisibility();
                EventBus.getDefault().post(new SelectableItem());
                ConversationCache.saveConversations();
            }

            @Override
            public void onMuteClick(int position) {

            }
        });
        chatRecyclerView.setAdapter(conversationAdapter);

        // 获取未回复的会话列表
        pendingConversations = ConversationCache.getUnrepliedConversations();
        // 如果有未回复的会话，就在头部显示
        if (pendingConversations.size() > 0) {
            setupTopHeader(chatRecyclerView);
        }
        // 监听消息
        rtmManager = VideoApplication.getInstance().getCoreService();
        // Held by the fragment but not used elsewhere in it; only the listener registration
        // matters here.
        rtmClient = rtmManager.getRtmClient();
        rtmListener = new RtmMessageListener();
        // The listener is registered with the shared core service, which delivers incoming peer
        // messages, until onDestroy.
        rtmManager.registerListener(rtmListener);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before the view exists means a subscriber can fire before initView. Only the
        // no-title branch of onMessageEvent checks for a missing adapter.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removes the same listener instance registered in initView, so the core service stops
        // calling into this fragment.
        VideoApplication.getInstance().getCoreService().unregisterListener(rtmListener);
    }

    /**
     * Handles two kinds of SelectableItem. With a title (a peer account id), the matching
     * conversation is moved to the top: if it is already listed, the cache's latest copy replaces
     * it at index 0. Otherwise the conversation is looked up in the cache, groups are skipped, and
     * the peer profile decides whether to insert it. Without a title, the list is rebuilt from the
     * replied private conversations and the header is attached or cleared to match the unreplied
     * count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SelectableItem event) {
        if (event.getTitle() != null) {
            int findPosition = -1;
            int listSize = conversations.size();
            // The loop does not break, so if an account appears twice the last match is used.
            for (int item = 0; item < listSize; item++) {
                Conversation currItem = conversations.get(item);
                if (currItem.getAccountOther().equals(event.getTitle())) {
                    findPosition = item;
                };
            }
            if (findPosition == -1) {
                Conversation conversation = ConversationCache.findConversation(event.getTitle());
                // A title unknown to the cache is ignored entirely.
                if (conversation == null) return;
                if (!conversation.isGroup) {
                    UserManager.getInstance().getProfile(event.getTitle(), new ResultCallback2<RecordInfo>() {
                      @Override
                      public void onSuccess(RecordInfo recordInfo) {
                          int position = -1;
                          // Any follow state other than 2 refreshes the header and admits the
                          // conversation only if hasReplied is true. With state 2 the conversation
                          // is inserted regardless of hasReplied, e.g. a followed peer who was
                          // never replied to still appears at the top.
                          if (recordInfo.getUser_info().getIs_follow() != 2) {
                              pendingConversations = ConversationCache.getUnrepliedConversations();
                              // 如果有未回复的会话，就在头部显示
                              if (pendingConversations.size() > 0) {
                                  if (conversationAdapter.getHeaderView() == null) setupTopHeader(chatRecyclerView);
                                  refreshTopHeader();
                              } else {
                                  conversationAdapter.clearHeader();
                              }

                              // 如果没回过消息就不加进去
                              if (!conversation.hasReplied) return;

                              // 查找会话，如果列表没有就加进去
                              for (int item = 0; item < conversations.size(); item++) {
                                  Conversation currItem = conversations.get(item);
                                  if (currItem.getAccountOther().equals(event.getTitle())) {
                                      position = item;
                                      break;
                                  };
                              }
                              if (position == -1) {
                                  conversations.add(0, conversation);
                                  conversationAdapter.notifyDataSetChanged();
                                  updateEmptyVisibility();
                                  return;
                              }

                          } else {
                              for (int item = 0; item < conversations.size(); item++) {
                                  Conversation currItem = conversations.get(item);
                                  if (currItem.getAccountOther().equals(event.getTitle())) {
                                      position = item;
                                      break;
                                  };
                              }
                              if (position == -1) {
                                  conversations.add(0, conversation);
                                  conversationAdapter.notifyDataSetChanged();
                                  updateEmptyVisibility();
                                  return;
                              }
                          }
                          // Reached only when the conversation appeared in the list during the
                          // request. It is replaced by the cache's latest copy at the front.
                          Conversation itemConversation = conversations.remove(position);
                          Conversation latestConversation = ConversationCache.findConversation(event.getTitle());
                          conversations.add(0, latestConversation);  // 添加到返回的 conversations 列表头部
                          conversationAdapter.notifyDataSetChanged();
                      }
                      @Override
                      public void onFailure(ApiError error) {
                      }

                  });
                }
                // The asynchronous path makes its own notify calls, so the shared notify at the
                // end is skipped here.
                return;
            }
            // Logic to update
            Conversation item = conversations.remove(findPosition);
            Conversation latestConversation = ConversationCache.findConversation(event.getTitle());
            conversations.add(0, latestConversation);  // 添加到返回的 conversations 列表头部
        } else {
            // Refresh Header
            if (conversationAdapter == null) return;
            pendingConversations = ConversationCache.getUnrepliedConversations();
            // 如果有未回复的会话，就在头部显示
            if (pendingConversations.size() > 0) {
                // Both branches rebuild the same list from the cache; they differ only in whether
                // the header is attached or cleared.
                setupTopHeader(chatRecyclerView);
                // filter clear list update
                conversations.clear();
                List<Conversation> conversationList = ConversationCache.getRepliedPrivateConversations();
                conversations.addAll(conversationList);
            } else {
                conversationAdapter.clearHeader();
                conversations.clear();
                conversations.addAll(ConversationCache.getRepliedPrivateConversations());
            }
        }
        conversationAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoteNameEvent(StringPair event) {
        if (event.getFirst() != null) {
            for (Conversation conversation : conversations) {
                if (conversation.getAccountOther().equals(event.getFirst())) {
                    int position = conversations.indexOf(conversation);
                    conversationAdapter.notifyItemChanged(position);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(UserInfoEvent event) {
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
           @Override
           public void onSuccess(User user) {
               setVisibilityByUser(user);
           }

           @Override
           public void onFailure(ApiError error) {
           }
       });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_line:
                // 跳转到在线用户列表
                openActivity(getContext(), OnlineFeedActivity.class);
                break;
            case R.id.nav_contacts:
                // 跳转到联系人界面
                openActivity(getContext(), ContactsActivity.class);
                break;
            case R.id.img_clean:
                // 弹出删除所有消息的确认框
                Bundle leaveArgs = new Bundle();
                leaveArgs.putString("start_act_data_one", "Clean up all messages?");
                // LeaveConfirmPopup receives the prompt text and slides in and out with the
                // bottom-to-top animations.
                PopupActivity.startWithAnim(context, null, LeaveConfirmPopup.class, leaveArgs, R.anim.anim_pop_bottom_to_top, R.anim.anim_pop_top_to_bottom);
                break;
            case R.id.header:
                // 跳转到查看全部未回复消息
                if (ConfigManager.getInstance().getAppConfig() == null || ConfigManager.getInstance().getAppConfig().getMessage_box_need_vip() == 2) {
                    openActivity(getContext(), NewMessageActivity.class);
                } else {
                    UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                      @Override
                      public void onSuccess(User user) {
                          if (user.getIs_pay_user() != 2) {
                              // show recharge tips
                              PopupActivity.start(getContext(), PopupActivity.PopType.RechargeVIP);
                          } else {
                              openActivity(getContext(), NewMessageActivity.class);
                          }
                      }
                      @Override
                      public void onFailure(ApiError error) {
                      }

                      });


                }
                break;
        }
    }

    /**
     * Only onMessageReceived acts; every other RTM callback is empty, so those events leave this
     * screen unchanged.
     */
    private class RtmMessageListener implements RtmClientListener {
        @Override
        public void onConnectionStateChanged(int state, int i1) {

        }

        @Override
        public void onMessageReceived(RtmMessage rtmMessage, String peerId) {
            // Posting to the main looper runs the handling on the main thread, where the shared
            // conversations list and adapters are changed alongside the EventBus handlers.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // 1 = 文本消息
                    if (rtmMessage.getMessageType() == 1) {
                        ChatMessage2 chatMessage2 = ApiResponseParser.getMessage(rtmMessage.getText());
                        if (chatMessage2 != null) {
                            // Accepts messages whose source is message or server and whose type is
                            // normal with non-empty text, or gift, picture, video, whatsapp,
                            // invitecall, mp3, gw or hb. Game messages and any other type are
                            // dropped here.
                            if (((chatMessage2.getMessageSource() == ChatMessage2.MessageSource.message || chatMessage2.getMessageSource() == ChatMessage2.MessageSource.server)) &&
                                    (
                                    (chatMessage2.getMessageType() == ChatMessage2.MessageType.normal && chatMessage2.getMessageDes().length() > 0) || chatMessage2.getMessageType() == ChatMessage2.MessageType.gift ||
                                    chatMessage2.getMessageType() == ChatMessage2.MessageType.picture || chatMessage2.getMessageType() == ChatMessage2.MessageType.video || chatMessage2.getMessageType() == ChatMessage2.MessageType.whatsapp ||
                                    chatMessage2.getMessageType() == ChatMessage2.MessageType.invitecall || chatMessage2.getMessageType() == ChatMessage2.MessageType.mp3
                                    || chatMessage2.getMessageType() == ChatMessage2.MessageType.gw || (chatMessage2.getMessageType() == ChatMessage2.MessageType.hb)
                                    )
                            ) {
                                // 来自对话或服务器，且为非空文本或支持的消息类型
                                int findPosition = -1;
                                int listSize = conversations.size();
                                // As in onMessageEvent, there is no break, so the last matching
                                // index wins.
                                for (int item = 0; item < listSize; item++) {
                                    Conversation currItem = conversations.get(item);
                                    if (currItem.getAccountOther().equals(peerId)) {
                                        findPosition = item;
                                    };
                                }
                                // For a known peer, the message is stored in the cache and the
                                // existing list object is moved to the front, not replaced with a
                                // cache copy.
                                if (findPosition != -1) {
                                    // Logic to update
                                    Conversation item = conversations.remove(findPosition);
                                    ChatMessage chatMessage = new ChatMessage(peerId, rtmMessage, false);
                                    ConversationCache.addReceivedMessage(peerId, rtmMessage, false);
                                    conversations.add(0, item);  // 更新到头部
                                    conversationAdapter.notifyDataSetChanged();
                                    updateEmptyVisibility();

                                    // The message dialog pops up only for normal messages that ask
                                    // to be shown, and only over a live top activity that is a
                                    // BaseBindingActivity.
                                    if (chatMessage2.needShow() && chatMessage2.getMessageType() == ChatMessage2.MessageType.normal) {
                                        // 弹出消息框
                                        Activity topActivity = VideoApplication.getInstance().getTopActivity();
                                        if (topActivity != null && !topActivity.isFinishing()) {
                                            if (topActivity instanceof BaseBindingActivity) {
                                                MessageListDialog dialog = new MessageListDialog();
                                                dialog.show(topActivity);
                                            }
                                        }
                                    }

                                } else {
                                    // 新会话
                                    ChatMessage chatMessage = new ChatMessage(peerId, rtmMessage, false);
                                    List<ChatMessage> messageList = new ArrayList<>();
                                    messageList.add(chatMessage);
                                    Conversation conversation = new Conversation(peerId, messageList, false);
                                    conversation.unreadCount = 1;
                                    ConversationCache.addReceivedMessage(peerId, rtmMessage, false);
                                    if (chatMessage2.needShow() && chatMessage2.getMessageType() == ChatMessage2.MessageType.normal) {
                                        // 弹出消息框
                                        Activity topActivity = VideoApplication.getInstance().getTopActivity();
                                        if (topActivity != null && !topActivity.isFinishing()) {
                                            if (topActivity instanceof BaseBindingActivity) {
                                                MessageListDialog dialog = new MessageListDialog();
                                                dialog.show(topActivity);
                                            }
                                        }
                                    }
                                    UserManager.getInstance().getProfile(peerId, new ResultCallback2<RecordInfo>() {
                                      @Override
                                      public void onSuccess(RecordInfo recordInfo) {
                                          int position = -1;
                                          // Same rule as onMessageEvent: any follow state other
                                          // than 2 refreshes the header and requires hasReplied on
                                          // the newly built conversation, while state 2 inserts it
                                          // unconditionally.
                                          if (recordInfo.getUser_info().getIs_follow() != 2) {
                                              pendingConversations = ConversationCache.getUnrepliedConversations();
                                              // 如果有未回复的会话，就在头部显示
                                              if (pendingConversations.size() > 0) {
                                                  if (conversationAdapter.getHeaderView() == null) setupTopHeader(chatRecyclerView);
                                                  refreshTopHeader();
                                              } else {
                                                  conversationAdapter.clearHeader();
                                              }

                                              // 如果没回过消息就不加进去
                                              if (!conversation.hasReplied) return;

                                              // 查找会话，如果列表没有就加进去
                                              for (int item = 0; item < conversations.size(); item++) {
                                                  Conversation currItem = conversations.get(item);
                                                  if (currItem.getAccountOther().equals(peerId)) {
                                                      position = item;
                                                      break;
                                                  };
                                              }
                                              if (position == -1) {
                                                  conversations.add(0, conversation);
                                                  conversationAdapter.notifyDataSetChanged();
                                                  updateEmptyVisibility();
                                                  return;
                                              }

                                          } else {
                                              for (int item = 0; item < conversations.size(); item++) {
                                                  Conversation currItem = conversations.get(item);
                                                  if (currItem.getAccountOther().equals(peerId)) {
                                                      position = item;
                                                      break;
                                                  };
                                              }
                                              if (position == -1) {
                                                  conversations.add(0, conversation);
                                                  conversationAdapter.notifyDataSetChanged();
                                                  updateEmptyVisibility();
                                                  return;
                                              }
                                          }
                                          // A peer already listed by the time the profile returns
                                          // is replaced by the cache's latest copy at the front.
                                          Conversation itemConversation = conversations.remove(position);
                                          Conversation latestConversation = ConversationCache.findConversation(peerId);
                                          conversations.add(0, latestConversation);  // 添加到返回的 conversations 列表头部
                                          conversationAdapter.notifyDataSetChanged();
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
            });
        }

        /**
         * Image and file messages are ignored; only text messages reach the conversation list.
         */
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
        public void onPeersOnlineStatusChanged(Map<String, Integer> map) {

        }

        @Override
        public void onTokenExpired() {

        }
    }
}
