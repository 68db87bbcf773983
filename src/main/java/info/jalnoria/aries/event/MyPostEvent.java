/*
 * Immutable event whose only content is a message string set at construction.
 */
package info.jalnoria.aries.event;

/**
 * 我的帖子页面的事件
 */
public class MyPostEvent {
    private String msg;

    public MyPostEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
