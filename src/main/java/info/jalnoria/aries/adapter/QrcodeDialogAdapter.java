/*
 * Supplies rows for a dialog list, each showing the address entry of one map in the list as plain
 * text. getView inflates a single-TextView row once and then reuses it through a ViewHolder stored
 * in the view tag.
 */
package info.jalnoria.aries.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import info.jalnoria.aries.R;

import java.util.HashMap;
import java.util.List;

public class QrcodeDialogAdapter extends BaseAdapter {
    private List<HashMap<String, Object>> data;
    private LayoutInflater mInflater;
    private Context context;
    public QrcodeDialogAdapter(List<HashMap<String, Object>> data, Context context) {
        this.data = data;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return data != null ? data.size():0;
    }

    @Override
    public Object getItem(int position) {
        // A null list yields null items, though with getCount returning 0 no row asks for one.
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return data == null ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder viewHolder = null;
        if (rowView == null) {
            viewHolder = new ViewHolder();
            rowView = mInflater.inflate(R.layout.item_qrcode_dialog, parent, false);
            viewHolder.name = (TextView) rowView.findViewById(R.id.item_qrcode_tv);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }
        // The address value is cast to CharSequence, so it must be a String or another
        // CharSequence; any other type throws ClassCastException while binding.
        viewHolder.name.setText((CharSequence) data.get(position).get("address"));
        return rowView;
    }

    static class ViewHolder {
        TextView name;
    }
}
