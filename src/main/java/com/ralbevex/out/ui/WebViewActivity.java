/*
 * Builds a single browsing screen. initViews turns on JavaScript and DOM storage, installs a
 * client that decides which links stay in the page, adds a chrome client that feeds the title bar,
 * and then loads the URL. Back steps through page history before closing, and onDestroy releases
 * the WebView.
 */
package com.ralbevex.out.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralbevex.out.R;
import com.ralbevex.out.base.BaseActivity;
import com.ralbevex.out.widgets.TopTitleBar;

/**
 * Shows the "url" extra in a WebView; the page title fills the title bar. With "is_pay" 1, links
 * that are not http(s) (payment apps) are handed to the system.
 */
public class WebViewActivity extends BaseActivity {

    /**
     * Kept as a field because both back handling and onDestroy need the view found in initViews.
     */
    private WebView webView;

    @Override
    protected int createLayout() {
        return R.layout.activity_webview_layout;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initViews() {
        TopTitleBar titleBar = findViewById(R.id.title_bar);
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Any value other than 1, or no extra at all, keeps non-web links blocked.
        boolean isPay = getIntent().getIntExtra("is_pay", 0) == 1;
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load web links itself.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                if (isPay) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        showToast(R.string.web_no_app);
                    }
                }
                // True for every non-web scheme, so the WebView never tries to load it, whether or
                // not it was handed to another app.
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleBar.setTitle(title);
            }
        });
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
