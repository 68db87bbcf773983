/*
 * Describes one payment company as a serializable bundle of strings: its id and name, a pause
 * value with a start and end, province, covered area, and the name of the item it bills. It also
 * describes two query inputs, each with its own name, type, minimum and maximum length,
 * description and attribute. Every field is a String, including the lengths, so a caller that
 * compares lengths must parse them first. There is no constructor or validation, and fields stay
 * null until set.
 */
package info.jalnoria.aries.model.LivingPayment;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 公司基础详细信息
 */
public class LPCompany implements Serializable {
    /**
     * Static, so Java serialization skips it and only the instance fields below are written. No
     * serialVersionUID is declared, so the serialization id is computed from the class structure
     * and changes when fields are added or removed.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * pauseStart and pauseEnd are plain strings, and nothing here parses them or checks that one
     * comes before the other.
     */
    private String pauseStart;
    private String pauseEnd;
    private String companyId;
    private String companyName;
    /**
     * pause is a String rather than a boolean, so its meaning depends on the text the producer
     * puts in it.
     */
    private String pause;
    private String province;
    private String coverArea;
    private String payItemName;
    /**
     * The first query input is described by the six fields with the queryInput1 prefix.
     */
    private String queryInput1Name;
    private String queryInput1Type;
    /**
     * Length bounds are text, so they compare as strings unless converted; for example,
     * "6".compareTo("18") is positive because '6' sorts after '1'.
     */
    private String queryInput1LenMin;
    private String queryInput1LenMax;
    private String queryInput1Desc;
    private String queryInput1Attr;
    /**
     * The second query input mirrors the first field for field, and nothing here requires it to be
     * filled when the first one is.
     */
    private String queryInput2Name;
    private String queryInput2Type;
    private String queryInput2LenMin;
    private String queryInput2LenMax;
    private String queryInput2Desc;
    private String queryInput2Attr;

    /**
     * Each accessor is a bare get or set with no copy or check; a setter simply replaces the
     * stored reference.
     */
    public String getPauseStart() {
        return pauseStart;
    }

    public void setPauseStart(String pauseStart) {
        this.pauseStart = pauseStart;
    }

    public String getPauseEnd() {
        return pauseEnd;
    }

    public void setPauseEnd(String pauseEnd) {
        this.pauseEnd = pauseEnd;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getPause() {
        return pause;
    }

    public void setPause(String pause) {
        this.pause = pause;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCoverArea() {
        return coverArea;
    }

    public void setCoverArea(String coverArea) {
        this.coverArea = coverArea;
    }

    public String getPayItemName() {
        return payItemName;
    }

    public void setPayItemName(String payItemName) {
        this.payItemName = payItemName;
    }

    public String getQueryInput1Name() {
        return queryInput1Name;
    }

    public void setQueryInput1Name(String queryInput1Name) {
        this.queryInput1Name = queryInput1Name;
    }

    public String getQueryInput1Type() {
        return queryInput1Type;
    }

    public void setQueryInput1Type(String queryInput1Type) {
        this.queryInput1Type = queryInput1Type;
    }

    public String getQueryInput1LenMin() {
        return queryInput1LenMin;
    }

    public void setQueryInput1LenMin(String queryInput1LenMin) {
        this.queryInput1LenMin = queryInput1LenMin;
    }

    public String getQueryInput1LenMax() {
        return queryInput1LenMax;
    }

    public void setQueryInput1LenMax(String queryInput1LenMax) {
        this.queryInput1LenMax = queryInput1LenMax;
    }

    public String getQueryInput1Desc() {
        return queryInput1Desc;
    }

    public void setQueryInput1Desc(String queryInput1Desc) {
        this.queryInput1Desc = queryInput1Desc;
    }

    public String getQueryInput1Attr() {
        return queryInput1Attr;
    }

    public void setQueryInput1Attr(String queryInput1Attr) {
        this.queryInput1Attr = queryInput1Attr;
    }

    public String getQueryInput2Name() {
        return queryInput2Name;
    }

    public void setQueryInput2Name(String queryInput2Name) {
        this.queryInput2Name = queryInput2Name;
    }

    public String getQueryInput2Type() {
        return queryInput2Type;
    }

    public void setQueryInput2Type(String queryInput2Type) {
        this.queryInput2Type = queryInput2Type;
    }

    public String getQueryInput2LenMin() {
        return queryInput2LenMin;
    }

    public void setQueryInput2LenMin(String queryInput2LenMin) {
        this.queryInput2LenMin = queryInput2LenMin;
    }

    public String getQueryInput2LenMax() {
        return queryInput2LenMax;
    }

    public void setQueryInput2LenMax(String queryInput2LenMax) {
        this.queryInput2LenMax = queryInput2LenMax;
    }

    public String getQueryInput2Desc() {
        return queryInput2Desc;
    }

    public void setQueryInput2Desc(String queryInput2Desc) {
        this.queryInput2Desc = queryInput2Desc;
    }

    public String getQueryInput2Attr() {
        return queryInput2Attr;
    }

    public void setQueryInput2Attr(String queryInput2Attr) {
        this.queryInput2Attr = queryInput2Attr;
    }
}
