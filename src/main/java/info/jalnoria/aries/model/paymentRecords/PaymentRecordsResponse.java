/*
 * Describes one payment record made of fTotalFee, strBillNo, strFeeCategory and strState. The
 * values are fixed by the constructor and read back through getters only. The class implements
 * Serializable, so instances can be written with Java object serialization as well as passed
 * around in memory.
 */
package info.jalnoria.aries.model.paymentRecords;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * Description   :// 缴费记录的条目及响应实体
 */

public class PaymentRecordsResponse implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * fTotalFee : 100
     * strBillNo : jalnoria123456
     * strFeeCategory : 物业费
     * strState : unpaid
     */
    private float                             fTotalFee;
    private String                            strBillNo;
    private String                            strFeeCategory;
    private String                            strState;

    public PaymentRecordsResponse(float fTotalFee, String strBillNo,
            String strFeeCategory, String strState) {
        this.fTotalFee = fTotalFee;
        this.strBillNo = strBillNo;
        this.strFeeCategory = strFeeCategory;
        this.strState = strState;
    }

    public float getfTotalFee() {
        return fTotalFee;
    }

    public String getStrBillNo() {
        return strBillNo;
    }

    public String getStrFeeCategory() {
        return strFeeCategory;
    }

    public String getStrState() {
        return strState;
    }
}
