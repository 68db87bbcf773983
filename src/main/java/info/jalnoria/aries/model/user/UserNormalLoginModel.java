/*
 * Login request holding an OP_CODE, a phone, a password and a login type. These are fixed at
 * construction because the class has only getters, and fastjson serializes it through them.
 */
package info.jalnoria.aries.model.user;

import com.alibaba.fastjson.annotation.JSONField;
import com.meituan.robust.ChangeQuickRedirect;

public class UserNormalLoginModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Ordinals 1 to 4 on the fields ask fastjson to write the keys in this order rather than
     * sorting them by name.
     */
    @JSONField(ordinal = 1)
    private String OP_CODE;
    @JSONField(ordinal = 2)
    private String strTel;
    @JSONField(ordinal = 3)
    private String strPwd;
    @JSONField(ordinal = 4)
    private int iLoginType;

    public UserNormalLoginModel(String OP_CODE,String strTel,String strPwd,int iLoginType) {
        this.OP_CODE = OP_CODE;
        this.strTel = strTel;
        this.strPwd = strPwd;
        this.iLoginType = iLoginType;
    }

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

    public int getiLoginType() {
        return iLoginType;
    }
}
