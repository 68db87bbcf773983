// Stand-in for the Weibo share SDK (3.x): a message of one media object.
package com.sina.weibo.sdk.api;

public class WeiboMessage {
    public WebpageObject mediaObject;
}
