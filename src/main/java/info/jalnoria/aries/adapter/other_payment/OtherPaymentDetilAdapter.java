/*
 * Feeds a PinnedSectionListView with payment detail items of two kinds, chosen by each item's type
 * field. Type 1 items show their category and their money with a yuan sign in front; items of any
 * other type show a header layout with the money alone. getItemViewType returns the item's type
 * unchanged, and pinning is decided by view type, so type 0 header rows stay pinned while the list
 * scrolls.
 */
package info.jalnoria.aries.adapter.other_payment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import info.jalnoria.aries.R;
import info.jalnoria.aries.bean.otherpaymentdetil.OtherPaymentDetilItem;
import info.jalnoria.aries.widget.view.PinnedSectionListView;

import java.util.List;

/**
 * @Description:其他缴费详细数据适配器
 */
public class OtherPaymentDetilAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * ListView needs every getItemViewType result to lie between 0 and TYPE_COUNT-1, so item types
     * must be 0 or 1.
     */
    private final int TYPE_COUNT = 2;

    private LayoutInflater mInflater;
    private Context context;
    private List<OtherPaymentDetilItem> mData;

    public OtherPaymentDetilAdapter(List<OtherPaymentDetilItem> mData, Context context) {
        this.mData = mData;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return mData == null ? null : mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Example: an item with type 1, category "c" and money "5" shows c and ￥5, while an item
        // with type 0 and money "5" shows a header reading 5.
        if (getItemViewType(i) == 1) {
            MyViewHolder viewHolder;
            if (view == null) {
                viewHolder = new MyViewHolder();
                view = mInflater.inflate(R.layout.item_otherpayment_detil, viewGroup, false);
                viewHolder.tMoney = (TextView) view.findViewById(R.id.item_otherpayment_detil_money);
                viewHolder.tCategory = (TextView) view.findViewById(R.id.item_otherpayment_detil_category);
                view.setTag(viewHolder);
            } else {
                viewHolder = (MyViewHolder) view.getTag();
            }
            OtherPaymentDetilItem item = mData.get(i);
            viewHolder.tCategory.setText(item.category);
            viewHolder.tMoney.setText("￥" + item.money);
            return view;
        } else {
            // Header rows are inflated anew on every call and any recycled view is ignored; their
            // money has no yuan sign in front.
            view = mInflater.inflate(R.layout.item_otherpayment_detil_head, viewGroup, false);
            TextView tMoney = (TextView) view.findViewById(R.id.item_otherpayment_detil_head_money);
            tMoney.setText(mData.get(i).money);
            return view;
        }
    }

    @Override
    public int getItemViewType(int i) {
        return mData.get(i).type;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public boolean isItemViewTypePinned(int i) {
        // The library passes a view type here, not a position, so only view type 0, the header
        // layout, is pinned.
        return i == 0;
    }

    static class MyViewHolder {
        TextView tCategory;
        TextView tMoney;
    }
}
