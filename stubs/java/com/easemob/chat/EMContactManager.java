// Stand-in for Easemob 2.x EMContactManager: no IM server here, so no contacts, and adding one fails.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {
    private static final EMContactManager INSTANCE = new EMContactManager();

    public static EMContactManager getInstance() {
        return INSTANCE;
    }

    public List<String> getContactUserNames() throws EaseMobException {
        return new ArrayList<>();
    }

    public void addContact(String userName, String reason) throws EaseMobException {
        throw EMGroupManager.noConnection();
    }
}
