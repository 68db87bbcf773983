/*
 * Adapts one page of a menu list for a grid, turning grid positions into list indexes by adding
 * curIndex * pageSize. Each cell shows a local image resource and a name, with its views cached in
 * a ViewHolder tag.
 */
package info.jalnoria.aries.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import info.jalnoria.aries.R;
import info.jalnoria.aries.model.YiLifeVp2Model;

import java.util.List;

/**
 * 我的社区 / 充值缴费 的菜单格子（本地图标 + 名称），按页显示
 */
public class CommunityGridViewAdapter extends BaseAdapter {

    private List<YiLifeVp2Model> mDatas;
    private LayoutInflater inflater;

    private int curIndex;    //当前第几页
    private int pageSize;    //每页总数

    public CommunityGridViewAdapter(Context context, List<YiLifeVp2Model> datas, int curIndex, int pageSize) {
        this.inflater = LayoutInflater.from(context);
        this.mDatas = datas;
        this.curIndex = curIndex;
        this.pageSize = pageSize;
    }

    /**
     * Example: with 10 items and pageSize 8, page 0 gets 8 cells and page 1 gets 10 - 8 = 2.
     */
    @Override
    public int getCount() {
        //每页pageSize个，最后一页为剩余的数量
        return mDatas.size() > (curIndex + 1) * pageSize ? pageSize : (mDatas.size() - curIndex * pageSize);
    }

    @Override
    public Object getItem(int position) {
        // Offsets by the page start; for example, position 1 on page 1 with pageSize 8 reads item
        // 9.
        return mDatas.get(position + curIndex * pageSize);
    }

    @Override
    public long getItemId(int position) {
        // The id is the absolute list index, so ids do not repeat across pages.
        return position + curIndex * pageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_community_grid_view, parent, false);
            vh = new ViewHolder();
            vh.iv = convertView.findViewById(R.id.community_grid_img);
            vh.tv = convertView.findViewById(R.id.community_grid_name);
            // Storing the holder as the tag lets recycled cells skip the view lookups.
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        YiLifeVp2Model data = mDatas.get(position + curIndex * pageSize);
        vh.iv.setImageResource(data.getIconRes());
        vh.tv.setText(data.getiName());
        return convertView;
    }

    static class ViewHolder {
        ImageView iv;
        TextView tv;
    }
}
