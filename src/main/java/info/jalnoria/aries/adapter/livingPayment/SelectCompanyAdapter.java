/*
 * Shows a list of company names for living payment, one text row each. Rows are reused when
 * available and the name is set on each bind; a null list yields no rows.
 */
package info.jalnoria.aries.adapter.livingPayment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import info.jalnoria.aries.R;

import java.util.List;

/**
 * 生活缴费收费单位列表
 */
public class SelectCompanyAdapter extends BaseAdapter {

    private List<String> mData;
    private LayoutInflater mInflater;
    /**
     * Used as the parent when inflating rows, in place of the parent passed to getView.
     */
    private ListView mListView;

    public SelectCompanyAdapter(List<String> mData, Context context, ListView listView) {
        this.mData = mData;
        this.mInflater = LayoutInflater.from(context);
        this.mListView = listView;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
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
        if (convertView == null) {
            // With attachToRoot false, the list view only supplies layout parameters; the row is
            // returned here and added by the list itself.
            convertView = mInflater.inflate(R.layout.item_select_company, mListView, false);
        }
        TextView name = convertView.findViewById(R.id.item_select_company_name);
        name.setText(mData.get(position));
        return convertView;
    }
}
