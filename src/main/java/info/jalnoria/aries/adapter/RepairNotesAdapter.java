/*
 * Binds JSON repair records to rows showing the repaired part, description, time and a status
 * label. getView recycles rows through a tagged ViewHolder and turns the numeric iStatus into text
 * on each bind.
 */
package info.jalnoria.aries.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import info.jalnoria.aries.R;

import java.util.List;

/**
 * 报修记录列表（userCommunityRepairListAction 的 userRepairList）
 * 项：id，strRepairParts，strContent，strRepairTime，iStatus（0 已提交，1 处理中，2 已完成）
 */
public class RepairNotesAdapter extends BaseAdapter {

    private List<JSONObject> mData;
    private LayoutInflater mInflater;

    // listView 为所在的列表，行内容不依赖它
    public RepairNotesAdapter(Context context, List<JSONObject> data, ListView listView) {
        this.mData = data;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list must not be null, since its size is read directly.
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
            convertView = mInflater.inflate(R.layout.item_repair_notes, parent, false);
            holder = new ViewHolder();
            holder.part = convertView.findViewById(R.id.repairNotes_part);
            holder.content = convertView.findViewById(R.id.repairNotes_content);
            holder.time = convertView.findViewById(R.id.repairNotes_time);
            holder.status = convertView.findViewById(R.id.repairNotes_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JSONObject object = mData.get(position);
        // A missing key comes back as 0 from fastjson getIntValue, which shows as 已提交.
        int iStatus = object.getIntValue("iStatus");
        holder.part.setText(object.getString("strRepairParts"));
        holder.content.setText(object.getString("strContent"));
        holder.time.setText(object.getString("strRepairTime"));
        // Only 0 and 1 have their own labels; every other value, for example 5 or -1, falls into
        // the last branch and shows 已完成.
        if (iStatus == 0) {
            holder.status.setText("已提交");
        } else if (iStatus == 1) {
            holder.status.setText("处理中");
        } else {
            holder.status.setText("已完成");
        }
        return convertView;
    }

    /**
     * Holds the four text views of one row and is stored as that row's tag.
     */
    static class ViewHolder {
        TextView part;
        TextView content;
        TextView time;
        TextView status;
    }
}
