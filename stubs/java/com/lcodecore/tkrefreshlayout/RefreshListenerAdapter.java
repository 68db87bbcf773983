// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout): the refresh / load-more callbacks, empty unless overridden.
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {

    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
