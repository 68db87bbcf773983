/*
 * Fills a grid with image addresses. A cell is inflated only when the grid has none to recycle,
 * and every bind passes the address at that position to GlideLoadUtils to load square into the
 * cell's ImageView. The list is held by reference, so a caller that changes it must notify the
 * adapter before the grid shows the change.
 */
package info.jalnoria.aries.adapter.repair;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import info.jalnoria.aries.R;
import info.jalnoria.aries.utils.picUtil.GlideLoadUtils;

import java.util.ArrayList;

/**
 * 报修/投诉详情中的图片格子（图片地址）
 */
public class RepairDetilGrdieAdapter extends BaseAdapter {

    private ArrayList<String> mData;
    private Context context;
    private LayoutInflater mInflater;

    public RepairDetilGrdieAdapter(ArrayList<String> data, Context context) {
        this.mData = data;
        this.context = context;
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
        // No holder is cached, so the ImageView is looked up again on every bind, and a recycled
        // cell always gets the address of its new position.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_repair_detil_grid, parent, false);
        }
        ImageView img = convertView.findViewById(R.id.repairDetil_img);
        GlideLoadUtils.getInstance().loadImgSquare(context, mData.get(position), img);
        return convertView;
    }
}
