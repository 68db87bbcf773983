/*
 * Holds one user-profile edit request as an operation code, a nickname, sex stored as an int, and
 * an image string. The constructor sets all four fields, and plain accessors read or replace them.
 */
package info.jalnoria.aries.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.meituan.robust.ChangeQuickRedirect;

public class EditUserinfoModel {
    /**
     * Static field for the Robust patching library; because it is static, it belongs to the class
     * and not to any request.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String OP_CODE;
    private String strNickName;
    private int iSex;
    private String strImage;

    public EditUserinfoModel(String OP_CODE, String strNickName, int iSex, String strImage) {
        this.OP_CODE = OP_CODE;
        this.strNickName = strNickName;
        this.iSex = iSex;
        this.strImage = strImage;
    }

    /**
     * Fixes the fastjson key for this property to exactly OP_CODE, whatever name would otherwise
     * be derived from the getter.
     */
    @JSONField(name = "OP_CODE")
    public String getOP_CODE() {
        return OP_CODE;
    }

    public void setOP_CODE(String OP_CODE) {
        this.OP_CODE = OP_CODE;
    }

    public String getStrNickName() {
        return strNickName;
    }

    public void setStrNickName(String strNickName) {
        this.strNickName = strNickName;
    }

    public int getiSex() {
        return iSex;
    }

    public void setiSex(int iSex) {
        this.iSex = iSex;
    }

    public String getStrImage() {
        return strImage;
    }

    public void setStrImage(String strImage) {
        this.strImage = strImage;
    }
}
