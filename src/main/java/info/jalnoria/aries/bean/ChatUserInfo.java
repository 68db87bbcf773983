/*
 * Holds one chat user's ids, names, avatar, introduction and community. toJsonString serializes
 * all seven fields through their getters with fastjson, while toString prints a short subset for
 * logs.
 */
package info.jalnoria.aries.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 聊天用户信息
 */
public class ChatUserInfo {
    private String userId;
    /**
     * A second id kept apart from userId; both are plain strings set by the caller.
     */
    private String hxId;
    private String userName;
    private String nickName;
    private String headIcon;
    private String intro;
    private String community;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHxId() {
        return hxId;
    }

    public void setHxId(String hxId) {
        this.hxId = hxId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    /**
     * Null fields are left out by fastjson's default settings, so a partly filled user gives a
     * shorter JSON string.
     */
    public String toJsonString() {
        return JSONObject.toJSONString(this);
    }

    @Override
    public String toString() {
        // Includes userId, hxId, nickName and community only; userName, headIcon and intro are not
        // printed.
        return "ChatUserInfo [userId=" + userId + ", hxId=" + hxId + ", nickName=" + nickName + ", community=" + community + "]";
    }
}
