/*
 * Holds one month-card vehicle check result as mutable properties, including a nested park
 * configuration object whose type only subclasses SysParkInfo without adding members. Because the
 * class implements Serializable, every field's runtime type must also be serializable for Java
 * serialization of the whole object to succeed, and that includes the nested park object. Numeric
 * fields default to 0 and references to null until set.
 */
package info.jalnoria.aries.bean.carfee;

import java.io.Serializable;

/**
 * 月卡车辆校验结果（checkMonthParkCar / getParkCar 的 parkCar）
 */
public class CarCheckResult implements Serializable {
    /**
     * The status is compared as a plain int. -3 is the only code documented here, and an unset
     * value reads as 0, which the class cannot tell apart from a real status of 0.
     */
    private int checkStatus;// -3 未申请过
    private String checkStatusName;
    private long exclusiveFlag;
    private String failReason;
    /**
     * Several image addresses are packed in one string, and callers split it on commas themselves.
     * With String.split, "a,b" yields two entries but an empty string yields one empty entry. The
     * field is null if never set.
     */
    private String images;// 逗号分隔
    private String mobile;
    private String owner;
    /**
     * Typed as the nested ParkInfoBean, so a plain SysParkInfo instance cannot be passed to
     * setParkInfo without first being converted into that subclass.
     */
    private ParkInfoBean parkInfo;
    /**
     * parkInfoId is a separate int, and this class does nothing to keep it in step with the id
     * inside parkInfo.
     */
    private int parkInfoId;
    private String parkName;
    private String remark;
    private int roomId;
    private String roomName;

    /**
     * 车场配置，字段同 SysParkInfo
     */
    public static class ParkInfoBean extends SysParkInfo {
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getCheckStatusName() {
        return checkStatusName;
    }

    public void setCheckStatusName(String checkStatusName) {
        this.checkStatusName = checkStatusName;
    }

    public long getExclusiveFlag() {
        return exclusiveFlag;
    }

    public void setExclusiveFlag(long exclusiveFlag) {
        this.exclusiveFlag = exclusiveFlag;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public ParkInfoBean getParkInfo() {
        return parkInfo;
    }

    public void setParkInfo(ParkInfoBean parkInfo) {
        this.parkInfo = parkInfo;
    }

    public int getParkInfoId() {
        return parkInfoId;
    }

    public void setParkInfoId(int parkInfoId) {
        this.parkInfoId = parkInfoId;
    }

    public String getParkName() {
        return parkName;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
