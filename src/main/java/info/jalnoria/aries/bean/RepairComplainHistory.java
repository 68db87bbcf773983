/*
 * Records one step in handling a ticket: the status label reached, remarks and a numeric time,
 * each read and written through plain getters and setters.
 */
package info.jalnoria.aries.bean;

/**
 * 报修/投诉单的处理记录
 */
public class RepairComplainHistory {
    private String currentStatusName;
    private String remarks;
    private long time;

    public String getCurrentStatusName() {
        return currentStatusName;
    }

    public void setCurrentStatusName(String currentStatusName) {
        this.currentStatusName = currentStatusName;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
