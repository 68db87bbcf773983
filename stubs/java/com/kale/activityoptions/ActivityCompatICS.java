// Stand-in for ActivityOptionsICS (com.kale.activityoptions): starts an activity with an options bundle.
package com.kale.activityoptions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public final class ActivityCompatICS {

    private ActivityCompatICS() {
    }

    public static void startActivity(Activity activity, Intent intent, Bundle options) {
        activity.startActivity(intent, options);
    }
}
