/*
 * Holds one payable sub-item of a bill as serializable strings: the resId and subId keys, the
 * amount due, the month, a late fee, a contract number and the customer name. Amounts are text, so
 * totals need parsing before any arithmetic.
 */
package info.jalnoria.aries.model.LivingPayment;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class ResSubList implements Serializable {
    /**
     * Static, so it is left out of the serialized form.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String resId;
    private String subId;
    /**
     * payAmount and lateFee are Strings, so adding them with + concatenates; for example, "10.00"
     * + "2.50" gives "10.002.50".
     */
    private String payAmount;
    private String month;
    private String lateFee;
    private String contractNo;
    private String customerName;

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getLateFee() {
        return lateFee;
    }

    public void setLateFee(String lateFee) {
        this.lateFee = lateFee;
    }

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }
}
