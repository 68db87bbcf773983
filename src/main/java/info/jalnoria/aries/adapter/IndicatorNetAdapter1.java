/*
 * Shows banner images in a pager that appears to scroll without end. Each page wraps its position
 * onto the banner list, builds a new ImageView, loads the banner image into it through
 * GlideLoadUtils, and on click opens DialWebviewActivity when the banner link starts with "http".
 * The page object is the ImageView, matched by identity and removed on destroy.
 */
package info.jalnoria.aries.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import info.jalnoria.aries.activity.DialWebviewActivity;
import info.jalnoria.aries.db.entity.BannerImgEntity;
import info.jalnoria.aries.utils.picUtil.GlideLoadUtils;

import java.util.List;

/**
 * 首页轮播图适配器，无限滑动；点击 http 链接用网页打开
 */
public class IndicatorNetAdapter1 extends PagerAdapter {
    private List<BannerImgEntity> bannerList;
    private Context context;

    public IndicatorNetAdapter1(List<BannerImgEntity> bannerList, Context context) {
        this.bannerList = bannerList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Any non-empty list reports 10000000 pages so the pager can keep scrolling. A null or
        // empty list reports 0, so instantiateItem never divides by a zero size.
        return bannerList == null || bannerList.isEmpty() ? 0 : 10000000;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Wraps the position onto the list: with 3 banners, page 7 shows banner 7 % 3 = 1.
        final BannerImgEntity banner = bannerList.get(position % bannerList.size());
        // A new view is built for every page, so each of the wrapped copies of a banner has its
        // own ImageView.
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        GlideLoadUtils.getInstance().loadImgBannerBig(context, banner.strImage, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty links and links that do not start with "http" are ignored; "https" links
                // pass, because they share the prefix.
                if (!TextUtils.isEmpty(banner.strUrl) && banner.strUrl.startsWith("http")) {
                    Intent intent = new Intent(context, DialWebviewActivity.class);
                    intent.putExtra("url", banner.strUrl);
                    context.startActivity(intent);
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Destroying a page drops its view entirely; a later page at the same slot gets a new one.
        container.removeView((View) object);
    }
}
