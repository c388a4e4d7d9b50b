/*
 * Shows the user's price in two text views above a rules page in a web view. Tapping the edit icon
 * or the price row opens the price popup, and onActivityResult copies the returned price into both
 * views. While the activity is started it is registered on the default EventBus, so each
 * UserInfoEvent reloads the current user and rewrites both views from the video price.
 */
package com.jalvedex.video.earnings;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvedex.video.R;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.widget.CompatWebView;
import com.jalvedex.video.widget.NavigationBar;
import com.jalvedex.video.model.User;

import app.api.parse.ApiUrls;
import app.call.base.BaseBindingActivity;
import app.chat.list.UserInfoEvent;
import app.session.UserManager;

import app.callback.ApiError;
import app.callback.ResultCallback2;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PriceRuleActivity extends BaseBindingActivity {

    public TextView price1View;
    public TextView price2View;
    public CompatWebView webView;
    public ProgressBar progressBar;

    public ImageView editButton;
    public NavigationBar header;

    @Override
    public boolean isImmersiveDisabled() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_chat_price;
    }

    @Override
    public void initData() {

    }

    /**
     * Installs a client whose page-start and page-finish callbacks show and hide the progress bar;
     * link handling is left to the default, so links load inside this web view.
     */
    public final void setupWebView() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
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
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        price1View = findViewById(R.id.tv_my_chat_price1);
        price2View = findViewById(R.id.tv_my_chat_price2);
        webView = findViewById(R.id.wv_view);
        progressBar = findViewById(R.id.progressbar);

        editButton = findViewById(R.id.img_edit);
        editButton.setOnClickListener(this);
        findViewById(R.id.ll_price).setOnClickListener(this);
        header = findViewById(R.id.navigation_header_container);
        header.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Settings are applied before the client is installed and the page is loaded, so the first
        // load already uses them.
        WebSettings seting = webView.getSettings();
        seting.setDomStorageEnabled(true);
        seting.setUseWideViewPort(true);  //将图片调整到适合webview的大小
        seting.setAllowFileAccess(true);
        seting.setSupportZoom(true);      //支持缩放
        seting.setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE fetches the rules page from the network on every load instead of reusing a
        // cached copy.
        seting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        seting.setDomStorageEnabled(true);
        seting.setDatabaseEnabled(true);
        seting.supportMultipleWindows();  //多窗口
        seting.setAllowContentAccess(true);  //是否可访问Content Provider的资源，默认值 true
        seting.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);  //支持内容重新布局
        seting.setUseWideViewPort(true);
        seting.setLoadWithOverviewMode(true);
        seting.setSavePassword(true);
        seting.setSaveFormData(true);//保存表单数据
        seting.setJavaScriptCanOpenWindowsAutomatically(true);
        seting.setJavaScriptEnabled(true);  //启用js
        seting.setLoadsImagesAutomatically(true);  //支持自动加载图片
        // setMixedContentMode exists only from API 21, hence the version check; compatibility mode
        // lets an HTTPS page load some HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            seting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The client must be set before loadUrl so the progress bar also shows for the first page
        // load.
        setupWebView();
        // The relative path is turned into a request URL by ApiUrls.getRequestUrl before loading.
        webView.loadUrl(ApiUrls.getRequestUrl("/static/html/rule_of_adjustment.html"));
    }

    @Override
    public void widgetClick(View v) {

        // Both the edit icon and the whole price row open the same popup under request code 2048,
        // which onActivityResult matches.
        if (v.getId() == R.id.img_edit || v.getId() == R.id.ll_price) {
            PopupActivity.startForResult(this, PopupActivity.PopType.Price, 2048);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // price chosen in the popup started from widgetClick
        if (requestCode == 2048) {
            // Only result code 5000 with data counts as a chosen price; any other result, such as
            // a cancelled popup, leaves the views unchanged.
            if (resultCode == 5000 && data != null) {
                String price = data.getStringExtra("price");
                price1View.setText(price);
                price2View.setText(price);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop keeps the pair balanced and limits
        // event delivery to while the screen is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread; the event's contents are not read, and the current user is
     * reloaded instead. Locale.US keeps the number in Western digits whatever the device language,
     * and a failed load leaves the previous price on screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(UserInfoEvent event) {

        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User user) {
                price1View.setText(String.format(Locale.US, "%d", user.getVideo_price()));
                price2View.setText(String.format(Locale.US, "%d", user.getVideo_price()));
            }

            @Override
            public void onFailure(ApiError e) {

            }
        });
    }
}
