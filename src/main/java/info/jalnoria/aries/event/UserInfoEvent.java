/*
 * Immutable event holding a message string that cannot change after construction.
 */
package info.jalnoria.aries.event;

/**
 * 个人信息已修改
 */
public class UserInfoEvent {
    private String msg;

    public UserInfoEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
