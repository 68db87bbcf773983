/*
 * Plain holder of payment parameters, all strings, with getters and setters. payWxapp reads the
 * six WeChat fields, unionPay reads tn and payAlipay reads orderInfo. Fields stay null until set,
 * and nothing checks which group is filled.
 */
package info.jalnoria.aries.jshandler;

/**
 * 调起第三方支付的参数：微信（noncestr、packages、partnerid、prepayid、timestamp、sign）、
 * 银联（tn）、支付宝（orderInfo 订单串）
 */
public class NewPayModel {

    private String noncestr;
    /**
     * Read by payWxapp as the request's packageValue.
     */
    private String packages;
    private String partnerid;
    private String prepayid;
    /**
     * Passed to WeChat unchanged as the timeStamp string.
     */
    private String timestamp;
    private String sign;
    private String tn;
    private String orderInfo;

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getPackages() {
        return packages;
    }

    public void setPackages(String packages) {
        this.packages = packages;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTn() {
        return tn;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }
}
