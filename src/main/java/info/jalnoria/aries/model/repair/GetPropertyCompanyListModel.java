/*
 * Request body pairing an OP_CODE with an int community id. It has no constructor, so callers
 * create it empty and fill both fields through setters before fastjson serializes it.
 */
package info.jalnoria.aries.model.repair;

import com.alibaba.fastjson.annotation.JSONField;
import com.meituan.robust.ChangeQuickRedirect;

public class GetPropertyCompanyListModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String OP_CODE;
    private int iCommunityId;

    /**
     * Keeps the serialized key as OP_CODE; if it is never set, the value stays null.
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
}
