/*
 * Shows the host's checked pictures in a swiping pager with a "current/total" title, and lets the
 * user delete the current picture or mark one as the cover. count tracks the page on screen: the
 * page listener sets it, and delete and the title read it. After each change to the list the
 * adapter is set on the pager again and a page is reselected, which rebuilds the pages from the
 * shared list. Deleting the only remaining picture returns the empty list to the caller through
 * the host. Images load through a BitmapCache sized to the screen.
 */
package info.jalnoria.aries.ui.picselect.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.jalnoria.aries.R;
import info.jalnoria.aries.bean.ImageItem;
import info.jalnoria.aries.fragment.BaseFragment;
import info.jalnoria.aries.ui.picselect.PictureSelectActivity;
import info.jalnoria.aries.utils.BitmapCache;

/**
 * 预览选中图片，图片选择界面
 */
public class PreviewPictureFragment extends BaseFragment implements View.OnClickListener {
	
	private View contentView;
	
	private LinearLayout ll_title_left;			//返回按钮
	private LinearLayout ll_title_right;		//删除图片
	private TextView tv_title_center;			//滑动图片时数值变化
	private ViewPager vp_preview_pic;			//图片预览栏
	
	private PictureSelectActivity psa;
	private BitmapCache bc;
	private MyPageAdapter pageAdapter;
	
	/**
	 * Zero-based index of the page on screen; the title shows count+1.
	 */
	private int count = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.fragment_picture_preview, container, false);
		return contentView;
	}

	@Override
	public void processLogic() {
		setTitle();
		// touchIndex is set only by preview launches; when the preview is opened from the grid it
		// keeps its default 0.
		vp_preview_pic.setCurrentItem(psa.touchIndex);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		bc.clear();
		bc = null;
		psa = null;
	}

	@Override
	protected void setListener() {
		ll_title_left.setOnClickListener(this);
		ll_title_right.setOnClickListener(this);
		vp_preview_pic.setOnPageChangeListener(pageChangeListener);
		vp_preview_pic.setAdapter(pageAdapter);
	}

	@Override
	protected void findViewById() {
		psa = (PictureSelectActivity)mActivity;		
		vp_preview_pic = (ViewPager)contentView.findViewById(R.id.vp_preview_pic);
		
		ll_title_left = (LinearLayout)contentView.findViewById(R.id.ll_title_left);
		ll_title_right = (LinearLayout)contentView.findViewById(R.id.ll_title_right);
		tv_title_center = (TextView)contentView.findViewById(R.id.tv_title_center);
		
		// Targets the full screen size, since each page shows one picture.
		bc = new BitmapCache(mContext, psa.getMobileWidth(), psa.getMobileHeight());
		
		pageAdapter = new MyPageAdapter();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_left: //返回按钮，返回上一界面
			psa.backTouch();
			break;
		case R.id.ll_title_right: //删除当前图片
			deleteImg();
			break;
		case R.id.btn_select_pic_nextsteup: //设置为封面图
			setCover(count);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 删除当前图片
	 */
	private void deleteImg() {
		//如果图片列表只有两个了,删除后回到第一张
		if( psa.checkedImageList.size() == 2 ) {
			psa.checkedImageList.remove(count);
			// Setting the adapter again makes the pager re-read getCount and rebuild its pages
			// from the changed list.
			vp_preview_pic.setAdapter(pageAdapter);
			vp_preview_pic.setCurrentItem(count);
			
			// Only one picture remains, so the index returns to 0.
			count = 0;
			setTitle();	
		} else if( psa.checkedImageList.size() == 1 ) {		//如果图片列表只有一个了,删除图片后直接返回结果并退出
			psa.checkedImageList.remove(count);
			psa.setResultAndFinish();
		} else {
			psa.checkedImageList.remove(count);
			vp_preview_pic.setAdapter(pageAdapter);
			vp_preview_pic.setCurrentItem(count);
			
			setTitle();
		}
	}

	/**
	 * 设置标题
	 */
	private void setTitle() {
		// For example, count 0 with 3 checked pictures gives "1/3".
		tv_title_center.setText((count+1) + "/" + psa.checkedImageList.size());
	}
	
	/**
	 * 设置封面图片
	 */
	private void setCover(int index) {
		// When index is in range, exactly one item ends up flagged as cover and every other item
		// is cleared.
		for (int i = 0; i < psa.checkedImageList.size(); i++) {
			ImageItem imageItem = psa.checkedImageList.get(i);
			if(i == index) {
				imageItem.isCover = true;
			} else {
				imageItem.isCover = false;
			}
		}
		
		// Rebuilding the pages updates each page's cover button to match the new flags.
		vp_preview_pic.setAdapter(pageAdapter);
		vp_preview_pic.setCurrentItem(count);
	}
	
	/**
	 * 预览图片滑动监听器
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			count = position;
			setTitle();
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

		@Override
		public void onPageScrollStateChanged(int state) {}
	};
	
	/**
	 * 图片预览适配器
	 */
	class MyPageAdapter extends PagerAdapter {
		
		protected static final String TAG = "MyPageAdapter";

		@Override
		public int getCount() {
			return psa.checkedImageList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View view = View.inflate(mContext, R.layout.fragment_preview_img_item, null);
			ImageView iv_preview_select_img = (ImageView)view.findViewById(R.id.iv_preview_select_img);
			Button btn_set_cover = (Button)view.findViewById(R.id.btn_set_cover);
			ImageItem imageItem = psa.checkedImageList.get(position);
			
			/* 根据参数设置封面图按钮 */
			if( psa.showCover ) { //显示封面图
				btn_set_cover.setVisibility(View.INVISIBLE);
				if( imageItem.isCover ) { //隐藏封面图按钮
					btn_set_cover.setVisibility(View.INVISIBLE);
				} else { 
					btn_set_cover.setVisibility(View.VISIBLE);
				}
			} else { //如果设置不显示封面图，应该隐藏封面图按钮
				btn_set_cover.setVisibility(View.GONE);
			}
			
			// position is captured as a final value, so the button marks the page it was built
			// for, not the current count.
			btn_set_cover.setOnClickListener(new View.OnClickListener() {	//点击 设置为封面图
				
				@Override
				public void onClick(View v) {
					setCover(position);
				}
			});
			
			bc.displayBmp(iv_preview_select_img, imageItem.imagePath, false);
			// The pager needs instantiateItem to add the view itself, and the returned view is the
			// key that isViewFromObject compares.
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}
	}

	@Override
	protected Fragment getFragment() {
		return this;
	}

	
}
