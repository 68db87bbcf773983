// Stand-in for CheckUpdateLibrary's ForceUpdateDialog: an update dialog that cannot be cancelled.
package com.qiangxi.checkupdatelibrary.dialog;

import android.app.Activity;

public class ForceUpdateDialog extends BaseUpdateDialog<ForceUpdateDialog> {

    public ForceUpdateDialog(Activity activity) {
        super(activity, true);
    }
}
