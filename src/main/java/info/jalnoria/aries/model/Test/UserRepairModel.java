/*
 * Fault-repair record holding an id, fault type, appointment time and status, all as strings set
 * once in the constructor and exposed through getters.
 */
package info.jalnoria.aries.model.Test;

/**
 * 故障记录 bean
 */
public class UserRepairModel {
    private String strRepairId;//故障id
    private String strRepairPart;//故障类型
    private String strPredictTime;//预约时间
    private String iRepairStatus;//故障状态

    public UserRepairModel(String strRepairId, String strRepairPart, String strPredictTime, String iRepairStatus) {
        this.strRepairId = strRepairId;
        this.strRepairPart = strRepairPart;
        this.strPredictTime = strPredictTime;
        this.iRepairStatus = iRepairStatus;
    }

    public String getStrRepairId() {
        return strRepairId;
    }

    public String getStrRepairPart() {
        return strRepairPart;
    }

    public String getStrPredictTime() {
        return strPredictTime;
    }

    /**
     * The status is kept as a String despite the i prefix, so callers compare or parse it as text.
     */
    public String getiRepairStatus() {
        return iRepairStatus;
    }
}
