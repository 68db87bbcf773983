// Stand-in for the Easemob 2.x IM SDK: a chat message, its type, body, receiver and delivery state.
package com.easemob.chat;

public class EMMessage {

    public enum Type {
        TXT
    }

    private String msgId;
    private Type type;
    private MessageBody body;
    private String to;
    private boolean delivered;
    private boolean acked;

    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage();
        message.type = type;
        return message;
    }

    /**
     * No id is ever assigned in this stub, so this gives null, unlike the SDK, which gives each
     * created message an id.
     */
    public String getMsgId() {
        return msgId;
    }

    public Type getType() {
        return type;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public MessageBody getBody() {
        return body;
    }

    public void setReceipt(String to) {
        this.to = to;
    }

    public void setDelivered(boolean delivered) {
        this.delivered = delivered;
    }

    public void setAcked(boolean acked) {
        this.acked = acked;
    }
}
