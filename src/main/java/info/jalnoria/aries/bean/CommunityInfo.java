/*
 * Describes a community and the services it has enabled, and converts itself and its service list
 * to and from JSON text with fastjson. The service list is kept as a parsed JSONArray.
 * getAppsJsonString and setAppsFromJsonString offer that list as plain text for storing elsewhere,
 * while toJsonString serializes the whole object at once.
 */
package info.jalnoria.aries.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * 小区信息
 */
public class CommunityInfo {
    private int communityId;
    private String name;
    private String address;
    private String city;
    /** 是否已认证，1 为已认证 */
    private int isAuthenticated;
    /** 小区开通的服务 */
    private JSONArray apps;

    public int getCommunityId() {
        return communityId;
    }

    public void setCommunityId(int communityId) {
        this.communityId = communityId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getIsAuthenticated() {
        return isAuthenticated;
    }

    public void setIsAuthenticated(int isAuthenticated) {
        this.isAuthenticated = isAuthenticated;
    }

    public JSONArray getApps() {
        return apps;
    }

    public void setApps(JSONArray apps) {
        this.apps = apps;
    }

    /**
     * Excluded from serialization, so toJsonString does not emit the list a second time as a text
     * property; a null list yields the empty string.
     */
    @JSONField(serialize = false)
    public String getAppsJsonString() {
        return apps == null ? "" : apps.toJSONString();
    }

    /**
     * A null or empty string sets apps to null, so a null list goes out through getAppsJsonString
     * as "" and comes back as null.
     */
    public void setAppsFromJsonString(String json) {
        this.apps = TextUtils.isEmpty(json) ? null : JSONArray.parseArray(json);
    }

    public String toJsonString() {
        return JSONObject.toJSONString(this);
    }
}
