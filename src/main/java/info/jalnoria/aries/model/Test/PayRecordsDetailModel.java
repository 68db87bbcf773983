/*
 * Holds one payment record's bill fields for display, read only through getters; the constructor
 * fills in just the bill number, type, amount, pay date and fee category.
 */
package info.jalnoria.aries.model.Test;

public class PayRecordsDetailModel {
    private String strBillNo;
    private String strPayDate;
    private int iType;
    private double fBillMoney;
    private String strFeeCategory;
    private String strFeeDetail;
    private String strCheckDate;
    private String strBillDate;
    private String strBillAddress;
    private String strBillNumber;
    private double fTotalFee;
    private int iPayWay;
    private String strUserName;



    public double getfBillMoney() {
        return fBillMoney;
    }

    public double getfTotalFee() {
        return fTotalFee;
    }

    public int getiPayWay() {
        return iPayWay;
    }

    public int getiType() {
        return iType;
    }

    public String getStrBillAddress() {
        return strBillAddress;
    }

    public String getStrBillDate() {
        return strBillDate;
    }

    public String getStrBillNo() {
        return strBillNo;
    }

    public String getStrBillNumber() {
        return strBillNumber;
    }

    public String getStrCheckDate() {
        return strCheckDate;
    }

    public String getStrFeeCategory() {
        return strFeeCategory;
    }

    public String getStrFeeDetail() {
        return strFeeDetail;
    }

    public String getStrPayDate() {
        return strPayDate;
    }

    public String getStrUserName() {
        return strUserName;
    }



    /**
     * The other fields, such as strBillNo, strFeeDetail, fTotalFee, iPayWay and strUserName, stay
     * at their Java defaults, so their getters return null or 0 for objects made here. The number
     * passed first goes to strBillNumber, so getStrBillNo still returns null. The argument order
     * also differs from the field order.
     */
    public PayRecordsDetailModel( String strBillNumber, int iType, double fBillMoney, String strPayDate, String strFeeCategory) {
        this.fBillMoney = fBillMoney;
        this.iType = iType;
        this.strBillNumber = strBillNumber;
        this.strPayDate = strPayDate;
        this.strFeeCategory = strFeeCategory;
    }
}
