/*
 * Request body of an OP_CODE, a company id and a comment status. It is created empty, filled by
 * setters and serialized by fastjson through the getters.
 */
package info.jalnoria.aries.model.repair;

import com.alibaba.fastjson.annotation.JSONField;
import com.meituan.robust.ChangeQuickRedirect;

public class GetRepairStaffEvaluateModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String OP_CODE;
    private int iCompanyId;
    /**
     * Defaults to 0 if setICommentStatus is never called, so 0 is what serialization then reads.
     */
    private int iCommentStatus;

    /**
     * Fixes the JSON key to OP_CODE.
     */
    @JSONField(name = "OP_CODE")
    public String getOP_CODE() {
        return OP_CODE;
    }

    public void setOP_CODE(String OP_CODE) {
        this.OP_CODE = OP_CODE;
    }

    public int getICompanyId() {
        return iCompanyId;
    }

    public void setICompanyId(int iCompanyId) {
        this.iCompanyId = iCompanyId;
    }

    public int getICommentStatus() {
        return iCommentStatus;
    }

    public void setICommentStatus(int iCommentStatus) {
        this.iCommentStatus = iCommentStatus;
    }
}
