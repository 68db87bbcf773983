/*
 * Request body pairing an operation code with a staff id. Both values are set in the constructor
 * and can be replaced through setters.
 */
package info.jalnoria.aries.model.community;

import com.alibaba.fastjson.annotation.JSONField;

public class PropertyPersonIndex {
    private String OP_CODE;
    private String nStaffId;

    /**
     * Both arguments are strings, so passing them in the wrong order is not caught when compiling.
     */
    public PropertyPersonIndex(String OP_CODE, String nStaffId) {
        this.OP_CODE = OP_CODE;
        this.nStaffId = nStaffId;
    }

    @JSONField(name = "OP_CODE")
    public String getOP_CODE() {
        return OP_CODE;
    }

    public void setOP_CODE(String OP_CODE) {
        this.OP_CODE = OP_CODE;
    }

    public String getNStaffId() {
        return nStaffId;
    }

    public void setNStaffId(String nStaffId) {
        this.nStaffId = nStaffId;
    }
}
