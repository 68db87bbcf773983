/*
 * Carries OP_CODE and a string id, both set by the constructor and exposed through getters and
 * setters. Unlike DeleteHouseModel, the id here is a String, so leading zeros or non-numeric text
 * pass through unchanged.
 */
package info.jalnoria.aries.model.propertyPay;

import com.alibaba.fastjson.annotation.JSONField;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Description   :// 删除物业费缴费记录
 */

public class PropertyRecordsDeleteModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * id : 2
     */

    private String OP_CODE;
    private String id;

    public PropertyRecordsDeleteModel(String OP_CODE, String id) {
        this.OP_CODE = OP_CODE;
        this.id = id;
    }

    @JSONField(name = "OP_CODE")
    public String getOP_CODE() {
        return OP_CODE;
    }

    public void setOP_CODE(String OP_CODE) {
        this.OP_CODE = OP_CODE;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
