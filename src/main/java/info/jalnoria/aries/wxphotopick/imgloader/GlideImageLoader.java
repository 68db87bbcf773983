/*
 * Lets the image picker load pictures with Glide. displayImage loads a local file path into the
 * ImageView, shows a default image while loading and on failure, and ignores the width and height
 * passed in. clearMemoryCache empties Glide's memory cache through the application instance.
 */
package info.jalnoria.aries.wxphotopick.imgloader;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

import info.jalnoria.aries.App;
import info.jalnoria.aries.R;

/**
 * 图片选择器使用Glide加载本地图片
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity)
                .load(new File(path))
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        Glide.get(App.getInstance()).clearMemory();
    }
}
