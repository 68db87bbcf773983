package info.jalnoria.aries.event;

/**
 * 好友验证消息
 */
public class NewFriendApplyEvent {
}
