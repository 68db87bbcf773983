/*
 * Request body for submitting a repair. It records the place (community, building, room), the
 * part, text and image, a phone, an appointment string and a page type, all set in one constructor
 * call. Setters let a caller change single fields afterwards. fastjson builds the JSON from the
 * getters, so every field is read, the ints as numbers and the strings as given.
 */
package info.jalnoria.aries.model.repair;

import com.alibaba.fastjson.annotation.JSONField;
import com.meituan.robust.ChangeQuickRedirect;

public class RepairSubmitModel {
    /**
     * Static slot of the Robust library; no code in this class uses it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String OP_CODE;
    private int iCommunityId;
    private int iBuildId;
    private int iRoomId;
    private int iRepairPart;
    private String strRepairContent;
    private String strRepairImage;
    private String strTel;
    private String strAppointment;
    /**
     * An int passed through unchanged; this class gives it no meaning or range.
     */
    private int iPageType;

    /**
     * Takes the ten values in field order and assigns each one unchanged. Nothing is checked, so
     * null strings or zero ids go straight into the request.
     */
    public RepairSubmitModel(String OP_CODE, int iCommunityId, int iBuildId, int iRoomId, int iRepairPart, String strRepairContent,
                             String strRepairImage, String strTel, String strAppointment, int iPageType) {
        this.OP_CODE = OP_CODE;
        this.iCommunityId = iCommunityId;
        this.iBuildId = iBuildId;
        this.iRoomId = iRoomId;
        this.iRepairPart = iRepairPart;
        this.strRepairContent = strRepairContent;
        this.strRepairImage = strRepairImage;
        this.strTel = strTel;
        this.strAppointment = strAppointment;
        this.iPageType = iPageType;
    }

    /**
     * Keeps the key spelled OP_CODE; the other keys follow fastjson's naming from the getters.
     */
    @JSONField(name = "OP_CODE")
    public String getOP_CODE() {
        return OP_CODE;
    }

    public void setOP_CODE(String OP_CODE) {
        this.OP_CODE = OP_CODE;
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

    public int getIRepairPart() {
        return iRepairPart;
    }

    public void setIRepairPart(int iRepairPart) {
        this.iRepairPart = iRepairPart;
    }

    public String getStrRepairContent() {
        return strRepairContent;
    }

    public void setStrRepairContent(String strRepairContent) {
        this.strRepairContent = strRepairContent;
    }

    public String getStrRepairImage() {
        return strRepairImage;
    }

    public void setStrRepairImage(String strRepairImage) {
        this.strRepairImage = strRepairImage;
    }

    public String getStrTel() {
        return strTel;
    }

    public void setStrTel(String strTel) {
        this.strTel = strTel;
    }

    public String getStrAppointment() {
        return strAppointment;
    }

    public void setStrAppointment(String strAppointment) {
        this.strAppointment = strAppointment;
    }

    public int getIPageType() {
        return iPageType;
    }

    public void setIPageType(int iPageType) {
        this.iPageType = iPageType;
    }
}
