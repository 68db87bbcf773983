/*
 * Shows a list of strings as drop-down filter rows, one text view each, and colours the row at the
 * checked position with the theme colour. Callers move the highlight with setCheckItem, which also
 * redraws the list.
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
 * 下拉筛选菜单中的单选列表，选中项用主题色显示
 */
public class ListDropDownAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;
    /**
     * Starts at 0, so the first entry shows as checked before any call to setCheckItem; a position
     * outside the list highlights no row.
     */
    private int checkItemPosition = 0;

    public ListDropDownAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setCheckItem(int position) {
        checkItemPosition = position;
        // Redraws the visible rows, so the previously highlighted row and the new one both update.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_drop_down, parent, false);
        }
        TextView text = convertView.findViewById(R.id.tv_drop_down_text);
        text.setText(list.get(position));
        // Every bind sets the colour again, so a recycled row that was highlighted loses the theme
        // colour when reused for another position.
        int color = position == checkItemPosition ? R.color.theme_color : R.color.text_color_black;
        text.setTextColor(context.getResources().getColor(color));
        return convertView;
    }
}
