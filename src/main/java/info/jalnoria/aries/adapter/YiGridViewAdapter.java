/*
 * Fills one page of a paged grid. Every page's adapter shares the full entity list, and each
 * covers the slice that starts at curIndex * pageSize. getCount, getItem and getItemId add that
 * offset to turn a grid position into a list index. getView reuses cached views through a
 * ViewHolder tag, sets the name, loads the icon with Glide, and shows a text badge only when
 * hotype is not empty.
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

import cn.bingoogolapple.badgeview.BGABadgeFrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import info.jalnoria.aries.R;
import info.jalnoria.aries.db.entity.GridIndexEntity;

import java.util.List;

public class YiGridViewAdapter extends BaseAdapter {

    private List<GridIndexEntity> mDatas;
    private LayoutInflater inflater;
    private Context context;

    private int curIndex;    //标识当前显示的是第几页
    private int pageSize;    //每页总数

    public YiGridViewAdapter(Context context, List<GridIndexEntity> datas, int curIndex, int pageSize){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mDatas = datas;
        this.curIndex = curIndex;
        this.pageSize = pageSize;
    }

    @Override
    public int getCount() {
        // Example with 23 items and pageSize 10: pages 0 and 1 get 10, since 23 > 10 and 23 > 20.
        // Page 2 gets 23 - 2*10 = 3.
        return mDatas.size() > (curIndex + 1)* pageSize ? pageSize : (mDatas.size() - curIndex * pageSize);   //每次都返回pageSize个数量，除了最后一页
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position + curIndex * pageSize);       //因为每一个GridView都是从第0个开始显示，所以要加上前面的页数
    }

    @Override
    public long getItemId(int position) {
        // The id is the index in the whole list, so it is unique across pages.
        return position + curIndex * pageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A new view is inflated only when there is no recycled one; its holder is stored as the
        // tag for later reuse.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_gridview, parent, false);
            vh = new ViewHolder();
            vh.tv = (TextView) convertView.findViewById(R.id.textView);
            vh.iv = (ImageView) convertView.findViewById(R.id.imageView);
            vh.frame_bga = (BGABadgeFrameLayout)convertView.findViewById(R.id.framelayout_bga);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        //根据当前是第几页，计算当前显示的position
        int pos = position + curIndex * pageSize;
        GridIndexEntity data = mDatas.get(pos);
        vh.tv.setText(data.name);
        // Glide caches the transformed image on disk, shows a thumbnail at 0.3 of full size while
        // loading, skips the fade-in, and shows the error mipmap if loading fails.
        Glide.with(context)
                .load(data.icon)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .thumbnail(0.3f)
                .dontAnimate()
                .error(R.mipmap.error)
                .into(vh.iv);
        // Views are recycled, so the badge must be hidden explicitly. Otherwise a badge from an
        // earlier item would stay on a view reused for an item without one.
        if (!TextUtils.isEmpty(data.hotype)) {
            vh.frame_bga.showTextBadge(data.hotype);
        } else {
            vh.frame_bga.hiddenBadge();
        }

        return convertView;
    }

    /**
     * The holder is static, so it holds no reference to the adapter.
     */
    static class ViewHolder {
        TextView tv;
        ImageView iv;
        BGABadgeFrameLayout frame_bga;
    }
}
