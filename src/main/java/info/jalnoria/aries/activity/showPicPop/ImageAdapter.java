/*
 * Supplies a ViewPager with one zoomable PhotoView per URL in the list, inflating it from a
 * layout, loading the image with Glide and adding it to the container. A tap on any photo calls
 * the finish callback, if one is set, so the host can close the viewer. Each page is keyed by its
 * own view, so the object instantiateItem returns is what isViewFromObject matches and destroyItem
 * removes.
 */
package info.jalnoria.aries.activity.showPicPop;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import info.jalnoria.aries.R;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageAdapter extends PagerAdapter {
    Context mContext;


    private LayoutInflater mLayoutInflater;
    private List<String> mPhotoUrlList;
    /**
     * Loaded once in the constructor and shared by every page as Glide's error image.
     */
    private final Drawable mDefaultDrawable;
    private OnFinishCallBack mOnFinishCallBack;

    public ImageAdapter(Context context, List<String> photoUrlList) {
        mLayoutInflater = LayoutInflater.from(context);
        // The list is kept by reference, so the pager must be told of any later change with
        // notifyDataSetChanged.
        mPhotoUrlList = photoUrlList;
        mContext = context;
        mDefaultDrawable = ContextCompat.getDrawable(context, R.mipmap.default_error);
    }
    @Override
    public int getCount() {
        return mPhotoUrlList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String imgUrl = mPhotoUrlList.get(position);
        // Inflated with attachToRoot false, because the view is added to the container explicitly
        // below.
        PhotoView photoView = (PhotoView) mLayoutInflater.inflate(R.layout.item_image_view, container, false);
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // Stays null until setOnFinishCallBack is called, and until then taps do nothing.
                if (mOnFinishCallBack != null) {
                    mOnFinishCallBack.finishShowPic();
                }
            }
        });
        // The thumbnail at 0.1 shows a tenth-size image first, and override decodes at 640 by 960
        // pixels.
        Glide.with(mContext)
                .load(imgUrl)
                .dontAnimate()
                .error(mDefaultDrawable)
                .thumbnail(0.1f)
                .override(640, 960)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)//硬盘保存图片结果
                .into(photoView);
        container.addView(photoView);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the PhotoView that instantiateItem returned and added.
        container.removeView((View) object);
    }

    public interface OnFinishCallBack {
        void finishShowPic();
    }

    public void setOnFinishCallBack(OnFinishCallBack callBack) {
        this.mOnFinishCallBack = callBack;
    }
}
