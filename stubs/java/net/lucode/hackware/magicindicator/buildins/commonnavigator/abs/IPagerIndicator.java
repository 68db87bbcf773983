// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): the mark under the selected tab title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

public interface IPagerIndicator {

    /** The pager has moved offset (0 to 1) of the way from the page of title from to the page of title to. */
    void onPageScrolled(View from, View to, float offset);
}
