// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): gives a CommonNavigator its titles and indicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    /** Must be a View. */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** Must be a View, or null for none. */
    public abstract IPagerIndicator getIndicator(Context context);
}
