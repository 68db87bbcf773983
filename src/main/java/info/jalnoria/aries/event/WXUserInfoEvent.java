/*
 * Event holding one public WXInfo field, also exposed by a getter and a setter.
 */
package info.jalnoria.aries.event;

import info.jalnoria.aries.bean.WXInfo;

public class WXUserInfoEvent {
	public WXInfo info;

	public WXUserInfoEvent(WXInfo info) {
		this.info = info;
	}

	public WXInfo getInfo() {
		return info;
	}

	public void setInfo(WXInfo info) {
		this.info = info;
	}
}
