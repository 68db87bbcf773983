/*
 * Immutable event carrying a single message string, fixed at construction.
 */
package info.jalnoria.aries.event;

/**
 * 通用消息事件，msg 为事件名（如 signin、community_bulletin_board）
 */
public class EventMsg {
    private String msg;

    public EventMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
