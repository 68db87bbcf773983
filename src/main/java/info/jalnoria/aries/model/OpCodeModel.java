/*
 * Wraps a single operation code so that fastjson writes it under the key OP_CODE; the one
 * constructor takes the code directly.
 */
package info.jalnoria.aries.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.meituan.robust.ChangeQuickRedirect;

public class OpCodeModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String OP_CODE;//操作标识
    public OpCodeModel(String OP_CODE) {
        this.OP_CODE = OP_CODE;
    }
    @JSONField(name = "OP_CODE")
    public String getOP_CODE() {
        return OP_CODE;
    }
    public void setOP_CODE(String OP_CODE) {
        this.OP_CODE = OP_CODE;
    }
}
