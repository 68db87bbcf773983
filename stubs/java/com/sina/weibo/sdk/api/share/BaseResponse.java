// Stand-in for the Weibo share SDK (3.x): Weibo's answer to a share.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String errMsg;
}
