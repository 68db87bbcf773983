// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): a tab title view.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    /** 1 when its page is selected, 0 when not, in between while the pager scrolls to or from it. */
    void onSelectedFraction(float fraction);
}
