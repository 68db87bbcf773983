/*
 * Request body holding an OP_CODE and an int id, both set by the constructor and changeable
 * through setters; fastjson turns it into JSON through the getters.
 */
package info.jalnoria.aries.model.repair;

import com.alibaba.fastjson.annotation.JSONField;
import com.meituan.robust.ChangeQuickRedirect;

public class DeleteRepairNotesModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String OP_CODE;
    private int id;

    public DeleteRepairNotesModel(String OP_CODE, int id) {
        this.OP_CODE = OP_CODE;
        this.id = id;
    }

    /**
     * Fixes the JSON key as OP_CODE instead of the name fastjson would derive from the getter.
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
