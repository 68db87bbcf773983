/*
 * Packages an operation code and a piece of text for submission, and the constructor's second
 * argument becomes strText.
 */
package info.jalnoria.aries.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.meituan.robust.ChangeQuickRedirect;

public class SubmitAdviceModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String OP_CODE;
    private String strText;

    public SubmitAdviceModel(String OP_CODE,String str) {
        this.OP_CODE = OP_CODE;
        this.strText = str;
    }

    /**
     * Keeps the serialized key as OP_CODE, while strText takes fastjson's default name derived
     * from its getter.
     */
    @JSONField(name = "OP_CODE")
    public String getOP_CODE() {
        return OP_CODE;
    }
    public void setOP_CODE(String OP_CODE) {
        this.OP_CODE = OP_CODE;
    }

    public String getStrText() {
        return strText;
    }

    public void setStrText(String strText) {
        this.strText = strText;
    }
}
