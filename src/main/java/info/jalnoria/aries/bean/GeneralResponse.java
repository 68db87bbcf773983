/*
 * Mirrors the envelope of an older API response and keeps the payload as unparsed text, so callers
 * decode data or list into their own types afterwards.
 */
package info.jalnoria.aries.bean;

/**
 * 旧版接口的统一返回：status 为 200 表示成功，data 为 JSON 串
 */
public class GeneralResponse {
    private int status;
    private String message;
    private String data;
    /**
     * A second raw payload, also held as text, alongside data.
     */
    private String list;
    /**
     * Stays false when a response leaves it out, because that is the default for a primitive
     * boolean.
     */
    private boolean next;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }

    public boolean isNext() {
        return next;
    }

    public void setNext(boolean next) {
        this.next = next;
    }
}
