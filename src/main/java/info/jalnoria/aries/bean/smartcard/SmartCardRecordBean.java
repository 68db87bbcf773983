/*
 * Holds one smart-card application record: applicant name and mobile, community, building and room
 * names, creation time, payment status and filed3, all mutable with plain accessors. Location is
 * held as three separate names rather than ids, so building a full address means joining
 * communityName, buildName and roomName. Any of the three may be null if it was never set.
 */
package info.jalnoria.aries.bean.smartcard;

/**
 * 一卡通申请记录
 */
public class SmartCardRecordBean {

    private int id;
    private String name;
    private String mobile;
    private String communityName;
    private String buildName;
    private String roomName;
    private long createTime;
    /**
     * payStatus has no documented values in this class; MonthCardPayListEntity documents 5 as
     * success for its own field, which this class does not share.
     */
    private int payStatus;
    private String filed3;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public String getFiled3() {
        return filed3;
    }

    public void setFiled3(String filed3) {
        this.filed3 = filed3;
    }
}
