/*
 * Immutable event holding one login flag, fixed at construction and read through isLogin.
 */
package info.jalnoria.aries.event;

/**
 * 登录状态变化：true 为登录，false 为退出
 */
public class LoginEvent {
    private boolean login;

    public LoginEvent(boolean login) {
        this.login = login;
    }

    public boolean isLogin() {
        return login;
    }
}
