/*
 * Holds one payment request from the web page: a payment type string and a NewPayModel with the
 * payment parameters, both null until their setters run.
 */
package info.jalnoria.aries.jshandler;

/**
 * 网页发来的支付请求：paymentType（alipay / weixin / unionapp）及支付参数
 */
public class PayLogModel {

    private String paymentType;
    private NewPayModel payRequest;

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public NewPayModel getPayRequest() {
        return payRequest;
    }

    public void setPayRequest(NewPayModel payRequest) {
        this.payRequest = payRequest;
    }
}
