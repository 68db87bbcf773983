/*
 * Immutable query for bills due: an operation code plus community, building, room, category and
 * item ids, all fixed by the constructor and exposed through getters for fastjson.
 */
package info.jalnoria.aries.model.propertyPay;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 应缴账单查询参数（OP_REQ_COMMUNITYFEE_FEELISTS）
 */
public class NeedPayBillsModel {

    private String OP_CODE;
    private int communityId;
    private int buildId;
    private int roomId;
    private int categoryId;
    private int itemId;

    public NeedPayBillsModel(String OP_CODE, int communityId, int buildId, int roomId, int categoryId, int itemId) {
        this.OP_CODE = OP_CODE;
        this.communityId = communityId;
        this.buildId = buildId;
        this.roomId = roomId;
        this.categoryId = categoryId;
        this.itemId = itemId;
    }

    /**
     * Pins the JSON key to exactly OP_CODE; without it fastjson would derive the key from the
     * getter name and may change its case.
     */
    @JSONField(name = "OP_CODE")
    public String getOP_CODE() {
        return OP_CODE;
    }

    public int getCommunityId() {
        return communityId;
    }

    public int getBuildId() {
        return buildId;
    }

    public int getRoomId() {
        return roomId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getItemId() {
        return itemId;
    }
}
