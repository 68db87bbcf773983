package info.jalnoria.aries.jshandler;

/**
 * 网页发起的支付请求：paymentType 为 alipay / weixin / unionapp，payRequest 为交给对应 SDK 的支付参数
 */
public class PayLogModel {
    private String paymentType;
    private String payRequest;

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getPayRequest() {
        return payRequest;
    }

    public void setPayRequest(String payRequest) {
        this.payRequest = payRequest;
    }
}
