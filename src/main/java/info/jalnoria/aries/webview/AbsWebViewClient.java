/*
 * Wraps another WebViewClient. Page start and finish events pass straight to it. For URL loading,
 * the wrapped client decides first. If it declines, http, https and file URLs load in the WebView,
 * and any other scheme goes to an ACTION_VIEW intent.
 */
package info.jalnoria.aries.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 把回调转给界面自己的 WebViewClient；界面不拦截的非网页链接（tel:、weixin: 等）交给系统打开
 */
public abstract class AbsWebViewClient extends WebViewClient {
    private WebViewClient client;
    private Context context;

    public AbsWebViewClient(WebViewClient client, Context context) {
        this.client = client;
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // If the wrapped client claims the URL, none of the checks below run.
        if (client.shouldOverrideUrlLoading(view, url)) {
            return true;
        }
        // Returning false lets the WebView load the page itself. The prefix check is
        // case-sensitive.
        if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("file:")) {
            return false;
        }
        try {
            // Opens the link in whichever installed app handles its scheme.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // 没有能打开的应用，忽略该链接
        }
        // Returns true even when no app was found, so the WebView never tries to load the
        // unsupported scheme itself.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        client.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        client.onPageFinished(view, url);
    }
}
