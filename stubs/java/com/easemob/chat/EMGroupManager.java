// Stand-in for Easemob 2.x EMGroupManager: no IM server here, so no groups, and every server call fails.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

public class EMGroupManager {
    private static final EMGroupManager INSTANCE = new EMGroupManager();

    public static EMGroupManager getInstance() {
        return INSTANCE;
    }

    /**
     * Reads nothing, while the SDK's call loads the groups kept on the device into memory.
     */
    public void loadAllGroups() {
    }

    public void exitFromGroup(String groupId) throws EaseMobException {
        throw noConnection();
    }

    public void exitAndDeleteGroup(String groupId) throws EaseMobException {
        throw noConnection();
    }

    public EMGroup getGroupFromServer(String groupId) throws EaseMobException {
        throw noConnection();
    }

    public void addUsersToGroup(String groupId, String[] members) throws EaseMobException {
        throw noConnection();
    }

    public void inviteUser(String groupId, String[] members, String reason) throws EaseMobException {
        throw noConnection();
    }

    static EaseMobException noConnection() {
        return new EaseMobException("no connection to the IM server");
    }
}
