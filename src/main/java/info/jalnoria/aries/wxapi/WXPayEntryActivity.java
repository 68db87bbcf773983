package info.jalnoria.aries.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import info.jalnoria.aries.R;
import info.jalnoria.aries.event.WxPayEvent;
import info.jalnoria.aries.event.WxPayEvent2;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果回调页：把 errCode（0 成功、-1 错误、-2 取消）发给各支付页面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, getString(R.string.wx_app_id)).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        EventBus.getDefault().post(new WxPayEvent(resp.errCode));
        EventBus.getDefault().post(new WxPayEvent2(resp.errCode));
    }
}
