package info.jalnoria.aries.event;

/**
 * 微信支付结果（缴费页面），code 为 BaseResp.errCode（0 成功，-1 失败，-2 取消）
 */
public class WxPayEvent2 {
    private int code;

    public WxPayEvent2(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
