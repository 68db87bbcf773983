/*
 * Pages a fixed list of prebuilt views. Page i is the list's i-th view: it is added to the
 * container when the page is created and removed when the page is destroyed, and the page object
 * is the view itself, which isViewFromObject matches by identity.
 */
package info.jalnoria.aries.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 首页功能图标的分页适配器，每页是一个已建好的 View
 */
public class Indicator2Adapter extends PagerAdapter {
    private List<View> mViewList;

    public Indicator2Adapter(List<View> mViewList) {
        this.mViewList = mViewList;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of throwing.
        return mViewList != null ? mViewList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same view instance is reused each time its position comes back, so it must not
        // already be in a parent when added.
        View view = mViewList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
