/*
 * Plain holder for two string values, an operation code and a type, that fastjson reads and writes
 * as JSON through the getters and setters.
 */
package info.jalnoria.aries.model.yilife;

import com.alibaba.fastjson.annotation.JSONField;
import com.meituan.robust.ChangeQuickRedirect;

public class GetAdvPicModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String OP_CODE;
    private String nAdvType;

    /**
     * Fixes the JSON key as exactly "OP_CODE" rather than a name derived from the getter.
     */
    @JSONField(name = "OP_CODE")
    public String getOP_CODE() {
        return OP_CODE;
    }

    public void setOP_CODE(String OP_CODE) {
        this.OP_CODE = OP_CODE;
    }

    public String getNAdvType() {
        return nAdvType;
    }

    public void setNAdvType(String nAdvType) {
        this.nAdvType = nAdvType;
    }

    /**
     * With no no-argument constructor declared, callers must supply both values at creation.
     */
    public GetAdvPicModel(String OP_CODE, String nAdvType) {
        this.OP_CODE = OP_CODE;
        this.nAdvType = nAdvType;
    }
}
