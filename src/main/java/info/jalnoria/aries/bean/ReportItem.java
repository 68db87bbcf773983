/*
 * Holds a report category code and its name; both are set once in the constructor, and with no
 * setters they cannot change afterwards.
 */
package info.jalnoria.aries.bean;

/**
 * 举报类型
 */
public class ReportItem {
    private int reportType;
    private String reportName;

    public ReportItem(int reportType, String reportName) {
        this.reportType = reportType;
        this.reportName = reportName;
    }

    public int getReportType() {
        return reportType;
    }

    public String getReportName() {
        return reportName;
    }
}
