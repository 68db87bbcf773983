/*
 * Binds evaluation JSON objects to rows. The five views of a row are found once and kept in a
 * ViewHolder stored as the row's tag, so recycled rows skip the lookups. Each bind reads the
 * object at that position and writes its fields into the cached views, putting a fixed label
 * before the staff name.
 */
package info.jalnoria.aries.adapter.repair;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import info.jalnoria.aries.R;

import java.util.List;

/**
 * 物业公司维修评价列表（repairCompanyCommentListAction 的 repairCommentList）
 * 项：strUserName，strStaffName，iRepairStar（1-5），strRepairContent，strDate
 */
public class RepairStaffEvaluateAdapter extends BaseAdapter {

    private List<JSONObject> mData;
    private LayoutInflater mInflater;

    public RepairStaffEvaluateAdapter(List<JSONObject> data, Context context) {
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
            convertView = mInflater.inflate(R.layout.item_repair_staff_evaluate, parent, false);
            holder = new ViewHolder();
            holder.user = convertView.findViewById(R.id.staffEvaluate_user);
            holder.staff = convertView.findViewById(R.id.staffEvaluate_staff);
            holder.star = convertView.findViewById(R.id.staffEvaluate_star);
            holder.content = convertView.findViewById(R.id.staffEvaluate_content);
            holder.date = convertView.findViewById(R.id.staffEvaluate_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JSONObject object = mData.get(position);
        // getString gives the raw value, or null when the key is absent.
        holder.user.setText(object.getString("strUserName"));
        holder.staff.setText("维修人员：" + object.getString("strStaffName"));
        // fastjson's getIntValue gives 0 for a missing key, so such a row has a rating of 0. A
        // value of 4 becomes setRating(4.0f).
        holder.star.setRating(object.getIntValue("iRepairStar"));
        holder.content.setText(object.getString("strRepairContent"));
        holder.date.setText(object.getString("strDate"));
        return convertView;
    }

    /**
     * Holds views found once at inflation. getView reads it back through getTag, so every recycled
     * row must have been inflated from this same layout.
     */
    static class ViewHolder {
        TextView user;
        TextView staff;
        RatingBar star;
        TextView content;
        TextView date;
    }
}
