package info.jalnoria.aries.event;

/**
 * 用户注销事件
 */
public class UserLogoutEvent {
}
