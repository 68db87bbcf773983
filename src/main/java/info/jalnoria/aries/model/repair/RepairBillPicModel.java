/*
 * Request body of an OP_CODE and a company id, set together by the constructor and changeable
 * later through setters. fastjson reads the getters to build the JSON.
 */
package info.jalnoria.aries.model.repair;

import com.alibaba.fastjson.annotation.JSONField;
import com.meituan.robust.ChangeQuickRedirect;

public class RepairBillPicModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String OP_CODE;
    private int iCompanyId;

    public RepairBillPicModel(String OP_CODE, int iCompanyId) {
        this.OP_CODE = OP_CODE;
        this.iCompanyId = iCompanyId;
    }

    /**
     * Overrides the key fastjson would derive from the getter, so the output key is exactly
     * OP_CODE.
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
}
