package com.tk160.yicai.moudule.mian.activity;

import android.view.KeyEvent;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tk160.yicai.R;
import com.tk160.yicai.app.BaseActivity;

/**
 * A web page (banner targets, agreements) in the X5 WebView: the extra "url" under the title of the
 * extra "title". Back goes back in the page history first.
 */
public class XieYiActivity extends BaseActivity {

    private WebView mWebView;

    @Override
    protected int getContentView() {
        return R.layout.activity_xie_yi;
    }

    @Override
    protected void initView() {
        // The bar's own title view; its text otherwise comes only from the layout.
        ((TextView) findViewById(R.id.nb_agre).findViewById(R.id.navigation_title)).setText(getIntent().getStringExtra("title"));
        mWebView = (WebView) findViewById(R.id.webview_xieyi);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            // Links open inside this WebView.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
