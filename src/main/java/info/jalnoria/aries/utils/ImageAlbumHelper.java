/*
 * Groups the device's images by their media-store folder (bucket) name. It is a single shared
 * instance. init must supply a ContentResolver before the first list request, or buildBuckets
 * throws NullPointerException. The media query runs only on the first request or when refresh is
 * asked for. Otherwise the buckets from the last run are returned again.
 */
package info.jalnoria.aries.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import info.jalnoria.aries.bean.ImageBucket;
import info.jalnoria.aries.bean.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从媒体库读出手机中的图片，按相册（目录）分组
 */
public class ImageAlbumHelper {

    private static final ImageAlbumHelper INSTANCE = new ImageAlbumHelper();

    private ContentResolver resolver;
    /**
     * LinkedHashMap keeps insertion order. Rows arrive newest first, so buckets are ordered by
     * their newest image.
     */
    private final Map<String, ImageBucket> buckets = new LinkedHashMap<>();
    /**
     * Set after the first successful pass, so later calls without refresh skip the query.
     */
    private boolean built = false;

    private ImageAlbumHelper() {
    }

    public static ImageAlbumHelper getHelper() {
        return INSTANCE;
    }

    public void init(Context context) {
        resolver = context.getContentResolver();
    }

    /**
     * @param refresh 为 true 时重新查询媒体库
     */
    public List<ImageBucket> getImagesBucketList(boolean refresh) {
        if (refresh || !built) {
            buildBuckets();
        }
        // A new list each time, but the ImageBucket objects inside are the same ones held here. A
        // later refresh clears the map and builds new buckets; it does not change those objects.
        return new ArrayList<>(buckets.values());
    }

    private void buildBuckets() {
        // Clearing first makes a rebuild replace the buckets instead of adding rows to them twice.
        buckets.clear();
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // resolver.query can return null. The map then stays empty and built is still set, so
        // later calls return no albums until refresh is passed.
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    String name = cursor.getString(1);
                    // The bucket name can be null. The map accepts a null key, so such images
                    // share one bucket whose name is null.
                    ImageBucket bucket = buckets.get(name);
                    if (bucket == null) {
                        bucket = new ImageBucket();
                        bucket.bucketName = name;
                        bucket.imageList = new ArrayList<>();
                        buckets.put(name, bucket);
                    }
                    ImageItem item = new ImageItem();
                    item.imagePath = path;
                    bucket.imageList.add(item);
                    bucket.count++;
                }
            } finally {
                cursor.close();
            }
        }
        built = true;
    }
}
