/*
 * Hosts one popup fragment on a gray full-screen activity, chosen by an explicit fragment class or
 * else by a PopType value. The static start methods pack the type, an argument bundle, an optional
 * fragment class and two animation resource ids into the Intent. restoreState unpacks them into
 * the instance fields, and initView then builds the fragment and commits it into fl_content. Back
 * presses and taps on the root view go through onBackPressed, which applies per-type rules before
 * hiding the fragment and closing. The fragment field is shared by initView, removeFragment and
 * widgetClick.
 */
package com.jalvedex.video.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.model.User;

import androidx.fragment.app.FragmentTransaction;
import org.greenrobot.eventbus.EventBus;

import app.popup.AccountInfoFragment;
import app.popup.AnimationPopupFragment;
import app.popup.BindPhonePopup;
import app.popup.BirthdayPickerFragment;
import app.popup.BlockUserFragment;
import app.popup.BlockedUserDialog;
import app.popup.CallCommentDialogFragment;
import app.popup.CheckInBonusPopup;
import app.popup.CheckinRewardFragment;
import app.popup.CloudDialog;
import app.popup.CommentFragment;
import app.popup.CommonTipDialog;
import app.popup.GiftDialog;
import app.popup.GuardianDialogFragment;
import app.popup.HeartbeatDialog;
import app.popup.IntimacyDialog;
import app.popup.InviteFragment;
import app.popup.LeaveConfirmFragment;
import app.popup.PayErrorDialog;
import app.popup.PaymentFragment;
import app.popup.PaymentInfoFragment;
import app.popup.PricePickerFragment;
import app.popup.ProhibitFragment;
import app.popup.RateCommentDialog;
import app.popup.RatingDialogFragment;
import app.popup.RechargeDiamondDialog;
import app.popup.RechargeResultDialog;
import app.popup.RechargeSuccessPopup;
import app.popup.ReportDialogFragment;
import app.popup.SexFilterDialogFragment;
import app.popup.SexSelectFragment;
import app.popup.SexTipFragment;
import app.popup.TipFragment;
import app.popup.TopicFragment;
import app.popup.UpgradeDialog;
import app.popup.VipRechargeDialog;
import app.popup.ExchangeGCoinPopup;
import app.popup.ExchangeDiamondPopup;
import app.popup.RechargeCoinDialog;
import app.popup.UploadAvatarDialog;
import app.call.base.BaseCallActivity;
import app.call.base.BaseFragment;
import app.config.ConfigManager;
import app.session.UserManager;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.nearby.VipNotOpenedEvent;
import app.util2.DateUtil;
import app.util2.ToastUtil;

public class PopupActivity extends BaseCallActivity {
    /**
     * Argument bundle taken from the "args" extra; it is handed unchanged to the fragment and read
     * again in onBackPressed for "start_act_data".
     */
    public Bundle args;
    /**
     * Popup kind from the "type" extra; it picks the fragment in initView and the dismiss rules in
     * onBackPressed and widgetClick.
     */
    public PopType popType;
    /**
     * When set from the "cls" extra, this class is instantiated instead of using the popType
     * switch, so it must be a BaseFragment with a public no-argument constructor.
     */
    public Class<?> fragmentClass;
    /**
     * Animation resource ids for the fragment transaction; 0 means "use the bottom-to-top /
     * top-to-bottom defaults" in both initView and removeFragment.
     */
    public int enterAnim, exitAnim;
    /**
     * The fragment currently shown, or null if none was created; removeFragment hides it and
     * widgetClick checks its class.
     */
    public BaseFragment fragment;

    /**
     * Shortest entry point: no arguments, no explicit class and the default animations, all routed
     * through startWithAnim.
     */
    public static void start(Context context, PopType type) {
        startWithArgs(context, type, null);
    }

    public static void startWithArgs(Context context, PopType type, Bundle args) {
        startWithAnim(context, type, null, args, 0, 0);
    }

    /**
     * Central launcher for the non-result path. A null context or the Call type launches nothing,
     * and NearBy is limited to one launch per calendar day. Any exception thrown while building or
     * starting the Intent is caught here, so the caller gets no error and no popup.
     */
    public static void startWithAnim(Context context, PopType type, Class<?> fragmentClass, Bundle args, int enterAnim, int exitAnim) {
        if (context == null) {
            return;
        }
        try {
            if (type == PopType.Call) {
                return;
            }
            if (type==PopType.NearBy){
               // The stored date is compared with DateUtil.formatToday(); a missing key reads as
               // "" and so never matches today's date.
               String cacheDate= VideoApplication.getAppContext().getSharedPreferences("sp__user", MODE_PRIVATE).getString("_pk_user_nearby_date","");

                String currentDate=DateUtil.formatToday();

                // the nearby popup is shown at most once a day
                if (cacheDate.equals(currentDate)){
                    return;
                }else {
                    // The date is written as soon as the check passes, before the Intent is built,
                    // so a second NearBy call on the same day returns early even if this launch
                    // goes no further.
                    VideoApplication.getAppContext().getSharedPreferences("sp__user", MODE_PRIVATE).edit().putString("_pk_user_nearby_date",currentDate).apply();
                }

            }
            Intent intent = new Intent(context, PopupActivity.class);
            // Only non-null values are put, so restoreState reads null for a missing type or class
            // and 0 for a missing animation.
            if (type != null) {
                intent.putExtra("type", type);
            }

            if (args != null) {
                intent.putExtra("args", args);
            }
            if (fragmentClass != null) {
                intent.putExtra("cls", fragmentClass);
            }
            intent.putExtra("enter", enterAnim);
            intent.putExtra("exit", exitAnim);
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }
/**
 * The third parameter is passed on as the request code for startActivityForResult.
 */
public static void startForResult(Context context,PopType type,int requesetCode){
        startForResultWithArgs(context,type,null,requesetCode);
}
    public static void startForResultWithArgs(Context context,PopType type,Bundle args,int resultCode) {
        startForResultWithAnim(context,type,null,args,resultCode,0,0);
    }
    /**
     * Same packing as startWithAnim, but without the NearBy once-a-day check. The context is cast
     * to Activity, so a non-Activity context throws ClassCastException, which the catch absorbs
     * and no popup appears. The parameter named resultCode is used as the request code.
     */
    public static void startForResultWithAnim(Context context, PopType type, Class<?> fragmentClass, Bundle args, int resultCode, int enterAnim, int exitAnim){
        if (context == null) {
            return;
        }
        try {
            if (type == PopType.Call) {
                return;
            }
            Intent intent = new Intent(context, PopupActivity.class);
            if (type != null) {
                intent.putExtra("type", type);
            }

            if (args != null) {
                intent.putExtra("args", args);
            }
            if (fragmentClass != null) {
                intent.putExtra("cls", fragmentClass);
            }
            intent.putExtra("enter", enterAnim);
            intent.putExtra("exit", exitAnim);
           ((Activity)context).startActivityForResult(intent,resultCode);
        } catch (Exception e) {

        }
    }
    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pop_gray;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // Extras are read from the launching Intent rather than from savedInstanceState, so a
        // recreated activity rebuilds the same popup.
        super.restoreState(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            popType = (PopType) bundle.get("type");
            args = bundle.getBundle("args");
            // getInt returns 0 when the key is absent, which initView treats as "use the default
            // animation".
            enterAnim = bundle.getInt("enter");
            exitAnim = bundle.getInt("exit");
            fragmentClass = (Class<?>) bundle.getSerializable("cls");
        }
    }


    @Override
    public void finish() {
        // The transition is set to none so that only the fragment's own animation is seen, not a
        // window animation on top of it.
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void initView() {
      
        // Called before super.initView, presumably so the orientation setting applies before the
        // base class sets up its views.
        setScreenRoate(Boolean.TRUE);
        super.initView();
        FrameLayout fl_content = (FrameLayout) findViewById(R.id.fl_content);
        // The activity is the click listener for the root view; taps outside the content reach
        // widgetClick.
        findViewById(R.id.root).setOnClickListener(this);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // fragment open transition
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Example: a caller passing 0 for both ids gets anim_pop_bottom_to_top on enter and
        // anim_pop_top_to_bottom on exit; any non-zero id is used as given.
        int enterAnim1=enterAnim == 0 ? R.anim.anim_pop_bottom_to_top:enterAnim;
        int exitAnim1=exitAnim == 0 ? R.anim.anim_pop_top_to_bottom:exitAnim;
        transaction.setCustomAnimations(enterAnim1,exitAnim1);

        // An explicit class takes priority over popType. If instantiation or the cast fails,
        // fragment stays null and the later commit adds nothing.
        if (fragmentClass != null) {
            try {
                BaseFragment newFragment = (BaseFragment) fragmentClass.newInstance();
                newFragment.setArguments(args);
                transaction.replace(R.id.fl_content, newFragment);
                transaction.show(newFragment);
                fragment = newFragment;
            } catch (Exception e) {

            }
        } else {
                // Each case only creates the fragment; the replace/show after the switch adds it
                // to fl_content.
                switch (popType) {

                    case Gift:
                        fragment = GiftDialog.newInstance(args);
                        break;

                    case AccountInfo:
                        fragment = AccountInfoFragment.newInstance();
                        break;
                    case Date:
                        fragment = BirthdayPickerFragment.newInstance();
                        break;
                    case Price:
                        fragment = PricePickerFragment.newInstance();
                        break;
                    case Report:
                        fragment = ReportDialogFragment.newInstance("", "");
                        break;
                    case Blacklist:
                        fragment = BlockUserFragment.newInstance("");
                        break;
                    case Update:
                        fragment = UpgradeDialog.newInstance(args);
                        break;
                    case RechargeCoin:
                        fragment = RechargeCoinDialog.newInstance(args);
                        break;

                    case VideoOpenVIP:
                    case RechargeVIP:
                        // VIP dialog only when the app config exists, its pop_pay_type is 1, and
                        // the user is absent or not is_vip2 == 1. Example: pop_pay_type 1 with a
                        // user whose is_vip2 is 0 gives VipRechargeDialog; pop_pay_type 2 skips
                        // the if and falls into the diamond case below.
                        if (ConfigManager.getInstance().getAppConfig()!=null&&ConfigManager.getInstance().getAppConfig().getPop_pay_type()==1&& (UserManager.getInstance().getCurrentUser()==null||UserManager.getInstance().getCurrentUser().getIs_vip2()!=1)){
                            fragment =VipRechargeDialog.newInstance(args);
                            break;
                        }
                        // otherwise falls through to the diamond recharge popup
                    case RechargeDimond:
                        fragment = RechargeDiamondDialog.newInstance(args);
                        break;
                    case Payway:
                        fragment = PaymentInfoFragment.newInstance(args);
                        break;
                    case Payway2:
                        fragment = PaymentFragment.newInstance(args);
                        break;
                    case Blocked:
                        fragment = BlockedUserDialog.newInstance();
                        break;

                    case Tip:
                        fragment = CommonTipDialog.newInstance(args);
                        break;
                    case ZhuboTip:
                        fragment = TipFragment.newInstance(args);
                        break;

                    case PayError:
                        fragment = PayErrorDialog.newInstance(args);
                        break;
                    case Sex:
                        fragment = SexTipFragment.newInstance(args);
                        break;
                    case SexChange:
                        fragment = SexSelectFragment.newInstance(args);
                        break;

                    case RechargeSuccess:
                        fragment = RechargeSuccessPopup.newInstance(args);
                        break;
                    case RechargeResult:
                        fragment = RechargeResultDialog.newInstance(args);
                        break;
                    case BindPhone:
                        fragment = BindPhonePopup.newInstance(args);
                        break;
                    case Comment:
                        fragment = CallCommentDialogFragment.newInstance(args);
                        break;
                        case Comment2:
                        fragment = CallCommentDialogFragment.newInstance(args);
                        break;
                    case Topic: 
                        fragment = new TopicFragment();
                        break;
                    case LeaveConfirm:
                        fragment = LeaveConfirmFragment.newInstance(args);
                        break;

                    case CommentList:
                        fragment = CommentFragment.newInstance(args);
                        break;
                    case ChatUp:
                        fragment = AnimationPopupFragment.newInstance(args);
                        break;
                    case Heartbeat:
                        fragment= HeartbeatDialog.newInstance(args);
                        break;
                    case Guardian:
                        fragment= GuardianDialogFragment.newInstance(args);
                        break;
                    case Intimacy:
                        fragment = IntimacyDialog.newInstance(args);
                        break;
                    case Subscription:
                        fragment = VipRechargeDialog.newInstance(args);
                        break;
                    case LineSexFilter:
                        fragment = SexFilterDialogFragment.newInstance(args);
                        break;
                    case Rating:
                        fragment = RatingDialogFragment.newInstance(args);
                        break;case GetMoreCard:
                        fragment = InviteFragment.newInstance();
                        break;
                    case Cloud:
                        fragment = CloudDialog.newInstance();
                        break;
                    case CheckIn:
                        fragment = CheckInBonusPopup.newInstance();
                        break;
                    case CheckInReward:
                        fragment = CheckinRewardFragment.newInstance(args);
                        break;
                    case Prohibit:
                        fragment = new ProhibitFragment();
                        break;
                        case ExchangeGB:
                            fragment = new ExchangeGCoinPopup();
                        break;
                        case ExchangeDiamond:
                            fragment = new ExchangeDiamondPopup();
                        break;
                        case UploadAvatar:
                            fragment = new UploadAvatarDialog();
                        break;
                    // Types with no case here, such as NearBy, LimitedOffer or reachvideolimit,
                    // commit the still-empty transaction and return, leaving the gray layout with
                    // no fragment and fragment null.
                    default:
                        transaction.commitAllowingStateLoss();
                        return;
                }

                transaction.replace(R.id.fl_content, fragment);
                transaction.show(fragment);

        }
        // commitAllowingStateLoss lets the commit go ahead even if the activity state has already
        // been saved, accepting that the transaction may not be restored.
        transaction.commitAllowingStateLoss();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        try {
            // Guards against re-entry while the activity is closing, for example a second tap
            // arriving during the exit animation.
            if(isFinishing()||!isActivityAlive()){
                return;
            }
            if (popType == PopType.Blocked) {
                // a blocked user cannot dismiss the popup; the app is terminated instead
                android.os.Process.killProcess(android.os.Process.myPid());
                return;
            }
            // For the VIP and payment popups opened with start_act_data "1", closing triggers a
            // fresh load of the current user. VipNotOpenedEvent is posted only if the loaded
            // user's is_vip is not 1, and a failed load posts nothing.
            if (popType == PopType.RechargeVIP ||popType == PopType.Payway) {
                if (args != null) {
                    String data = args.getString("start_act_data");
                    if (data != null && data.equals("1")) {
                        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                            @Override
                            public void onSuccess(User user) {
                                if (user.getIs_vip() != 1) {
                                    EventBus.getDefault().post(new VipNotOpenedEvent());
                                }
                            }

                            @Override
                            public void onFailure(ApiError error) {

                            }
                        });
                    }

                }
            }


            // With a forced update the back press does not close the update popup; a Tip popup is
            // started on top with an explanatory message and the method returns here.
            if (popType == PopType.Update && VideoApplication.getInstance().sdkHelper != null && VideoApplication.getInstance().sdkHelper.isForceUpdate()) {
                Bundle bundle = new Bundle();
                bundle.putString("_pk_tip", "This version has some big change , so you are force to update it");
                startWithArgs(this, PopType.Tip, bundle);
                return;
            }

            // While a download is running the popup still closes, after this toast says that
            // installation will follow in the background.
            if (popType == PopType.Update && VideoApplication.getInstance().sdkHelper != null && VideoApplication.getInstance().sdkHelper.isDownloading()) {
                ToastUtil.showToast("This downloading will continue in the background and install immediately after it", 4);
            }

            // Hides the fragment first with its exit animation, then lets the default back
            // handling finish the activity through the overridden finish().
            overridePendingTransition(0, 0);
            removeFragment();
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void removeFragment() {
        // Skipped when no fragment was created or the activity is already closing, so a hide is
        // never committed for a missing fragment or a finishing activity.
        if (fragment != null && !isFinishing()&&isActivityAlive()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // fragment close transition
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            // Uses the same animation ids and the same zero fallbacks as initView, so the hide
            // runs the exit animation the caller chose.
            transaction.setCustomAnimations(enterAnim == 0?R.anim.anim_pop_bottom_to_top:enterAnim, exitAnim== 0?R.anim.anim_pop_top_to_bottom:exitAnim);
            transaction.hide(fragment);
            transaction.commitAllowingStateLoss();
        }
    }




    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.root) {
// Tapping outside dismisses the popup, except for payment, recharge, bind-phone, topic, check-in
// and Comment2 types and for any RateCommentDialog fragment, which can only close from their own
// controls.
if (popType!=PopType.RechargeVIP&&popType!=PopType.Payway&&popType!=PopType.RechargeCoin&&popType!=PopType.RechargeDimond&&popType!=PopType.LimitedOffer&&popType!=PopType.reachvideolimit&&popType!=PopType.BindPhone&&popType!=PopType.Topic&&popType!=PopType.CheckIn&&popType!=PopType.Comment2&&!(fragment instanceof RateCommentDialog))
            onBackPressed();
        }

    }
    /**
     * Values are sent through the Intent as a Serializable "type" extra and read back by name in
     * restoreState. Call is refused by every start method, and some values have no fragment case
     * in initView.
     */
    public enum  PopType{
        Gift,
        NearBy,
         AccountInfo,
         Price,
         Date,
         Report,
         Blacklist,
         Update,
         RechargeCoin,
         RechargeVIP,
         RechargeDimond,
         Payway,
         Payway2,
         Call,
         Blocked,
         ZhuboTip,
         Tip,
         PayError,
         SexChange,
         Sex,
         RechargeSuccess,
         LimitedOffer,
         reachvideolimit,
         RechargeResult,
         BindPhone,
         Comment,
         Comment2,
         LeaveConfirm,
         VideoOpenVIP,
         CommentList,
         ChatUp,
         Heartbeat,
        Guardian,
        Intimacy,
        Subscription,
        LineSexFilter,
        Rating,
        GetMoreCard,
        Cloud,
        CheckIn,
        CheckInReward,
        Prohibit,
        ExchangeGB,
        ExchangeDiamond,
        UploadAvatar,
        Topic
    }
}
