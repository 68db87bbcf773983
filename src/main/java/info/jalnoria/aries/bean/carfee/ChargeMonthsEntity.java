/*
 * Mutable record for one charge-months option: a value and label, a fee, an end charge date held
 * as a long, a car type and memo, plus visible, disabled and checked flags. Every member is a
 * plain getter or setter. Nothing here keeps fee, value and chargeDateEnd consistent with one
 * another, so any such rule must be applied by whatever fills the object.
 */
package info.jalnoria.aries.bean.carfee;

import com.meituan.robust.ChangeQuickRedirect;

public class ChargeMonthsEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String memo;
    private String carType;
    private int value;
    private long chargeDateEnd;
    private String label;
    private int fee;
    /**
     * visible and disabled are ints, not booleans, and this class defines no mapping of their
     * values to true or false.
     */
    private int visible;
    private int disabled;
    /**
     * The only boolean flag, read through the isChecked form of getter; it starts as false.
     */
    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public long getChargeDateEnd() {
        return chargeDateEnd;
    }

    public void setChargeDateEnd(long chargeDateEnd) {
        this.chargeDateEnd = chargeDateEnd;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public int getDisabled() {
        return disabled;
    }

    public void setDisabled(int disabled) {
        this.disabled = disabled;
    }
}
