/*
 * Shows payable bill periods, each row with bill date, total fee, a newline-separated breakdown of
 * fee items and a tick image. Selection lives in a position-to-boolean map that the constructor
 * fills with false for each bill. Callers read and change it through getIsSelected, then refresh
 * the list so getView redraws the ticks.
 */
package info.jalnoria.aries.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import info.jalnoria.aries.R;
import info.jalnoria.aries.bean.propertyPay.NeedPayBillsBean;
import info.jalnoria.aries.bean.propertyPay.NeedPayBillsItemsBean;

import java.util.HashMap;
import java.util.List;

/**
 * 应缴账单列表：每行一期账单（账期、金额、费用明细）及是否选中
 */
public class NeedPayBillsAdapter extends BaseAdapter {

    private List<NeedPayBillsBean> mData;
    private LayoutInflater mInflater;
    // 每行的选中状态
    private HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

    public NeedPayBillsAdapter(Context context, List<NeedPayBillsBean> mData) {
        this.mData = mData;
        this.mInflater = LayoutInflater.from(context);
        for (int i = 0; i < mData.size(); i++) {
            isSelected.put(i, false);
        }
    }

    /**
     * Returns the live map, so changes made by the caller appear on the next redraw.
     */
    public HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_need_pay_bills, parent, false);
            holder = new ViewHolder();
            holder.select = convertView.findViewById(R.id.item_need_pay_bills_select);
            holder.date = convertView.findViewById(R.id.item_need_pay_bills_date);
            holder.fee = convertView.findViewById(R.id.item_need_pay_bills_fee);
            holder.items = convertView.findViewById(R.id.item_need_pay_bills_items);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NeedPayBillsBean bean = mData.get(position);
        holder.date.setText(bean.getBillDate());
        holder.fee.setText("￥" + bean.getFee());
        // Builds the breakdown one line per item; for example, items A with fee 12 and B with fee
        // 30 become "A：￥12" and "B：￥30" on two lines. A null item list leaves the text empty.
        StringBuilder items = new StringBuilder();
        if (bean.getList() != null) {
            for (NeedPayBillsItemsBean item : bean.getList()) {
                // Adds the separator only between items, so there is no trailing newline.
                if (items.length() > 0) {
                    items.append("\n");
                }
                items.append(item.getName()).append("：￥").append(item.getFee());
            }
        }
        holder.items.setText(items.toString());
        // A missing entry is treated as not selected, which avoids unboxing null.
        Boolean checked = isSelected.get(position);
        holder.select.setImageResource(checked != null && checked ? R.mipmap.select_yes : R.mipmap.select_no);
        return convertView;
    }

    static class ViewHolder {
        ImageView select;
        TextView date;
        TextView fee;
        TextView items;
    }
}
