/*
 * Shows a web game full-screen in a WebView over a background image, with an optional row of
 * player avatars and a player count loaded from the server. restoreState takes the game id, page
 * URL, background image URL and display mode from the bundle. initView then builds the views,
 * configures the WebView, attaches JsBridge and loads the URL, and initData fetches the background
 * and the player list. Page JavaScript calls back through JsBridge to open recharge, exchange or
 * withdrawal screens or to close the activity. The paused flag pairs onPause with onResume, and
 * incoming call invitations are rejected while the game is open.
 */
package com.jalvedex.video.web;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvedex.video.R;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.widget.CompatWebView;
import com.jalvedex.video.earnings.AddDiamondActivity;
import com.jalvedex.video.reward.GameWinCashActivity;
import com.jalvedex.video.wallet.WithdrawalActivity;
import com.jalvedex.video.main.app.VideoApplication;
import com.lib.hiyourtm.call.RemoteInvitation;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Method;

import app.call.base.BaseCallActivity;
import app.api.parse.ApiUrls;
import app.api.parse.ApiResponseParser;
import app.api.parse.RequestParams;
import app.api.parse.BaseResponseCallback;
import app.data.model.UserListResponse;
import app.data.model.AppConfig;
import app.config.ConfigManager;
import app.image.ImageSizeHelper;
import app.net.RequestUtils;
import app.callback.ApiError;
import app.callback.ResultCallback2;

import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;

public class GameWebActivity extends BaseCallActivity {

    public String url;
    public CompatWebView webView;
    public ProgressBar progressBar;
    /**
     * Starts true so the first onResume resumes the WebView; onPause sets it back to true only
     * when a WebView exists.
     */
    public boolean paused = true;
    public String gameId;
    public String imageUrl;
    public int displayMode;

    // Views
    public ImageView backgroundImage;
    public CircleImageView avatar1, avatar2, avatar3, avatar4, avatar5;
    public TextView countText;
    public FrameLayout peopleLayout;
    public ImageView closeButton;

    @Override
    public void widgetClick(View view) {
    }

    @Override
    public void initData() {

        // Skipped when no image URL was passed or it is empty, which leaves the background without
        // an image.
        if (imageUrl != null && imageUrl.length() > 0){
            Glide.with(VideoApplication.getAppContext())
                    .load(imageUrl)
                    .into(backgroundImage);
        }

        // No callback is passed, so the result only reaches the avatar row and the count text.
        loadGameInfo(null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web2;
    }


    @Override
    public void restoreState(Bundle bundle) {
        super.restoreState(bundle);
        // Fills the fields that initView and initData read later; an absent key leaves a string
        // field null and displayMode 0.
        gameId = bundle.getString("start_act_data_one");
        imageUrl = bundle.getString("start_act_data_two");
        url = bundle.getString("start_act_data");
        displayMode = bundle.getInt("start_act_data_four");
    }

    @Override
    @SuppressLint("JavascriptInterface")
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public void initView() {
        super.initView();
        backgroundImage = findViewById(R.id.img_bg);
        // Stays hidden until onPageFinished shows it, so the background appears only after the
        // page has loaded.
        backgroundImage.setVisibility(View.INVISIBLE);

        avatar1 = findViewById(R.id.header_1);
        avatar2 = findViewById(R.id.header_2);
        avatar3 = findViewById(R.id.header_3);
        avatar4 = findViewById(R.id.header_4);
        avatar5 = findViewById(R.id.header_5);

        countText = findViewById(R.id.tv_count);

        webView = findViewById(R.id.wv_view);
        // Transparent so the background image can show through the page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        progressBar = findViewById(R.id.pb);
        FrameLayout fl_layout = findViewById(R.id.fl_layout);

        peopleLayout = findViewById(R.id.ll_people);

        closeButton = findViewById(R.id.img_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only mode 1 shows the player row and close button; any other value, including the
        // default 0, keeps the visibility set in the layout.
        if (displayMode == 1){
            peopleLayout.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
        }

        WebSettings wSet = webView.getSettings();
        wSet.setDomStorageEnabled(true);
        wSet.setUseWideViewPort(true);
        wSet.setAllowFileAccess(true);
        wSet.setSupportZoom(true);
        wSet.setLoadWithOverviewMode(true);
        wSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
        wSet.setDomStorageEnabled(true);
        wSet.setDatabaseEnabled(true);
        wSet.supportMultipleWindows();
        wSet.setAllowContentAccess(true);
        wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//自适应屏幕
        wSet.setUseWideViewPort(true);//自适应屏幕
        wSet.setLoadWithOverviewMode(true);//自适应屏幕
        wSet.setSavePassword(true);
        wSet.setSaveFormData(true);
        wSet.setJavaScriptCanOpenWindowsAutomatically(true);
        wSet.setJavaScriptEnabled(true);
        wSet.setLoadsImagesAutomatically(true); // 支持自动加载图片
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wSet.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // The clients are installed before loadUrl below so the progress bar and the background
        // reveal already apply to the first page.
        setupWebView();

        // Exposes JsBridge to JavaScript as the object commodityInfoWebPresenter; script on any
        // page loaded here can call its annotated methods.
        webView.addJavascriptInterface(new JsBridge(), "commodityInfoWebPresenter");


        webView.loadUrl(url);
    }

    public final void setupWebView() {
        WebViewClient webViewClient = new WebViewClient() {
            //重写此方法表明点击网页里面的链接还是在当前的navigation内部进行跳转，不跳转到浏览器中
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning the default lets the WebView load the link itself instead of passing
                // it to another app.
                return super.shouldOverrideUrlLoading(view, request);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);


            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                // Reveals the background that initView hid; this runs after every finished page,
                // later navigations included.
                getBackgroundImage(GameWebActivity.this).setVisibility(View.VISIBLE);
            }
        };

        webView.setWebViewClient(webViewClient);

        // 设置Web视图
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Only values up to 100 reach the progress bar.
                if (newProgress <= 100) {
                    progressBar.setProgress(newProgress);
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Back first steps through the page history and closes the activity only when there is no
        // page to go back to.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (null != webView) {
                // WebView.onPause is reached by reflection; any failure is printed and ignored,
                // and paused then stays unchanged.
                Method pause = WebView.class.getMethod("onPause");
                pause.invoke(webView, (Object[]) null);
                paused = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRemoteInvitationReceived(RemoteInvitation remoteInvitation) {
        // Every incoming call invitation is rejected while this screen is open.
        rejectInvitation(remoteInvitation);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Resumes only after a pause; paused is cleared even when there is no WebView, so
            // later resumes do nothing until onPause runs with a WebView.
            if (paused) {
                if (null != webView) {
                    Method pause = WebView.class.getMethod("onResume");
                    pause.invoke(webView, (Object[]) null);
                }
                paused = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the methods that page JavaScript calls through commodityInfoWebPresenter; each one
     * acts only when isClickAllowedAfter(3000) returns true and otherwise does nothing.
     */
    public class JsBridge {

        @JavascriptInterface
        public void recharge() {
            if (canRecharge(GameWebActivity.this, 3000)){

                openActivity(AddDiamondActivity.class);
            }
        }

        @JavascriptInterface
        public void goBack(){
            if (canGoBackClick(GameWebActivity.this,3000)){
                finish();
            }
        }

        @JavascriptInterface
        public void exchange(){

            if (canExchange(GameWebActivity.this,3000)){

                PopupActivity.start(GameWebActivity.this,PopupActivity.PopType.ExchangeGB);
            }

        }

        @JavascriptInterface
        public void withdraw(){

            if (canWithdraw(GameWebActivity.this,3000)) {
                // The app config is fetched before a screen is chosen, so nothing opens until the
                // fetch returns.
                ConfigManager.getInstance().fetchConfig(new ResultCallback2<AppConfig>() {
                    @Override
                    public void onSuccess(AppConfig data) {
                        // A wallet_page of 1 opens GameWinCashActivity; any other value, for
                        // example 0 or 2, opens WithdrawalActivity.
                        if (data.getWallet_page() == 1) {
                            openActivity(GameWinCashActivity.class);
                        } else {
                            openActivity(WithdrawalActivity.class);
                        }
                    }

                    // A failed config fetch is ignored, and no withdrawal screen opens.
                    @Override
                    public void onFailure(ApiError error) {

                    }
                });
            }
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied every time the window regains focus, for example after a dialog closes, so the
        // status and navigation bars stay hidden on SDK 21 and later.
        if (hasFocus && Build.VERSION.SDK_INT >= 21) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    // Static helpers
    public static boolean canGoBackClick(GameWebActivity activity, int delay) {
        return activity.isClickAllowedAfter(delay);
    }

    /**
     * canGoBackClick, canRecharge, canExchange and canWithdraw all return the same
     * isClickAllowedAfter result; only the caller differs.
     */
    public static boolean canRecharge(GameWebActivity activity, int delay) {
        return activity.isClickAllowedAfter(delay);
    }

    public static boolean canExchange(GameWebActivity activity, int delay) {
        return activity.isClickAllowedAfter(delay);
    }

    /**
     * These static accessors let the anonymous callbacks reach the activity's views through an
     * explicit activity argument.
     */
    public static ImageView getBackgroundImage(GameWebActivity activity) {
        return activity.backgroundImage;
    }

    public static boolean canWithdraw(GameWebActivity activity, int delay) {
        return activity.isClickAllowedAfter(delay);
    }

    public static TextView getCountText(GameWebActivity activity) {
        return activity.countText;
    }

    public static CircleImageView getAvatar1(GameWebActivity activity) {
        return activity.avatar1;
    }

    public static CircleImageView getAvatar2(GameWebActivity activity) {
        return activity.avatar2;
    }

    public static CircleImageView getAvatar3(GameWebActivity activity) {
        return activity.avatar3;
    }

    public static CircleImageView getAvatar4(GameWebActivity activity) {
        return activity.avatar4;
    }

    public static CircleImageView getAvatar5(GameWebActivity activity) {
        return activity.avatar5;
    }

    /**
     * Posts game_id, which is null if none was passed, to the game-info endpoint. It fills the
     * count and up to five avatars from the reply. A given callback then receives the raw result
     * or the error.
     */
    public void loadGameInfo(final BaseResponseCallback callback) {

        RequestParams params = new RequestParams();

        params.addParam("game_id",gameId);

        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.GET_GAME_INFO), params, new BaseResponseCallback() {
            @Override
            public void success(String result) {

                // When parsing gives null, the views stay as they were, but the callback below
                // still gets the raw result.
                UserListResponse resp = ApiResponseParser.getGameInfo(result);
                if (resp != null) {
                   getCountText(GameWebActivity.this).setText("" + resp.getTotal_user());
                    // The index picks the avatar slot. With seven users, indexes 0 to 4 fill
                    // avatar1 to avatar5, and 5 and 6 fall through to default. With two users,
                    // only avatar1 and avatar2 get images, and the rest keep what they had.
                    for (int index = 0; index < resp.getList_user().size(); index++) {
                        UserListResponse.UserBrief user = resp.getList_user().get(index);

                        switch (index){
                            case 0:
                                // Each image URL is the user's avatar URL with the 100 by 100 size
                                // suffix from ImageSizeHelper appended.
                                Glide.with(VideoApplication.getAppContext())
                                        .load(user.getAvatar() + ImageSizeHelper.getSizeSuffix(100, 100))
                                        .into(getAvatar1(GameWebActivity.this));
                                break;
                            case 1:
                                Glide.with(VideoApplication.getAppContext())
                                        .load(user.getAvatar() + ImageSizeHelper.getSizeSuffix(100, 100))
                                        .into(getAvatar2(GameWebActivity.this));
                                break;
                            case 2:
                                Glide.with(VideoApplication.getAppContext())
                                        .load(user.getAvatar() + ImageSizeHelper.getSizeSuffix(100, 100))
                                        .into(getAvatar3(GameWebActivity.this));
                                break;
                            case 3:
                                Glide.with(VideoApplication.getAppContext())
                                        .load(user.getAvatar() + ImageSizeHelper.getSizeSuffix(100, 100))
                                        .into(getAvatar4(GameWebActivity.this));
                                break;
                            case 4:
                                Glide.with(VideoApplication.getAppContext())
                                        .load(user.getAvatar() + ImageSizeHelper.getSizeSuffix(100, 100))
                                        .into(getAvatar5(GameWebActivity.this));
                                break;
                            default:
                                break;

                        }
                    }
                }
                if (callback != null) {
                    callback.success(result);
                }
            }

            @Override
            public void onFinshed() {
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // The base error handling runs before the code and message go to the optional
                // callback.
                super.onError(errCode, errMsg);
                if (callback != null) {
                    callback.onError(errCode, errMsg);
                }
            }
        });
    }
}
