/*
 * Carries an OP_CODE string and an integer id, both set by the constructor, for the
 * delete-property call serialized with fastjson.
 */
package info.jalnoria.aries.model.house;

import com.alibaba.fastjson.annotation.JSONField;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Description   ://用于删除房产
 */

public class DeleteHouseModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * id : 1
     */

    private String OP_CODE;
    private int id;

    public DeleteHouseModel(String OP_CODE, int id) {
        this.OP_CODE = OP_CODE;
        this.id = id;
    }

    /**
     * Pins the JSON key to OP_CODE, not the key fastjson would derive from the getter name.
     */
    @JSONField(name = "OP_CODE")
    public String getOP_CODE() {
        return OP_CODE;
    }

    public void setOP_CODE(String OP_CODE) {
        this.OP_CODE = OP_CODE;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
