/*
 * Records one favourite store with a numeric id and text details, and can turn itself into JSON
 * text with fastjson.
 */
package info.jalnoria.aries.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 收藏的商家
 */
public class FavoriteStoreInfo {
    private int storeId;
    private String storeName;
    private String storeCategory;
    private String storeAddress;
    /**
     * Image location stored exactly as given; nothing here checks or loads it.
     */
    private String storeImgUrl;

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreCategory() {
        return storeCategory;
    }

    public void setStoreCategory(String storeCategory) {
        this.storeCategory = storeCategory;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public String getStoreImgUrl() {
        return storeImgUrl;
    }

    public void setStoreImgUrl(String storeImgUrl) {
        this.storeImgUrl = storeImgUrl;
    }

    /**
     * Serializes every getter-backed property, so the output uses the keys storeId, storeName,
     * storeCategory, storeAddress and storeImgUrl; under fastjson's default settings null fields
     * are left out.
     */
    public String toJsonString() {
        return JSONObject.toJSONString(this);
    }
}
