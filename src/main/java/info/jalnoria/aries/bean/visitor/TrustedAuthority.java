/*
 * Holds one authorization entry for a person linked to a room: id, contact details, an image
 * string, and two integer codes for status and user type, with no logic beyond storage.
 */
package info.jalnoria.aries.bean.visitor;

/**
 * 亲信授权（noAuthUser 的一项）
 */
public class TrustedAuthority {

    private int id;
    private String name;
    private String mobile;
    private String address;
    /**
     * Two values, 0 and 2, both mean pending, so a pending check has to test both rather than one
     * value.
     */
    private int status;//0/2 待授权 1 已授权 -1 已拒绝
    private String strImg;
    /**
     * An int that was never set reads as 0, which is neither of the listed codes.
     */
    private int userType;//2 同住人 3 租客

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStrImg() {
        return strImg;
    }

    public void setStrImg(String strImg) {
        this.strImg = strImg;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
