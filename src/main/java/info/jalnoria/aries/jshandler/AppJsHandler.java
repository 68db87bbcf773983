/*
 * Bridge object exposed to web pages. pay_sdk parses the page's JSON into a PayLogModel and posts
 * it to EventBus as an SDBaseEvent tagged with the EVENT_PAY_SDK ordinal. The post is moved onto
 * the main thread through a Handler on the context's main looper.
 */
package info.jalnoria.aries.jshandler;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.socks.library.KLog;

import org.greenrobot.eventbus.EventBus;

/**
 * 商城网页的 JS 接口（网页里的 window.App）：网页调 pay_sdk 发起支付，
 * 这里转成 SDBaseEvent(EVENT_PAY_SDK) 发到 EventBus，由所在界面调起支付 SDK
 */
public class AppJsHandler {
    private Handler handler;

    public AppJsHandler(Context context) {
        // JS 回调在 WebView 的后台线程，事件回到主线程再发
        handler = new Handler(context.getMainLooper());
    }

    /** json: {"paymentType":"alipay|weixin|unionapp","payRequest":...} */
    @JavascriptInterface
    public void pay_sdk(String json) {
        KLog.e(json);
        // Parsing happens on the calling thread, so malformed JSON throws here and no event is
        // posted.
        final PayLogModel model = JSON.parseObject(json, PayLogModel.class);
        handler.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new SDBaseEvent(model, EnumEventTag.EVENT_PAY_SDK.ordinal()));
            }
        });
    }
}
