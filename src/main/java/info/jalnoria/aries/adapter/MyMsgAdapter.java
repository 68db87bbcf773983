/*
 * Binds JSON message objects to rows showing title, content and date. The public constructor fixes
 * the message-list layout and its view ids; the protected one lets a subclass supply another
 * layout with its own three ids. getView inflates whichever layout was given and caches the three
 * views in a ViewHolder tagged on the row.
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
 * 用户消息列表适配器（userMessageList：strTitle、strContent、strDate）；消息详情用同样的行，换一个布局
 */
public class MyMsgAdapter extends BaseAdapter {
    private Context context;
    private List<JSONObject> data;
    // 行布局及其中标题、内容、日期的 id
    private final int layout, titleId, contentId, dateId;

    /**
     * Uses the message-list row layout together with its title, content and date ids.
     */
    public MyMsgAdapter(Context context, List<JSONObject> data, ListView listView) {
        this(context, data, R.layout.item_my_msg, R.id.item_myMsg_title, R.id.item_myMsg_content, R.id.item_myMsg_date);
    }

    /**
     * Each id must exist in the given layout; otherwise findViewById returns null for that holder
     * field and binding fails.
     */
    protected MyMsgAdapter(Context context, List<JSONObject> data, int layout, int titleId, int contentId, int dateId) {
        this.context = context;
        this.data = data;
        this.layout = layout;
        this.titleId = titleId;
        this.contentId = contentId;
        this.dateId = dateId;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows empty instead of failing.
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
            // Inflates whichever layout the constructor received, so subclasses share this binding
            // code.
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
            holder = new ViewHolder();
            holder.title = convertView.findViewById(titleId);
            holder.content = convertView.findViewById(contentId);
            holder.date = convertView.findViewById(dateId);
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
