/*
 * Describes an available app update: name, version code and version name, description, size,
 * release time, download location and a force flag, every one of them a string.
 */
package info.jalnoria.aries.bean;

/**
 * 版本更新信息（isForceUpdate 为 "1" 时强制更新）
 */
public class UpdateInfoBean {
    private String appName;
    /**
     * The version code is text, so it must be parsed before being compared with an installed
     * numeric code; compared as text, "10" sorts before "9".
     */
    private String versionCode;
    private String versionName;
    private String versionDesc;
    private String versionSize;
    private String versionTime;
    private String downUrl;
    /**
     * A string flag, so callers compare text rather than a boolean; it is null when the field was
     * never set.
     */
    private String isForceUpdate;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }

    public String getVersionSize() {
        return versionSize;
    }

    public void setVersionSize(String versionSize) {
        this.versionSize = versionSize;
    }

    public String getVersionTime() {
        return versionTime;
    }

    public void setVersionTime(String versionTime) {
        this.versionTime = versionTime;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getIsForceUpdate() {
        return isForceUpdate;
    }

    public void setIsForceUpdate(String isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }
}
