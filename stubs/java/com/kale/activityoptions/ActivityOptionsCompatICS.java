// Stand-in for ActivityOptionsICS (com.kale.activityoptions): wraps android.app.ActivityOptions.
package com.kale.activityoptions;

import android.app.ActivityOptions;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

public class ActivityOptionsCompatICS {

    private final ActivityOptions options;

    private ActivityOptionsCompatICS(ActivityOptions options) {
        this.options = options;
    }

    public static ActivityOptionsCompatICS makeThumbnailScaleUpAnimation(View source, Bitmap thumbnail,
            int startX, int startY) {
        // The platform class does this, needing API 16, unlike the library.
        return new ActivityOptionsCompatICS(
                ActivityOptions.makeThumbnailScaleUpAnimation(source, thumbnail, startX, startY));
    }

    public Bundle toBundle() {
        return options.toBundle();
    }
}
