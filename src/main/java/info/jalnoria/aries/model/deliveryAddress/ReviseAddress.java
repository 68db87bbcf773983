/*
 * Request body for an address: an operation code, name, phone, province, city and county names, a
 * detailed address, a full address and a map point, all strings. Unlike UpdateAddress it carries
 * no id. It can be filled through the constructor or the setters, and fastjson reads the getters
 * to build the JSON.
 */
package info.jalnoria.aries.model.deliveryAddress;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 修改收货地址
 */
public class ReviseAddress {
    private String OP_CODE;
    private String strName;
    private String strTel;
    private String strProvinceName;
    private String strCityName;
    private String strCountyName;
    /**
     * Both strDetailAddress and strAddress are stored and sent separately; nothing here combines
     * one from the other or checks that they agree.
     */
    private String strDetailAddress;
    private String strAddress;
    private String strMapPoint;

    /**
     * Keeps the key as "OP_CODE" regardless of getter-based naming.
     */
    @JSONField(name = "OP_CODE")
    public String getOP_CODE() {
        return OP_CODE;
    }

    public void setOP_CODE(String OP_CODE) {
        this.OP_CODE = OP_CODE;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public String getStrTel() {
        return strTel;
    }

    public void setStrTel(String strTel) {
        this.strTel = strTel;
    }

    public String getStrProvinceName() {
        return strProvinceName;
    }

    public void setStrProvinceName(String strProvinceName) {
        this.strProvinceName = strProvinceName;
    }

    public String getStrCityName() {
        return strCityName;
    }

    public void setStrCityName(String strCityName) {
        this.strCityName = strCityName;
    }

    public String getStrCountyName() {
        return strCountyName;
    }

    public void setStrCountyName(String strCountyName) {
        this.strCountyName = strCountyName;
    }

    public String getStrDetailAddress() {
        return strDetailAddress;
    }

    public void setStrDetailAddress(String strDetailAddress) {
        this.strDetailAddress = strDetailAddress;
    }

    public String getStrAddress() {
        return strAddress;
    }

    public void setStrAddress(String strAddress) {
        this.strAddress = strAddress;
    }

    public String getStrMapPoint() {
        return strMapPoint;
    }

    public void setStrMapPoint(String strMapPoint) {
        this.strMapPoint = strMapPoint;
    }

    /**
     * Arguments end with strDetailAddress before strAddress, the reverse of UpdateAddress's
     * constructor. Since both are strings, a caller copying one call into the other swaps them
     * without any compile error.
     */
    public ReviseAddress(String OP_CODE, String strName, String strTel, String strProvinceName, String strCityName, String strCountyName, String strDetailAddress, String strAddress, String strMapPoint) {
        this.OP_CODE = OP_CODE;
        this.strName = strName;
        this.strTel = strTel;
        this.strProvinceName = strProvinceName;
        this.strCityName = strCityName;
        this.strCountyName = strCountyName;
        this.strDetailAddress = strDetailAddress;
        this.strAddress = strAddress;
        this.strMapPoint = strMapPoint;
    }
}
