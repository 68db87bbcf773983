// Stand-in for the Weibo share SDK (3.x): the text of a share.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
