/*
 * Carries OP_CODE and an integer iSellerId, set by the constructor and readable through getters
 * for fastjson serialization.
 */
package info.jalnoria.aries.model.message;

import com.alibaba.fastjson.annotation.JSONField;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Description   :// 删除商家信息
 */

public class DeleteMsgModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * iSellerId : 12
     */

    private String OP_CODE;
    private int iSellerId;

    public DeleteMsgModel(String OP_CODE, int iSellerId) {
        this.OP_CODE = OP_CODE;
        this.iSellerId = iSellerId;
    }

    @JSONField(name = "OP_CODE")
    public String getOP_CODE() {
        return OP_CODE;
    }

    public void setOP_CODE(String OP_CODE) {
        this.OP_CODE = OP_CODE;
    }

    /**
     * Unlike getOP_CODE, this getter has no explicit name annotation. Renaming it therefore
     * changes the key fastjson writes for iSellerId.
     */
    public int getISellerId() {
        return iSellerId;
    }

    public void setISellerId(int iSellerId) {
        this.iSellerId = iSellerId;
    }
}
