/*
 * Shows a JSON array of image addresses as a vertical list, one large image per row, loading each
 * through the shared GlideLoadUtils instance. A null array gives an empty list.
 */
package info.jalnoria.aries.adapter.community;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;

import info.jalnoria.aries.R;
import info.jalnoria.aries.utils.picUtil.GlideLoadUtils;

/**
 * 活动详情的内容图片（arrContentImages，图片地址数组），每行一张
 */
public class DetilContentImgAdapter extends BaseAdapter {

    private JSONArray mData;
    private Context context;
    private LayoutInflater mInflater;

    public DetilContentImgAdapter(JSONArray data, Context context) {
        this.mData = data;
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the address string at the position.
        return mData.getString(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView img;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_detil_content_img, parent, false);
        }
        // No holder is cached, so the image view is looked up on every bind.
        img = convertView.findViewById(R.id.detilContent_img);
        // Each bind starts a new load into the reused view, replacing what the row showed before.
        GlideLoadUtils.getInstance().loadImgBannerBig(context, mData.getString(position), img);
        return convertView;
    }
}
