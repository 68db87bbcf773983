/*
 * Immutable event that wraps the WeChat SDK BaseResp as received, without reading any of its
 * fields.
 */
package info.jalnoria.aries.event;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * 微信支付回调的原始结果
 */
public class WXPayResponseEvent {
    private BaseResp resp;

    public WXPayResponseEvent(BaseResp resp) {
        this.resp = resp;
    }

    public BaseResp getResp() {
        return resp;
    }
}
