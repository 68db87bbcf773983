/*
 * Holds the company id chosen for a repair request; it starts at -1 and keeps that value until
 * setCompanyId replaces it.
 */
package info.jalnoria.aries.bean;

/**
 * 报修选择的物业公司
 */
public class Repair2CompanyIdBean {
    private int companyId = -1;// -1 尚未获取

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }
}
