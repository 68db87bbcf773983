/*
 * Event pairing a WXInfo object with a boolean flag. Both fields are public and are also reachable
 * through getters and setters.
 */
package info.jalnoria.aries.event;

import info.jalnoria.aries.bean.WXInfo;

public class IsGainWxinfoEvent {
	public WXInfo info;
	public boolean isGainWxinfo;

	public IsGainWxinfoEvent(WXInfo info, boolean b) {
		this.info = info;
		isGainWxinfo = b;
	}

	public WXInfo getInfo() {
		return info;
	}

	public void setInfo(WXInfo info) {
		this.info = info;
	}

	public boolean getIsGainWxinfo() {
		return isGainWxinfo;
	}

	public void setIsGainWxinfo(boolean isGainWxinfo) {
		this.isGainWxinfo = isGainWxinfo;
	}
}
