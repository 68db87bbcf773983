/*
 * Request body for an address identified by an int id, together with name, phone, region names,
 * address strings and a map point. Every field is set only by the constructor and there are no
 * setters, so an instance cannot change after it is built. fastjson serializes it from the
 * getters.
 */
package info.jalnoria.aries.model.deliveryAddress;

import com.alibaba.fastjson.annotation.JSONField;

public class UpdateAddress {
    private String OP_CODE;
    private String strName;
    private int id;
    private String strTel;
    private String strProvinceName;
    private String strCityName;
    private String strCountyName;
    private String strAddress;
    private String strDetailAddress;
    private String strMapPoint;

    /**
     * Arguments are positional, with id third and strAddress before strDetailAddress. Nine of the
     * ten are strings, so a misordered call still compiles.
     */
    public UpdateAddress(String OP_CODE, String strName, int id, String strTel, String strProvinceName, String strCityName, String strCountyName, String strAddress, String strDetailAddress, String strMapPoint) {
        this.OP_CODE = OP_CODE;
        this.strName = strName;
        this.id = id;
        this.strTel = strTel;
        this.strProvinceName = strProvinceName;
        this.strCityName = strCityName;
        this.strCountyName = strCountyName;
        this.strAddress = strAddress;
        this.strDetailAddress = strDetailAddress;
        this.strMapPoint = strMapPoint;
    }



    /**
     * Makes the key exactly "OP_CODE" instead of a name inferred from the getter.
     */
    @JSONField(name = "OP_CODE")
    public String getOP_CODE() {
        return OP_CODE;
    }

    public String getStrTel() {
        return strTel;
    }

    public String getStrName() {
        return strName;
    }

    public int getId() {
        return id;
    }

    public String getStrAddress() {
        return strAddress;
    }

    public String getStrDetailAddress() {
        return strDetailAddress;
    }

    public String getStrMapPoint() {
        return strMapPoint;
    }

    public String getStrProvinceName() {
        return strProvinceName;
    }

    public String getStrCityName() {
        return strCityName;
    }

    public String getStrCountyName() {
        return strCountyName;
    }
}
