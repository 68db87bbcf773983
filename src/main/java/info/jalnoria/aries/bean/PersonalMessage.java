/*
 * Represents one personal message whose content is a PostsComment, along with an id, a type code,
 * a numeric time and a read flag.
 */
package info.jalnoria.aries.bean;

import info.jalnoria.aries.bean.posts.PostsComment;

/**
 * 个人消息（帖子评论通知）
 */
public class PersonalMessage {
    private String msgId;
    private int msgType;
    private long msgTime;
    /**
     * Read state as an int, unlike CommunityNotifyMessage, which uses a boolean; a new instance
     * holds 0.
     */
    private int isRead;
    /**
     * Null until set, so check it before reading comment fields.
     */
    private PostsComment msgContent;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public PostsComment getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(PostsComment msgContent) {
        this.msgContent = msgContent;
    }
}
