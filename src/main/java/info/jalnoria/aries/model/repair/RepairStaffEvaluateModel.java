/*
 * Request body for rating repair staff. It holds an OP_CODE, community, company and staff ids, a
 * repair part, a star value, free text and an image string. There is no constructor, so every
 * field starts as null or 0 and must be set one by one before fastjson serializes the getters. Any
 * field left unset is read as its default.
 */
package info.jalnoria.aries.model.repair;

import com.alibaba.fastjson.annotation.JSONField;
import com.meituan.robust.ChangeQuickRedirect;

public class RepairStaffEvaluateModel {
    /**
     * Static slot of the Robust library; nothing in this class reads or writes it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String OP_CODE;
    private int iCommunityId;
    private int iCompanyId;
    private int iStaffId;
    private int iRepairPart;
    private int iRepairStar;
    private String strRepairContent;
    private String strImage;

    /**
     * Without this annotation fastjson would name the key after the getter instead of OP_CODE.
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

    public int getICompanyId() {
        return iCompanyId;
    }

    public void setICompanyId(int iCompanyId) {
        this.iCompanyId = iCompanyId;
    }

    public int getIStaffId() {
        return iStaffId;
    }

    public void setIStaffId(int iStaffId) {
        this.iStaffId = iStaffId;
    }

    public int getIRepairPart() {
        return iRepairPart;
    }

    public void setIRepairPart(int iRepairPart) {
        this.iRepairPart = iRepairPart;
    }

    public int getIRepairStar() {
        return iRepairStar;
    }

    public void setIRepairStar(int iRepairStar) {
        this.iRepairStar = iRepairStar;
    }

    public String getStrRepairContent() {
        return strRepairContent;
    }

    public void setStrRepairContent(String strRepairContent) {
        this.strRepairContent = strRepairContent;
    }

    public String getStrImage() {
        return strImage;
    }

    public void setStrImage(String strImage) {
        this.strImage = strImage;
    }
}
