/*
 * Gathers six strings for creating a bill: OP_CODE, communityFeeIds, payment, addressId,
 * invoiceType and email. The six-argument constructor sets every one. Each field has a getter and
 * a setter, so fastjson finds all six when serializing, and any of them can be changed after
 * construction.
 */
package info.jalnoria.aries.model.propertyPay;

import com.alibaba.fastjson.annotation.JSONField;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Description   :// 物业费生成订单
 *  OP_CODE,communityFeeIds,payment,addressId,invoiceType,email
 */

public class CreatePropertyBillsModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String OP_CODE;
    private String communityFeeIds;
    private String payment;
    private String addressId;
    private String invoiceType;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    /**
     * This field is declared after its accessors. Java field order does not affect access, so the
     * getter and setter above still reach it.
     */
    private String email;

    /**
     * Arguments are stored in the order given, so swapping two String arguments compiles but puts
     * values under the wrong keys.
     */
    public CreatePropertyBillsModel(String OP_CODE, String communityFeeIds, String payment,
                                    String addressId, String invoiceType,String email) {
        this.OP_CODE = OP_CODE;
        this.communityFeeIds = communityFeeIds;
        this.payment = payment;
        this.addressId = addressId;
        this.invoiceType = invoiceType;
        this.email = email;
    }

    /**
     * Pins the key to OP_CODE. The other five keys come from fastjson's reading of their getter
     * names.
     */
    @JSONField(name = "OP_CODE")
    public String getOP_CODE() {
        return OP_CODE;
    }

    public void setOP_CODE(String OP_CODE) {
        this.OP_CODE = OP_CODE;
    }

    public String getCommunityFeeIds() {
        return communityFeeIds;
    }

    public void setCommunityFeeIds(String communityFeeIds) {
        this.communityFeeIds = communityFeeIds;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }
}
