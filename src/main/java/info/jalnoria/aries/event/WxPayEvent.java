package info.jalnoria.aries.event;

/**
 * 微信支付结果，code 为 BaseResp.errCode（0 成功，-1 失败，-2 取消）
 */
public class WxPayEvent {
    private int code;

    public WxPayEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
