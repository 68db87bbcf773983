/*
 * Fills one row of the rental and resale house list. It writes the title, a "unit | area平" line
 * and the address, then a price whose unit depends on the house type, and loads only the first of
 * the comma-separated images into the square image view.
 */
package info.jalnoria.aries.adapter.houserental;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import info.jalnoria.aries.R;
import info.jalnoria.aries.bean.houserental.HouseRentalListBean;
import info.jalnoria.aries.utils.picUtil.GlideLoadUtils;

import java.util.List;

/**
 * 租房 / 二手房列表适配器
 */
public class HouseRentalListAdapter extends BaseQuickAdapter<HouseRentalListBean, BaseViewHolder> {

    public HouseRentalListAdapter(int layoutResId, List<HouseRentalListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseRentalListBean item) {
        helper.setText(R.id.tv_houserental_title, item.getFiled1());
        // Example: unit "3-1" and area 80 give "3-1 | 80平". A null value prints as "null".
        helper.setText(R.id.tv_houserental_info, item.getHouseUnit() + " | " + item.getArea() + "平");
        helper.setText(R.id.tv_houserental_address, item.getAddress());
        // Only the exact type "rent" is priced per month in yuan. Any other type, including null,
        // is priced in units of ten thousand yuan.
        if (TextUtils.equals("rent", item.getHouse_type())) {
            helper.setText(R.id.tv_houserental_price, item.getMoney() + "元/月");
        } else {
            helper.setText(R.id.tv_houserental_price, item.getMoney() + "万元");
        }
        //图片以逗号分隔，列表只显示第一张
        String images = item.getImages();
        // Example: "a.jpg,b.jpg" gives "a.jpg". An empty or null string passes null to the image
        // loader.
        String first = TextUtils.isEmpty(images) ? null : images.split(",")[0];
        ImageView img = helper.getView(R.id.iv_houserental_img);
        GlideLoadUtils.getInstance().loadImgSquare(helper.getConvertView().getContext(), first, img);
    }
}
