/*
 * Shows one or more images full-screen in a swipeable pager, with a row of dots marking the
 * current page. Callers use the static helpers to put either a single image URL or a list of URLs
 * plus a start index into the Intent. onCreate then runs findWidget, initWidget, initData and
 * setOvalLayout in that order, so the views exist before data is bound to them. mCurPageIndex is
 * shared by the first dot selection and the page listener. Closing, by the back key or the adapter
 * callback, picks between a shared-element transition finish and a plain finish with a zoom-close
 * animation.
 */
package info.jalnoria.aries.activity.showPicPop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.kale.activityoptions.transition.TransitionCompat;

import info.jalnoria.aries.R;
import info.jalnoria.aries.widget.ViewPagerFixed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 显示源图片
 * use      ShowOriginPicActivity.navigateTo(thisActivity, image url);
 */

public class ShowOriginPicActivity extends AppCompatActivity implements ImageAdapter.OnFinishCallBack {

    /**
     * Intent extra keys; when both URL keys are present, initWidget uses the single-URL one and
     * ignores the list.
     */
    private static final String EXTRA_KEY_ITEM_IMAGE_URL = "extra.imageUrl";
    private static final String EXTRA_KEY_ITEM_IMAGE_URLS = "extra.imageUrlS";
    private static final String EXTRA_CURRENTINDEX = "extra.currentIndex";
    private static final String ANIMATION_TYPE = "animationType";
    public static final String TRANSIT_PIC = "picture";

    private ViewPagerFixed mViewPager;
    private String mCurrentImageUrl;
    private int mCurPageIndex;
    private int mPageCount;
    private LinearLayout mPageDotLl;
    private String[] rImgs;
    private String mAnimationType;
    ArrayList<String> imgsList;

    /**
     * Does nothing for a null URL; the start index then comes from the default 0 read in
     * initWidget.
     */
    public static void navigateTo(Activity activity, String imageUrl) {
        if (imageUrl != null) {
            Intent intent = new Intent(activity, ShowOriginPicActivity.class);
            intent.putExtra(EXTRA_KEY_ITEM_IMAGE_URL, imageUrl);
            activity.startActivity(intent);
            intent.putExtra(EXTRA_CURRENTINDEX, 0);
            activity.overridePendingTransition(R.anim.activity_zoom_open, 0);
        }
    }

    /**
     * Returns null for a null URL, so callers must check before starting it.
     */
    public static Intent newIntent(Activity activity, String imageUrl) {
        Intent intent = null;
        if (imageUrl != null) {
            intent = new Intent(activity, ShowOriginPicActivity.class);
            intent.putExtra(EXTRA_KEY_ITEM_IMAGE_URL, imageUrl);
            intent.putExtra(EXTRA_CURRENTINDEX, 0);
        }
        return intent;
    }

    /**
     * Puts a non-empty animation type, so closing takes the plain finish path instead of the
     * transition finish; a null or empty list starts nothing.
     */
    public static void navigateTo(Activity activity, ArrayList<String> list, int currentIndex) {
        if (list != null && list.size() > 0) {
            Intent intent = new Intent(activity, ShowOriginPicActivity.class);
            intent.putExtra(ANIMATION_TYPE, "mAnimationType");
            intent.putStringArrayListExtra(EXTRA_KEY_ITEM_IMAGE_URLS, list);
            intent.putExtra(EXTRA_CURRENTINDEX, currentIndex);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.activity_zoom_open, 0);
        }
    }

    /**
     * Adds no animation type, so an activity opened from this Intent closes with
     * TransitionCompat.finishAfterTransition; returns null for a null or empty list.
     */
    public static Intent getPageIntent(Activity activity, ArrayList<String> list, int currentIndex) {
        if (list != null && list.size() > 0) {
            Intent intent = new Intent(activity, ShowOriginPicActivity.class);
            intent.putStringArrayListExtra(EXTRA_KEY_ITEM_IMAGE_URLS, list);
            intent.putExtra(EXTRA_CURRENTINDEX, currentIndex);
            return intent;
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_origin_pic);
        TransitionCompat.startTransition(this, R.layout.activity_show_origin_pic);
        // Must run before initWidget, because initData and setOvalLayout use mViewPager and
        // mPageDotLl.
        findWidget();
        initWidget();
    }

    public void findWidget() {
        mViewPager = (ViewPagerFixed) findViewById(R.id.show_origin_pic_vp);
        mPageDotLl = (LinearLayout) findViewById(R.id.show_origin_pic_dot);

    }

    private void initWidget() {
        Intent intent = getIntent();
        mAnimationType = intent.getStringExtra(ANIMATION_TYPE);
        mCurrentImageUrl = intent.getStringExtra(EXTRA_KEY_ITEM_IMAGE_URL);
        imgsList = intent.getStringArrayListExtra(EXTRA_KEY_ITEM_IMAGE_URLS);
        mCurPageIndex = intent.getIntExtra(EXTRA_CURRENTINDEX, 0);
        // A single URL always gives one page, even if a list was also passed; for example, a URL
        // plus a three-item list yields rImgs of length 1.
        if (mCurrentImageUrl != null) {
            rImgs = new String[1];
            rImgs[0] = mCurrentImageUrl;
        } else if (imgsList != null && imgsList.size() > 0) {
            rImgs = new String[imgsList.size()];
            for (int i = 0; i < imgsList.size(); i++) {
                rImgs[i] = imgsList.get(i);
            }
        }
        initData();
    }

    private void initData() {
        List<String> list = Arrays.asList(rImgs);
        // The page count drives the dot count; three URLs give mPageCount 3 and three dots.
        mPageCount = list.size();
        ImageAdapter pagerAdapter = new ImageAdapter(this, list);
        pagerAdapter.setOnFinishCallBack(this);
        mViewPager.setAdapter(pagerAdapter);
        // Runs before setOvalLayout registers the page listener, so the first dot is marked
        // directly in setOvalLayout instead of through onPageSelected.
        mViewPager.setCurrentItem(mCurPageIndex);
        setOvalLayout();
    }

    /**
     * set the dot
     */
    public void setOvalLayout() {

        if (mPageCount <= 0) {
            return;
        }
        //清除原有小白点
        mPageDotLl.removeAllViews();
        // Inflates with attachToRoot false and adds each view explicitly, so child index i matches
        // page index i.
        for (int i = 0; i < mPageCount; i++) {
            mPageDotLl.addView(LayoutInflater.from(this).inflate(R.layout.vp_dot, mPageDotLl, false));
        }
        // The start index must lie in 0..mPageCount-1, or getChildAt returns null here.
        mPageDotLl.getChildAt(mCurPageIndex).findViewById(R.id.vp_dot).setBackgroundResource(R.drawable.dot_selected);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Reads mCurPageIndex before it is overwritten below, so the previously selected
                // dot is reset; swapping these steps would leave the old dot highlighted.
                mPageDotLl.getChildAt(mCurPageIndex).findViewById(R.id.vp_dot).setBackgroundResource(R.drawable.dot_normal);
                mPageDotLl.getChildAt(position).findViewById(R.id.vp_dot).setBackgroundResource(R.drawable.dot_selected);
                mCurPageIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void finishShowPic() {
        // Uses the transition finish only when no animation type was passed and a list was given,
        // as with getPageIntent; a single-URL launch or the list navigateTo ends with finish plus
        // the zoom-close animation.
        if (TextUtils.isEmpty(mAnimationType) && imgsList != null && imgsList.size() != 0) {
            TransitionCompat.finishAfterTransition(this);
        } else {
            finish();
            overridePendingTransition(0, R.anim.activity_zoom_close);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than back get default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (TextUtils.isEmpty(mAnimationType) && imgsList != null && imgsList.size() != 0) {
            TransitionCompat.finishAfterTransition(this);
        } else {
            finish();
            overridePendingTransition(0, R.anim.activity_zoom_close);
        }
        // Returning true consumes the back key, so the default back handling does not also finish
        // the activity.
        return true;
    }

    /**
     * Returns a fixed page label.
     */
    public String getPageId() {
        return "显示图片原图";
    }


}
