/*
 * Models a push payload with an id, a code and an integer type. fastjson builds it from JSON text,
 * and toString prints it in a readable form.
 */
package info.jalnoria.aries.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 推送消息：msgCode 为空时按 msgType 拉取物业通知(0)或个人消息(1)
 */
public class PushMessage {
    private String msgId;
    private String msgCode;
    private int msgType;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    /**
     * Maps matching JSON keys onto the properties; msgType stays 0 when the key is absent.
     */
    public static PushMessage getPushMessageFromJsonString(String json) {
        return JSONObject.parseObject(json, PushMessage.class);
    }

    @Override
    public String toString() {
        // For msgId "a", a null msgCode and msgType 1, this gives PushMessage [msgId=a,
        // msgCode=null, msgType=1].
        return "PushMessage [msgId=" + msgId + ", msgCode=" + msgCode + ", msgType=" + msgType + "]";
    }
}
