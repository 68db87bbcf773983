// Stand-in for CheckUpdateLibrary (com.qiangxi.checkupdatelibrary.callback): the update check's answer.
package com.qiangxi.checkupdatelibrary.callback;

public interface CheckUpdateCallback2 {

    void onCheckUpdateSuccess(String result);

    void onCheckUpdateFailure(String failureMessage);
}
