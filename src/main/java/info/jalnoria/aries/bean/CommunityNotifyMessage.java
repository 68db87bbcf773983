/*
 * Carries one property notice: an id, title, body, sender, numeric time, a type code and a read
 * flag, all exposed as plain bean properties.
 */
package info.jalnoria.aries.bean;

/**
 * 物业通知
 */
public class CommunityNotifyMessage {
    private String msgId;
    private String title;
    private String content;
    private String from;
    private long time;
    private int type;
    /**
     * Starts false on a new instance and changes only through setRead; because the getter is named
     * isRead, JSON tools see this property as read.
     */
    private boolean read;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
