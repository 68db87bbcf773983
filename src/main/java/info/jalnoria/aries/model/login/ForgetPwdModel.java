/*
 * Bundles five strings, OP_CODE, strTel, strCode, strNewPwd and strRePwd, into one object whose
 * getters fastjson reads when serializing. The constructor sets every field as given. Nothing here
 * compares strNewPwd with strRePwd or rejects null, so callers get back exactly what they passed
 * in, including null or mismatched values.
 */
package info.jalnoria.aries.model.login;

import com.alibaba.fastjson.annotation.JSONField;
import com.meituan.robust.ChangeQuickRedirect;

public class ForgetPwdModel {
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * strCode : 8888
     * strNewPwd : 123456
     * strRePwd : 123456
     */
    private String OP_CODE;
    private String strTel;
    private String strCode;
    private String strNewPwd;
    private String strRePwd;

    public ForgetPwdModel(String OP_CODE, String strTel, String strCode, String strNewPwd,
                          String strRePwd) {
        this.OP_CODE = OP_CODE;
        this.strTel = strTel;
        this.strCode = strCode;
        this.strNewPwd = strNewPwd;
        this.strRePwd = strRePwd;
    }


    /**
     * This explicit key keeps OP_CODE uppercase in the output. Without it, fastjson would derive
     * its own name from the getter.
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

    public String getStrCode() {
        return strCode;
    }

    public void setStrCode(String strCode) {
        this.strCode = strCode;
    }

    public String getStrNewPwd() {
        return strNewPwd;
    }

    public void setStrNewPwd(String strNewPwd) {
        this.strNewPwd = strNewPwd;
    }

    public String getStrRePwd() {
        return strRePwd;
    }

    public void setStrRePwd(String strRePwd) {
        this.strRePwd = strRePwd;
    }
}
