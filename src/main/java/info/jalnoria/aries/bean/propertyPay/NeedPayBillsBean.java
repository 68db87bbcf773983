/*
 * Holds one unpaid bill with a list of NeedPayBillsItemsBean line items. Amounts are strings, and
 * nothing here checks that fee equals the sum of the item fees. Parse both with BigDecimal to
 * compare them exactly.
 */
package info.jalnoria.aries.bean.propertyPay;

import java.util.List;

/**
 * 应缴账单：账单 id、账期、金额（元）及费用明细
 */
public class NeedPayBillsBean {

    private int id;
    private String billDate;
    private String fee;
    private List<NeedPayBillsItemsBean> list;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBillDate() {
        return billDate;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public List<NeedPayBillsItemsBean> getList() {
        return list;
    }

    public void setList(List<NeedPayBillsItemsBean> list) {
        this.list = list;
    }
}
