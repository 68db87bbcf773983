// Stand-in for Easemob 2.x EMChatManager: no IM server here, so login fails and there are no conversations.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;

import java.util.Hashtable;

public class EMChatManager {
    private static final EMChatManager INSTANCE = new EMChatManager();

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public void login(String userName, String password, EMCallBack callback) {
        callback.onError(-1, "no connection to the IM server");
    }

    public void loadAllConversations() {
    }

    /** Nobody is logged in. */
    public String getCurrentUser() {
        return "";
    }

    public Hashtable<String, EMConversation> getAllConversations() {
        return new Hashtable<>();
    }

    public void logout() {
    }

    public void registerEventListener(EMEventListener listener) {
    }
}
