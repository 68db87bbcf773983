/*
 * Loads thumbnails of local image files into ImageViews, keeping decoded bitmaps in memory.
 * displayBmp shows a cached bitmap at once. Otherwise it clears the view and, unless scrolling,
 * decodes the file on a single background thread through BitmapUtil.revitionImageSize. It stores
 * the result and posts it back to the main thread. The view's tag holds the path it currently
 * wants. A late result is dropped if the view has been reused for another path.
 */
package info.jalnoria.aries.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地图片缩略图的异步加载与内存缓存
 */
public class BitmapCache {

    /**
     * Largest thumbnail size handed to the decoder. The image is downsampled until it fits.
     */
    private final int width;
    private final int height;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One worker thread, so decodes run one at a time in the order they were asked for.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * The limit is counted in bytes because sizeOf returns each bitmap's byte count. Example: a
     * 256 MB heap limit gives a 32 MB cache.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public BitmapCache(Context context, int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * 显示 path 的缩略图；滑动中（inScroll）只显示已缓存的，不再解码
     */
    public void displayBmp(final ImageView iv, final String path, boolean inScroll) {
        // The tag is set before any async work, so the callback can tell whether this view still
        // wants this path.
        iv.setTag(path);
        Bitmap cached = path == null ? null : cache.get(path);
        if (cached != null) {
            iv.setImageBitmap(cached);
            return;
        }
        // Clears the old image of a recycled view while the new one is missing or loading.
        iv.setImageBitmap(null);
        if (inScroll || path == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bmp;
                try {
                    bmp = BitmapUtil.revitionImageSize(path, width, height, true);
                } catch (IOException e) {
                    // An unreadable file leaves the view blank and nothing is cached.
                    return;
                }
                cache.put(path, bmp);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Applies the bitmap only if the view was not rebound to another path
                        // meanwhile. The cache already holds the bitmap, so a later display of
                        // this path is served from memory.
                        if (path.equals(iv.getTag())) {
                            iv.setImageBitmap(bmp);
                        }
                    }
                });
            }
        });
    }

    public void clear() {
        cache.evictAll();
    }
}
