/*
 * Describes one person linked to a property: id, name, mobile, avatar address and a role code,
 * each with a plain mutable accessor.
 */
package info.jalnoria.aries.bean.myhouseauth;

/**
 * 房产关系人（getRoomRelationAction 的 rspGetRoomRelationModels）
 */
public class HouseRelationshipBean {

    private int id;
    private String userName;
    private String mobile;
    /**
     * The unset default 0 matches none of the three documented codes, so display code needs a
     * fallback label for it.
     */
    private int userType;//1 业主 2 同住人 3 租客
    private String avater;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getAvater() {
        return avater;
    }

    public void setAvater(String avater) {
        this.avater = avater;
    }
}
