/*
 * The constructor used decides which fields are filled. The three-argument form sets OP_CODE,
 * strTel and strImageCode and leaves strPwd, strRePwd and strCode null. The five-argument form
 * sets those and leaves strImageCode null until setStrImageCode is called. Only strImageCode has a
 * setter, so every other field is fixed once the object is built.
 */
package info.jalnoria.aries.model.login;

import com.alibaba.fastjson.annotation.JSONField;
import com.meituan.robust.ChangeQuickRedirect;

public class RegisterModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * strPwd : 123
     * strRePwd : 123
     * strImageCode : 8888
     */

    private String OP_CODE;
    private String strTel;
    private String strPwd;
    private String strRePwd;
    private String strCode;
    private String strImageCode;

    public RegisterModel(String OP_CODE, String strTel, String strImageCode) {
        this.OP_CODE = OP_CODE;
        this.strTel = strTel;
        this.strImageCode = strImageCode;
    }

    /**
     * For example, new RegisterModel(op, tel, pwd, rePwd, code) leaves getStrImageCode returning
     * null.
     */
    public RegisterModel(String OP_CODE, String strTel, String strPwd, String strRePwd,
                         String strCode) {
        this.OP_CODE = OP_CODE;
        this.strTel = strTel;
        this.strPwd = strPwd;
        this.strRePwd = strRePwd;
        this.strCode = strCode;
    }

    /**
     * Fixes the serialized key as OP_CODE.
     */
    @JSONField(name = "OP_CODE")
    public String getOP_CODE() {
        return OP_CODE;
    }


    public String getStrTel() {
        return strTel;
    }


    public String getStrPwd() {
        return strPwd;
    }


    public String getStrRePwd() {
        return strRePwd;
    }


    public String getStrCode() {
        return strCode;
    }


    public String getStrImageCode() {
        return strImageCode;
    }

    public void setStrImageCode(String strImageCode) {
        this.strImageCode = strImageCode;
    }
}
