/*
 * Shows fee-type names from a string list, one TextView per row.
 */
package info.jalnoria.aries.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import info.jalnoria.aries.R;

import java.util.List;

/**
 * 物业缴费费种列表
 */
public class FeeAdapter extends BaseAdapter {

    private List<String> mData;
    private LayoutInflater mInflater;

    public FeeAdapter(List<String> mData, Context context) {
        this.mData = mData;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before data arrives; the
        // ListView asks getItem and getView only for positions below this count.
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
        // Rows are recycled without a holder, so the name view is looked up on each call.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_fee, parent, false);
        }
        TextView name = convertView.findViewById(R.id.item_fee_name);
        name.setText(mData.get(position));
        return convertView;
    }
}
