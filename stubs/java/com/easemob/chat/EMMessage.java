// Stand-in for the Easemob 2.x IM SDK: a chat message and its delivery state.
package com.easemob.chat;

public class EMMessage {
    private String msgId;
    private boolean delivered;
    private boolean acked;

    public String getMsgId() {
        return msgId;
    }

    public void setDelivered(boolean delivered) {
        this.delivered = delivered;
    }

    public void setAcked(boolean acked) {
        this.acked = acked;
    }
}
