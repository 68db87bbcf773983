/*
 * Mirrors AuthBuildInfo with a floor number and label, and serializes itself to JSON through
 * fastjson.
 */
package info.jalnoria.aries.bean;

import com.alibaba.fastjson.JSONObject;

public class AuthRoomInfo {
	
	private String buildFloorNo;
	private String buildFloor;
	public String getBuildFloorNo() {
		return buildFloorNo;
	}
	public void setBuildFloorNo(String buildFloorNo) {
		this.buildFloorNo = buildFloorNo;
	}
	public String getBuildFloor() {
		return buildFloor;
	}
	public void setBuildFloor(String buildFloor) {
		this.buildFloor = buildFloor;
	}
	
	/**
	 * Output keys come from the getter names, and with fastjson defaults a null field is omitted.
	 */
	public String toJsonString() {
		return JSONObject.toJSONString(this);
	}

}
