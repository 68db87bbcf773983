/*
 * Request body holding an operation code and one activity id, filled through setters and written
 * to JSON by fastjson from the getters.
 */
package info.jalnoria.aries.model.community;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 社区活动报名提交参数
 */
public class CommitActivitiesModel {
    private String OP_CODE;

    /**
     * Pins the JSON key to exactly "OP_CODE" rather than a name derived from the getter.
     */
    @JSONField(name = "OP_CODE")
    public String getOP_CODE() {
        return OP_CODE;
    }

    public void setOP_CODE(String OP_CODE) {
        this.OP_CODE = OP_CODE;
    }

    private int nActivityId;

    public int getNActivityId() {
        return nActivityId;
    }

    public void setNActivityId(int nActivityId) {
        this.nActivityId = nActivityId;
    }
}
