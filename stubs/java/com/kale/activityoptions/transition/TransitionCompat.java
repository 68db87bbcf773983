// Stand-in for ActivityOptionsICS (com.kale.activityoptions.transition): the opened screen's side of the transition.
package com.kale.activityoptions.transition;

import android.app.Activity;

public final class TransitionCompat {

    private TransitionCompat() {
    }

    /** The caller has set layoutRes as its content; the platform runs the enter animation from the start options. */
    public static void startTransition(Activity activity, int layoutRes) {
        activity.startPostponedEnterTransition();
    }

    public static void finishAfterTransition(Activity activity) {
        activity.finishAfterTransition();
    }
}
