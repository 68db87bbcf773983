/*
 * Shows ticket entries, each a fastjson JSON object, as rows in a list view. A type code given to
 * the constructor picks the row layout: 0 uses the usable-ticket layout, and 1 or 2 use the
 * unusable one. getView inflates a row only when no recycled view is given, and keeps its four
 * text views in a ViewHolder stored as the view's tag. On every call it fills them from the keys
 * strPrice, strType, strRange and strValidity.
 */
package info.jalnoria.aries.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import info.jalnoria.aries.R;

import java.util.List;

public class TicketAdapter extends BaseAdapter {

    private int ITEM_TYPE;//0可用；1、2不可用
    Context context;
    LayoutInflater mInflater;
    private List<JSONObject> data;

    public TicketAdapter(Context context, List<JSONObject> data, int type) {
        this.context = context;
        this.data = data;
        // The type is set once here, so every row this adapter inflates or recycles uses the same
        // layout, and a cached holder always matches its view.
        ITEM_TYPE = type;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position; a null list gives 0.
        return data == null ? 0 : i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Views are inflated and looked up only on first use; the holder saved in the tag lets
        // recycled views skip findViewById.
        if (view == null) {
            if (ITEM_TYPE == 0){
                view = mInflater.inflate(R.layout.item_ticket_canuse, viewGroup, false);
                holder = new ViewHolder();
                holder.tMoney = (TextView) view.findViewById(R.id.item_ticket_money);
                holder.tType = (TextView) view.findViewById(R.id.item_ticket_type);
                holder.tRange = (TextView) view.findViewById(R.id.item_ticket_range_tv);
                holder.tExpiryDate = (TextView) view.findViewById(R.id.item_ticket_expirdDate_tv);
            }
            else if (ITEM_TYPE == 1 || ITEM_TYPE == 2){
                view = mInflater.inflate(R.layout.item_ticket_cannot, viewGroup, false);
                holder = new ViewHolder();
                holder.tMoney = (TextView) view.findViewById(R.id.item_ticket_money);
                holder.tType = (TextView) view.findViewById(R.id.item_ticket_type);
                holder.tRange = (TextView) view.findViewById(R.id.item_ticket_range_tv);
                holder.tExpiryDate = (TextView) view.findViewById(R.id.item_ticket_expirdDate_tv);
            }
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // String.valueOf turns a missing key's null value into the text "null" instead of
        // throwing.
        holder.tMoney.setText(String.valueOf(data.get(i).get("strPrice")));
        holder.tType.setText(String.valueOf(data.get(i).get("strType")));
        holder.tRange.setText(String.valueOf(data.get(i).get("strRange")));
        holder.tExpiryDate.setText(String.valueOf(data.get(i).get("strValidity")));
        return view;

    }

    class ViewHolder {
        TextView tMoney;
        TextView tType;
        TextView tRange;
        TextView tExpiryDate;
    }
}
