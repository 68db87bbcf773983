package com.fanwe.library.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.fanwe.library.webview.absclass.AbsWebChromeClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomWebViewTest {

    @Test
    public void loadsPagesCallsJsAndForwardsChromeCalls() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomWebView web = new CustomWebView(activity, Robolectric.buildAttributeSet().build());
        Object handler = new Object();
        web.addJavascriptInterface(handler);
        assertSame(handler, shadowOf(web).getJavascriptInterface("App"));
        web.get("http://wap.mall.example/GoodsCart/index");
        assertEquals("http://wap.mall.example/GoodsCart/index", shadowOf(web).getLastLoadedUrl());
        web.loadJsFunction("PayComplete", "Success");
        assertEquals("javascript:PayComplete('Success')", shadowOf(web).getLastLoadedUrl());

        final String[] seen = new String[2];
        WebChromeClient client = new AbsWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                seen[0] = title;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                seen[1] = String.valueOf(newProgress);
            }
        }) {
        };
        client.onReceivedTitle(web, "商城");
        client.onProgressChanged(web, 60);
        assertEquals("商城 60", seen[0] + " " + seen[1]);
    }
}
