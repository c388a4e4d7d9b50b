/*
 * Settings screen whose cells all route taps through widgetClick. The legal-page and
 * customer-service cells first fetch the app config through ConfigManager, the version cell starts
 * an update check or blocks a second one, and the other cells open activities or popups. The
 * do-not-disturb switch is saved to the server as 2 for on and 1 for off. On error the switch is
 * flipped back and a tip popup shown; on success the cached User is updated. A UserInfoEvent,
 * received through the EventBus registration held between onCreate and onDestroy, reloads the user
 * and sets the switch and label from it.
 */
package com.jalvedex.video.earnings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.jalvedex.video.R;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.widget.NavigationBar;
import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.blur.ItemTitleLayout;
import com.jalvedex.video.feedback.FeedbackCategoryActivity;
import com.jalvedex.video.model.User;
import com.jalvedex.video.web.WebActivity;
import com.jalvedex.video.profile.CallRecordActivity;

import app.call.base.BaseCallActivity;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.api.parse.ApiUrls;
import app.data.model.AppConfig;
import app.config.ConfigManager;
import app.session.DeviceRegistrar;
import app.session.UserManager;
import app.core.lib.client.base.sdk.SdkHelper;
import app.net.RequestUtils;
import app.util2.ToastUtil;
import app.chat.list.UserInfoEvent;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.image.ImageSizeHelper;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity extends BaseCallActivity {
    public NavigationBar titleBar;

    public ItemTitleLayout callRecordCell;

    public ItemTitleLayout disturbCell;

    public Switch disturbSwitch;

    public TextView disturbText;

    public ItemTitleLayout feedbackCell;

    public ItemTitleLayout agreementCell;

    public ItemTitleLayout policyCell;

    public ItemTitleLayout versionCell;

    public ItemTitleLayout serviceCell;

    public ItemTitleLayout accountCell;

    @Override public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override public void initView() {
        super.initView();

        titleBar = findViewById(R.id.navigation_header_container);
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingActivity.this.finish();
            }
        });

        callRecordCell = findViewById(R.id.cell_Call_Record);
        disturbCell = findViewById(R.id.cell_disturb);
        disturbSwitch = findViewById(R.id.switch_disturb);
        disturbText = findViewById(R.id.tv_disturb);
        feedbackCell = findViewById(R.id.cell_feedback);
        agreementCell = findViewById(R.id.cell_agreement);
        policyCell = findViewById(R.id.cell_policy);
        versionCell = findViewById(R.id.cell_version);
        serviceCell = findViewById(R.id.cell_Service);
        accountCell = findViewById(R.id.cell_Account);

        agreementCell.setOnClickListener(this);
        policyCell.setOnClickListener(this);
        versionCell.setOnClickListener(this);
        serviceCell.setOnClickListener(this);
        accountCell.setOnClickListener(this);
        callRecordCell.setOnClickListener(this);
        disturbCell.setOnClickListener(this);
        disturbSwitch.setOnClickListener(this);
        feedbackCell.setOnClickListener(this);


    }

    @Override public void initData() {

        // Only the version subtitle is set here; the disturb switch keeps its current state until
        // a UserInfoEvent leads to applyDisturbSetting.
        versionCell.setSubTitle(getAppVersionName(this));

    }

    /**
     * Reads the versionName of this app's own package; if the lookup throws NameNotFoundException,
     * the empty string is returned.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy so the bus does not keep delivering to a
        // destroyed activity.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Main thread because the callback changes the switch and its label.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onUserInfoEvent(UserInfoEvent event) {
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User user) {
                applyDisturbSetting(user);
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });
    }

    public final void applyDisturbSetting(User user) {
        if (user == null) {
            return;
        }

        // Only disturb value 2 counts as on; any other value, 0 included, shows the switch off,
        // and the label is then set from the switch so the two agree.
        if (user.getDisturb() == 2) {
            disturbSwitch.setChecked(true);
        } else {
            disturbSwitch.setChecked(false);
        }

        if (disturbSwitch.isChecked())
            disturbText.setText(R.string.open);
        else
            disturbText.setText(R.string.closed);
    }

    /**
     * By the time this runs the switch has already toggled and widgetClick has set the label; the
     * request sends the new value for the registered user id.
     */
    public final void saveDisturbSetting(int disturb) {
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        requestParams.addParam("disturb", disturb);

        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_USER_SAVE_PROFILE), requestParams, new BaseResponseCallback() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // Inverts the switch to undo the tap the server rejected.
                disturbSwitch.setChecked(!disturbSwitch.isChecked());
                Bundle args = new Bundle();
                args.putString("_pk_tip", "save failed, try again later");
                PopupActivity.startWithArgs(SettingActivity.this, PopupActivity.PopType.Tip, args);
            }

            @Override
            public void onFinshed() {
            }

            @Override
            public void success(String respone) {
                ToastUtil.showToast("save success", 2);
                // Keeps the in-memory user in step with the server after a successful save; with
                // no current user only the toast appears.
                User user = UserManager.getInstance().getCurrentUser();
                if (user != null) {
                    user.setDisturb(disturb);
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        Class<?> cls = null;
        switch (v.getId()) {
            case R.id.cell_agreement:
                // The page opens only when requestConfig succeeds; on failure the tap does
                // nothing.
                ConfigManager.getInstance().requestConfig(new ResultCallback2<AppConfig>() {
                    @Override
                    public void onSuccess(AppConfig appConfig) {
                        WebActivity.start(SettingActivity.this, appConfig.getUser_agreement(), "User Agreement");
                    }

                    @Override
                    public void onFailure(ApiError error) {

                    }
                });
                break;
            case R.id.cell_policy:
                ConfigManager.getInstance().requestConfig(new ResultCallback2<AppConfig>() {
                    @Override
                    public void onSuccess(AppConfig appConfig) {
                        WebActivity.start(SettingActivity.this, appConfig.getPrivacy_policy(), "Privacy Policy");
                    }

                    @Override
                    public void onFailure(ApiError error) {

                    }
                });
                break;
            case R.id.cell_Service:
                ConfigManager.getInstance().requestConfig(new ResultCallback2<AppConfig>() {
                    @Override
                    public void onSuccess(AppConfig appConfig) {
                        // Customer service needs the config and the user, so the steps are
                        // chained: config, then current user, then an ACTION_VIEW intent.
                        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                            @Override
                            public void onSuccess(User user) {
                                Intent i = new Intent();
                                i.setAction(Intent.ACTION_VIEW);

                                // The resource's placeholders are filled in this order: customer
                                // service value, device info, Build.MODEL, user id, nickname; the
                                // result is parsed as the intent's URI, so the formatted text must
                                // form a valid URI.
                                String msg = String.format(Locale.getDefault(), getResources().getString(R.string.__shiyou__s__s_id__s_name__s_),
                                        appConfig.getCustomer_service(),
                                        ImageSizeHelper.getDeviceInfo(),
                                        Build.MODEL,
                                        DeviceRegistrar.getInstance().getUserId(),
                                        user.getNickname());
                                i.setData(Uri.parse(msg));

                                // startActivity throws ActivityNotFoundException when no installed
                                // app handles the URI.
                                startActivity(i);
                            }

                            @Override
                            public void onFailure(ApiError error) {
                            }
                        });
                    }

                    @Override
                    public void onFailure(ApiError error) {

                    }
                });
                break;
            case R.id.cell_version:

                // If a helper stored on the application reports that it is updating, a tip is
                // shown and no second check starts; otherwise a new SdkHelper replaces the stored
                // one so later taps can see its state.
                if (VideoApplication.getInstance().sdkHelper!=null && VideoApplication.getInstance().sdkHelper.isUpdating()){//正在后台更新
                    Bundle args = new Bundle();
                    args.putString("_pk_tip", "A version already updating in the background now");
                    PopupActivity.startWithArgs(this, PopupActivity.PopType.Tip, args);
                    return;
                }

                SdkHelper sdkHelper = new SdkHelper(this);
                VideoApplication.getInstance().sdkHelper = sdkHelper;
                sdkHelper.checkUpdate(true, null);
                return;
            // The account and version cases return directly because they open nothing through cls.
            case R.id.cell_Account: {
                PopupActivity.start(this, PopupActivity.PopType.AccountInfo);
                return;
            }
            case R.id.cell_Call_Record:
                cls = CallRecordActivity.class;
                break;
            case R.id.cell_feedback:
                cls = FeedbackCategoryActivity.class;
                break;
            // The click arrives after the switch has toggled itself, so isChecked already holds
            // the new state: checked sends 2 and unchecked sends 1, the same values
            // applyDisturbSetting reads.
            case R.id.switch_disturb:
                if (disturbSwitch.isChecked()) {
                    disturbText.setText(R.string.open);
                    saveDisturbSetting(2);
                } else {
                    disturbText.setText(R.string.closed);
                    saveDisturbSetting(1);
                }
                break;
        }
        if (cls != null) {
            openActivity(cls);
        }
    }

}
