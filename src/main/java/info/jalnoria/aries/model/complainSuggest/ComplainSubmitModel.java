/*
 * Request body for a submission carrying contact name and phone, community, building and room ids,
 * content, an image string, a type and a user id. The constructor sets all ten fields by position,
 * and setters allow later changes. fastjson builds the JSON from the getters, so the getter names
 * fix the keys the receiver sees.
 */
package info.jalnoria.aries.model.complainSuggest;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 投诉和建议提交
 */
public class ComplainSubmitModel {
    private String OP_CODE;
    private String strUserName;
    private String strTel;
    /**
     * The JSON key comes from the getter name exactly as spelled, so renaming getICommmunityId
     * changes the key that is sent.
     */
    private int iCommmunityId;
    private int iBuildId;
    private int iRoomId;
    private String strContent;
    private String strImage;
    /**
     * Any int is accepted; this class neither restricts nor interprets the type value.
     */
    private int iType;
    private int iCuserId;

    /**
     * Four of the int arguments (community, building, room, user) sit in different positions and
     * share a type. Passing them out of order compiles and sends the wrong ids.
     */
    public ComplainSubmitModel(String OP_CODE, String strUserName, String strTel, int iCommmunityId, int iBuildId, int iRoomId, String strContent, String strImage, int iType, int iCuserId) {
        this.OP_CODE = OP_CODE;
        this.strUserName = strUserName;
        this.strTel = strTel;
        this.iCommmunityId = iCommmunityId;
        this.iBuildId = iBuildId;
        this.iRoomId = iRoomId;
        this.strContent = strContent;
        this.strImage = strImage;
        this.iType = iType;
        this.iCuserId = iCuserId;
    }

    /**
     * Forces the key "OP_CODE" in place of a name derived from the getter.
     */
    @JSONField(name = "OP_CODE")
    public String getOP_CODE() {
        return OP_CODE;
    }

    public void setOP_CODE(String OP_CODE) {
        this.OP_CODE = OP_CODE;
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

    public int getICommmunityId() {
        return iCommmunityId;
    }

    public void setICommmunityId(int iCommmunityId) {
        this.iCommmunityId = iCommmunityId;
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

    public String getStrContent() {
        return strContent;
    }

    public void setStrContent(String strContent) {
        this.strContent = strContent;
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

    public int getICuserId() {
        return iCuserId;
    }

    public void setICuserId(int iCuserId) {
        this.iCuserId = iCuserId;
    }
}
