/*
 * Fragment that shows the rules page for one card type in a web view. initView configures
 * WebSettings and installs a client that shows the progress bar while a page loads. It then
 * resolves ruleType from the field or the arguments and loads the matching static HTML page at the
 * URL ApiUrls.getRequestUrl builds from its path. With no ruleType nothing is loaded.
 */
package app.ui.adapter;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.jalvedex.video.R;
import com.jalvedex.video.widget.CompatWebView;
import com.jalvedex.video.earnings.MyCardsActivity;

import app.call.base.BaseFragment;
import app.api.parse.ApiUrls;

public class RuleWebFragment extends BaseFragment {

    public CompatWebView webView;
    public ProgressBar progressBar;

    /**
     * Null until set by create or read back from the arguments in initView.
     */
    public MyCardsActivity.CardType ruleType;

    /**
     * ruleType is stored in a field and in arguments, so a fragment recreated by the system gets
     * its ruleType back.
     */
    public static RuleWebFragment create(MyCardsActivity.CardType ruleType) {
        RuleWebFragment webFragment = new RuleWebFragment();
        webFragment.ruleType = ruleType;
        Bundle args = new Bundle();
        args.putSerializable("ruleType", ruleType);
        webFragment.setArguments(args);
        return webFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_cards_child;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Both views come from fragment_my_cards_child and must exist before the settings and
        // client below use them.
        webView = (CompatWebView) findView(R.id.wv_view);
        progressBar = (ProgressBar) findView(R.id.progressbar);


        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);

        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(true);

        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        // No cache, so each open fetches the rule page again and edits show at once.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);

        settings.supportMultipleWindows();
        settings.setAllowContentAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); //适应内容大小

        settings.setUseWideViewPort(true); //适应屏幕
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)//调用系统api设置混合模式允许加载Http和Https资源
        {
            // Compatibility mode lets an https page load some http subresources, on API levels
            // that have this setting.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // The client is installed before loadUrl, so the first page's start and finish reach the
        // progress bar.
        setupWebViewClient();

        // If the field is null, e.g. when the system recreated the fragment without going through
        // create, the type is read back from the arguments.
        if (ruleType == null && getArguments() != null) {
            ruleType = (MyCardsActivity.CardType) getArguments().getSerializable("ruleType");
        }
        // Without a type no URL is loaded and the web view stays blank.
        if (ruleType == null) {
            return;
        }
        // Each card type maps to one fixed path; a value not listed here loads nothing.
        switch (ruleType) {
            case VideoCard:
                webView.loadUrl(ApiUrls.getRequestUrl("/static/html/rule_of_video_card.html"));
                break;
            case ChatCard:
                webView.loadUrl(ApiUrls.getRequestUrl("/static/html/rule_of_chat_card.html"));
                break;
            case MatchCard:
                webView.loadUrl(ApiUrls.getRequestUrl("/static/html/rule_of_match_card.html"));
                break;
        }

    }

    @Override
    public void widgetClick(View v) {
    }

    /**
     * Must run after webView is assigned in initView, since it sets the client on it.
     */
    public final void setupWebViewClient() {
        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
            {

                // The default returns false, so the WebView follows links in place itself.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
                // The bar is shown on each page start, including navigations inside the web view,
                // and hidden again on finish.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        };


        webView.setWebViewClient(webViewClient);
    }
}
