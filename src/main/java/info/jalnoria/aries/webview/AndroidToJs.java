/*
 * Exposes goBack to page scripts. It steps back through the WebView's history and closes the
 * hosting Activity once there is no history left.
 */
package info.jalnoria.aries.webview;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * 网页可调用的本地方法（网页里的 window.LocalNative）
 */
public class AndroidToJs {
    private Context context;
    private WebView webView;

    public AndroidToJs(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    /** 网页里的返回键：能后退就后退，否则关闭页面 */
    @JavascriptInterface
    public void goBack() {
        // JavascriptInterface methods are called off the UI thread, so the WebView work is posted
        // to run there.
        webView.post(new Runnable() {
            @Override
            public void run() {
                // If the context is not an Activity and there is no history, nothing happens.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }
}
