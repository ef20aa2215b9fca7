package com.telnolia.carsharing._activity._web;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telnolia.carsharing.R;
import com.telnolia.carsharing._base.BaseBackActivity;

/**
 * Shows the page of the extra "URL" under the title of the extra "TITLE".
 */
public class WebActivity extends BaseBackActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        // The title goes through BaseBackActivity's onTitleChanged into its title bar. Both extras
        // come from the starting intent.
        setTitle(getIntent().getStringExtra("TITLE"));
        WebView webView = (WebView) findViewById(R.id.wv_page);
        webView.getSettings().setJavaScriptEnabled(true);
        // links open inside this screen rather than in a browser
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }
}
