/*
 * Holds SDK-wide settings in static fields shared by every caller. The server address stays null
 * until setServerUrl is called, and the API version starts from Constant.VERSION but can be
 * overridden. It also stores the WeChat app id and result Handler and the payment-mode list for
 * the current cashier. Nothing here synchronizes access, and PAY_MODE_LIST is a final reference
 * whose contents can still be changed in place.
 */
package com.evvovex.android;

import android.os.Handler;

import com.evvovex.adapter.PayModeItem;
import com.evvovex.comm.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK 全局配置：支付服务器地址、接口版本、微信支付参数及当前收银台的支付方式
 */
public class EvvoVex {

    public static String SERVERURL = null;

    public static String VERSION = Constant.VERSION;

    /** 当前收银台可选的支付方式（分组及其子项） */
    public static final List<PayModeItem> PAY_MODE_LIST = new ArrayList<PayModeItem>();

    private static String wxAppId = null;

    private static Handler wxHandler = null;

    public static void setServerUrl(String serverUrl) {
        SERVERURL = serverUrl;
    }

    public static void setApiVersion(String version) {
        VERSION = version;
    }

    public static void setWxAppId(String appId) {
        wxAppId = appId;
    }

    public static String getWxAppId() {
        return wxAppId;
    }

    /** 微信支付结果（0 成功、-1 失败、-2 取消）发给此 Handler */
    public static void setWxHandler(Handler handler) {
        wxHandler = handler;
    }

    public static Handler getWxHandler() {
        return wxHandler;
    }
}
