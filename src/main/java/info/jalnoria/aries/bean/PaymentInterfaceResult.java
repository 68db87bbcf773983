/*
 * Holds three independent string fields returned by a payment call, one per channel, each set
 * through a plain setter. Nothing here checks how many of them are filled.
 */
package info.jalnoria.aries.bean;

/**
 * 支付接口返回的结果
 */
public class PaymentInterfaceResult {

    private String unionTn;
    
    private String wxPrepayId;
    
    private String alipayCallBackUrl;

	public String getAlipayCallBackUrl() {
		return alipayCallBackUrl;
	}

	public void setAlipayCallBackUrl(String alipayCallBackUrl) {
		this.alipayCallBackUrl = alipayCallBackUrl;
	}

	public String getUnionTn() {
		return unionTn;
	}

	public void setUnionTn(String unionTn) {
		this.unionTn = unionTn;
	}

	public String getWxPrepayId() {
		return wxPrepayId;
	}

	public void setWxPrepayId(String wxPrepayId) {
		this.wxPrepayId = wxPrepayId;
	}

	/**
	 * The output order differs from the declaration order, with alipayCallBackUrl printed before
	 * wxPrepayId.
	 */
	@Override
	public String toString() {
		return "PaymentInterfaceResult{" +
				"unionTn='" + unionTn + '\'' +
				", alipayCallBackUrl='" + alipayCallBackUrl + '\'' +
				", wxPrepayId='" + wxPrepayId + '\'' +
				'}';
	}
}
