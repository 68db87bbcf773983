/*
 * Binds a list of property entries to list rows, one row per entry, showing the entry's address
 * and a status label chosen from its type. The list is held by reference, so each row reads
 * whatever the list holds when it is bound. getView inflates a row layout only when no recycled
 * row is given, and keeps the row's two text views in a ViewHolder stored as the row's tag.
 */
package info.jalnoria.aries.adapter.village;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import info.jalnoria.aries.R;
import info.jalnoria.aries.bean.village.GetLocationVillageBean;

import java.util.List;

public class LocationVillageAdapter extends BaseAdapter {
 Context context;
    private List<GetLocationVillageBean.CommunityInfo.PropertyList> dataList;
    private LayoutInflater mInflater;
    /**
     * dataList must not be null, because getCount and getView read it without a check; the
     * inflater is built once from the context here.
     */
    public LocationVillageAdapter(List<GetLocationVillageBean.CommunityInfo.PropertyList> dataList,Context context) {
        this.dataList=dataList;
        this.context=context;
        this.mInflater = LayoutInflater.from(context);
    }

    //获取总条数
    @Override
    public int getCount() {
        return dataList.size();
    }
    //获取索引对应的数据项
    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }
    //获取索引对应数据项的ID
    @Override
    public long getItemId(int position) {
        // The row id is just the position, so an entry's id changes if the list is reordered.
        return position;
    }
    //获取适配器要显示的View
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.item_locationvillage, parent, false);
            holder=new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.item_locationvillage_name);
            holder.status = (TextView) convertView.findViewById(R.id.item_locationvillage_status);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        GetLocationVillageBean.CommunityInfo.PropertyList data = dataList.get(position);
        holder.name.setText(data.getAddress());
        // Each labelled case sets VISIBLE again because a recycled row may come from an entry
        // whose label was hidden; for example type 1 shows 业主, while type 0 or 4 hides the label.
        switch (data.getType()){
            case 1:
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setText("业主");
                break;
            case 2:
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setText("同住人");
                break;
            case 3:
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setText("租客");
                break;
            default:
                // INVISIBLE rather than GONE keeps the label's space, so rows with and without a
                // status keep the same layout.
                holder.status.setVisibility(View.INVISIBLE);
                break;
        }

        return convertView;
    }
    static class ViewHolder {
        TextView name;
        TextView status;
    }
}
