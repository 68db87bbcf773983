package info.jalnoria.aries.bean;

/**
 * 生活缴费的支付方式
 */
public class LivingPayType {
    private String name;
    private int status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
