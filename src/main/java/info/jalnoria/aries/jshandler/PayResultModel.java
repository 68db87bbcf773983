package info.jalnoria.aries.jshandler;

/**
 * 支付宝支付结果事件：code 1 成功、0 取消、其它 失败
 */
public class PayResultModel {

    public int code;

    public PayResultModel(int code) {
        this.code = code;
    }
}
