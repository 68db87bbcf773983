/*
 * Holds a floor number and a floor label, and turns itself into a JSON string through fastjson.
 */
package info.jalnoria.aries.bean;

import com.alibaba.fastjson.JSONObject;

//用户认证选择的楼栋信息单元
public class AuthBuildInfo {
	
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
	 * fastjson maps through the getters, so the keys are buildFloorNo and buildFloor, and null
	 * fields are left out by default.
	 */
	public String toJsonString() {
		return JSONObject.toJSONString(this);
	}
}
