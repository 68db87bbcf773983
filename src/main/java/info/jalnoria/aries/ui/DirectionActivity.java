/*
 * Runs a first-launch guide: three full-screen images in a ViewPager with a row of indicator dots
 * beneath. The user leaves it for the home screen by tapping, or by swiping right-to-left, on the
 * last page. findViewById fills the image list, setListener attaches the adapter, page listener
 * and a touch listener feeding a GestureDetector, and processLogic marks the first dot.
 * onPageSelected keeps isLast and the dots in step with the pager, and the gesture callbacks read
 * isLast to decide when gotoHomePage runs.
 */
package info.jalnoria.aries.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.HomeActivity;
import info.jalnoria.aries.utils.SPField;
import info.jalnoria.aries.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class DirectionActivity extends BaseActivity implements GestureDetector.OnGestureListener, ViewPager.OnPageChangeListener {

	private ViewPager vp_direction;
	private LinearLayout ll_viewpage_index;
	private GestureDetector mGestureDetector; // ViewPage左右滑动的手势识别器
	// 图片资源
	private List<Integer> imgs = new ArrayList<Integer>();
	/**
	 * True only while the last image is showing; set in onPageSelected and read by the tap and
	 * fling handlers.
	 */
	private boolean isLast = false;
	private int currentIndex = 1500;

	@Override
	protected void loadViewLayout() {
		// 全屏显示界面
		DirectionActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_direction);
	}

	@Override
	protected void findViewById() {
		imgs.add(R.drawable.direction1);
		imgs.add(R.drawable.direction2);
		imgs.add(R.drawable.direction3);

		vp_direction = (ViewPager) findViewById(R.id.vp_direction);
		ll_viewpage_index = (LinearLayout) findViewById(R.id.ll_viewpage_index);
		// 把游标移动到集合的中间
		currentIndex = (imgs.size() * 3000) / 2;
		// Created here because setListener's touch listener calls it, so findViewById has to run
		// before setListener.
		mGestureDetector = new GestureDetector(this, this);
	}

	@Override
	protected void setListener() {
		vp_direction.setAdapter(new MyPageAdapter());
		vp_direction.setOnPageChangeListener(this);
		vp_direction.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mGestureDetector.onTouchEvent(event);
				// Returning false leaves the event unconsumed, so the ViewPager still receives it
				// and can page.
				return false;
			}
		});

	}

	/** 进入主页面并且改变标识 */
	private void gotoHomePage() {
		startActivity(new Intent(mContext, HomeActivity.class));
		// Clearing the first-run flag makes InitActivity open HomeActivity directly on later
		// launches; finish drops the guide from the back stack.
		SPField.DataInfo.setIsFirst(mContext, false);
		finish();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected boolean isCheckNetwork() {
		return false;
	}

	@Override
	protected void processLogic() {
		// The dots are only redrawn on page changes, so page 0 is marked once here.
		setViewPageIndex(0);
	}

	@Override
	protected Context getActivityContext() {
		return this;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	// 在最后一页点击任意位置进入主页面
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (isLast) {
			gotoHomePage();
		}
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	// 快速从右往左滑动,跳到主页面
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A fling counts as right-to-left when the finger ends more than 100 pixels left of where
		// it went down, e.g. from x 500 to x 380.
		if ((e1.getX() > e2.getX()) && (e1.getX() - e2.getX()) > 100) {
			// 方向从右往左
			if (isLast) {
				gotoHomePage();
			}
		}
		return false;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// With three images the pager positions are 0 to 2, so num equals position; for position 2
		// the third dot is marked and isLast becomes true.
		int num = position % imgs.size();
		currentIndex = num;
		setViewPageIndex(num);
		if (position == imgs.size() - 1) {
			isLast = true;
		} else {
			isLast = false;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/** 根据条目索引设置游标的位置 */
	private void setViewPageIndex(int index) {
		// Rebuilds the whole dot row on every call, one ImageView per image, and only the dot at
		// index gets the current-page drawable.
		ll_viewpage_index.removeAllViews();

		for (int i = 0; i < imgs.size(); i++) {
			ImageView iv = new ImageView(mContext);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(Utils.dip2px(mContext, 6), 0, Utils.dip2px(mContext, 6), 0);
			iv.setLayoutParams(lp);

			if (i == index) {
				iv.setImageResource(R.drawable.viewpage_index_current);
			} else {
				iv.setImageResource(R.drawable.viewpage_index_normal);
			}
			ll_viewpage_index.addView(iv);
		}
		ll_viewpage_index.invalidate();

	}

	class MyPageAdapter extends PagerAdapter {

		protected static final String TAG = "MyPageAdapter";

		@Override
		public int getCount() {
			return imgs.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so a view belongs to a
			// key only when they are the same object.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(mContext);
			iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			iv.setBackgroundResource(imgs.get(position));
			container.addView(iv);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

	}

}
