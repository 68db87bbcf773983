/*
 * Represents one row of a mixed list in a single flat type: viewType chooses the row kind, and
 * every row carries all fields, with those its kind does not use left null. The class implements
 * Serializable so a row can be passed whole. Prices are strings, so comparing price with salePrice
 * requires parsing both.
 */
package info.jalnoria.aries.bean.smartcard;

import java.io.Serializable;

/**
 * 一卡通首页列表项：viewType 0 顶部广告图、1 卡片、2 购买提示
 */
public class SmartCardMultiBean implements Serializable {

    /**
     * Defaults to 0 when never set, which the documented codes treat as the top ad image, so card
     * rows must set 1 explicitly.
     */
    private int viewType;
    /**
     * A per-row selection flag with no single-selection rule here; clearing the previous choice is
     * left to the caller.
     */
    private boolean selected;
    private String imgUrlFirst;
    private String lastBuyTips;
    private String title;
    private String images;
    private String cardDesc;
    private String cardType;
    private String price;
    private String salePrice;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getImgUrlFirst() {
        return imgUrlFirst;
    }

    public void setImgUrlFirst(String imgUrlFirst) {
        this.imgUrlFirst = imgUrlFirst;
    }

    public String getLastBuyTips() {
        return lastBuyTips;
    }

    public void setLastBuyTips(String lastBuyTips) {
        this.lastBuyTips = lastBuyTips;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getCardDesc() {
        return cardDesc;
    }

    public void setCardDesc(String cardDesc) {
        this.cardDesc = cardDesc;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }
}
