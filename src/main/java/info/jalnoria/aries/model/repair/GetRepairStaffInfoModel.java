/*
 * Request body of an OP_CODE plus two int ids, id and iStaffId. It is created empty and filled by
 * setters before fastjson serializes the getters.
 */
package info.jalnoria.aries.model.repair;

import com.alibaba.fastjson.annotation.JSONField;
import com.meituan.robust.ChangeQuickRedirect;

public class GetRepairStaffInfoModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String OP_CODE;
    /**
     * Both ints start at 0, so an id left unset is written as 0 rather than left out, since
     * primitive fields always have a value.
     */
    private int id;
    private int iStaffId;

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

    public int getIStaffId() {
        return iStaffId;
    }

    public void setIStaffId(int iStaffId) {
        this.iStaffId = iStaffId;
    }
}
