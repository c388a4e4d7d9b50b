/*
 * Shows the chat-settings screen for one other user, whose id comes from restoreState, and sends
 * changes to that user's relation to the server. Profile details load in onResume and again when
 * an EmptyPlaceholder event arrives, filling the header, the note-name cell, the blacklist switch
 * and the delete button. Clicks on the wired views are handled in widgetClick. They lead to
 * editing the note name through a CommentInputView, the blacklist and report popups, sharing the
 * profile with a friend, opening the full profile, or deleting the contact, which clears the
 * cached conversation and unfollows. The activity stays registered on the EventBus from onCreate
 * to onDestroy, so its two subscribers receive events, including the StringPair it posts itself
 * after saving a note name.
 */
package com.jalvedex.video.profile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalvedex.video.R;
import com.jalvedex.video.blur.ItemTitleLayout;
import com.jalvedex.video.chat.FriendListActivity;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.ui.page.user.profile.UserProfileActivity;
import com.jalvedex.video.model.User;
import com.jalvedex.video.widget.NavigationBar;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.badge.BadgeCount;
import app.call.base.BaseCallActivity;
import app.chat.list.SelectableItem;
import app.chat.list.StringPair;
import app.data.model.ChatMessage2;
import app.data.model.RecordInfo;
import app.net.RequestUtils;
import app.popup.EmptyPlaceholder;
import app.session.DeviceRegistrar;
import app.session.UserManager;
import app.util2.ConversationCache;
import app.util2.ToastUtil;
import app.widget.comment.CommentInputView;

import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.image.ImageSizeHelper;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageSettingActivity extends BaseCallActivity implements CommentInputView.CommentViewListener {

    public NavigationBar navHeader;

    public TextView followView;
    public TextView deleteView;

    public ImageView vipIcon;
    public CircleImageView posterImage;
    public TextView nameView;
    public ImageView countryIcon;
    public TextView ageView;
    public TextView countryView;
    public ItemTitleLayout noteNameCell;
    public ItemTitleLayout reportCell;
    public ItemTitleLayout shareCell;
    public Switch blacklistSwitch;
    public CommentInputView commentView;
    public ConstraintLayout rootLayout;

    public ConstraintLayout infoHeader;
    /**
     * Read in restoreState; every request and event filter here keys on it, so a missing extra
     * leaves it null and the profile requests run with a null id.
     */
    public String userId;
    /**
     * Sized avatar URL from the latest successful profile load; null until a load succeeds. It is
     * written to preferences for the blacklist and report popups.
     */
    public String avatarUrl;
    /**
     * Only ever written here; it is set to false when an unfollow request finishes.
     */
    public boolean following;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_setting;
    }

    @Override
    public void initData() {
        // Both callbacks are empty, so nothing from the loaded user appears on this screen.
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User data) {
            }

            @Override
            public void onFailure(ApiError err) {

            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        navHeader = findViewById(R.id.navigation_header_container);
        navHeader.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        followView = findViewById(R.id.tv_follow);
        deleteView = findViewById(R.id.tv_delete);

        posterImage = findViewById(R.id.poster_image);
        nameView = findViewById(R.id.tv_name);
        vipIcon = findViewById(R.id.icon_vip);
        countryIcon = findViewById(R.id.icon_country);
        ageView = findViewById(R.id.tv_age);
        countryView = findViewById(R.id.tv_country);
        infoHeader = findViewById(R.id.cl_info_header);
        noteNameCell = findViewById(R.id.cell_notename);
        // Only the switch inside this cell is wired for clicks.
        ItemTitleLayout blacklistCell = findViewById(R.id.cell_blacklist);
        reportCell = findViewById(R.id.cell_report);
        shareCell = findViewById(R.id.cell_share);
        blacklistSwitch = findViewById(R.id.switch_blacklist);

        followView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        infoHeader.setOnClickListener(this);
        noteNameCell.setOnClickListener(this);
        reportCell.setOnClickListener(this);
        shareCell.setOnClickListener(this);
        blacklistSwitch.setOnClickListener(this);

        commentView = new CommentInputView(this);
        rootLayout = findViewById(R.id.root);
        // The input view's onSend callback feeds saveRemarkName.
        commentView.attachTo(rootLayout, rootLayout);
        commentView.setUpCommentViewListener(this);


        super.initView();
    }

    @Override
    public void onKeyboardShown(int bottomMargin, int dy) {

    }

    /**
     * Runs on every onResume, so coming back from a popup or another screen redraws the header,
     * the switch and the buttons.
     */
    public final void loadUserInfo() {
        UserManager.getInstance().getProfile(userId, new ResultCallback2<RecordInfo>() {
            @Override
            public void onSuccess(RecordInfo data) {
                // A response without user_info leaves every view as it was.
                if (data.getUser_info() != null) {
                    Glide.with(MessageSettingActivity.this).load(data.getUser_info().getAvatar() + ImageSizeHelper.getSizeSuffix(100, 100)).into(posterImage);
                    Glide.with(MessageSettingActivity.this).load(data.getUser_info().getVip_icon()).into(vipIcon);
                    Glide.with(MessageSettingActivity.this).load(data.getUser_info().getCountry_icon()).into(countryIcon);

                    // Keeps the same 100x100 suffix, so the popups get the sized avatar shown
                    // here.
                    avatarUrl = data.getUser_info().getAvatar() + ImageSizeHelper.getSizeSuffix(100, 100);
                    nameView.setText(data.getUser_info().getNickname());
                    ageView.setText("" + data.getUser_info().getAge());
                    countryView.setText(data.getUser_info().getCountry());

                    noteNameCell.setSubTitle(data.getUser_info().getRemark_name());

                    // The switch is checked only when relation equals 2, and the delete button
                    // shows only when is_follow equals 2. The follow button is hidden in every
                    // case.
                    blacklistSwitch.setChecked(data.getUser_info().getRelation() == 2);
                    if (data.getUser_info().getIs_follow() == 2) {
                        deleteView.setVisibility(View.VISIBLE);
                    } else {
                        deleteView.setVisibility(View.GONE);
                    }
                    followView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(ApiError err) {
            }
        });
    }

    /**
     * Posts a relation update with relation -1 and the new remark_name. On success it updates the
     * cell and posts a StringPair of userId and name. This activity's own onNoteNameEvent receives
     * that pair, so the name line switches to the note name.
     */
    public final void saveRemarkName(final String name) {
        RequestParams params = new RequestParams();
        params.addParam("from_user", DeviceRegistrar.getInstance().getUserId());
        params.addParam("to_user", userId);
        params.addParam("relation", "-1");
        params.addParam("remark_name", name);

        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_USER_RELATION), params, new BaseResponseCallback() {
            @Override
            public void success(String response) {
                ToastUtil.showToast("save success", 2);
                noteNameCell.setSubTitle(name);
                EventBus.getDefault().post(new StringPair(userId, name));
            }

            @Override
            public void onError(int status, String message) {
                super.onError(status, message);
                // Errors other than 403 show the server message in a tip popup and reload the
                // profile, so the cell shows the server's note name again.
                if (status != 403) {
                    android.os.Bundle args = new android.os.Bundle();
                    args.putString("_pk_tip", message);
                    PopupActivity.startWithArgs(MessageSettingActivity.this, PopupActivity.PopType.Tip, args);
                    loadUserInfo();
                }
            }

            @Override
            public void onFinshed() {

            }
        });
    }

    /**
     * Posts relation 0 for this user and is called when the switch ends up unchecked after a tap.
     * On success only a toast shows; no view changes.
     */
    public final void addToBlacklist() {
        RequestParams params = new RequestParams();
        params.addParam("from_user", DeviceRegistrar.getInstance().getUserId());
        params.addParam("to_user", userId);
        params.addParam("relation", "" + 0);

        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_USER_RELATION), params, new BaseResponseCallback() {
            @Override
            public void success(String response) {
                ToastUtil.showToast("save success", 2);
            }

            @Override
            public void onError(int status, String message) {
                super.onError(status, message);
            }

            @Override
            public void onFinshed() {

            }
        });
    }

    /**
     * On success it refreshes the cached profile through requestProfile with no callback and swaps
     * the delete button for the follow button. It then posts a BadgeCount for this user with false
     * and -1.
     */
    public final void requestUnfollow() {
        RequestParams params = new RequestParams();
        params.addParam("from_user", DeviceRegistrar.getInstance().getUserId());
        params.addParam("to_user", userId);

        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_USER_UNFOLLOW), params, new BaseResponseCallback() {
            @Override
            public void success(String response) {
                UserManager.getInstance().requestProfile(userId, null);
                followView.setVisibility(View.VISIBLE);
                deleteView.setVisibility(View.GONE);
                ToastUtil.showToast("Operation Successful!", 0);
                EventBus.getDefault().post(new BadgeCount(userId, false, -1));
            }

            @Override
            public void onError(int status, String message) {
                super.onError(status, message);
            }

            @Override
            public void onFinshed() {
                super.onFinshed();

                following = false;
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.cl_info_header:
                // A null id or the id 10000 opens nothing.
                if (userId != null) {
                    if (userId.equals("10000")) {
                        return;
                    } else {
                        android.os.Bundle args = new android.os.Bundle();
                        args.putString("_pk_user_id", userId);
                        openActivityWithExtras(UserProfileActivity.class, args);
                    }

                }
                break;
            case R.id.tv_delete:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Delete Contact");
                // Formats the string resource with the name line's current text, which may be a
                // note name set by onNoteNameEvent.
                builder.setMessage(String.format(Locale.getDefault(), getResources().getString(R.string._delete_contact____s___and_the_chat_history_with_that_contact__), nameView.getText()));
                builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Delete data
                        ConversationCache.removeConversation(userId);
                        // Emit event
                        EventBus.getDefault().post(new SelectableItem());
                        // Runs after the local conversation has been removed and the
                        // SelectableItem event posted, whatever the server later answers to the
                        // unfollow.
                        requestUnfollow();
                    }
                });
                builder.setNegativeButton("Cancel", null);
                builder.show();
                break;
            case R.id.cell_notename:
                // Prefills the input with the current note name; the text the user sends comes
                // back through onSend.
                commentView.showInput("Note name", noteNameCell.getSubTitle());
                break;
            case R.id.switch_blacklist:
                // A Switch toggles before its click listener runs, so this reads the new state.
                // Turning the switch on opens the blacklist popup with no request from here;
                // turning it off posts relation 0 at once.
                if (blacklistSwitch.isChecked()) {
                    // Each write opens its own editor and applies on its own. The id and the
                    // avatar are left in sp__user for the popup started next.
                    VideoApplication.getAppContext().getSharedPreferences("sp__user", MODE_PRIVATE).edit().putString("_pk_user_id", userId).apply();
                    VideoApplication.getAppContext().getSharedPreferences("sp__user", MODE_PRIVATE).edit().putString("_pk_user_avatar", avatarUrl).apply();
                    PopupActivity.start(MessageSettingActivity.this, PopupActivity.PopType.Blacklist);

                } else {
                    addToBlacklist();
                }

                break;
            case R.id.cell_report:
                // Same preference writes as the blacklist path; avatarUrl is null here if no
                // profile load has succeeded yet.
                VideoApplication.getAppContext().getSharedPreferences("sp__user", MODE_PRIVATE).edit().putString("_pk_user_id", userId).apply();
                VideoApplication.getAppContext().getSharedPreferences("sp__user", MODE_PRIVATE).edit().putString("_pk_user_avatar", avatarUrl).apply();
                PopupActivity.start(MessageSettingActivity.this, PopupActivity.PopType.Report);
                break;
            case R.id.cell_share:


                // Builds a chat message marked sharepeople and sending, with the current user as
                // source and the profile serialized to JSON by Gson as its description. The
                // message's toString result goes to FriendListActivity as SHARE_CONTENT. A failed
                // profile load opens nothing.
                UserManager.getInstance().getProfile(userId, new ResultCallback2<RecordInfo>() {
                    @Override
                    public void onSuccess(RecordInfo data) {
                        ChatMessage2 msg = new ChatMessage2();
                        msg.setMessageType(ChatMessage2.MessageType.sharepeople);
                        msg.setSecondType(ChatMessage2.MessageSecondType.sending);
                        msg.setMessageSource(ChatMessage2.MessageSource.message);
                        msg.sourceUserId = DeviceRegistrar.getInstance().getUserId();
                        Gson gson = new Gson();
                        msg.setMessageDes(gson.toJson(data));

                        String share_content = msg.toString();

                        android.os.Bundle args = new android.os.Bundle();
                        args.putString("SHARE_CONTENT", share_content);

                        openActivityWithExtras(FriendListActivity.class, args);
                    }

                    @Override
                    public void onFailure(ApiError err) {
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onSend(String text) {
        // Each sent note name is saved through saveRemarkName; onEmptySend does nothing.
        saveRemarkName(text);
    }

    @Override
    public void onEmptySend() {

    }

    /**
     * Refetches the profile through requestProfile and redraws the same views as loadUserInfo,
     * except that the country line takes the region field instead of country.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBlockEvent(EmptyPlaceholder info) {
        UserManager.getInstance().requestProfile(userId, new ResultCallback2<RecordInfo>() {
            @Override
            public void onSuccess(RecordInfo data) {
                if (data.getUser_info() != null) {
                    Glide.with(MessageSettingActivity.this).load(data.getUser_info().getAvatar() + ImageSizeHelper.getSizeSuffix(100, 100)).into(posterImage);
                    Glide.with(MessageSettingActivity.this).load(data.getUser_info().getVip_icon()).into(vipIcon);
                    Glide.with(MessageSettingActivity.this).load(data.getUser_info().getCountry_icon()).into(countryIcon);

                    avatarUrl = data.getUser_info().getAvatar() + ImageSizeHelper.getSizeSuffix(100, 100);
                    nameView.setText(data.getUser_info().getNickname());
                    ageView.setText("" + data.getUser_info().getAge());
                    countryView.setText(data.getUser_info().getRegion());

                    noteNameCell.setSubTitle(data.getUser_info().getRemark_name());

                    blacklistSwitch.setChecked(data.getUser_info().getRelation() == 2);
                    if (data.getUser_info().getIs_follow() == 2) {
                        deleteView.setVisibility(View.VISIBLE);
                    } else {
                        deleteView.setVisibility(View.GONE);
                    }
                    followView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(ApiError err) {
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering lets onBlockEvent and onNoteNameEvent receive events until onDestroy
        // unregisters the activity.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoteNameEvent(StringPair stringPair) {
        // Only events for this screen's user change the name line; a null id on either side means
        // the event is ignored.
        if (stringPair.getFirst() != null && userId != null && stringPair.getFirst().equals(userId)) {
            nameView.setText(stringPair.getSecond());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the screen returns to the foreground, picking up changes made in
        // popups or other screens.
        loadUserInfo();
    }

    @Override
    public void restoreState(Bundle bundle) {
        super.restoreState(bundle);
        userId = bundle.getString("_pk_user_id");
    }

    @Override
    public void onKeyboardHidden() {

    }
}
