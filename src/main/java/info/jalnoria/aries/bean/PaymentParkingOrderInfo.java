/*
 * Holds an order for parking fees. It has the same order number, building and floor, month label,
 * discount and amount fields as PaymentCommunityOrderInfo, plus the car licence and the parking
 * type.
 */
package info.jalnoria.aries.bean;

/**
 * 停车费缴费订单
 */
public class PaymentParkingOrderInfo {
    private String orderSn;
    /**
     * Licence plate text as given.
     */
    private String carLicense;
    private String buildFloor;
    /**
     * Parking type as text rather than a numeric code.
     */
    private String parkType;
    private String monthShowName;
    private String discountRemarks;
    /**
     * Float amount; round it before display, since binary floats cannot hold most decimal cents
     * exactly.
     */
    private float payPrice;

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getCarLicense() {
        return carLicense;
    }

    public void setCarLicense(String carLicense) {
        this.carLicense = carLicense;
    }

    public String getBuildFloor() {
        return buildFloor;
    }

    public void setBuildFloor(String buildFloor) {
        this.buildFloor = buildFloor;
    }

    public String getParkType() {
        return parkType;
    }

    public void setParkType(String parkType) {
        this.parkType = parkType;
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
