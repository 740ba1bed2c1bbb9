package com.lorvevik.picc;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvevik.picc.base.AppBaseActivity;
import com.lorvevik.picc.custom.view.CustomTitleBar;

/**
 * Shows one web page: the address comes in the extra "web_url", the title in "web_title".
 */
public class WebViewActivity extends AppBaseActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        CustomTitleBar titleBar = findViewById(R.id.titleBar);
        // A missing web_title leaves the title empty, since TextView shows null text as nothing.
        titleBar.getCenterTextView().setText(getIntent().getStringExtra("web_title"));

        mWebView = findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Links open inside this screen instead of an outside browser.
        mWebView.setWebViewClient(new WebViewClient());
        // A missing web_url leaves the page blank instead of calling loadUrl with null.
        String url = getIntent().getStringExtra("web_url");
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first, then leaves the screen.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity itself; it must not be touched after this
        // call.
        mWebView.destroy();
        super.onDestroy();
    }
}
