/*
 * Carries OP_CODE plus three integer ids: communityId, buildId and roomId. The constructor sets
 * all four, and each has a getter for fastjson and a setter for later changes. Ints default to
 * zero, but the only constructor requires every id, so none is left at that default.
 */
package info.jalnoria.aries.model.propertyPay;

import com.alibaba.fastjson.annotation.JSONField;
import com.meituan.robust.ChangeQuickRedirect;

public class AddPayHouseModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * communityId : 1
     * buildId : 1
     * roomId : 1
     */

    private String OP_CODE;
    private int communityId;
    private int buildId;
    private int roomId;

    public AddPayHouseModel(String OP_CODE, int communityId, int buildId, int roomId) {
        this.OP_CODE = OP_CODE;
        this.communityId = communityId;
        this.buildId = buildId;
        this.roomId = roomId;
    }

    /**
     * Pins the key to OP_CODE. The three ids keep the names fastjson derives from their getters.
     */
    @JSONField(name = "OP_CODE")
    public String getOP_CODE() {
        return OP_CODE;
    }

    public void setOP_CODE(String OP_CODE) {
        this.OP_CODE = OP_CODE;
    }

    public int getCommunityId() {
        return communityId;
    }

    public void setCommunityId(int communityId) {
        this.communityId = communityId;
    }

    public int getBuildId() {
        return buildId;
    }

    public void setBuildId(int buildId) {
        this.buildId = buildId;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }
}
