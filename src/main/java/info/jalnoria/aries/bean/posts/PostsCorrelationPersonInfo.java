/*
 * Holds the minimal profile of a person in a comment exchange: string user id, nickname and avatar
 * address. These match three fields of PostsAuthorInfo but share no type with it, so values are
 * copied field by field.
 */
package info.jalnoria.aries.bean.posts;

/**
 * 评论相关人（评论人、被评论人）信息
 */
public class PostsCorrelationPersonInfo {
    private String userId;
    private String nickName;
    private String headIcon;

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
}
