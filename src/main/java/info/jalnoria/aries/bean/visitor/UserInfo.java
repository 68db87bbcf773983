/*
 * Stores the inviting user's name, mobile, room id, gate count, community name and address as
 * strings with plain accessors.
 */
package info.jalnoria.aries.bean.visitor;

/**
 * 邀请人信息（access/api/userInfo 的 userRoomList 一项）
 */
public class UserInfo {

    private String name;
    private String mobile;
    /**
     * The underscore carries into the accessor names getRoom_id and setRoom_id.
     */
    private String room_id;
    /**
     * Held as a string, so callers must parse it before comparing or counting, and it may be null
     * or non-numeric.
     */
    private String gateCount;//闸机数量
    private String communityName;
    private String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getGateCount() {
        return gateCount;
    }

    public void setGateCount(String gateCount) {
        this.gateCount = gateCount;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
