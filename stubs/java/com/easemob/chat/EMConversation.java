// Stand-in for the Easemob 2.x IM SDK: a conversation with its unread count.
package com.easemob.chat;

public class EMConversation {
    private int unreadMsgCount;

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }
}
