/*
 * Mutable holder for a community suggestion's submitter details: community, user, room and
 * building ids as ints, and telephone, address and user name as strings. Each field has a plain
 * getter and setter with no validation, so ints default to 0 and strings to null until set.
 */
package info.jalnoria.aries.bean;

import com.meituan.robust.ChangeQuickRedirect;

public class CommunitySuggestBean {

    /**
     * Robust hot-patch hook; no method of this class passes it to PatchProxy, so its accessors
     * always run as written.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private int iCommunityId;
    private int iCuserId;
    private int iRoomId;
    private int ibuildId;
    private String strTel;
    private String address;
    private String strUserName;

    public int getiCommunityId() {
        return iCommunityId;
    }

    public void setiCommunityId(int iCommunityId) {
        this.iCommunityId = iCommunityId;
    }

    public int getiCuserId() {
        return iCuserId;
    }

    public void setiCuserId(int iCuserId) {
        this.iCuserId = iCuserId;
    }

    public int getiRoomId() {
        return iRoomId;
    }

    public void setiRoomId(int iRoomId) {
        this.iRoomId = iRoomId;
    }

    public int getIbuildId() {
        return ibuildId;
    }

    public void setIbuildId(int ibuildId) {
        this.ibuildId = ibuildId;
    }

    public String getStrTel() {
        return strTel;
    }

    public void setStrTel(String strTel) {
        this.strTel = strTel;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStrUserName() {
        return strUserName;
    }

    public void setStrUserName(String strUserName) {
        this.strUserName = strUserName;
    }
}
