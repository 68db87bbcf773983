package info.jalnoria.aries.chat.utils;

/**
 * Constant 常量类
 *
 */
public class Constant {
    //新的朋友
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    //公共群聊
    public static final String GROUP_USERNAME = "item_groups";
    //聊天室
    public static final String CHAT_ROOM = "item_chatroom";
    //账号在别处登录
    public static final String ACCOUNT_REMOVED = "account_removed";

    /**
     * ----------------接听视频接听语音消息标识------------------*
     */
    //语音消息
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    //视频消息
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
}
