/*
 * Collects the form values for a property authentication request: community, building and room
 * ids, owner name and phone, occupant name and phone, built area, role code, images, and an id
 * used when editing. The bean is filled in through setters before submission, and nothing here
 * checks that required fields are set.
 */
package info.jalnoria.aries.bean.myhouseauth;

/**
 * 房产认证提交信息（userPropertyAuthenAction 的 param）
 */
public class SubmitInfoBean {

    private int communityId;
    /**
     * Defaults to 0 when never set, so a new submission carries 0 unless the caller assigns an id.
     */
    private int id;//修改时的房产id
    private String image;//图片地址，逗号分隔
    private String ownerName;
    private String ownerTel;
    private int roomId;
    private int buildId;
    private String userName;//同住人/租客姓名
    private String userTel;
    /**
     * Stored as a float, which keeps about seven significant digits; widening to double can expose
     * small rounding errors, so round before display or comparison.
     */
    private float structureArea;
    /**
     * No codes are documented in this class; HouseRelationshipBean documents 1, 2 and 3 for its
     * own userType field.
     */
    private int userType;

    public int getCommunityId() {
        return communityId;
    }

    public void setCommunityId(int communityId) {
        this.communityId = communityId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerTel() {
        return ownerTel;
    }

    public void setOwnerTel(String ownerTel) {
        this.ownerTel = ownerTel;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getBuildId() {
        return buildId;
    }

    public void setBuildId(int buildId) {
        this.buildId = buildId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserTel() {
        return userTel;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }

    public float getStructureArea() {
        return structureArea;
    }

    public void setStructureArea(float structureArea) {
        this.structureArea = structureArea;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
