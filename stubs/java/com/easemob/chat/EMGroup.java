// Stand-in for the Easemob 2.x IM SDK: a chat group.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {
    private String groupName;
    private String owner;
    private final List<String> members = new ArrayList<>();

    public String getGroupName() {
        return groupName;
    }

    public String getOwner() {
        return owner;
    }

    public List<String> getMembers() {
        return members;
    }
}
