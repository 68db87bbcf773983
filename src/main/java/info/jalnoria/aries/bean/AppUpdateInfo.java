/*
 * Holds one app update's version data and download address. toJsonString turns it into a JSON
 * string with fastjson.
 */
package info.jalnoria.aries.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 应用版本更新信息
 */
public class AppUpdateInfo {
    /**
     * An integer version number, which can be compared with the installed build number.
     */
    private int versionCode;
    private String versionName;
    private String versionTime;
    private String versionSize;
    private String versionIntroduce;
    /**
     * An integer whose values are given no meaning in this class.
     */
    private int versionType;
    private String downloadUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionTime() {
        return versionTime;
    }

    public void setVersionTime(String versionTime) {
        this.versionTime = versionTime;
    }

    public String getVersionSize() {
        return versionSize;
    }

    public void setVersionSize(String versionSize) {
        this.versionSize = versionSize;
    }

    public String getVersionIntroduce() {
        return versionIntroduce;
    }

    public void setVersionIntroduce(String versionIntroduce) {
        this.versionIntroduce = versionIntroduce;
    }

    public int getVersionType() {
        return versionType;
    }

    public void setVersionType(int versionType) {
        this.versionType = versionType;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * fastjson reads the getters, so each field appears under its getter-derived name
     * (getDownloadUrl becomes downloadUrl), and by default null strings are left out.
     */
    public String toJsonString() {
        return JSONObject.toJSONString(this);
    }
}
