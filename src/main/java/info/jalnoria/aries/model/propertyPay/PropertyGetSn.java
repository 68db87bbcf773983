/*
 * Holds OP_CODE and nOrderId as strings. The constructor takes the order id under the parameter
 * name orderId and stores it in nOrderId.
 */
package info.jalnoria.aries.model.propertyPay;

import com.alibaba.fastjson.annotation.JSONField;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Description   :// 获取支付订单号
 */

public class PropertyGetSn {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * nOrderId : 12345678
     */

    private String OP_CODE;
    private String nOrderId;



    public PropertyGetSn(String OP_CODE,String orderId){
        this.OP_CODE = OP_CODE;
        this.nOrderId = orderId;
    }

    @JSONField(name = "OP_CODE")
    public String getOP_CODE() {
        return OP_CODE;
    }

    public void setOP_CODE(String OP_CODE) {
        this.OP_CODE = OP_CODE;
    }

    /**
     * Fastjson takes the nOrderId key from this getter's name.
     */
    public String getNOrderId() {
        return nOrderId;
    }

    public void setNOrderId(String nOrderId) {
        this.nOrderId = nOrderId;
    }
}
