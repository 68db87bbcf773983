/*
 * Feeds a city list grouped into sections to PinnedSectionListView. Each A2ZCityBean whose cityId
 * is 0 becomes a header row showing its cityPinyin, and every other bean becomes a plain row
 * showing its cityName. getItemViewType picks the row kind, and getView inflates or recycles the
 * matching layout through a view holder for that kind. isItemViewTypePinned tells the list view
 * that header rows are the ones to stick at the top while scrolling. The list is held by reference
 * and replaced as a whole through updateDataSet.
 */
package info.jalnoria.aries.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import info.jalnoria.aries.R;
import info.jalnoria.aries.bean.a2z.A2ZCityBean;
import info.jalnoria.aries.widget.view.PinnedSectionListView;

import java.util.List;

public class CityListPinnedAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * Hook for the Robust hot-patch library. Methods that call PatchProxy.proxy return the patched
     * result when isSupported is set, and otherwise run their own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private LayoutInflater mInflater;
    private List<A2ZCityBean> mData;
    private Context context;
    /**
     * Every value from getItemViewType must lie between 0 and TYPE_COUNT - 1, because ListView
     * sizes its recycle bins from getViewTypeCount; adding a row kind means raising TYPE_COUNT as
     * well.
     */
    private final int TYPE_COUNT = 2;
    private final int TYPE_PINNED = 0;
    private final int TYPE_NORMAL = 1;

    public CityListPinnedAdapter(List<A2ZCityBean> list, Context context) {
        this.mData = list;
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2677, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        // A null list gives an empty list view rather than an error.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 2678, new Class[]{Integer.TYPE}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        return mData == null ? null : mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 2679, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        View view = null;
        switch (getItemViewType(position)) {
            case TYPE_PINNED:
                MyViewHolderPinned holderPinned = null;
                // The tag type check means a recycled plain-row view is never rebound as a header;
                // that would fail the cast, and its holder would lack tCity_Pinned.
                if (convertView != null && convertView.getTag() instanceof MyViewHolderPinned) {
                    view = convertView;
                    holderPinned = (MyViewHolderPinned) convertView.getTag();
                } else {
                    holderPinned = new MyViewHolderPinned();
                    view = mInflater.inflate(R.layout.item_citylist_pinned, parent, false);
                    holderPinned.tCity_Pinned = (TextView) view.findViewById(R.id.item_citylist_pinned_tv);
                    view.setTag(holderPinned);
                }
                // 绑定数据源
                A2ZCityBean bean1 = mData.get(position);
                // Header beans carry their section label in cityPinyin rather than in cityName.
                holderPinned.tCity_Pinned.setText(bean1.cityPinyin);
                break;
            default:
                MyViewHolder holder = null;
                if (convertView != null && convertView.getTag() instanceof MyViewHolder) {
                    view = convertView;
                    holder = (MyViewHolder) convertView.getTag();
                } else {
                    holder = new MyViewHolder();
                    view = mInflater.inflate(R.layout.item_citylist, parent, false);
                    holder.tCity = (TextView) view.findViewById(R.id.item_citylist_tv);
                    view.setTag(holder);
                }
                // 绑定数据源
                A2ZCityBean bean2 = mData.get(position);
                holder.tCity.setText(bean2.cityName);
                break;
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 2680, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        // cityId 0 marks a section header, and any other id marks a plain city row. mData must be
        // non-null here, since getCount only reports positions when it is.
        return mData.get(position).cityId == 0 ? TYPE_PINNED : TYPE_NORMAL;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // PinnedSectionListView calls this with a view type, so only header rows are pinned.
        return viewType == TYPE_PINNED;
    }

    public void updateDataSet(List<A2ZCityBean> beans) {
        // Only swaps the reference. The caller must call notifyDataSetChanged afterwards for the
        // list to redraw with the new beans.
        mData = beans;
    }

    static class MyViewHolder {
        TextView tCity;
    }

    static class MyViewHolderPinned {
        TextView tCity_Pinned;
    }
}
