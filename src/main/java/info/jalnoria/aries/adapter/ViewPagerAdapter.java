/*
 * Feeds banner images to a ViewPager that seems to loop without end. getCount reports a very large
 * count, and instantiateItem maps each pager position back onto the URL list by modulo, then adds
 * and fills an ImageView. destroyItem removes that same view, which isViewFromObject matches by
 * identity.
 */
package info.jalnoria.aries.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.socks.library.KLog;

import info.jalnoria.aries.utils.picUtil.GlideLoadUtils;

import java.util.List;

/**
 * 轮播图片数据适配器，无限滑动
 */
public class ViewPagerAdapter extends PagerAdapter {
    private List<String> imageIdList;
    Context context;

    public ViewPagerAdapter(List<String> imageIdList, Context context) {
        this.imageIdList = imageIdList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // An empty list gives zero pages, so getPosition is never reached with a size of zero.
        return imageIdList.isEmpty() ? 0 : 5000000;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        KLog.e("销毁广告：" + position);
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String url = imageIdList.get(getPosition(position));
        ImageView imageView = new ImageView(context);
        //初始化图片资源
        container.addView(imageView);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setAdjustViewBounds(true);
        GlideLoadUtils.getInstance().loadImgBannerBig(context,url,imageView);
        return imageView;
    }

    private int getPosition(int position) {
        // For 3 URLs, position 7 gives 7 % 3 = 1, the second URL.
        return position % imageIdList.size();
    }
}
