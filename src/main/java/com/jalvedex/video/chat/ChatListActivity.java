/*
 * Shows a searchable list of cached conversations and forwards a piece of shared text into
 * whichever one the user picks. The text comes in through restoreState, and initView fills the
 * list from ConversationCache. The adapter renders filteredChats, which starts as a full copy of
 * allChats. Tapping a group looks up its room details and opens LiveRoomActivity; tapping any
 * other conversation loads the current user and opens ChatActivity. Both paths pass the shared
 * text as "messagecontent". Typing in the search box resolves each conversation's display name
 * asynchronously, and the matches replace filteredChats once every lookup has answered.
 */
package com.jalvedex.video.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.profile.ChatActivity;
import com.jalvedex.video.model.User;

import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.call.base.BaseCallActivity;
import app.data.model.ChannelInfo2;
import app.data.model.Conversation;
import app.data.model.RecordInfo;
import app.session.DeviceRegistrar;
import app.session.RoomInfoCache;
import app.session.UserManager;
import app.ui.binding.ActivityShareBinding;
import app.ui.list.InviteAdapter;
import app.util2.ConversationCache;

import java.util.ArrayList;

public class ChatListActivity extends BaseCallActivity<ActivityShareBinding> {
    /**
     * Text to forward, read from the "SHARE_CONTENT" extra; it is null when the bundle lacks that
     * key and is then passed on as null.
     */
    public String shareContent;
    public InviteAdapter adapter;
    /**
     * Every conversation loaded at start; searches always run over this full list, never over the
     * current filtered view.
     */
    public ArrayList<Conversation> allChats = new ArrayList<>();
    /**
     * The adapter is built over this list object, and click positions index into it, so each
     * filter clears and refills it in place.
     */
    public ArrayList<Conversation> filteredChats = new ArrayList<>();
    /**
     * Bumped on every text change; a search publishes its result only if no newer search has
     * started, so late lookups from an older query cannot overwrite a newer filter.
     */
    private int filterGeneration;

    @Override
    public void initData() {

    }

    @Override
    public void restoreState(Bundle bundle){
        super.restoreState(bundle);
        shareContent = bundle.getString("SHARE_CONTENT");
    }

    @Override
    public void initView() {
        super.initView();

        binding.navigationHeader.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both lists start with the same cached conversations, so the unfiltered list shows until
        // the user types.
        allChats.addAll(ConversationCache.getAllConversations());
        filteredChats.addAll(allChats);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InviteAdapter(filteredChats);
        adapter.setOnItemClickListener(new InviteAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // pos indexes filteredChats, the list the adapter shows, not allChats.
                Conversation vo = filteredChats.get(pos);
                // Marks the conversation read on the Conversation object itself, which is the same
                // object held in allChats.
                vo.unreadCount = 0;

                if (vo.isGroup) {
                    // Group conversations need channel and room ids, so the room record is fetched
                    // by the conversation's other-account id before navigating; on failure nothing
                    // opens.
                    RoomInfoCache.getInstance().getRoomInfo(vo.getAccountOther(), new ResultCallback2<ChannelInfo2>() {
                        @Override
                        public void onSuccess(ChannelInfo2 tag) {
                            // Navigation is posted through the application instance here, unlike
                            // the one-to-one branch below, which starts the activity directly
                            // inside the callback.
                            VideoApplication.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(ChatListActivity.this, LiveRoomActivity.class);
                                    intent.putExtra("chatMode", false);
                                    intent.putExtra("targetName", vo.getAccountOther());
                                    intent.putExtra("userId", DeviceRegistrar.getInstance().getUserId());
                                    intent.putExtra("channelID", tag.getChannel_id());
                                    intent.putExtra("channelName", tag.getChannel_name());
                                    intent.putExtra("roomID", tag.getRoom_id());
                                    intent.putExtra("roomName", tag.getName());
                                    intent.putExtra("channelImage", tag.getIcon());
                                    intent.putExtra("messagecontent", shareContent);
                                    startActivity(intent);
                                }
                            });
                        }

                        @Override
                        public void onFailure(ApiError error) {

                        }
                    });
                } else {
                    // The loaded User is not read; navigation happens only once loadCurrentUser
                    // succeeds, and a failure leaves the user on this screen.
                    UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                        @Override
                        public void onSuccess(User tag) {
                            Intent intent = new Intent(ChatListActivity.this, ChatActivity.class);
                            intent.putExtra("chatMode", true);
                            intent.putExtra("targetName", vo.getAccountOther());
                            intent.putExtra("userId", DeviceRegistrar.getInstance().getUserId());
                            intent.putExtra("messagecontent", shareContent);
                            startActivity(intent);
                        }

                        @Override
                        public void onFailure(ApiError error) {

                        }
                    });
                }
            }
        });
        binding.recyclerView.setAdapter(adapter);

        binding.inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Not used in this implementation
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Not used in this implementation
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A single-element array lets the anonymous callbacks share a counter. It counts
                // answered lookups, successes and failures alike. For example, with three
                // conversations where two match and one lookup fails, the count goes 1, 2, 3, and
                // at 3 the two matches are published.
                final int[] count = {0};
                // Matches collect here in the order the lookups answer, not necessarily in
                // allChats order.
                final ArrayList<Conversation> filteredList = new ArrayList<>();
                // Captured per keystroke so each callback can tell whether its search is still the
                // latest one.
                final int generation = ++filterGeneration;

                for (Conversation model : allChats) {
                    if (model.isGroup) {
                        RoomInfoCache.getInstance().getRoomInfo(String.valueOf(model.getAccountOther()), new ResultCallback2<ChannelInfo2>() {
                            @Override
                            public void onSuccess(ChannelInfo2 tag) {
                                count[0] += 1;
                                // Case-insensitive substring match on the room name. For example,
                                // typing "fun" matches a room named "Weekend FUN". An empty query
                                // matches every name.
                                if (tag.getName().toLowerCase().contains(s.toString().toLowerCase())) {
                                    filteredList.add(model);
                                }
                                // Publishes only when this was the last outstanding lookup and no
                                // newer keystroke has bumped filterGeneration.
                                if (count[0] == allChats.size() && generation == filterGeneration) {
                                    filteredChats.clear();
                                    filteredChats.addAll(filteredList);
                                    adapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onFailure(ApiError error) {
                                // A failed lookup still counts toward the total, but its
                                // conversation is left out of the results.
                                count[0] += 1;
                                if (count[0] == allChats.size() && generation == filterGeneration) {
                                    filteredChats.clear();
                                    filteredChats.addAll(filteredList);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    } else {
                        // One-to-one conversations are matched against the other user's profile
                        // nickname instead of a room name.
                        UserManager.getInstance().getProfile(String.valueOf(model.getAccountOther()), new ResultCallback2<RecordInfo>() {
                            @Override
                            public void onSuccess(RecordInfo tag) {
                                count[0] += 1;
                                if (tag.getUser_info().getNickname().toLowerCase().contains(s.toString().toLowerCase())) {
                                    filteredList.add(model);
                                }
                                if (count[0] == allChats.size() && generation == filterGeneration) {
                                    filteredChats.clear();
                                    filteredChats.addAll(filteredList);
                                    adapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onFailure(ApiError error) {
                                count[0] += 1;
                                if (count[0] == allChats.size() && generation == filterGeneration) {
                                    filteredChats.clear();
                                    filteredChats.addAll(filteredList);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public ActivityShareBinding getViewBinding() {
        return ActivityShareBinding.inflate(getLayoutInflater());
    }

    @Override
    public void widgetClick(View view) {

    }
}
