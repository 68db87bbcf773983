/*
 * Event carrying a building and a room selection together. Both are set only by the constructor,
 * since there are no setters, and are read through their getters.
 */
package info.jalnoria.aries.event;

import info.jalnoria.aries.bean.AuthBuildInfo;
import info.jalnoria.aries.bean.AuthRoomInfo;

/**
 * 选择房源页 确认事件
 */

public class SelectHouseEvent {
	private AuthBuildInfo buildInfo;
	private AuthRoomInfo roomInfo;

	public SelectHouseEvent(AuthBuildInfo buildInfo, AuthRoomInfo roomInfo) {
		this.buildInfo = buildInfo;
		this.roomInfo = roomInfo;
	}

	public AuthBuildInfo getBuildInfo() {
		return buildInfo;
	}

	public AuthRoomInfo getRoomInfo() {
		return roomInfo;
	}

}
