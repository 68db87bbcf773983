/*
 * Mutable holder for one monthly-card car entry: plate, review status code and name, end time,
 * pending order id, owner, and the car park's id and name, each with a plain getter and setter.
 */
package info.jalnoria.aries.model.carfee;

/**
 * 我的月卡车辆（getMonthCarList 的项）
 */
public class MonthCardListModel {
    private int id;
    private String carId;// 车牌号
    /**
     * Only the value 1 is given a meaning here (approved); any other code is stored exactly as
     * received.
     */
    private int checkStatus;// 1 审核通过
    private String checkStatusName;
    private long localEndTime;
    /**
     * Since 0 means no unfinished order, a real order id is non-zero; an int field also reads 0
     * when the value was never set, so a missing value looks the same as none.
     */
    private int orderId;// 未完成订单，0 为无
    private String owner;
    private int parkInfoId;
    private String parkName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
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

    public long getLocalEndTime() {
        return localEndTime;
    }

    public void setLocalEndTime(long localEndTime) {
        this.localEndTime = localEndTime;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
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
}
