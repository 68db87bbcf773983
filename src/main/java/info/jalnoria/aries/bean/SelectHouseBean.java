/*
 * Identifies one house that can be chosen for payment, by community, building and room ids and
 * names, an owner name and a default flag. It implements Serializable, so an instance can go
 * through Java serialization with all nine fields. toString prints every field in one line.
 */
package info.jalnoria.aries.bean;

import java.io.Serializable;

/**
 * 选择缴费的房屋
 */
public class SelectHouseBean implements Serializable {
    private int id;
    private int communityId;
    private int buildId;
    private int roomId;
    /**
     * Default flag as an int; a new instance holds 0.
     */
    private int isDefault;
    private String communityName;
    private String buildName;
    private String roomNum;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCommunityId() {
        return communityId;
    }

    public void setCommunityId(int communityId) {
        this.communityId = communityId;
    }

    public int getBuildId() {
        return buildId;
    }

    public void setBuildId(int buildId) {
        this.buildId = buildId;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getBuildName() {
        return buildName;
    }

    public void setBuildName(String buildName) {
        this.buildName = buildName;
    }

    public String getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(String roomNum) {
        this.roomNum = roomNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // For id 5, communityId 2, communityName "A", buildId 3, buildName "B", roomId 7, roomNum
        // "101", name "N" and isDefault 1, this gives SelectHouseBean [id=5, communityId=2,
        // communityName=A, buildId=3, buildName=B, roomId=7, roomNum=101, name=N, isDefault=1];
        // null strings print as null.
        return "SelectHouseBean [id=" + id + ", communityId=" + communityId + ", communityName=" + communityName + ", buildId=" + buildId
                + ", buildName=" + buildName + ", roomId=" + roomId + ", roomNum=" + roomNum + ", name=" + name + ", isDefault=" + isDefault + "]";
    }
}
