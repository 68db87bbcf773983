// Stand-in for CheckUpdateLibrary's UpdateDialog: a new version to take now (立即更新) or later (以后再说).
package com.qiangxi.checkupdatelibrary.dialog;

import android.app.Activity;
import android.app.AlertDialog;

public class UpdateDialog extends BaseUpdateDialog<UpdateDialog> {

    private int iconResId;
    private String appName;

    public UpdateDialog(Activity activity) {
        super(activity, false);
    }

    public UpdateDialog setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        return this;
    }

    public UpdateDialog setIconResId(int iconResId) {
        this.iconResId = iconResId;
        return this;
    }

    public UpdateDialog setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    @Override
    protected String message() {
        return "应用：" + appName + "\n" + super.message();
    }

    @Override
    protected void build(AlertDialog.Builder builder) {
        builder.setIcon(iconResId);
    }
}
