/*
 * Invite screen showing the user's invite title, bonus, invite code, today's invite count and
 * income, and a preview list of invite income records. initView binds the views and makes this
 * activity the click listener for the cards, the invite image, the more link and the code text,
 * and widgetClick then acts on the clicked view's id. initData starts two POST requests whose
 * callbacks fill those views, so the views must be bound before a response arrives. The bonus and
 * code come from the current user, which is loaded again each time a UserInfoEvent is posted on
 * EventBus.
 */
package com.jalvedex.video.main.ui.invite.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.model.User;
import com.jalvedex.video.widget.AspectRatioFrameLayout;
import com.jalvedex.video.widget.NavigationBar;

import app.call.base.BaseCallActivity;
import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.attribution.EventReporter;
import app.chat.list.UserInfoEvent;
import app.data.model.IncomeRecord;
import app.mine.ui.IncomeDetailAdapter;
import app.net.RequestUtils;
import app.session.DeviceRegistrar;
import app.session.UserManager;
import app.util2.ToastUtil;
import app.callback.ApiError;
import app.callback.ResultCallback2;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 邀请有礼
 */
public class InviteActivity extends BaseCallActivity {


    public NavigationBar navHeader;
    public TextView bonusText;
    public AspectRatioFrameLayout rankingCard;
    public AspectRatioFrameLayout linkCard;
    public TextView inviteTodayText;
    public TextView todayIncomeText;
    public TextView moreText;
    public TextView inviteCodeText;
    public RecyclerView incomeList;
    public IncomeDetailAdapter incomeAdapter;
    public ImageView inviteImage;
    public TextView titleText;
    public LinearLayout noDataLayout;
    /**
     * Backing list for incomeAdapter. It is refilled in place rather than reassigned, because the
     * adapter was built from this very list object.
     */
    public ArrayList<IncomeRecord.IncomeItem> incomeItems = new ArrayList<>();

    @Override
    public void initData() {
        loadInviteTitle(new ResultCallback2<String>() {
            @Override
            public void onSuccess(String data) {
                // The server's invite title is treated as HTML markup and rendered with its
                // formatting by Html.fromHtml.
                titleText.setText(Html.fromHtml(data));
            }

            // A failed title request leaves the layout's default title text untouched.
            @Override
            public void onFailure(ApiError error) {

            }
        });
        loadInviteIncome(new ResultCallback2<IncomeRecord>() {
            @Override
            public void onSuccess(IncomeRecord data) {
                if (data != null) {
                    inviteTodayText.setText(data.today.getInvite());
                    todayIncomeText.setText(data.today.getIncome());
                    // Clearing before addAll replaces the preview instead of appending to it, so a
                    // repeated load never duplicates rows. notifyDataSetChanged then redraws the
                    // whole list.
                    incomeItems.clear();
                    incomeItems.addAll(data.getList());
                    incomeAdapter.notifyDataSetChanged();

                    // The empty state follows the new size. With 3 records the no-data layout is
                    // hidden (GONE); with 0 it is shown (VISIBLE).
                    noDataLayout.setVisibility(incomeItems.size() > 0 ? View.GONE : View.VISIBLE);
                }

            }

            @Override
            public void onFailure(ApiError error) {

            }
        });
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_invite;
    }

    @Override
    public void initView() {
        super.initView();
        // Reports an invite_open analytics event with no parameters each time the view is set up.
        EventReporter.getInstance().logEvent("invite_open", null, null);
        navHeader = findViewById(R.id.navigation_header_container);
        navHeader.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {finish();}
        });
        noDataLayout = findViewById(R.id.ll_no_data);
        inviteCodeText = findViewById(R.id.tv_invite_code);
        bonusText = findViewById(R.id.tv_bonus);
        rankingCard = findViewById(R.id.fl_ranking);
        linkCard = findViewById(R.id.fl_link);
        inviteTodayText = findViewById(R.id.tv_invite_today);
        todayIncomeText = findViewById(R.id.tv_today_income);
        incomeList = findViewById(R.id.rc_income);
        moreText = findViewById(R.id.tv_more);
        incomeList.setLayoutManager(new LinearLayoutManager(this));
        incomeAdapter = new IncomeDetailAdapter(incomeItems);
        incomeList.setAdapter(incomeAdapter);
        inviteImage = findViewById(R.id.img_invite);
        titleText = findViewById(R.id.tv_title);

        // The activity itself listens to these five views, and widgetClick chooses the action by
        // view id.
        moreText.setOnClickListener(this);
        rankingCard.setOnClickListener(this);
        linkCard.setOnClickListener(this);
        inviteImage.setOnClickListener(this);
        inviteCodeText.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering lets onUserInfoEvent receive UserInfoEvent posts. It is paired with
        // unregister in onDestroy so the bus stops delivering events to a destroyed activity.
        EventBus.getDefault().register(this);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivery happens on the main thread, so applyUserInfo can set text views directly. The
     * event's contents are not read; it only triggers a fresh load of the current user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(UserInfoEvent event) {
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User user) {
                applyUserInfo(user);
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });
    }

    @Override
    public void widgetClick(View v) {
        int id = v.getId();
        if (id == R.id.fl_ranking) {
            openActivity(RankingRewardsActivity.class);
        } else if (id == R.id.fl_link) {
            Bundle bundle = new Bundle();
            bundle.putString("start_act_data_one","");
            // The link card and the invite image open the same GetMoreCard popup with identical
            // arguments.
            PopupActivity.startWithArgs(this, PopupActivity.PopType.GetMoreCard, bundle);
        }else if (id == R.id.img_invite) {
            Bundle bundle = new Bundle();
            bundle.putString("start_act_data_one","");
            PopupActivity.startWithArgs(this, PopupActivity.PopType.GetMoreCard, bundle);
        }

        else if (id == R.id.tv_more) {
            openActivity(InviteIncomeActivity.class);
        } else if (id == R.id.tv_invite_code) {
            try {
                // The clipboard service is fetched right away, but the copied value is the user id
                // from the later asynchronous load. This is the same id that applyUserInfo shows
                // as the invite code.
                final ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                    @Override
                    public void onSuccess(User user) {
                        ClipData clipData = ClipData.newPlainText("Label", user.getUser_id());
                        if (null != clipboardManager) {
                            clipboardManager.setPrimaryClip(clipData);
                            // The toast appears only when a clipboard manager was obtained and the
                            // clip was set.
                            ToastUtil.showToast("copy success", 2);
                        }
                    }

                    @Override
                    public void onFailure(ApiError error) {

                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * Posts the DeviceRegistrar user id to the invite-info endpoint and passes the title extracted
     * by ApiResponseParser to the callback. On error, the base handler runs first and then the
     * code and message are wrapped in an ApiError. A null callback is allowed and simply receives
     * nothing.
     */
    public final void loadInviteTitle(ResultCallback2<String> callback) {
        RequestParams params = new RequestParams();
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_USER_INVITEINFO), params, new BaseResponseCallback() {
            @Override
            public void onError(int code, String errorMsg) {
                super.onError(code, errorMsg);
                if (callback != null)
                    callback.onFailure(new ApiError(code, errorMsg));
            }

            @Override
            public void success(String data) {
                String title = ApiResponseParser.getInviteTitle(data);
                if (callback != null) {
                    callback.onSuccess(title);
                }
            }
        });
    }

    /**
     * A null user is ignored. Otherwise the gold bean USD value is shown as the bonus and the user
     * id as the invite code.
     */
    public final void applyUserInfo(User user) {
        if (user == null) return;
        bonusText.setText(user.getGold_bean_usd());
        inviteCodeText.setText(user.getUser_id());

    }

    /**
     * Makes the same user-id POST to the invite income detail endpoint as
     * InviteIncomeActivity.requestInviteIncome. If parsing yields null, neither onSuccess nor
     * onFailure fires, so the screen keeps what it last showed.
     */
    public final void loadInviteIncome(ResultCallback2<IncomeRecord> callback) {
        RequestParams params = new RequestParams();
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_RECHARGE_INVITEINCOMEDETAIL), params, new BaseResponseCallback() {
            @Override
            public void onError(int code, String errorMsg) {
                super.onError(code, errorMsg);
                if (callback != null)
                    callback.onFailure(new ApiError(code, errorMsg));
            }

            @Override
            public void success(String data) {
                IncomeRecord record = ApiResponseParser.getInviteIncome(data);
                if (null != record) {
                    if (callback != null) {
                        callback.onSuccess(record);
                    }

                }
            }

            @Override
            public void onFinshed() {

            }
        });
    }

}
