/*
 * Mutable event whose success flag stays false until setSuccess is called.
 */
package info.jalnoria.aries.event.myhouse;

/**
 * 房屋认证提交结果
 */
public class MyHouseAuthEvent {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
