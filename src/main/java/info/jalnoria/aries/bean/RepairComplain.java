/*
 * Describes one repair or complaint ticket with its number, text, status label and numeric time,
 * and can serialize itself to JSON with fastjson.
 */
package info.jalnoria.aries.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 报修/投诉单
 */
public class RepairComplain {
    private String suggestNo;
    private String content;
    private String statusName;
    private long time;

    public String getSuggestNo() {
        return suggestNo;
    }

    public void setSuggestNo(String suggestNo) {
        this.suggestNo = suggestNo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Emits the four getter-backed properties; by default fastjson omits any that are null.
     */
    public String toJsonString() {
        return JSONObject.toJSONString(this);
    }
}
