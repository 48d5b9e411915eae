/*
 * Hosts one full-screen WebView with JavaScript on and the "android" bridge attached, loading
 * whatever getUrl returns; SearchActivity overrides only that. Each resume reloads the page if a
 * shared refresh flag is set.
 */
package com.solsanor.wfbreader;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solsanor.wfbreader.utils.JavaScriptInterface;
import com.solsanor.wfbreader.utils.SharedPreferencesHelper;

public class WebActivity extends Activity {

    protected WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.mWebView = new WebView(this);
        this.mWebView.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to a browser.
        this.mWebView.setWebViewClient(new WebViewClient());
        this.mWebView.addJavascriptInterface(new JavaScriptInterface(this), "android");
        setContentView(this.mWebView);

        this.mWebView.loadUrl(getUrl());
    }

    protected String getUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // set by CLOSE_REFRESH on the page that closed above this one
        SharedPreferencesHelper globalConfig = new SharedPreferencesHelper(this, "global_config");
        if (globalConfig.contain("onResumeRefresh")) {
            // The flag is removed before reloading, so only the first screen to resume reloads,
            // once.
            globalConfig.remove("onResumeRefresh");
            this.mWebView.reload();
        }
    }
}
