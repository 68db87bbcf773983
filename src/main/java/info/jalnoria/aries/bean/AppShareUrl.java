/*
 * Groups four share links, one per channel, as independent string properties with no checks or
 * defaults.
 */
package info.jalnoria.aries.bean;

public class AppShareUrl {

	private String wxSession;
	private String wxTimeline;
	private String sms;
	private String qrCode;

	public String getQrCode() {
		return qrCode;
	}

	public void setQrCode(String qrCode) {
		this.qrCode = qrCode;
	}

	public String getWxSession() {
		return wxSession;
	}

	public void setWxSession(String wxSession) {
		this.wxSession = wxSession;
	}

	public String getWxTimeline() {
		return wxTimeline;
	}

	public void setWxTimeline(String wxTimeline) {
		this.wxTimeline = wxTimeline;
	}

	public String getSms() {
		return sms;
	}

	public void setSms(String sms) {
		this.sms = sms;
	}

	/**
	 * Plain concatenation prints an unset link as the text null rather than failing, so this is
	 * safe to log at any time.
	 */
	@Override
	public String toString() {
		return "AppShareUrl [wxSession=" + wxSession + ", wxTimeline="
				+ wxTimeline + ", sms=" + sms + ", qrCode=" + qrCode + "]";
	}

}
