/*
 * Mutable cashier-desk request with an operation code, fee ids, device type and version, all
 * strings that fastjson writes out through the getters.
 */
package info.jalnoria.aries.model.propertyPay;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 物业费收银台参数（OP_REQ_ORDER_COMMUNITYCASHIERDESK）
 */
public class PropertyPayCheckStandModel {

    private String OP_CODE;
    private String communityFeeIds;
    private String deviceType;
    private String version;

    /**
     * Keeps the key spelled OP_CODE in the JSON instead of a name fastjson derives from
     * getOP_CODE, which may differ in case.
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

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
