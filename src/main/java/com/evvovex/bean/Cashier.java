/*
 * Carries the cashier's input as three strings: app id, member id and the payment info JSON.
 * Because it is Serializable, it can travel as one object in an Intent extra or a Bundle.
 */
package com.evvovex.bean;

import java.io.Serializable;

/**
 * 收银台入参（PAY_MODEL 00）：平台应用ID、会员标识及支付信息（JSON）
 */
public class Cashier implements Serializable {

    private String appId;
    private String memberId;
    private String payInfo;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }
}
