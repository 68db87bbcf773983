package info.jalnoria.aries.adapter.message;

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
 * 系统消息详情（userMessageCheck：strTitle、strContent、strDate）
 */
public class MessageDetilAdapter extends BaseAdapter {
    private List<JSONObject> data;
    private Context context;

    public MessageDetilAdapter(List<JSONObject> data, Context context) {
        this.data = data;
        this.context = context;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message_detil, parent, false);
            holder = new ViewHolder();
            holder.date = (TextView) convertView.findViewById(R.id.item_msgDetil_date);
            holder.title = (TextView) convertView.findViewById(R.id.item_msgDetil_title);
            holder.content = (TextView) convertView.findViewById(R.id.item_msgDetil_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JSONObject msg = data.get(i);
        holder.date.setText(msg.getString("strDate"));
        holder.title.setText(msg.getString("strTitle"));
        holder.content.setText(msg.getString("strContent"));
        return convertView;
    }

    private static class ViewHolder {
        TextView date;
        TextView title;
        TextView content;
    }
}
