/*
 * Holds one community activity's id, title, content, community name, sender and send time.
 * toJsonString serializes it through its getters with fastjson.
 */
package info.jalnoria.aries.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 社区活动
 */
public class CommunityActivity {
    private String activityId;
    private String activityTitle;
    private String activityContent;
    private String communityName;
    private String sendBy;
    /**
     * A long, so it defaults to 0 and is written to JSON as a number, not as text.
     */
    private long sendTime;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public String getActivityContent() {
        return activityContent;
    }

    public void setActivityContent(String activityContent) {
        this.activityContent = activityContent;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getSendBy() {
        return sendBy;
    }

    public void setSendBy(String sendBy) {
        this.sendBy = sendBy;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    /**
     * Null string fields are left out by fastjson's defaults, but sendTime always appears because
     * it is a primitive.
     */
    public String toJsonString() {
        return JSONObject.toJSONString(this);
    }
}
