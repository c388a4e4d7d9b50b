/*
 * Shows a full-screen in-app browser for an address passed in the launching intent. initView
 * configures the WebView the same way the payment screen does, adds an http scheme when the
 * address has none, and loads it. The WebView client watches every resource request for two popup
 * markers and opens the matching recharge popup, while the loading callbacks drive a single
 * progress bar. The more button opens a share preview popup for the current address, and a result
 * of 2 from that popup reloads the page. onResume and onPause forward the lifecycle to the
 * WebView, guarded by the paused flag.
 */
package com.jalvedex.video.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvedex.video.nav.PopupActivity;

import app.ui.binding.Web3Binding;
import app.call.base.BaseCallActivity;
import app.chat.share.SharePreviewFragment;

import java.lang.reflect.Method;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class WebViewActivity extends BaseCallActivity<Web3Binding> {

    /**
     * Address from the "start_act_data" extra. It must be non-null, because initView calls
     * contains on it. widgetClick also passes it to the share preview.
     */
    public String url;

    @Override
    public void initData() {

    }
    /**
     * Starts true so the first onResume also resumes the WebView. Only a successful forwarded
     * onPause sets it back to true.
     */
    public boolean paused = true;

    @Override
    public void initView() {
        super.initView();
        Intent intent = getIntent();
        url = intent.getStringExtra("start_act_data");
        String str = intent.getStringExtra("start_act_data_one");

        // All settings are applied before loadUrl below, so the first page load already uses them.
        WebViewActivity.this.binding.webView.getSettings().setDomStorageEnabled(true);
        WebViewActivity.this.binding.webView.getSettings().setUseWideViewPort(true);
        WebViewActivity.this.binding.webView.getSettings().setAllowFileAccess(false);
        WebViewActivity.this.binding.webView.getSettings().setSupportZoom(true);
        WebViewActivity.this.binding.webView.getSettings().setLoadWithOverviewMode(true);
        WebViewActivity.this.binding.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        WebViewActivity.this.binding.webView.getSettings().setDomStorageEnabled(true);
        WebViewActivity.this.binding.webView.getSettings().setDatabaseEnabled(true);
        WebViewActivity.this.binding.webView.getSettings().supportMultipleWindows();
        WebViewActivity.this.binding.webView.getSettings().setAllowContentAccess(false);
        WebViewActivity.this.binding.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        WebViewActivity.this.binding.webView.getSettings().setUseWideViewPort(true);
        WebViewActivity.this.binding.webView.getSettings().setLoadWithOverviewMode(true);
        WebViewActivity.this.binding.webView.getSettings().setSavePassword(true);
        WebViewActivity.this.binding.webView.getSettings().setSaveFormData(true);
        WebViewActivity.this.binding.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        WebViewActivity.this.binding.webView.getSettings().setJavaScriptEnabled(true);
        WebViewActivity.this.binding.webView.getSettings().setLoadsImagesAutomatically(true);
        // setMixedContentMode only exists from API 21 (LOLLIPOP) onward, so older devices skip
        // this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebViewActivity.this.binding.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Clients are installed before loading so the first page's callbacks and requests reach
        // them.
        initWebClients();
        this.binding.webView.loadUrl(url.contains("://") ? url : String.format(Locale.US, "http://%s", url));
        this.binding.moreImage.setOnClickListener(this);
        this.binding.closeImage.setOnClickListener(this);
    }

    @Override
    public Web3Binding getViewBinding() {
        return Web3Binding.inflate(getLayoutInflater());
    }


    public final void initWebClients() {

        // shouldInterceptRequest runs for every resource the page requests, not only for top-level
        // navigations, and WebView calls it off the main thread. A page that requests a marker URL
        // several times opens the popup each time.
        WebViewClient client = new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

                Log.v("gamepop",request.getUrl().toString());
                // Both markers are substring tests on the full URL. type=1 is tested first, so a
                // URL containing both opens only the premium popup.
                if (request.getUrl().toString().contains("tool/popup?type=1")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("start_act_data_two","Upgrade to Premium");
                    PopupActivity.startWithArgs(WebViewActivity.this,PopupActivity.PopType.RechargeVIP,bundle);
                } else if (request.getUrl().toString().contains("tool/popup?type=2")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("start_act_data_one","");
                    PopupActivity.startWithArgs(WebViewActivity.this,PopupActivity.PopType.RechargeDimond,bundle);
                }
                // The superclass result lets the WebView load the request normally. The check
                // above only opens a popup as a side effect.
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String s) {
                super.onPageFinished(view, s);
                // Hidden on finish and shown again in onPageStarted for the next load.
                binding.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String s, Bitmap bitmap) {
                super.onPageStarted(view, s, bitmap);
                s.contains("www.google.com");
                binding.progressBar.setVisibility(View.VISIBLE);
            }
        };

        binding.webView.setWebViewClient(client);
        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress runs from 0 to 100. The bar stays visible at 100 until onPageFinished
                // hides it.
                if (newProgress <= 100) {
                    binding.progressBar.setProgress(newProgress);
                }
            }
        });
    }

    @Override
    public void preCreate() {
        super.preCreate();
        // FLAG_FULLSCREEN hides the status bar for this activity's window.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    /**
     * Builds the launch intent. initView reads "start_act_data" as the address, and a value
     * without "://" is loaded over http.
     */
    public static void start(Context context, String url, String str) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("start_act_data", url);
        intent.putExtra("start_act_data_one", str);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and closes the screen only when no history is
        // left.
        if (binding.webView != null && binding.webView.canGoBack()) {
            binding.webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void widgetClick(View view) {
        // Views are compared by reference against the binding's own views, not by id.
        if (view == this.binding.moreImage) {
            Bundle data = new Bundle();
            data.putString("start_act_data_one", this.url);
            // Request code 10010 is the one onActivityResult matches, so changing it here means
            // changing it there as well.
            PopupActivity.startForResultWithAnim(this, null, SharePreviewFragment.class, data, 10010, 0, 0);

        } else if (view == this.binding.closeImage) {
            finish();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            // The WebView is resumed only after a recorded pause. Two onResume calls with no pause
            // between them resume it once.
            if (paused) {
                if (binding.webView != null) {
                    Method method;
                    // getMethod finds the public no-argument onResume on the WebView's runtime
                    // class. Failures are caught and printed, and the activity carries on.
                    method = binding.webView.getClass().getMethod("onResume");
                    method.invoke(binding.webView, (Object[]) null);
                }
                paused = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (binding.webView != null) {
                Method method;
                method = binding.webView.getClass().getMethod("onPause");
                method.invoke(binding.webView, (Object[]) null);
                // Set only after invoke returns. If invoke throws, paused keeps its old value, and
                // the next onResume may skip resuming.
                paused = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code 10010 and the result code 10011 must match, and data must then be
        // non-null. RESULT_DATA defaults to 0, so only an explicit 2 reloads the current page.
        if (requestCode == 10010 && resultCode == 10011) {
            int popResultData = data.getIntExtra("RESULT_DATA", 0);
            if (popResultData == 2) {
                binding.webView.reload();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters this activity from the EventBus instance on destroy.
        EventBus.getDefault().unregister(this);
    }
}
