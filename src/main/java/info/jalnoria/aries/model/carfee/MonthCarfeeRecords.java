/*
 * Plain mutable bean for one payment row: an id, the parked-car id the row belongs to, an amount,
 * a time and a checked flag. Each value is read and written through its own getter and setter,
 * with no validation or derived values.
 */
package info.jalnoria.aries.model.carfee;

public class MonthCarfeeRecords {
    private int id;
    private int parkCarId;
    /**
     * A whole-number amount; the class checks neither its unit nor its sign.
     */
    private int payAmount;
    private long payTime;
    private String filed1;
    /**
     * Starts false and changes only through setChecked.
     */
    private boolean checked;
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParkCarId() {
        return parkCarId;
    }

    public void setParkCarId(int parkCarId) {
        this.parkCarId = parkCarId;
    }

    public int getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(int payAmount) {
        this.payAmount = payAmount;
    }



    public long getPayTime() {
        return payTime;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public String getFiled1() {
        return filed1;
    }

    public void setFiled1(String filed1) {
        this.filed1 = filed1;
    }
}
