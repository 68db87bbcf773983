/*
 * Receives the WeChat payment result, passes it on, and closes itself straight away. onCreate
 * hands the launch intent to the WeChat API, which calls back onResp. If EvvoVex provides a
 * Handler, the result goes only to it as a message. Otherwise it is posted on two event buses, and
 * when resultPage is set the intent is reopened in that page.
 */
package info.jalnoria.aries.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.evvovex.android.EvvoVex;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zsq.eventbus.BusProvider;

import info.jalnoria.aries.R;
import info.jalnoria.aries.event.WXPayResponseEvent;
import info.jalnoria.aries.event.WxPayEvent;
import info.jalnoria.aries.event.WxPayEvent2;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果回调页：把 errCode（0 成功、-1 错误、-2 取消）发给各支付页面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /** 在 onNewIntent 中等微信结果的旧版缴费页（PaymentFlowActivity 打开时记下，关闭时清除） */
    public static Class<?> resultPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, getString(R.string.wx_app_id)).handleIntent(getIntent(), this);
        // finish comes right after handling the intent, so this activity does not stay on screen
        // as a page of its own.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Handler handler = EvvoVex.getWxHandler();
        if (handler != null) { // 收银台开着：结果交给收银台
            // The message's what is errCode and its obj is errStr.
            handler.obtainMessage(resp.errCode, resp.errStr).sendToTarget();
            return;
        }
        EventBus.getDefault().post(new WxPayEvent(resp.errCode));
        EventBus.getDefault().post(new WxPayEvent2(resp.errCode));
        BusProvider.getInstance().post(new WXPayResponseEvent(resp));
        if (resultPage != null) { // 带着微信的结果回到缴费页（onNewIntent）
            // The launch intent is copied so the page receives WeChat's extras. CLEAR_TOP with
            // SINGLE_TOP brings an existing instance of that page forward and delivers the intent
            // to its onNewIntent instead of creating a new instance.
            startActivity(new Intent(getIntent()).setClass(this, resultPage)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
    }
}
