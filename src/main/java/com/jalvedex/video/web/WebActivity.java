/*
 * Shows a titled page in a WebView, opened through start with a URL and an optional title carried
 * as intent extras. initView reads those extras and configures the WebView; setupListeners wires
 * the header back button and the clients, and then the URL loads. A request whose URL matches one
 * of two popup paths opens an in-app recharge popup while the request itself continues. The header
 * and system back buttons both step back through page history before closing, and onPause and
 * onResume share the paused flag.
 */
package com.jalvedex.video.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.jalvedex.video.R;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.widget.CompatWebView;
import com.jalvedex.video.widget.NavigationBar;

import java.lang.reflect.Method;

import app.call.base.BaseCallActivity;

import org.greenrobot.eventbus.EventBus;

public class WebActivity extends BaseCallActivity {

    public String url;
    public CompatWebView webView;
    public ProgressBar progressBar;
    public NavigationBar header;
    public String title;
    /**
     * Starts true so the first onResume resumes the WebView.
     */
    public boolean paused = true;

    @Override
    public void widgetClick(View view) {

    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }


    @Override
    public void initView() {
        super.initView();
        Intent intent = getIntent();
        header = findViewById(R.id.navigation_header_container);
        // These are the extras written by start; each one is null if the activity was started
        // without it.
        url = intent.getStringExtra("start_act_data");
        title = intent.getStringExtra("start_act_data_one");
        // A null title leaves the title that the header already shows.
        if (title != null){
            header.setTitle(title);
        }
        webView = findViewById(R.id.wv_view);
        progressBar = findViewById(R.id.pb);
        FrameLayout fl_layout = findViewById(R.id.fl_layout);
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

        // Listeners are set before loadUrl so that the first page already drives the progress bar
        // and the popup checks.
        setupListeners();

        webView.loadUrl(url);
    }

    public final void setupListeners(){

        // Follows the same rule as onBackPressed: go back in page history when possible, otherwise
        // close the activity.
        header.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getWebView(WebActivity.this) != null && getWebView(WebActivity.this).canGoBack()) {
                    getWebView(WebActivity.this).goBack();
                }else{
                    finish();
                }
            }
        });

        // 设置Web视图
        WebViewClient webViewClient = new WebViewClient() {
            //重写此方法表明点击网页里面的链接还是在当前的navigation内部进行跳转，不跳转到浏览器中
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (url.contains("www.google.com")) {
                }
                progressBar.setVisibility(View.VISIBLE);


            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);

            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Logs each request URL under the gamepop tag; this callback runs off the main
                // thread for every resource the page loads, not only for navigations.
                Log.v("gamepop",request.getUrl().toString());

                // The checks are plain substring matches made in order, so a URL containing
                // tool/popup?type=12 also contains type=1 and opens the VIP popup. The two popup
                // types get different argument keys.
                if (request.getUrl().toString().contains("tool/popup?type=1")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("start_act_data_two","Upgrade to Premium");
                    PopupActivity.startWithArgs(WebActivity.this, PopupActivity.PopType.RechargeVIP, bundle);
                }else if (request.getUrl().toString().contains("tool/popup?type=2")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("start_act_data_one","");
                    PopupActivity.startWithArgs(WebActivity.this, PopupActivity.PopType.RechargeDimond, bundle);
                }

                // The default response is returned for every request, so a matched popup URL still
                // loads normally and the popup is only a side effect.
                return super.shouldInterceptRequest(view, request);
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

    //获取webview对象
    public static CompatWebView getWebView(WebActivity activity) {
        return activity.webView;
    }


    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        }else{
            finish();
        }
    }


    /**
     * Puts url under start_act_data and title under start_act_data_one, the keys that initView
     * reads back.
     */
    public static void start(Context context, String url,String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("start_act_data", url);
        intent.putExtra("start_act_data_one", title);
        context.startActivity(intent);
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
            // WebView.onPause is reached by reflection; any failure is printed and ignored, and
            // paused then stays unchanged.
            if (null != webView) {
                Method pause = WebView.class.getMethod("onPause");
                pause.invoke(webView, (Object[]) null);
                paused = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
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

}
