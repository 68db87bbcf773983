/*
 * Shows properties to choose for payment, each row with community name, building plus room number
 * and a tick image on the single selected position. The selection is an index kept in the adapter.
 * Setting it only stores the value, so the caller has to refresh the list before the tick moves.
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
import info.jalnoria.aries.bean.SelectHouseBean;

import java.util.ArrayList;

/**
 * 选择缴费房产，单选
 */
public class SelectHouseAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<SelectHouseBean> data;
    /**
     * Any index outside the list, like the initial -1, leaves every row unticked.
     */
    private int selectPosition = -1;//未选择为-1

    public SelectHouseAdapter(Context context, ArrayList<SelectHouseBean> data) {
        this.data = data;
        mInflater = LayoutInflater.from(context);
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        // Visible rows pick up the new index only on their next getView.
        this.selectPosition = selectPosition;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_select_house, parent, false);
            holder = new ViewHolder();
            holder.community = convertView.findViewById(R.id.item_select_house_community);
            holder.room = convertView.findViewById(R.id.item_select_house_room);
            holder.select = convertView.findViewById(R.id.item_select_house_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SelectHouseBean bean = data.get(position);
        holder.community.setText(bean.getCommunityName());
        // Concatenates without a separator; for example, building "B2" and room "101" give
        // "B2101".
        holder.room.setText(bean.getBuildName() + bean.getRoomNum());
        // Each bind resets the image, so a recycled row never keeps a stale tick.
        holder.select.setImageResource(position == selectPosition ? R.mipmap.select_yes : R.mipmap.select_no);
        return convertView;
    }

    static class ViewHolder {
        TextView community;
        TextView room;
        ImageView select;
    }
}
