/*
 * Request body with an operation code and a type, both set only in the constructor. No setters
 * exist, so the values stay fixed for the object's life.
 */
package info.jalnoria.aries.model.coupon;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 优惠券列表model
 */
public class CouponModel {
    private String OP_CODE;
    private int iType;

    public CouponModel(String OP_CODE, int iType) {
        this.OP_CODE = OP_CODE;
        this.iType = iType;
    }

    @JSONField(name = "OP_CODE")
    public String getOP_CODE() {
        return OP_CODE;
    }

    /**
     * The lowercase 'i' after "get" shapes the key fastjson derives, so renaming this getter
     * alters the JSON.
     */
    public int getiType() {
        return iType;
    }
}
