package info.jalnoria.aries.event;

/**
 * 聊天中联系人删除修改后 通知已经展示的列表进行增减或其他维护操作
 */
public class ChatContactChangedEvent {
}
