// Stand-in for overscroll-decor (me.everything.android.ui.overscroll): turns on the scroll view's over-scroll effect.
package me.everything.android.ui.overscroll;

import android.view.View;
import android.widget.ScrollView;

public final class OverScrollDecoratorHelper {

    private OverScrollDecoratorHelper() {
    }

    public static void setUpOverScroll(ScrollView view) {
        view.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }
}
