// Stand-in for TwinklingRefreshLayout's ProgressLayout (com.lcodecore.tkrefreshlayout): a spinning progress header.
package com.lcodecore.tkrefreshlayout.header.progresslayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.ProgressBar;

public class ProgressLayout extends ProgressBar {

    public ProgressLayout(Context context) {
        super(context);
    }

    public void setColorSchemeColors(int... colors) {
        // Only the first colour tints the bar; the library's spinner cycles through them all.
        setIndeterminateTintList(ColorStateList.valueOf(colors[0]));
    }
}
