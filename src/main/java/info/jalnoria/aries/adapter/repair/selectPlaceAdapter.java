/*
 * Lists choosable repair parts by strName and ticks at most one row. The ticked row is the
 * position stored by setSelectIndex. getView compares each position with it and picks the ticked
 * or unticked icon, so after calling setSelectIndex the caller must refresh the list, for example
 * with notifyDataSetChanged, before the tick moves.
 */
package info.jalnoria.aries.adapter.repair;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import info.jalnoria.aries.R;

import java.util.List;

/**
 * 报修部位选择（repairChoosePartsAction 的 chooseParts，项：strName，IParts），选中项打勾
 */
public class selectPlaceAdapter extends BaseAdapter {

    private List<JSONObject> mData;
    private LayoutInflater mInflater;
    /**
     * -1 matches no position, so no row is ticked until setSelectIndex is called. The value is a
     * list index, not an id from the data.
     */
    private int selectIndex = -1;

    public selectPlaceAdapter(Context context, List<JSONObject> data) {
        this.mData = data;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    @Override
    public int getCount() {
        return mData.size();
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
            convertView = mInflater.inflate(R.layout.item_select_place, parent, false);
            holder = new ViewHolder();
            holder.name = convertView.findViewById(R.id.selectPlace_name);
            holder.check = convertView.findViewById(R.id.selectPlace_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(mData.get(position).getString("strName"));
        // Both icons are set explicitly, because a recycled row may still show the tick from the
        // position it held before.
        holder.check.setImageResource(position == selectIndex ? R.mipmap.select_yes : R.mipmap.select_no);
        return convertView;
    }

    static class ViewHolder {
        TextView name;
        ImageView check;
    }
}
