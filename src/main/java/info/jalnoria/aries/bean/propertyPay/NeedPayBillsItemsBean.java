/*
 * One charge line of a bill. The fee is text, so summing lines such as "12.50" and "7.50" to 20.00
 * requires parsing each one first.
 */
package info.jalnoria.aries.bean.propertyPay;

/**
 * 应缴账单的一项费用：名称与金额（元）
 */
public class NeedPayBillsItemsBean {

    private String name;
    private String fee;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }
}
