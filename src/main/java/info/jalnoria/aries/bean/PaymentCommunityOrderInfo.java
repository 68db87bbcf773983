/*
 * Holds an order for property fees: an order number, the householder, building and floor text, a
 * month label, discount remarks and the amount to pay.
 */
package info.jalnoria.aries.bean;

/**
 * 物业费缴费订单
 */
public class PaymentCommunityOrderInfo {
    private String orderSn;
    /**
     * Householder name exactly as given; no field in this class is validated.
     */
    private String houseHolder;
    private String buildFloor;
    private String monthShowName;
    private String discountRemarks;
    /**
     * Amount as a float, so a value like 0.1 is approximate; format or round it before showing or
     * sending it.
     */
    private float payPrice;

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getHouseHolder() {
        return houseHolder;
    }

    public void setHouseHolder(String houseHolder) {
        this.houseHolder = houseHolder;
    }

    public String getBuildFloor() {
        return buildFloor;
    }

    public void setBuildFloor(String buildFloor) {
        this.buildFloor = buildFloor;
    }

    public String getMonthShowName() {
        return monthShowName;
    }

    public void setMonthShowName(String monthShowName) {
        this.monthShowName = monthShowName;
    }

    public String getDiscountRemarks() {
        return discountRemarks;
    }

    public void setDiscountRemarks(String discountRemarks) {
        this.discountRemarks = discountRemarks;
    }

    public float getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(float payPrice) {
        this.payPrice = payPrice;
    }
}
