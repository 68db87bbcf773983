package info.jalnoria.aries.event;

/**
 * 新聊天消息事件
 */
public class NewChatMessageEvent {
}
