/*
 * Loads URLs into ImageViews through Glide, but only when canLoad says the context is still
 * usable. The three size-specific methods share load, which sets a placeholder that also serves as
 * the error image, caches everything on disk and cross-fades. They differ only in the drawable.
 * loadImgNormal sets only an error image and fitCenter.
 */
package info.jalnoria.aries.utils.picUtil;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import info.jalnoria.aries.R;

/**
 * Glide 加载网络图片：界面已销毁时不再加载（否则 Glide 抛异常）
 */
public class GlideLoadUtils {

    private static final GlideLoadUtils INSTANCE = new GlideLoadUtils();

    private GlideLoadUtils() {
    }

    public static GlideLoadUtils getInstance() {
        return INSTANCE;
    }

    /**
     * A finishing or destroyed Activity returns false. Any other non-null context is accepted.
     */
    private static boolean canLoad(Context context) {
        if (context instanceof Activity) {
            Activity act = (Activity) context;
            return !act.isFinishing() && !act.isDestroyed();
        }
        // A null context makes every load method return silently without touching the ImageView.
        return context != null;
    }

    /** 大横幅图 */
    public void loadImgBannerBig(Context context, String url, ImageView imageView) {
        load(context, url, imageView, R.mipmap.placeholder_banner01);
    }

    /** 小横幅图（列表中） */
    public void loadImgBannerLittle(Context context, String url, ImageView imageView) {
        // Uses the same drawable as loadImgBannerBig.
        load(context, url, imageView, R.mipmap.placeholder_banner01);
    }

    /** 方形图、头像 */
    public void loadImgSquare(Context context, String url, ImageView imageView) {
        load(context, url, imageView, R.mipmap.default_error);
    }

    /** 原图（如可缩放的 PhotoView），不裁剪 */
    public void loadImgNormal(Context context, String url, ImageView imageView) {
        if (canLoad(context)) {
            Glide.with(context).load(url).error(R.mipmap.default_error).fitCenter().into(imageView);
        }
    }

    private void load(Context context, String url, ImageView imageView, int placeholder) {
        if (canLoad(context)) {
            // The same drawable shows while loading and on failure. DiskCacheStrategy.ALL caches
            // both the source and the resized result.
            Glide.with(context).load(url).placeholder(placeholder).error(placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().into(imageView);
        }
    }
}
