/*
 * Holds the details of one month-card payment order: serial number, creation time, validity
 * window, month count, car id, amount, memo, status and pay type, all as mutable properties with
 * plain accessors. The validity start and end arrive as strings while createTime is a long, so the
 * two kinds of time need different handling before display. Nothing here checks that num,
 * payAmount and the validity window agree with each other.
 */
package info.jalnoria.aries.bean.carfee;

/**
 * 月卡缴费订单详情（feeDetail 的 parkChargeOrder）
 */
public class MonthcardOnlinePayDetilEntity {
    private String sn;
    private long createTime;
    private String startTime;
    private String endTime;
    private String filed1;
    private int num;// 月数
    private int parkCarId;
    /**
     * Amount in fen as a long; for example, 15000 means 150.00 yuan after dividing by 100.
     */
    private long payAmount;// 分
    private String payMemo;
    /**
     * payStatus is an int with no values documented in this class; MonthCardPayListEntity
     * documents 5 as success for its own status field.
     */
    private int payStatus;
    private String payType;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getFiled1() {
        return filed1;
    }

    public void setFiled1(String filed1) {
        this.filed1 = filed1;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getParkCarId() {
        return parkCarId;
    }

    public void setParkCarId(int parkCarId) {
        this.parkCarId = parkCarId;
    }

    public long getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(long payAmount) {
        this.payAmount = payAmount;
    }

    public String getPayMemo() {
        return payMemo;
    }

    public void setPayMemo(String payMemo) {
        this.payMemo = payMemo;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
