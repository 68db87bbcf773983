/*
 * Holds three strings, OP_CODE, strTel and strImageCode, all set together by the constructor.
 * Getters feed fastjson serialization, and setters let a caller change any value after
 * construction.
 */
package info.jalnoria.aries.model.login;

import com.alibaba.fastjson.annotation.JSONField;
import com.meituan.robust.ChangeQuickRedirect;

public class ForgetPwdGetCodeModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String OP_CODE;
    private String strTel;
    private String strImageCode;

    public ForgetPwdGetCodeModel(String OP_CODE, String strTel,
            String strImageCode) {
        this.OP_CODE = OP_CODE;
        this.strTel = strTel;
        this.strImageCode = strImageCode;
    }


    /**
     * Keeps the serialized key spelled OP_CODE. The other getters rely on fastjson's default
     * naming from the getter name.
     */
    @JSONField(name = "OP_CODE")
    public String getOP_CODE() {
        return OP_CODE;
    }

    public void setOP_CODE(String OP_CODE) {
        this.OP_CODE = OP_CODE;
    }

    public String getStrTel() {
        return strTel;
    }

    public void setStrTel(String strTel) {
        this.strTel = strTel;
    }

    public String getStrImageCode() {
        return strImageCode;
    }

    public void setStrImageCode(String strImageCode) {
        this.strImageCode = strImageCode;
    }
}
