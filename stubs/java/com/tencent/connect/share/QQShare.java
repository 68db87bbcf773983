// Stand-in for the QQ open SDK: the kinds of QQ share.
package com.tencent.connect.share;

public class QQShare {
    public static final int SHARE_TO_QQ_TYPE_DEFAULT = 1;
}
