/*
 * Holds OP_CODE and strBillNo, both set once in the constructor. There are no setters, so neither
 * value changes after creation.
 */
package info.jalnoria.aries.model.paymentRecords;

import com.alibaba.fastjson.annotation.JSONField;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Description   :// 删除缴费记录
 */

public class PayRecordsDeleteModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * strBillNo : 123456
     */

    private String OP_CODE;
    private String strBillNo;

    public PayRecordsDeleteModel(String OP_CODE, String strBillNo) {
        this.OP_CODE = OP_CODE;
        this.strBillNo = strBillNo;
    }

    /**
     * Pins the JSON key to OP_CODE.
     */
    @JSONField(name = "OP_CODE")
    public String getOP_CODE() {
        return OP_CODE;
    }


    public String getStrBillNo() {
        return strBillNo;
    }

}
