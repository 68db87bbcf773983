// Stand-in for the UnionPay SDK's UPPayAssistEx: paying opens the stand-in PayActivity, which answers "cancel".
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {
    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NOT_FOUND = -1;
    public static final int PLUGIN_NEED_UPGRADE = 2;

    private static final int REQUEST_CODE = 10;

    /**
     * Always PLUGIN_VALID here; the SDK returns PLUGIN_NOT_FOUND without the plugin.
     */
    public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        startPayByJAR(activity, PayActivity.class, spId, sysProvider, tn, mode);
        return PLUGIN_VALID; // the payment screen was started
    }

    /** Nothing to install: the payment screen is PayActivity, inside the app. */
    public static void installUPPayPlugin(Context context) {
    }

    public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
                                     String tn, String mode) {
        Intent intent = new Intent(activity, payActivity);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
