/*
 * Plain holder for one payment choice with six properties. Its names match the keys in the sample
 * JSON below, so a getter- and setter-based mapper fills it directly.
 */
package info.jalnoria.aries.bean;

/**
 * 支付优惠方式
 */
/*************************************************************************************
 * { "wayId":1, "showName":0, "months":0, "discountType":0, "discountRemarks":"",
 * "discountNum":1.00}
 ************************************************************************************/
public class PaymentOption {
	/**
	 * A primitive int, so an absent wayId reads as 0.
	 */
	private int wayId;
	private String showName;
	/**
	 * A whole-number month count, stored as an int.
	 */
	private int months;
	private int discountType;
	private String discountRemarks;
	/**
	 * A float cannot hold a value such as 0.85 exactly and keeps the nearest binary value instead.
	 * Convert it before doing exact money arithmetic.
	 */
	private float discountNum;

	public int getWayId() {
		return wayId;
	}

	public void setWayId(int wayId) {
		this.wayId = wayId;
	}

	public String getShowName() {
		return showName;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

	public int getMonths() {
		return months;
	}

	public void setMonths(int months) {
		this.months = months;
	}

	public int getDiscountType() {
		return discountType;
	}

	public void setDiscountType(int discountType) {
		this.discountType = discountType;
	}

	public String getDiscountRemarks() {
		return discountRemarks;
	}

	public void setDiscountRemarks(String discountRemarks) {
		this.discountRemarks = discountRemarks;
	}

	public float getDiscountNum() {
		return discountNum;
	}

	public void setDiscountNum(float discountNum) {
		this.discountNum = discountNum;
	}

}
