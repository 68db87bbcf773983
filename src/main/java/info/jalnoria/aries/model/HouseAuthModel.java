/*
 * Carries a house authentication record: an id, an operation code, image, type, names and phone
 * numbers, floor area as a double, and int ids for community, building and room. There is no
 * constructor, so each field starts at null or zero until a setter runs. For iType,
 * fStructureArea, iCommunityId, iBuildId and iRoomId there are two accessor pairs whose names
 * differ only in the case of the letter after get or set. Both pairs of a field read and write
 * that same field.
 */
package info.jalnoria.aries.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.meituan.robust.ChangeQuickRedirect;

public class HouseAuthModel {
    /**
     * Static field for the Robust patching library, shared by the class rather than held per
     * record.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private  String OP_CODE;
    private int id;
    private String strImage;
    private int iType;
    private String strUserName;
    private String strTel;
    private double fStructureArea;
    private int iCommunityId;
    private int iBuildId;
    private int iRoomId;
    private String strUserTel;

    private String strName;

    /**
     * Pins the fastjson key for this getter to OP_CODE exactly.
     */
    @JSONField(name = "OP_CODE")
    public String getOP_CODE() {
        return OP_CODE;
    }

    public void setOP_CODE(String OP_CODE) {
        this.OP_CODE = OP_CODE;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStrImage() {
        return strImage;
    }

    public void setStrImage(String strImage) {
        this.strImage = strImage;
    }

    public int getIType() {
        return iType;
    }

    public void setIType(int iType) {
        this.iType = iType;
    }

    public String getStrUserName() {
        return strUserName;
    }

    public void setStrUserName(String strUserName) {
        this.strUserName = strUserName;
    }

    public String getStrTel() {
        return strTel;
    }

    public void setStrTel(String strTel) {
        this.strTel = strTel;
    }

    /**
     * fStructureArea is a double, so an area keeps its fractional part, for example 89.5.
     */
    public double getFStructureArea() {
        return fStructureArea;
    }

    public void setFStructureArea(double fStructureArea) {
        this.fStructureArea = fStructureArea;
    }

    public int getICommunityId() {
        return iCommunityId;
    }

    public void setICommunityId(int iCommunityId) {
        this.iCommunityId = iCommunityId;
    }

    public int getIBuildId() {
        return iBuildId;
    }

    public void setIBuildId(int iBuildId) {
        this.iBuildId = iBuildId;
    }

    public int getIRoomId() {
        return iRoomId;
    }

    public void setIRoomId(int iRoomId) {
        this.iRoomId = iRoomId;
    }
	/**
	 * Second spelling of the room accessor: getIRoomId and getiRoomId both return iRoomId, so a
	 * value set through either is seen by both.
	 */
	public int getiRoomId() {
		return iRoomId;
	}

	public void setiRoomId(int iRoomId) {
		this.iRoomId = iRoomId;
	}


	public int getiType() {
		return iType;
	}

	public void setiType(int iType) {
		this.iType = iType;
	}

    public String getStrUserTel() {
        return strUserTel;
    }

    public void setStrUserTel(String strUserTel) {
        this.strUserTel = strUserTel;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    /**
     * Lower-case twin of getFStructureArea; in the same way, getiCommunityId and getiBuildId share
     * their fields with the capitalized forms above.
     */
    public double getfStructureArea() {
        return fStructureArea;
    }

    public void setfStructureArea(double fStructureArea) {
        this.fStructureArea = fStructureArea;
    }

    public int getiCommunityId() {
        return iCommunityId;
    }

    public void setiCommunityId(int iCommunityId) {
        this.iCommunityId = iCommunityId;
    }

    public int getiBuildId() {
        return iBuildId;
    }

    public void setiBuildId(int iBuildId) {
        this.iBuildId = iBuildId;
    }
}
