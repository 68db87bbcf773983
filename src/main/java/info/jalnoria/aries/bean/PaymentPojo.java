/*
 * Holds payment-provider settings for three channels (ali, weixin, union), both as raw JSON and as
 * typed inner objects. setPaymentJb stores the JSON and rebuilds a fresh Payment from it, filling
 * one inner object for each provider key whose value is a non-null object. The isEmpty checks then
 * report which providers are configured by testing those inner objects for null. setPayment
 * replaces the typed view without touching paymentJb, so the two fields can disagree afterwards.
 */
package info.jalnoria.aries.bean;

import com.alibaba.fastjson.JSONObject;

public class PaymentPojo {
	private Payment payment;
	private JSONObject paymentJb;

	public void setPayment(Payment payment) {
		this.payment = payment;
	}

	public Payment getPayment() {
		return payment;
	}

	public JSONObject getPaymentJb() {
		return paymentJb;
	}

	/**
	 * Precondition: paymentJb must be non-null, since containsKey is called on it directly.
	 * Example: {"ali":{...},"union":null} leaves payment.ali set, while payment.union and
	 * payment.weixin stay null.
	 */
	public void setPaymentJb(JSONObject paymentJb) {
		this.paymentJb = paymentJb;

		// A new Payment is built on every call, so providers from an earlier call do not carry
		// over.
		payment = new Payment();
		//支付宝
		if(paymentJb.containsKey("ali")){
			JSONObject aliJb = paymentJb.getJSONObject("ali");
			// Covers a key that exists but maps to null; fields missing inside a present object
			// are stored as null strings.
			if(aliJb != null){
				payment.ali = new Ali();
				payment.ali.setId(aliJb.getString("id"));
				payment.ali.setPrivateKey(aliJb.getString("privateKey"));
				payment.ali.setSellerEmail(aliJb.getString("sellerEmail"));
				payment.ali.setSellerId(aliJb.getString("sellerId"));
			}
		}

		//微信
		if(paymentJb.containsKey("weixin")){
			JSONObject weixinJb = paymentJb.getJSONObject("weixin");
			if(weixinJb != null){
				payment.weixin = new Weixin();
				payment.weixin.setId(weixinJb.getString("id"));
				payment.weixin.setAppId(weixinJb.getString("appId"));
				payment.weixin.setAppSecret(weixinJb.getString("appSecret"));
				payment.weixin.setPaySignKey(weixinJb.getString("paySignKey"));
			}
		}

		//银联
		if(paymentJb.containsKey("union")){
			JSONObject unionJb = paymentJb.getJSONObject("union");
			if(unionJb != null){
				payment.union = new Union();
				payment.union.setId(unionJb.getString("id"));
			}
		}

	}

	/**
	 * All four checks read payment directly, so setPayment or setPaymentJb must run first or a
	 * NullPointerException follows.
	 */
	public boolean isEmptyAll(){
		return payment.getAli() == null && payment.getUnion() == null && payment.getWeixin() == null;
	}

	public boolean isEmptyAlipay(){
		return payment.getAli() == null;
	}

	public boolean isEmptyUnionpay(){
		return payment.getUnion() == null;
	}

	public boolean isEmptyWxpay(){
		return payment.getWeixin() == null;
	}

	/**
	 * The inner classes are non-static, so each instance belongs to an enclosing PaymentPojo;
	 * setPaymentJb creates them through this.
	 */
	public class Payment{
		private Ali ali;
		private Union union;
		private Weixin weixin;

		public void setAli(Ali ali) {
			this.ali = ali;
		}

		public Ali getAli() {
			return ali;
		}

		public void setWeixin(Weixin weixin) {
			this.weixin = weixin;
		}

		public Weixin getWeixin() {
			return weixin;
		}

		public void setUnion(Union union) {
			this.union = union;
		}

		public Union getUnion() {
			return union;
		}
	}
	/**
	 * 支付宝支付
	 */
	public class Ali{
		private String id;
		private String privateKey;
		private String sellerEmail;
		private String sellerId;

		public void setId(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}

		public void setSellerId(String sellerId) {
			this.sellerId = sellerId;
		}

		public String getSellerId() {
			return sellerId;
		}

		public void setSellerEmail(String sellerEmail) {
			this.sellerEmail = sellerEmail;
		}

		public String getSellerEmail() {
			return sellerEmail;
		}

		public void setPrivateKey(String privateKey) {
			this.privateKey = privateKey;
		}

		public String getPrivateKey() {
			return privateKey;
		}
	}

	/**
	 * 微信支付
	 */
	public class Weixin{
		private String id;
		private String appId;
		private String appSecret;
		private String paySignKey;

		public void setId(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}

		public void setAppId(String appId) {
			this.appId = appId;
		}

		public String getAppId() {
			return appId;
		}

		public void setAppSecret(String appSecret) {
			this.appSecret = appSecret;
		}

		public String getAppSecret() {
			return appSecret;
		}

		public void setPaySignKey(String paySignKey) {
			this.paySignKey = paySignKey;
		}

		public String getPaySignKey() {
			return paySignKey;
		}
	}

	/**
	 * 银联支付
	 */
	public class Union{
		private String id;

		public void setId(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}
}
