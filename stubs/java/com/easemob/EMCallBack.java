// Stand-in for the Easemob 2.x IM SDK: the outcome of a call to the IM server.
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
