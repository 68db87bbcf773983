package info.jalnoria.aries.jshandler;

/**
 * EventBus 事件：网页发起的支付的结果，code 1 成功，0 取消，其他 失败
 */
public class PayResultModel {
    public int code;
}
