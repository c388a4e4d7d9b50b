/*
 * Shows the user's balances, a conversion summary and the coin rules page in an embedded WebView.
 * It has buttons to withdraw, convert and earn tickets. The WebView client toggles a progress bar
 * as pages start and finish. Balances are rendered when a UserInfoEvent arrives and the current
 * user reloads, with registration tied to onCreate and onDestroy. showUserInfo also enables
 * withdrawal only at a USD balance of 10 or more.
 */
package com.jalvedex.video.reward;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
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
import com.jalvedex.video.model.User;
import com.jalvedex.video.wallet.WithdrawalActivity;
import com.jalvedex.video.widget.CompatWebView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.api.parse.ApiUrls;
import app.call.base.BaseCallActivity;
import app.chat.list.UserInfoEvent;
import app.image.ImageSizeHelper;
import app.session.UserManager;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameWinCashActivity extends BaseCallActivity {

    public ImageView closeImage;
    public TextView cashText;
    public TextView gbText;
    public CircleImageView avatarImage;

    public TextView withdrawButton;
    public TextView earnTicketButton;

    public FrameLayout convertLayout;
    public TextView convertText;

    public CompatWebView webView;

    public ProgressBar progressBar;

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_win_cash;
    }

    @Override
    public void initView() {
        super.initView();
        
        // Initialize views
        closeImage = findViewById(R.id.img_close);
        cashText = findViewById(R.id.tv_cash);
        gbText = findViewById(R.id.tv_gb);
        avatarImage = findViewById(R.id.img_avatar);
        
        closeImage.setOnClickListener(this);
        
        withdrawButton = findViewById(R.id.tv_withdraw);
        earnTicketButton = findViewById(R.id.tv_earn_ticket);
        convertLayout = findViewById(R.id.fl_convert);
        convertText = findViewById(R.id.tv_convert);
        
        earnTicketButton.setOnClickListener(this);
        convertLayout.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
        
        // Initialize WebView and ProgressBar
        webView = findViewById(R.id.wv_view);
        progressBar = findViewById(R.id.progressbar);

        // Configure WebView settings
        WebSettings webSettings = webView.getSettings();
        // These settings turn on JavaScript, DOM storage, a database, and file and content access,
        // and load the rules page without using the cache.
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.supportMultipleWindows();
        webSettings.setAllowContentAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        
        // Mixed content mode exists only from Lollipop onward, hence the version check;
        // compatibility mode lets an https page load some http resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Set WebViewClient
        setupWebViewClient();

        // Load web page
        webView.loadUrl(ApiUrls.getRequestUrl("/static/html/rule_of_g_coin.html"));
    }

    /**
     * Installs a client that shows the progress bar when any page starts and hides it when that
     * page finishes, including pages reached by links inside the WebView. URL loading itself is
     * left to the default behaviour.
     */
    public final void setupWebViewClient() {
        WebViewClient client = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        };
        webView.setWebViewClient(client);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(UserInfoEvent event) {
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User tag) {
                showUserInfo(tag);
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });
    }

    public final void showUserInfo(User user){
        if(user == null) return;
        RequestOptions options = new RequestOptions().placeholder(R.color.c_bg_8);
        Glide.with(this)
                .load(user.getAvatar() + ImageSizeHelper.getSizeSuffix(100, 100)) // Add image size parameter
                .apply(options)
                .into(avatarImage);
        cashText.setText(String.format(Locale.getDefault(), "$ %s", user.getGold_bean_usd()));
        // The converted amount is the USD balance divided by 0.002, formatted with Locale.US so
        // the decimal separator is always a dot; a balance of "5" gives about 2500.
        // Float.parseFloat throws if the balance string is null or not numeric.
        convertText.setText(String.format(Locale.US, getResources().getString(R.string.__s__can_be_converted_into___2f_), 
                                          user.getGold_bean_usd(), 
                                          Float.parseFloat(user.getGold_bean_usd()) / 0.002));
        gbText.setText(String.format(Locale.getDefault(), "%s", user.getBalance_inr()));
        // Withdrawal is enabled at 10 or more. For example, "9.99" disables the button and "10"
        // enables it.
        if(Float.parseFloat(user.getGold_bean_usd()) >= 10f){
            withdrawButton.setEnabled(true);
        }else {
            withdrawButton.setEnabled(false);
        }
    }

    @Override
    public void widgetClick(View v) {
        // Holds the target class for the two branches that open a full activity.
        Class<?> clazz;
        switch (v.getId()) {
            case R.id.img_close:
                finish();
                break;
            case R.id.tv_withdraw:
                clazz = WithdrawalActivity.class;
                openActivity(clazz); // Convert to cash
                break;
            case R.id.fl_convert:
                // Converting opens an ExchangeDiamond popup rather than a new activity.
                PopupActivity.start(this, PopupActivity.PopType.ExchangeDiamond);
                break;
            case R.id.tv_earn_ticket:
                clazz = EarnTicketActivity.class;
                openActivity(clazz); // Earn tickets
                break;
        }
    }
}
