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
 * 用户消息列表适配器（userMessageList：strTitle、strContent、strDate）
 */
public class MyMsgAdapter extends BaseAdapter {
    private Context context;
    private List<JSONObject> data;

    public MyMsgAdapter(Context context, List<JSONObject> data, ListView listView) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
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
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_msg, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.item_myMsg_title);
            holder.content = (TextView) convertView.findViewById(R.id.item_myMsg_content);
            holder.date = (TextView) convertView.findViewById(R.id.item_myMsg_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JSONObject msg = data.get(i);
        holder.title.setText(msg.getString("strTitle"));
        holder.content.setText(msg.getString("strContent"));
        holder.date.setText(msg.getString("strDate"));
        return convertView;
    }

    private static class ViewHolder {
        TextView title;
        TextView content;
        TextView date;
    }
}
