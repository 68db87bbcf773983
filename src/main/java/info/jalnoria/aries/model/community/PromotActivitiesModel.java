/*
 * Request body for submitting a new activity: an operation code plus title, price, address, start
 * and end dates, maximum number, content and images, all held as strings. The constructor fills
 * every field at once; setters allow later edits. When fastjson serializes the object it reads the
 * getters, so each getter name decides a JSON key.
 */
package info.jalnoria.aries.model.community;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 提交新社区活动model
 */
public class PromotActivitiesModel {
    private String OP_CODE;
    private String strTitle;
    /**
     * Price is kept as text, like nMaxNum and the dates below. No parsing or format check happens
     * here, so whatever string the caller passes is sent unchanged.
     */
    private String dPrice;
    private String strAddress;
    private String strStartDate;
    private String strEndDate;
    private String nMaxNum;
    private String strContent;
    private String strImages;

    /**
     * All nine arguments are strings and are assigned by position. Swapping two of them, for
     * example the start and end dates, still compiles and silently sends the wrong values.
     */
    public PromotActivitiesModel(String OP_CODE, String strTitle, String dPrice, String strAddress, String strStartDate, String strEndDate, String nMaxNum, String strContent, String strImages) {
        this.OP_CODE = OP_CODE;
        this.strTitle = strTitle;
        this.dPrice = dPrice;
        this.strAddress = strAddress;
        this.strStartDate = strStartDate;
        this.strEndDate = strEndDate;
        this.nMaxNum = nMaxNum;
        this.strContent = strContent;
        this.strImages = strImages;
    }

    /**
     * Fixes the key as "OP_CODE" while the other keys follow fastjson's naming from the getters.
     */
    @JSONField(name =  "OP_CODE")
    public String getOP_CODE() {
        return OP_CODE;
    }

    public void setOP_CODE(String OP_CODE) {
        this.OP_CODE = OP_CODE;
    }

    public String getStrTitle() {
        return strTitle;
    }

    public void setStrTitle(String strTitle) {
        this.strTitle = strTitle;
    }

    public String getDPrice() {
        return dPrice;
    }

    public void setDPrice(String dPrice) {
        this.dPrice = dPrice;
    }

    public String getStrAddress() {
        return strAddress;
    }

    public void setStrAddress(String strAddress) {
        this.strAddress = strAddress;
    }

    public String getStrStartDate() {
        return strStartDate;
    }

    public void setStrStartDate(String strStartDate) {
        this.strStartDate = strStartDate;
    }

    public String getStrEndDate() {
        return strEndDate;
    }

    public void setStrEndDate(String strEndDate) {
        this.strEndDate = strEndDate;
    }

    public String getNMaxNum() {
        return nMaxNum;
    }

    public void setNMaxNum(String nMaxNum) {
        this.nMaxNum = nMaxNum;
    }

    public String getStrContent() {
        return strContent;
    }

    public void setStrContent(String strContent) {
        this.strContent = strContent;
    }

    public String getStrImages() {
        return strImages;
    }

    public void setStrImages(String strImages) {
        this.strImages = strImages;
    }

}
