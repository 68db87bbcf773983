/*
 * Describes one past payment: a numeric order type with its display name, plus the time, duration,
 * price and pay object, those four kept as text.
 */
package info.jalnoria.aries.bean;

/**
 * 缴费记录
 */
public class PaymentHistory {
    /**
     * Numeric order type; orderTypeName carries the matching label, and nothing here keeps the two
     * in step.
     */
    private int orderType;
    private String orderTypeName;
    private String orderTime;
    private String duration;
    /**
     * Price held as a string, so it must be parsed before any sum or comparison.
     */
    private String orderPrice;
    private String payObject;

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getOrderTypeName() {
        return orderTypeName;
    }

    public void setOrderTypeName(String orderTypeName) {
        this.orderTypeName = orderTypeName;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getPayObject() {
        return payObject;
    }

    public void setPayObject(String payObject) {
        this.payObject = payObject;
    }
}
