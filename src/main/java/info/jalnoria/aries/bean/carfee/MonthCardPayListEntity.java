/*
 * Represents one month-card payment row as five mutable properties with plain accessors. The
 * amount is a long count in fen, so display code divides by 100 to get yuan; for example, 12050
 * becomes 120.50.
 */
package info.jalnoria.aries.bean.carfee;

/**
 * 月卡缴费记录（feeList 的 list 项）
 */
public class MonthCardPayListEntity {
    private int id;
    private String sn;
    private long createTime;
    private long payAmount;// 分
    /**
     * Only the value 5 is documented, so callers test for equality with 5; the default 0 of an
     * unset field is not that value.
     */
    private int payStatus;// 5 支付成功

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public long getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(long payAmount) {
        this.payAmount = payAmount;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }
}
