/*
 * Holds a parking remark and the remaining figure for a community car park; remain is kept as
 * text, so any numeric use must parse it first.
 */
package info.jalnoria.aries.bean;

/**
 * 小区停车场信息
 */
public class CommunityParkingInfo {
    private String parkingRemark;
    private String remain;

    public String getParkingRemark() {
        return parkingRemark;
    }

    public void setParkingRemark(String parkingRemark) {
        this.parkingRemark = parkingRemark;
    }

    public String getRemain() {
        return remain;
    }

    public void setRemain(String remain) {
        this.remain = remain;
    }
}
