/*
 * Binds a list of JSON property records to rows showing name, detailed address and a verification
 * label. getView reuses inflated rows through a ViewHolder kept in the row's tag, then maps
 * iStatus and iType to the label text.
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
 * 我的房产列表（userPropertyListAction 的 userProperty）
 */
public class MyHouseAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<JSONObject> data;

    public MyHouseAdapter(Context context, List<JSONObject> data) {
        this.data = data;
        mInflater = LayoutInflater.from(context);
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
        // The holder saves three findViewById lookups per bind; a recycled row was created by this
        // branch, so its tag is always a ViewHolder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_my_house, parent, false);
            holder = new ViewHolder();
            holder.name = convertView.findViewById(R.id.item_my_house_name);
            holder.address = convertView.findViewById(R.id.item_my_house_address);
            holder.status = convertView.findViewById(R.id.item_my_house_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JSONObject jsonObject = data.get(position);
        holder.name.setText(jsonObject.getString("strPropertyName"));
        holder.address.setText(jsonObject.getString("strDetailAddress"));
        // Only iStatus 1 counts as verified; any other value, including a missing key (fastjson
        // getIntValue gives 0), shows 未认证.
        if (jsonObject.getIntValue("iStatus") == 1) {
            //已认证：显示身份
            switch (jsonObject.getIntValue("iType")) {
                case 1:
                    holder.status.setText("业主");
                    break;
                case 2:
                    holder.status.setText("同住人");
                    break;
                case 3:
                    holder.status.setText("租客");
                    break;
                default:
                    holder.status.setText("已认证");
                    break;
            }
        } else {
            holder.status.setText("未认证");
        }
        return convertView;
    }

    /**
     * Caches the three text views of one row and is stored as that row's tag.
     */
    static class ViewHolder {
        TextView name;
        TextView address;
        TextView status;
    }
}
