/*
 * Describes one nearby store in a list: name, address, distance, distance unit, image and phone,
 * all as text. The object can serialize itself with fastjson.
 */
package info.jalnoria.aries.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 附近商家
 */
public class StoreInfo {
    private String storeName;
    private String storeAddress;
    /**
     * The distance number is kept as text, with its unit stored apart in storeDistanceUnit;
     * callers join the two, so "350" and "m" show as 350m.
     */
    private String storeDistance;
    private String storeDistanceUnit;
    private String storeImgUrl;
    private String storeTel;

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public String getStoreDistance() {
        return storeDistance;
    }

    public void setStoreDistance(String storeDistance) {
        this.storeDistance = storeDistance;
    }

    public String getStoreDistanceUnit() {
        return storeDistanceUnit;
    }

    public void setStoreDistanceUnit(String storeDistanceUnit) {
        this.storeDistanceUnit = storeDistanceUnit;
    }

    public String getStoreImgUrl() {
        return storeImgUrl;
    }

    public void setStoreImgUrl(String storeImgUrl) {
        this.storeImgUrl = storeImgUrl;
    }

    public String getStoreTel() {
        return storeTel;
    }

    public void setStoreTel(String storeTel) {
        this.storeTel = storeTel;
    }

    /**
     * Writes the six string properties; under fastjson's default settings null ones are dropped.
     */
    public String toJsonString() {
        return JSONObject.toJSONString(this);
    }
}
