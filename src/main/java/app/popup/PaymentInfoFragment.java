/*
 * Shows a purchase popup for one product (VIP, coin or diamond) whose price, text and store IDs
 * are read from the "sp__user" preferences, and lets the user pay through one of the payment
 * platforms the server lists. Picking a platform either asks the server to create an order and
 * opens the returned payment URL, or runs Google Play Billing through connectAndQuerySkus,
 * querySkuDetails and launchPurchase. Purchase results come back to onPurchasesUpdated and go
 * through handlePurchase, which reports them to the server and then acknowledges or consumes them.
 * A successful acknowledge or consume posts a SharePlaceholder event, and onPayEvent answers it by
 * finishing the host activity. The billing client and the billingReady flag are shared by all
 * billing steps, and EventBus delivery only runs between onStart and onStop.
 */
package app.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.session.DeviceRegistrar;
import app.session.UserManager;
import app.api.parse.ApiResponseParser;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.data.model.AppConfig;
import app.data.model.PayPlatformInfo;
import app.call.base.BaseFragment;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.config.ConfigManager;
import app.attribution.EventReporter;
import app.chat.share.SharePlaceholder;
import app.ui.adapter.CountdownEvent;
import app.ui.adapter.PaymentWayAdapter2;
import app.image.ImageSizeHelper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.model.User;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.web.PayActivity;

import app.net.RequestUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static app.api.parse.ApiUrls.POST_PAY_CREATE;
import static app.api.parse.ApiUrls.POST_RECHARGE_GP;
import static app.api.parse.ApiUrls.POST_TOOL_GETPAYTYPE;
import static app.api.parse.ApiUrls.getRequestUrl;

/**
 * Implements PurchasesUpdatedListener so that onCreate can pass the fragment itself to the billing
 * client builder, which makes onPurchasesUpdated the single entry point for every purchase flow
 * this fragment launches.
 */
public class PaymentInfoFragment extends BaseFragment implements View.OnClickListener, PurchasesUpdatedListener {


    private RecyclerView recyclerView;
    private ImageView itemImage;

    private TextView costText;
    private TextView giftText;
    private TextView payTipText;

    @Override
    public int getLayoutId() {
        // The layout must contain every view ID looked up in initView, onCountEvent and
        // widgetClick, or those findView results will be null.
        return R.layout.fragment_pop_payment_info4;
    }


    /**
     * Shown while the payment list is loading or a payment is in progress, and hidden again by
     * every success, failure and billing-result path.
     */
    private ProgressBar progressBar;


    /**
     * All of these start empty and are filled only from preferences in initView, not from the
     * fragment arguments.
     */
    private String priceDesc = "";
    private String priceDesc2 = "";
    private String feeTypeId = "";
    private String gpId = "";
    /**
     * A value of 2 makes the Google Play SKU query use "subs"; any other value, including the
     * default 1, uses "inapp".
     */
    private int gpType = 1;
    private String priceText = "";
    private String originalPrice = "";
    private String fromUser = "";
    /**
     * Sent as the order "remark" when a non-Google platform creates an order in startPayment.
     */
    private String startActData;

    /**
     * The arguments are stored on the fragment, but initView reads its product data from
     * preferences, so callers must have written those keys beforehand.
     */
    public static PaymentInfoFragment newInstance(Bundle args) {
        PaymentInfoFragment buyFragment = new PaymentInfoFragment();
        buyFragment.setArguments(args);
        return buyFragment;
    }


    /**
     * Chooses the cost text and icon (0 VIP, 1 coin, 2 diamond), the analytics event name, and
     * whether a Google purchase is acknowledged (0) or consumed (anything else).
     */
    int payType;

    @Override
    public void initView() {
        itemImage = findView(R.id.img_item);
        // Each value uses a default when its key is missing: empty strings, payType 0 (so the VIP
        // branch is shown), and gpType 1 (so the SKU type is "inapp").
        priceDesc = VideoApplication.getInstance().getSharedPreferences("sp__user", Context.MODE_PRIVATE).getString("_pk_pay_des", "");
        priceDesc2 = VideoApplication.getInstance().getSharedPreferences("sp__user", Context.MODE_PRIVATE).getString("_pk_pay_des2", "");
        priceText = VideoApplication.getInstance().getSharedPreferences("sp__user", Context.MODE_PRIVATE).getString("_pk_pay_price", "");
        originalPrice = VideoApplication.getInstance().getSharedPreferences("sp__user", Context.MODE_PRIVATE).getString("_pk_pay_price2", "");
        payType = VideoApplication.getInstance().getSharedPreferences("sp__user", Context.MODE_PRIVATE).getInt("_pk_pay_type", 0);
        feeTypeId = VideoApplication.getInstance().getSharedPreferences("sp__user", Context.MODE_PRIVATE).getString("_pk_pay_type_id", "");
        gpId = VideoApplication.getInstance().getSharedPreferences("sp__user", Context.MODE_PRIVATE).getString("_pk_pay_gp_id", "");
        gpType = VideoApplication.getInstance().getSharedPreferences("sp__user", Context.MODE_PRIVATE).getInt("_pk_pay_gp_type", 1);
        startActData = VideoApplication.getInstance().getSharedPreferences("sp__user", Context.MODE_PRIVATE).getString("start_act_data", "");
        fromUser = VideoApplication.getInstance().getSharedPreferences("sp__user", Context.MODE_PRIVATE).getString("start_act_data_one", "");
        payTipText = findView(R.id.pay_tip);
        // Clicks on the tip reach widgetClick, which opens the PayError popup.
        payTipText.setOnClickListener(this);

        // The customer-service link is built only when both the config fetch and the user load
        // succeed. If either fails, the tip keeps whatever text the layout gives it.
        ConfigManager.getInstance().fetchConfig(new ResultCallback2<AppConfig>() {
            @Override
            public void onSuccess(AppConfig data) {
                UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                    @Override
                    public void onSuccess(User data2) {
                        SpannableString linkStr = new SpannableString("Customer Service");
                        // The format string is filled with five values in this order:
                        // customer-service value from config, device info, device model,
                        // registered user ID, and nickname.
                        URLSpan urlSpan = new URLSpan(
                                String.format(Locale.getDefault(), getResources().getString(R.string.__shiyou__s__s_id__s_name__s_),
                                        data.getCustomer_service(), ImageSizeHelper.getDeviceInfo(),
                                        Build.MODEL, DeviceRegistrar.getInstance().getUserId(), data2.getNickname()));
                        // The span covers characters 0 to 16, which is the full length of
                        // "Customer Service". Changing the label text means changing this end
                        // index too.
                        linkStr.setSpan(urlSpan, 0, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        payTipText.setText(linkStr);
                        // LinkMovementMethod is what makes the URLSpan respond to taps. Without it
                        // the text only looks like a link.
                        payTipText.setMovementMethod(LinkMovementMethod.getInstance());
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


        progressBar = findView(R.id.progressbar);
        // The 200 ms delay stops the spinner from flickering when the payment list loads quickly.
        // It is shown only if payWays is still empty by then.
        progressBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (payWays.size() <= 0) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        }, 200);

        recyclerView = findView(R.id.rc_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter holds the same payWays list object that loadPayWays appends to, so
        // notifyDataSetChanged is enough to show new entries.
        payWayAdapter = new PaymentWayAdapter2(payWays, priceText);
        payWayAdapter.setOnItemClickListener(
                new PaymentWayAdapter2.OnItemClickListener() {
                    @Override
                    public void onItemClick(int pos) {
                        // A tap starts payment right away using the adapter's selected position,
                        // so the adapter must update that position before calling this listener.
                        progressBar.setVisibility(View.VISIBLE);
                        startPayment();
                    }
                }
        );
        recyclerView.setAdapter(payWayAdapter);

        costText = findView(R.id.tv_cost);
        giftText = findView(R.id.tv_gift);


        findView(R.id.img_close).setOnClickListener(this);
        findView(R.id.fl_pay).setOnClickListener(this);
        ((TextView) findView(R.id.tv_price)).setText(priceText);


        // The original-price row is hidden completely when no original price was stored.
        if (originalPrice != null && originalPrice.length() > 0) {
            ((TextView) findView(R.id.tv_origin_price)).setText(originalPrice);
        } else {
            findView(R.id.fl_origin_price).setVisibility(View.GONE);
        }

        if (priceDesc2.length() > 0) {
            giftText.setVisibility(View.VISIBLE);
            giftText.setText(priceDesc2);
        } else {
            giftText.setVisibility(View.GONE);
        }

        // Any payType other than 0, 1 or 2 leaves costText and itemImage as the layout defines
        // them.
        switch (payType) {
            case 0://vip
                if (priceDesc != null) {
                    costText.setText(String.format(Locale.getDefault(), getResources().getString(R.string._vip__s__), priceDesc));
                }
                itemImage.setImageDrawable(VideoApplication.getInstance().getResources().getDrawable(R.drawable.icon_recharge_vip_new));
                break;
            case 2:
                if (priceDesc != null) {
                    costText.setText(String.format(Locale.getDefault(), getResources().getString(R.string._diamond__s__), priceDesc));
                }
                itemImage.setImageDrawable(VideoApplication.getInstance().getResources().getDrawable(R.drawable.icon_recharge_diamond_new));

                break;
            case 1:
                if (priceDesc != null) {
                    costText.setText(String.format(Locale.getDefault(), getResources().getString(R.string._coin__s__), priceDesc));
                }
                itemImage.setImageDrawable(VideoApplication.getInstance().getResources().getDrawable(R.drawable.icon_recharge_coin_new));

                break;


        }


    }

    @Override
    public void initData() {
        // Starts the asynchronous fetch of payment platforms. The list stays empty until it
        // succeeds, and startPayment shows a "wait" tip in the meantime.
        loadPayWays();

    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Receives the event posted after a successful acknowledge or consume, and closes the popup's
     * activity. It is delivered only while the fragment is registered, between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(SharePlaceholder event) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }


    private BillingClient billingClient;
    /**
     * Set true only when a connection reports response code 0, and reset on disconnect.
     * connectAndQuerySkus reconnects whenever it is false.
     */
    private boolean billingReady;
    /**
     * Used only for VIP purchases, which are acknowledged rather than consumed. Response code 0
     * posts the same close event as PurchaseConsumer.
     */
    private AcknowledgePurchaseResponseListener purchaseListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            // response code 0: OK
            if (billingResult.getResponseCode() == 0) {
                EventBus.getDefault().post(new SharePlaceholder());
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app.session2.HeartbeatManager.getInstance().resume();
        // The builder is set up before the client is built. The fragment itself is passed as the
        // purchases-updated listener, and onPurchasesUpdated() receives the results.
        BillingClient.Builder b = BillingClient.newBuilder(context);
        // Purchases that are still pending reach onPurchasesUpdated with state 2, and
        // handlePurchase leaves them untouched.
        b.enablePendingPurchases();
        b.setListener(this);
        billingClient = b.build();
        // The connection is asynchronous, so a payment started before setup finishes finds
        // billingReady false and connects again in connectAndQuerySkus.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == 0) {
                    billingReady = true;
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                billingReady = false;
            }
        });
    }


    /**
     * Opens the Play purchase screen and then records an order on the server with remark "s" and
     * no response callback. The purchase outcome arrives later in onPurchasesUpdated.
     */
    private void launchPurchase(SkuDetails skuDetails) {
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setObfuscatedAccountId(DeviceRegistrar.getInstance().getUserId())
                .setSkuDetails(skuDetails)
                .build();
        // The cast requires the fragment's context to be an Activity. Unlike the order request
        // below, it is outside the try block.
        billingClient.launchBillingFlow((Activity) context, flowParams);
        try {
            // The order uses whichever platform is selected at this moment. Any failure here, such
            // as a bad index, is printed and ignored, and the billing flow has already been
            // launched.
            PayPlatformInfo info = payWays.get(payWayAdapter.getSelectedPosition());

            RequestParams requestParams = new RequestParams();
            requestParams.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
            requestParams.addParam("fee_type_id", feeTypeId);
            requestParams.addParam("pay_type", info.getName());
            requestParams.addParam("channel_code", VideoApplication.getInstance().getAppChannel());
            requestParams.addParam("pay_platform_id", info.getPay_platform_id());
            requestParams.addParam("remark", "s");
            requestParams.addParam("from_user", fromUser);

            RequestUtils.post(getRequestUrl(POST_PAY_CREATE), requestParams, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts payment for the selected platform. A platform named "GooglePlay" goes to Play
     * Billing. Any other platform makes the server create an order, and if that request fails,
     * payment falls back to Play Billing. Exceptions in either branch are printed and swallowed.
     */
    private void startPayment() {

        // An empty list means loadPayWays has not succeeded yet, so the user is asked to wait
        // instead.
        if (payWays != null && payWays.size() > 0) {
            try {
                PayPlatformInfo info = payWays.get(payWayAdapter.getSelectedPosition());
                // A null entry at the selected position shows a "select a pay way" tip and stops
                // before any analytics or network call.
                if (info == null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("_pk_tip", "Please select a pay waye");
                    PopupActivity.startWithArgs(getContext(), PopupActivity.PopType.Tip, bundle);
                    return;
                }
                // The analytics event name depends on the product type. Both the source user and
                // the platform ID are logged as strings, for example platform 3 is logged as "3".
                switch (payType) {
                    case 0://vip
                        EventReporter.getInstance().logEvent("vip_pay_type",
                                fromUser,
                                "" + info.getPay_platform_id());
                        break;
                    case 2:
                        EventReporter.getInstance().logEvent("diamond_pay_type",
                                fromUser,
                                "" + info.getPay_platform_id());
                        break;
                    case 1:
                        EventReporter.getInstance().logEvent("coin_pay_type",
                                fromUser,
                                "" + info.getPay_platform_id());
                        break;
                }


                progressBar.setVisibility(View.VISIBLE);
                // The platform name must be exactly "GooglePlay" with this case to take the
                // billing path.
                if (info.getPay_platform().equals("GooglePlay")) {
                    String sku = gpId;
                    String sku_type;
                    // For example, gpType 2 queries gpId as "subs", and gpType 1 queries it as
                    // "inapp".
                    if (gpType == 2) {
                        sku_type = "subs";
                    } else {
                        sku_type = "inapp";
                    }
                    connectAndQuerySkus(sku, sku_type);
                } else {

                    // The order request carries the same fields as the billing-path order records,
                    // but its remark is startActData.
                    RequestParams params = new RequestParams();
                    params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
                    params.addParam("fee_type_id", feeTypeId);
                    params.addParam("pay_type", info.getName());
                    params.addParam("channel_code", VideoApplication.getInstance().getAppChannel());
                    params.addParam("pay_platform_id", info.getPay_platform_id());
                    params.addParam("remark", startActData);
                    params.addParam("from_user", fromUser);
                    RequestUtils.post(getRequestUrl(POST_PAY_CREATE), params, new app.api.parse.BaseResponseCallback() {
                        @Override
                        public void success(String jsonResponse) {

                            // Posting through the view runs the UI work and activity launches on
                            // the main thread, whichever thread delivers the response.
                            progressBar.post(
                                    new Runnable() {
                                        @Override
                                        public void run() {

                                            String payUrl = ApiResponseParser.getPayUrl(jsonResponse);
                                            String order_id = ApiResponseParser.getOrderId(jsonResponse);
                                            int openType = ApiResponseParser.getOpenType(jsonResponse);
                                            if (payUrl != null && payUrl.length() > 0) {
                                                // openType 1 loads the URL inside PayActivity along
                                                // with the order ID. Any other value hands the URL
                                                // to an ACTION_VIEW intent for an outside app to
                                                // open.
                                                if (openType == 1) {
                                                    PayActivity.start(getContext(), payUrl, order_id);
                                                } else {
                                                    Intent intent = new Intent();
                                                    intent.setAction(Intent.ACTION_VIEW);
                                                    intent.setData(Uri.parse(payUrl));
                                                    startActivity(intent);
                                                }
                                            } else {
                                                // A missing or empty payment URL shows a failure
                                                // tip. The spinner is still hidden afterwards.
                                                Bundle bundle = new Bundle();
                                                bundle.putString("_pk_tip", "Payment failed, try other way");
                                                PopupActivity.startWithArgs(getContext(), PopupActivity.PopType.Tip, bundle);
                                            }

                                            progressBar.setVisibility(View.INVISIBLE);
                                        }
                                    }
                            );


                        }

                        @Override
                        public void onFinshed() {

                        }

                        // On a server error the same product is tried through Play Billing. Here
                        // the SKU type comes from payType (0 gives "subs", otherwise "inapp")
                        // rather than from gpType.
                        @Override
                        public void onError(int errCode, String errMessage) {
                            super.onError(errCode, errMessage);
                            // fall back to Google Play
                            connectAndQuerySkus(gpId, payType == 0 ? "subs" : "inapp");
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("_pk_tip", "No Pay way selected ,wait a minite");
            PopupActivity.startWithArgs(getContext(), PopupActivity.PopType.Tip, bundle);
        }

    }


    /**
     * Only purchases in state 1 that are not yet acknowledged are processed. Each one is first
     * reported to the server, then VIP purchases (payType 0) are acknowledged so they stay owned,
     * and all others are consumed so they can be bought again. Already-acknowledged purchases are
     * skipped.
     */
    public void handlePurchase(Purchase purchase) {
        // purchase state 1: purchased
        if (purchase.getPurchaseState() == 1) {
            // Acknowledge the purchase if it hasn't already been acknowledged.
            if (!purchase.isAcknowledged()) {

                if (payType == 0) {//vip
                    AcknowledgePurchaseParams params =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    // The server report and the acknowledge run independently and asynchronously.
                    // The close event depends only on the acknowledge result.
                    reportRecharge(purchase.getOriginalJson());
                    billingClient.acknowledgePurchase(params, purchaseListener);

                } else {
                    ConsumeParams.Builder p = ConsumeParams.newBuilder();
                    p.setPurchaseToken(purchase.getPurchaseToken());
                    ConsumeParams consumeParams = p.build();
                    reportRecharge(purchase.getOriginalJson());
                    billingClient.consumeAsync(consumeParams, new PurchaseConsumer());
                }
            }
        } else if (purchase.getPurchaseState() == 2) {
            // pending purchase: nothing to do yet
        }

    }

    /**
     * Consume callback for non-VIP purchases. Like purchaseListener, it posts the close event only
     * on response code 0 and does nothing on failure.
     */
    class PurchaseConsumer implements ConsumeResponseListener {

        @Override
        public void onConsumeResponse(BillingResult billingResult, String s) {
            if (billingResult.getResponseCode() == 0) {
                // Handle the success of the consume operation.
                EventBus.getDefault().post(new SharePlaceholder());
            }
        }
    }

    private PaymentWayAdapter2 payWayAdapter;
    /**
     * Starts empty, and the adapter wraps this same instance. loadPayWays appends rather than
     * replaces, so each successful load adds its result again.
     */
    private ArrayList<PayPlatformInfo> payWays = new ArrayList<>();

    /**
     * Fetches the payment platforms for the app channel. On success it appends them, refreshes the
     * list and hides the spinner. A null parse result or an error leaves the list and spinner as
     * they are.
     */
    private void loadPayWays() {
        RequestParams params = new RequestParams();
        params.addParam("channel_code", VideoApplication.getInstance().getAppChannel());
        RequestUtils.post(getRequestUrl(POST_TOOL_GETPAYTYPE), params, new app.api.parse.BaseResponseCallback() {
            @Override
            public void success(String jsonResponse) {
                ArrayList<PayPlatformInfo> pways = ApiResponseParser.getPayway(jsonResponse);
                if (pways != null) {
                    payWays.addAll(pways);
                    payWayAdapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void onFinshed() {

            }

            @Override
            public void onError(int errCode, String errMessage) {
                super.onError(errCode, errMessage);
            }
        });
    }

    /**
     * Sends the purchase's original JSON and the user ID to the recharge endpoint. The callbacks
     * add nothing beyond their base behaviour, so a failed report does not stop the acknowledge or
     * consume.
     */
    private void reportRecharge(String purchase) {
        RequestParams params = new RequestParams();
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        params.addParam("purchase", purchase);
        RequestUtils.post(getRequestUrl(POST_RECHARGE_GP), params, new BaseResponseCallback() {
            @Override
            public void success(String jsonResponse) {


            }

            @Override
            public void onFinshed() {
                super.onFinshed();
            }

            @Override
            public void onError(int errCode, String errMessage) {
                super.onError(errCode, errMessage);
            }
        });
    }

    /**
     * The spinner is hidden for every billing result. Only response code 0 with a non-null list is
     * processed, one purchase at a time. Cancellation (code 1) and other codes do nothing more.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        progressBar.setVisibility(View.INVISIBLE);
        if (billingResult.getResponseCode() == 0
                && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == 1) {
            // user cancelled the purchase flow
        }
    }

    //countdown event
    private int countdownTicks = 0;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountEvent(CountdownEvent event) {
        // The counter goes up before the check, so the 900th event shows "End: 0:0" and every
        // later event returns without changing the text.
        countdownTicks++;
        if (countdownTicks > 900) {
            return;
        }

        // Traced example: after 1 event, 899 remain, which gives 899 / 60 = 14 and 899 % 60 = 59,
        // shown as "End: 14:59".
        int remainSeconds = 900 - countdownTicks;
        int remainMinutes = remainSeconds / 60;
        remainSeconds = remainSeconds % 60;
        ((TextView) findView(R.id.tv_downcount)).setText(
                String.format(Locale.US, "End: %d:%d", remainMinutes, remainSeconds)
        );
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here and unregistration in onStop limit both onPayEvent and onCountEvent to
        // the time the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Queries the SKU straight away when billing is connected. Otherwise it reconnects first and
     * queries only after setup reports code 0.
     */
    private void connectAndQuerySkus(String skuString, String sku_type) {
        if (billingReady) {
            querySkuDetails(skuString, sku_type);
        } else {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == 0) {
                        billingReady = true;
                        querySkuDetails(skuString, sku_type);
                    } else {
                        // On setup failure, an order is recorded with remark "err" followed by the
                        // billing debug message, and a tip is shown on the main thread. Errors
                        // while building the record are printed and skipped.
                        try {
                            PayPlatformInfo info = payWays.get(payWayAdapter.getSelectedPosition());

                            RequestParams requestParams = new RequestParams();
                            requestParams.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
                            requestParams.addParam("fee_type_id", feeTypeId);
                            requestParams.addParam("pay_type", info.getName());
                            requestParams.addParam("channel_code", VideoApplication.getInstance().getAppChannel());
                            requestParams.addParam("pay_platform_id", info.getPay_platform_id());
                            requestParams.addParam("remark", "err" + billingResult.getDebugMessage());
                            requestParams.addParam("from_user", fromUser);

                            RequestUtils.post(getRequestUrl(POST_PAY_CREATE), requestParams, null);

                            progressBar.post(
                                    new Runnable() {
                                        @Override
                                        public void run() {

                                            progressBar.setVisibility(View.INVISIBLE);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("_pk_tip", "Google Payment Init Failure ,Please Open Google Store And Try Again.");
                                            PopupActivity.startWithArgs(getContext(), PopupActivity.PopType.Tip, bundle);
                                        }
                                    }
                            );
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // A disconnect only clears the flag. The next payment attempt reconnects
                    // through this same method.
                    billingReady = false;
                }
            });
        }
    }

    /**
     * Queries details for the single SKU. On a billing error or a null list, and also when no
     * returned SKU matches, it hides the spinner, shows the Play Store tip and records an order
     * with an error remark ("err" plus the debug message, or "errNotFindSku").
     */
    private void querySkuDetails(String skuString, String sku_type) {
        final List<String> skuList = new ArrayList<>();
        skuList.add(skuString);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(sku_type);

        billingClient.querySkuDetailsAsync(
                params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {

                        if (billingResult.getResponseCode() != 0 || skuDetailsList == null) {
                            progressBar.setVisibility(View.INVISIBLE);
                            Bundle bundle = new Bundle();
                            bundle.putString("_pk_tip", "Google Payment Init Failure ,Please Open Google Store And Try Again.");
                            PopupActivity.startWithArgs(getContext(), PopupActivity.PopType.Tip, bundle);
                            try {
                                PayPlatformInfo info = payWays.get(payWayAdapter.getSelectedPosition());

                                RequestParams requestParams = new RequestParams();
                                requestParams.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
                                requestParams.addParam("fee_type_id", feeTypeId);
                                requestParams.addParam("pay_type", info.getName());
                                requestParams.addParam("channel_code", VideoApplication.getInstance().getAppChannel());
                                requestParams.addParam("pay_platform_id", info.getPay_platform_id());
                                requestParams.addParam("remark", "err" + billingResult.getDebugMessage());
                                requestParams.addParam("from_user", fromUser);

                                RequestUtils.post(getRequestUrl(POST_PAY_CREATE), requestParams, null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Only an exact ID match launches the purchase. Only the first match
                            // is used, and the loop stops right after launching.
                            boolean isFindSku = false;
                            for (SkuDetails details : skuDetailsList) {
                                String id = details.getSku();
                                if (skuString.equals(id)) {
                                    launchPurchase(details);
                                    isFindSku = true;
                                    break;
                                }
                            }
                            if (!isFindSku) {
                                progressBar.setVisibility(View.INVISIBLE);
                                Bundle bundle = new Bundle();
                                bundle.putString("_pk_tip", "Google Payment Init Failure ,Please Open Google Store And Try Again.");
                                PopupActivity.startWithArgs(getContext(), PopupActivity.PopType.Tip, bundle);
                                try {
                                    PayPlatformInfo info = payWays.get(payWayAdapter.getSelectedPosition());

                                    RequestParams requestParams = new RequestParams();
                                    requestParams.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
                                    requestParams.addParam("fee_type_id", feeTypeId);
                                    requestParams.addParam("pay_type", info.getName());
                                    requestParams.addParam("channel_code", VideoApplication.getInstance().getAppChannel());
                                    requestParams.addParam("pay_platform_id", info.getPay_platform_id());
                                    requestParams.addParam("remark", "errNotFindSku");
                                    requestParams.addParam("from_user", fromUser);

                                    RequestUtils.post(getRequestUrl(POST_PAY_CREATE), requestParams, null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
        );
    }


    /**
     * Handles the views registered in initView: close, pay and the customer-service tip.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                if (getActivity() != null) {
                    // Closing goes through the activity's back handling rather than finishing it
                    // directly.
                    getActivity().onBackPressed();
                }
                break;
            case R.id.fl_pay:
                // The pay button does the same thing as tapping a list item: it shows the spinner
                // and starts payment for the current selection.
                progressBar.setVisibility(View.VISIBLE);
                startPayment();
                break;
            case R.id.pay_tip:
                PopupActivity.start(getContext(), PopupActivity.PopType.PayError);
                break;
        }
    }
}
