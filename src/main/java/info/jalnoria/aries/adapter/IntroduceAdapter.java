/*
 * Lists staff entries from a JSON array, showing name, role and phone text and a square photo
 * loaded through GlideLoadUtils. Views are cached per row in a ViewHolder. Because rows are
 * recycled, the image view is cleared whenever an entry has no photo.
 */
package info.jalnoria.aries.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;

import info.jalnoria.aries.R;
import info.jalnoria.aries.utils.picUtil.GlideLoadUtils;

/**
 * 社区介绍中的物业人员列表（myCommunityInfoAction 的 staffs）
 * 项：strName，strType（职务），strTel，strImage
 */
public class IntroduceAdapter extends BaseAdapter {

    private JSONArray mData;
    private Context context;
    private LayoutInflater mInflater;

    public IntroduceAdapter(JSONArray data, Context context) {
        this.mData = data;
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null array counts as empty, so the ListView never asks for rows from it.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.getJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_introduce, parent, false);
            holder = new ViewHolder();
            holder.img = convertView.findViewById(R.id.introduce_staff_img);
            holder.name = convertView.findViewById(R.id.introduce_staff_name);
            holder.type = convertView.findViewById(R.id.introduce_staff_type);
            holder.tel = convertView.findViewById(R.id.introduce_staff_tel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JSONObject staff = mData.getJSONObject(position);
        String strImage = staff.getString("strImage");
        holder.name.setText(staff.getString("strName"));
        holder.type.setText(staff.getString("strType"));
        // Missing text keys give null, which setText shows as empty.
        holder.tel.setText(staff.getString("strTel"));
        // Without a photo, Glide.clear cancels any load started for the recycled row's earlier
        // entry and the drawable is removed, so an earlier staff photo cannot land on this row.
        if (!TextUtils.isEmpty(strImage)) {
            GlideLoadUtils.getInstance().loadImgSquare(context, strImage, holder.img);
        } else {
            Glide.clear(holder.img);
            holder.img.setImageDrawable(null);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView img;
        TextView name;
        TextView type;
        TextView tel;
    }
}
