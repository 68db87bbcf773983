/*
 * Lists complaint records held as parsed JSON objects, showing each record's content and date
 * strings in a recycled row. The row's two TextViews are cached in a ViewHolder. A missing key
 * gives null, which setText displays as empty text.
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

/**
 * 投诉建议记录列表
 * 项：iId（点击进详情），strContent，strComplaintDate
 */
public class ComplainRecordsAdapter extends BaseAdapter {

    private List<JSONObject> mData;
    private LayoutInflater mInflater;

    /**
     * The list is kept by reference, and getCount reads its size on every call.
     */
    public ComplainRecordsAdapter(Context context, List<JSONObject> data) {
        this.mData = data;
        this.mInflater = LayoutInflater.from(context);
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
            convertView = mInflater.inflate(R.layout.item_complain_records, parent, false);
            holder = new ViewHolder();
            holder.content = convertView.findViewById(R.id.complainRecords_content);
            holder.date = convertView.findViewById(R.id.complainRecords_date);
            // The holder saved as the tag lets recycled rows skip findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JSONObject object = mData.get(position);
        holder.content.setText(object.getString("strContent"));
        holder.date.setText(object.getString("strComplaintDate"));
        return convertView;
    }

    static class ViewHolder {
        TextView content;
        TextView date;
    }
}
