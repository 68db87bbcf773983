/*
 * Holds one comment on a community activity: the commenter's nickname, the comment text and a
 * numeric time, each read and written through plain getters and setters.
 */
package info.jalnoria.aries.bean;

/**
 * 社区活动评论
 */
public class CommunityActivityComment {
    private String nickName;
    private String content;
    private long time;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
