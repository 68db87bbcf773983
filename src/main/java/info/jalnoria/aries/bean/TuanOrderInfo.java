/*
 * Holds the order number, price, subject, body text and payment method for a group-buy order, with
 * plain accessors.
 */
package info.jalnoria.aries.bean;

/**
 * 团购订单的信息
 */
public class TuanOrderInfo {
	private String orderSn;
	/**
	 * Stored as a float, so prices carry binary rounding; for example, 0.1f is not exactly 0.1.
	 */
	private float payPrice;
	private String subject;
	private String orderBody;
	/**
	 * Payment method as an int code that defaults to 0 when never set.
	 */
	private int paymentBy;

	public String getOrderSn() {
		return orderSn;
	}

	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}

	public float getPayPrice() {
		return payPrice;
	}

	public void setPayPrice(float payPrice) {
		this.payPrice = payPrice;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getOrderBody() {
		return orderBody;
	}

	public void setOrderBody(String orderBody) {
		this.orderBody = orderBody;
	}

	public int getPaymentBy() {
		return paymentBy;
	}

	public void setPaymentBy(int paymentBy) {
		this.paymentBy = paymentBy;
	}
}
