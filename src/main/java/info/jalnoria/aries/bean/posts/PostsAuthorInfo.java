/*
 * Carries a post author's profile: user id as a string, nickname, avatar address, city, and the
 * community id and name. The community is held both as an int id and as a name, and nothing here
 * keeps the two in step, so code that changes one should set the other. Because userId is a
 * String, user ids must be compared with equals.
 */
package info.jalnoria.aries.bean.posts;

/**
 * 帖子作者信息
 */
public class PostsAuthorInfo {
    private String userId;
    private String nickName;
    private String headIcon;
    private String city;
    private int communityId;
    private String communityName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getCommunityId() {
        return communityId;
    }

    public void setCommunityId(int communityId) {
        this.communityId = communityId;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }
}
