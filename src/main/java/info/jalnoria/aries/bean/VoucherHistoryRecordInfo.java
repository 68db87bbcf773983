/*
 * Describes one entry in a voucher usage history: a name, three lines of display text, a creation
 * time string and two boolean flags, ack and used.
 */
package info.jalnoria.aries.bean;

/**
 * 代金券使用记录
 */
public class VoucherHistoryRecordInfo {
    private String name;
    private String line1;
    private String line2;
    private String line3;
    /**
     * Keeps its underscore name, which gives the accessors getCreate_time and setCreate_time.
     */
    private String create_time;
    /**
     * Both flags start false on a new instance and change only through their setters.
     */
    private boolean ack;
    private boolean used;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLine1() {
        return line1;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public String getLine2() {
        return line2;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public String getLine3() {
        return line3;
    }

    public void setLine3(String line3) {
        this.line3 = line3;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public boolean isAck() {
        return ack;
    }

    public void setAck(boolean ack) {
        this.ack = ack;
    }

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }
}
