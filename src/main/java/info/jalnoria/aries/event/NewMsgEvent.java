/*
 * Immutable event carrying one int message type, fixed when it is constructed.
 */
package info.jalnoria.aries.event;

/**
 * 收到新消息，msgType 为消息类型
 */
public class NewMsgEvent {
    private int msgType;

    public NewMsgEvent(int msgType) {
        this.msgType = msgType;
    }

    public int getMsgType() {
        return msgType;
    }
}
