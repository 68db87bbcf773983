// Stand-in for the fanwe library's CustomWebView: a WebView that opens pages, calls page JS, adds a JS handler.
package com.fanwe.library.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CustomWebView extends WebView {

    /** The name pages call the handler by (window.App). */
    public static final String JS_NAME = "App";

    public CustomWebView(Context context) {
        this(context, null);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void get(String url) {
        loadUrl(url);
    }

    /** Runs fn('arg') in the page. */
    public void loadJsFunction(String fn, String arg) {
        loadUrl("javascript:" + fn + "('" + arg + "')");
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    public void addJavascriptInterface(Object handler) {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(handler, JS_NAME);
    }
}
