/*
 * Holds the data list for a TagFlowLayout and makes one view per item through getView.
 * notifyDataChanged asks the attached layout, if there is one, to rebuild all its tags.
 */
package info.jalnoria.aries.widget.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * TagFlowLayout的适配器：每条数据生成一个标签控件
 */
public abstract class TagAdapter<T> {
    private final List<T> mTagDatas;
    private TagFlowLayout mLayout;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        // A null list counts as empty here, though getItem still needs a non-null list.
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** 数据变化后重新生成标签 */
    public void notifyDataChanged() {
        if (mLayout != null) {
            mLayout.changeAdapter();
        }
    }

    void attach(TagFlowLayout layout) {
        mLayout = layout;
    }
}
