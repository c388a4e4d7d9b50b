/*
 * Shows a payment page in a WebView and closes itself once the page leaves the payment flow.
 * initView reads the page address from the launching intent, configures the WebView, installs its
 * clients through setupWebView, and only then loads the address. The clients keep two progress
 * bars in step with page loading. Both the header back arrow and the system back key step back
 * through the WebView's history before closing. onResume and onPause pass the activity's lifecycle
 * to the WebView, and the paused flag makes sure each pause is matched by exactly one resume.
 */
package com.jalvedex.video.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.jalvedex.video.R;
import com.jalvedex.video.widget.CompatWebView;
import com.jalvedex.video.widget.NavigationBar;

import app.call.base.BaseBindingActivity;
import app.chat.share.SharePlaceholder;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;

public class PayActivity extends BaseBindingActivity {
    /**
     * Page address taken from the "start_act_data" extra. It is loaded once, at the end of
     * initView, and is null if the launching intent did not carry that extra.
     */
    public String url;

    @Override
    public void initData() {

    }

    public NavigationBar header;
    public CompatWebView webView;
    public ProgressBar progressBar;
    public ProgressBar loadingBar;
    /**
     * Starts true so the first onResume also resumes the WebView. onPause sets it back to true,
     * and onResume clears it after forwarding.
     */
    public boolean paused = true;

    @Override
    public void initView() {

        super.initView();
        Intent intent = getIntent();
        // Must be looked up before setupWebView runs, because setupWebView attaches the back
        // listener to this header.
        this.header = (NavigationBar) findViewById(R.id.navigation_header_container);
        url = intent.getStringExtra("start_act_data");
        String str = intent.getStringExtra("start_act_data_one");
        this.webView = (CompatWebView) findViewById(R.id.wv_view);
        this.progressBar = (ProgressBar) findViewById(R.id.pb);
        this.loadingBar = (ProgressBar) findViewById(R.id.progressbar);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_layout);
        // All settings are applied before loadUrl at the end of this method, so the first page
        // load already uses them.
        PayActivity.this.webView.getSettings().setDomStorageEnabled(true);
        PayActivity.this.webView.getSettings().setUseWideViewPort(true);
        PayActivity.this.webView.getSettings().setAllowFileAccess(false);
        PayActivity.this.webView.getSettings().setSupportZoom(true);
        PayActivity.this.webView.getSettings().setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE makes every load go to the network instead of reusing cached responses.
        PayActivity.this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        PayActivity.this.webView.getSettings().setDomStorageEnabled(true);
        PayActivity.this.webView.getSettings().setDatabaseEnabled(true);
        PayActivity.this.webView.getSettings().supportMultipleWindows();
        PayActivity.this.webView.getSettings().setAllowContentAccess(false);
        PayActivity.this.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        PayActivity.this.webView.getSettings().setUseWideViewPort(true);
        PayActivity.this.webView.getSettings().setLoadWithOverviewMode(true);
        PayActivity.this.webView.getSettings().setSavePassword(true);
        PayActivity.this.webView.getSettings().setSaveFormData(true);
        PayActivity.this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        PayActivity.this.webView.getSettings().setJavaScriptEnabled(true);
        PayActivity.this.webView.getSettings().setLoadsImagesAutomatically(true);
        // setMixedContentMode only exists from API 21 (LOLLIPOP) onward. The version check keeps
        // older devices from calling a method they do not have.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            PayActivity.this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Clients are installed before loadUrl so the first page's start, finish and progress
        // callbacks reach them.
        setupWebView();
        // The activity itself is registered as the click listener. widgetClick below checks for
        // img_close and finishes.
        findViewById(R.id.img_close).setOnClickListener(this);
        this.webView.loadUrl(url);

    }

    public final void setupWebView() {
        this.header.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no WebView or no history left, back closes the screen. Otherwise it moves
                // one page back, the same rule onBackPressed applies to the hardware key.
                if (PayActivity.this.webView == null || !PayActivity.this.webView.canGoBack()) {
                    PayActivity.this.finish();
                } else {
                    PayActivity.this.webView.goBack();
                }
            }
        });
        WebViewClient client = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning the superclass result lets the WebView load each followed link itself.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String s) {
                super.onPageFinished(view, s);
                // Both bars are hidden together once a page finishes, and onPageStarted shows them
                // again.
                PayActivity.this.progressBar.setVisibility(View.GONE);
                PayActivity.this.loadingBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String s, Bitmap bitmap) {
                super.onPageStarted(view, s, bitmap);
                // This is a plain substring test on the whole URL, so the text can appear
                // anywhere, including in a query string. The early return keeps the bars from
                // being shown on a screen that is closing.
                if (s.contains("www.google.com")) {
                    PayActivity.this.finish();
                    return;
                }
                PayActivity.this.progressBar.setVisibility(View.VISIBLE);
                PayActivity.this.loadingBar.setVisibility(View.VISIBLE);
            }
        };
        this.webView.setWebViewClient(client);
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress values run from 0 to 100 and drive only the determinate bar. At 100,
                // onPageFinished still has to hide it.
                if (newProgress <= 100) {
                    PayActivity.this.progressBar.setProgress(newProgress);
                }
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Every exit goes through finish (close button, back, the google.com redirect), and each
        // one posts a SharePlaceholder event through EventBus. finish can run more than once, for
        // example back pressed during a redirect, and each call posts again.
        EventBus.getDefault().post(new SharePlaceholder());
    }


    /**
     * Builds the launch intent. initView later reads "start_act_data" as the page address.
     */
    public static void start(Context context, String url, String str) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("start_act_data", url);
        intent.putExtra("start_act_data_one", str);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The same rule as the header back arrow: leave the page history first, then close.
        if (webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The guard means the WebView is resumed only after a recorded pause. For example, two
            // onResume calls with no onPause between them resume it once.
            if (paused) {
                if (this.webView != null) {
                    Method method;
                    // getMethod looks up the public no-argument onResume on the WebView's runtime
                    // class. Any lookup or invocation failure is caught below and only printed.
                    method = this.webView.getClass().getMethod("onResume");
                    method.invoke(webView, (Object[]) null);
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
            if (this.webView != null) {
                Method method;
                method = this.webView.getClass().getMethod("onPause");
                method.invoke(webView, (Object[]) null);
                // Set only after invoke returns. If invoke throws, paused keeps its old value, so
                // the next onResume may skip resuming.
                paused = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void widgetClick(View view) {
        if (view.getId() == R.id.img_close) {
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        // This layout must contain every id that initView looks up, or the casts and setter calls
        // there fail.
        return R.layout.activity_pay;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters this activity from the EventBus instance on destroy.
        EventBus.getDefault().unregister(this);
    }
}
