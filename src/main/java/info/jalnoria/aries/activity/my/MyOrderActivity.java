/*
 * Shows a web page from the url extra with the user's token attached and lets the page title
 * replace the header text. The two back buttons map to browser-style back and close.
 */
package info.jalnoria.aries.activity.my;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fanwe.library.webview.CustomWebView;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.utils.SPUtils;

import java.net.URLEncoder;

/**
 * 我的订单：商城订单网页，带上用户 token
 */
public class MyOrderActivity extends BaseActivity {
    @BindView(R.id.id_include_head_title2)
    TextView mTitle;
    @BindView(R.id.id_myOrder_webview)
    CustomWebView mWebViewCustom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        ButterKnife.bind(this);
        mTitle.setText("我的订单");
        String token = (String) SPUtils.get(this, "token", "");
        // The token is URL-encoded and appended as ?token=, so the url extra should have no query
        // string of its own.
        String url = getIntent().getStringExtra("url") + "?token=" + URLEncoder.encode(token);
        mWebViewCustom.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebViewCustom.setWebViewClient(new WebViewClient());
        mWebViewCustom.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                mTitle.setText(title);
            }
        });
        mWebViewCustom.loadUrl(url);
    }

    @OnClick({R.id.id_include_head_goback3, R.id.id_include_head_goback2})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_include_head_goback3: //回退：网页能后退则后退
                // Steps back through page history first; only when there is none does the button
                // close the screen.
                if (mWebViewCustom.canGoBack()) {
                    mWebViewCustom.goBack();
                    return;
                }
                finish();
                break;
            case R.id.id_include_head_goback2:
                finish();
                break;
        }
    }
}
