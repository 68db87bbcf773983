// Stand-in for Easemob 2.x EMChatManager: no IM server here, so login fails, no conversations, sending fails, no events (tests may deliver one).
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private static final EMChatManager INSTANCE = new EMChatManager();
    private final List<EMEventListener> listeners = new CopyOnWriteArrayList<>();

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

    /** A conversation with nothing in it: nobody is logged in, so none is kept. */
    public EMConversation getConversation(String username) {
        return new EMConversation();
    }

    public void sendMessage(EMMessage message, EMCallBack callback) {
        callback.onError(-1, "no connection to the IM server");
    }

    public void logout() {
    }

    public void registerEventListener(EMEventListener listener) {
        listeners.add(listener);
    }

    public void unregisterEventListener(EMEventListener listener) {
        listeners.remove(listener);
    }

    /** Test hook: delivers an event to the registered listeners as the IM server's connection would. */
    public void deliverEventForTest(EMNotifierEvent event) {
        for (EMEventListener l : listeners) {
            l.onEvent(event);
        }
    }
}
