/*
 * Shows a swipeable full-screen gallery of the image URIs passed in the launching intent, starting
 * at the tapped position, and lets the user copy the image on the visible page into a folder on
 * external storage. findViewById reads the list and start index from the intent, setListener then
 * wires the pager and counters, and processLogic closes the screen when the list is empty. The
 * inner adapter builds one page per URI and loads it through the shared ImageLoader with the
 * options built with the layout. onPageSelected keeps currentIndex in step with the pager so the
 * save button targets the visible page.
 */
package info.jalnoria.aries.ui.circleofneighbors;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import info.jalnoria.aries.R;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.utils.L;
import info.jalnoria.aries.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 图片预览页面
 */
public class PreviewPictureActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener {

    private static final String TAG = PreviewPictureActivity.class
            .getSimpleName();
    /** 传递List<String> */
    public static final String EXTRA_IMG_LIST = "imgList";
    /** 传递点击的位置 */
    public static final String EXTRA_TOUCH_INDEX = "touchIndex";

    /**
     * Created in findViewById and attached to the pager in setListener, so setListener relies on
     * imageList already being non-null.
     */
    private mPreviewPictureAdapter mPreviewPictureAdapter;
    private ViewPager vp_preview_picture;
    private TextView tv_preview_current, tv_preview_total;
    private ImageView iv_preview_download_pic;
    /**
     * Zero-based position of the visible page; the counter shows it plus one and the save action
     * indexes imageList with it.
     */
    private int currentIndex = 0;
    /**
     * Non-null after findViewById, which replaces a missing extra with an empty list so getCount
     * and the size checks never meet null.
     */
    private List<String> imageList;
    private DisplayImageOptions options;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_preview_picture);
        // Builds the display options that every page the adapter loads uses.
        initImageLoaderOptions();
    }

    @Override
    protected void findViewById() {
        vp_preview_picture = (ViewPager) findViewById(R.id.vp_preview_picture);
        tv_preview_current = (TextView) findViewById(R.id.tv_preview_current);
        tv_preview_total = (TextView) findViewById(R.id.tv_preview_total);
        iv_preview_download_pic = (ImageView) findViewById(R.id.iv_preview_download_pic);

        mPreviewPictureAdapter = new mPreviewPictureAdapter();
        // Falls back to the first page when no index extra is given.
        currentIndex = getIntent().getIntExtra(EXTRA_TOUCH_INDEX, 0);
        imageList = getIntent().getStringArrayListExtra(EXTRA_IMG_LIST);
        if (imageList == null) {
            imageList = new ArrayList<String>();
        }
    }

    @Override
    protected void setListener() {
        vp_preview_picture.setAdapter(mPreviewPictureAdapter);
        vp_preview_picture.setCurrentItem(currentIndex);
        // The total is set once, since the list is not changed after it is read from the intent.
        tv_preview_total.setText(imageList.size() + "");

        // Converts the zero-based index to the one-based number shown, so index 2 displays as 3.
        setIndexNum(currentIndex + 1);
        vp_preview_picture.setOnPageChangeListener(this);
        iv_preview_download_pic.setOnClickListener(this);

    }

    @Override
    protected void processLogic() {
        // An empty list gives the pager no pages and nothing to save, so the screen closes instead
        // of showing an empty gallery.
        if (imageList.size() == 0) {
            L.e(TAG, "preview Image List is empty!");
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_preview_download_pic:
            onBDCountEvent("A00301");
            File saveFilePath = new File(Environment
                    .getExternalStorageDirectory().getPath() + "/PengLife/SavePicture");
            if (!saveFilePath.exists()) {
                saveFilePath.mkdirs();
            }
            // hh is the 12-hour field of Android's DateFormat, so a save at 14:05:09 gets the time
            // part 020509, and two saves in the same second produce the same file name.
            String saveFileName = DateFormat.format("yyyyMMdd_hhmmss",
                    Calendar.getInstance()) + ".jpg";
            File savePicFile = new File(saveFilePath, saveFileName);
            // The image is not downloaded again: a name is computed from the current URL and
            // looked up in the app's external cache directory, and the file is copied to the new
            // path only if it exists there; otherwise a failure toast is shown.
            String viewPicMD5 = Utils.getUILMD5FileName(imageList
                    .get(currentIndex));
            File sourcePicFile = new File(getExternalCacheDir().getPath(),
                    viewPicMD5);
            L.s(sourcePicFile.getPath());
            if (sourcePicFile.exists()) {
                Utils.copyFile(sourcePicFile, savePicFile);
                showToast("文件保存成功!保存路径为:" + savePicFile.getPath());
            } else {
                showToast("保存失败!");
            }
            break;
        default:
            break;
        }

    }

    /**
     * 设置本页的索引
     */
    private void setIndexNum(int index) {
        // Takes the one-based number, not the pager position.
        tv_preview_current.setText(index + "");
    }

    private class mPreviewPictureAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated page itself as its key, so an identity
            // comparison matches a page to its key and destroyItem can cast the key back to a View
            // to remove it.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = View.inflate(mContext,
                    R.layout.activity_preview_picture_item, null);
            ImageView iv_posts_img_big = (ImageView) view
                    .findViewById(R.id.iv_posts_img_big);
            // Tapping the image closes the preview.
            iv_posts_img_big.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            final ProgressBar rpb_posts_img_big = (ProgressBar) view
                    .findViewById(R.id.pb_posts_img_big);

            // The progress bar is shown when loading starts and hidden again on failure,
            // completion or cancellation, so it does not stay visible once a load ends.
            ImageLoader.getInstance().displayImage(imageList.get(position),
                    iv_posts_img_big, options, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            rpb_posts_img_big.setVisibility(View.VISIBLE);

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                FailReason failReason) {
                            rpb_posts_img_big.setVisibility(View.INVISIBLE);

                        }

                        @Override
                        public void onLoadingComplete(String imageUri,
                                View view, Bitmap loadedImage) {
                            rpb_posts_img_big.setVisibility(View.INVISIBLE);

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri,
                                View view) {
                            rpb_posts_img_big.setVisibility(View.INVISIBLE);

                        }
                    });
            // The page is added to the container before being returned, as PagerAdapter expects
            // instantiateItem to attach the view it hands back as the key.
            container.addView(view);
            return view;
        }

    };

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the save action and the counter pointed at the page the user swiped to.
        currentIndex = position;
        setIndexNum(currentIndex + 1);
    }

    @Override
    protected boolean isCheckNetwork() {
        return false;
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    private void initImageLoaderOptions() {
        // The same default drawable covers loading, an empty URI and failure; images are scaled
        // with ImageScaleType.EXACTLY, cached in memory and on disk, and fade in over 200 ms only
        // when they come from the network, not from the disk or memory cache.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.posts_pics_default)
                .showImageForEmptyUri(R.drawable.posts_pics_default)
                .showImageOnFail(R.drawable.posts_pics_default)
                .imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(200, true, false, false))
                .build();
    }
}
