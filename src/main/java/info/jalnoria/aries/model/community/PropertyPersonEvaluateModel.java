/*
 * Request body for a rating: an operation code, a staff id, an integer mark and text content. It
 * is built with the default constructor and setters, then serialized by fastjson through its
 * getters.
 */
package info.jalnoria.aries.model.community;

import com.alibaba.fastjson.annotation.JSONField;

public class PropertyPersonEvaluateModel {
    private String OP_CODE;
    private String nStaffId;
    /**
     * An int, so it reads 0 if never set; the class applies no range check on the mark.
     */
    private int nMark;
    private String strContent;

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

    public int getNMark() {
        return nMark;
    }

    public void setNMark(int nMark) {
        this.nMark = nMark;
    }

    public String getStrContent() {
        return strContent;
    }

    public void setStrContent(String strContent) {
        this.strContent = strContent;
    }
}
