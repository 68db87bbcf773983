/*
 * Pairs a payment method name with an integer status code, read and written through plain getters
 * and setters.
 */
package info.jalnoria.aries.bean;

/**
 * 可用的支付方式：name（alipay、weixinpay、boingpaya…），status 1 为可用
 */
public class LivingPayType {

    private String name;
    private int status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
