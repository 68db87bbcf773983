/*
 * Holds one incoming friend request, with the sender account, read flag, reason, handling status
 * and receive time, and can serialize itself to a JSON string.
 */
package info.jalnoria.aries.chat.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 好友请求信息
 */
public class ApplyMessage {

	/** 请求者的环信账号 */
	private String from;
	/** 0 未读，1 已读 */
	private int isRead;
	/** 请求理由 */
	private String reason;
	/** 处理状态 */
	private int status;
	/** 收到请求的时间 */
	private long time;

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	/**
	 * fastjson serializes through the getters, so each field appears under its getter-derived key
	 * such as from, isRead, reason, status and time.
	 */
	public String toJsonString() {
		return JSONObject.toJSONString(this);
	}
}
