/*
 * Event holding one CommunityInfo. The field is private and has no setter, so it keeps the object
 * given to the constructor.
 */
package info.jalnoria.aries.event;

import info.jalnoria.aries.bean.CommunityInfo;

/**
 * 选择房源页 _选中的小区 事件
 */

public class SelectCommunityEvent {
	private CommunityInfo info;

	public SelectCommunityEvent(CommunityInfo info) {
		this.info = info;
	}

	public CommunityInfo getInfo() {
		return info;
	}

}
