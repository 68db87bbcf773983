/*
 * Mutable holder for an add-voucher response: a return code and a message, both strings, null
 * until set.
 */
package info.jalnoria.aries.ui.Voucher;

/**
 * 添加优惠券的返回结果
 */
public class AddVoucherReturnInfo {

	private String returnCode;
	private String returnMessage;

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public String getReturnMessage() {
		return returnMessage;
	}

	public void setReturnMessage(String returnMessage) {
		this.returnMessage = returnMessage;
	}
}
