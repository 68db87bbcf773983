/*
 * Request body with an operation code and an address id, both set only by the constructor and
 * exposed read-only through getters for fastjson serialization.
 */
package info.jalnoria.aries.model.deliveryAddress;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 删除送货地址
 */
public class DeleteDelAddress {

    private String OP_CODE;
    private int id;

    public DeleteDelAddress(String OP_CODE, int id) {
        this.OP_CODE = OP_CODE;
        this.id = id;
    }

    @JSONField(name = "OP_CODE")
    public String getOP_CODE() {
        return OP_CODE;
    }

    public int getId() {
        return id;
    }
}
