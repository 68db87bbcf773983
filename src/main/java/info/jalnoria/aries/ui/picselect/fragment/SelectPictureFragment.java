/*
 * Shows the pictures of the bucket chosen in the catalog as a grid of square cells with
 * checkboxes, and keeps the host's checked list in step with them. Tapping a cell toggles its
 * checkbox, and the checkbox listener adds or removes the picture by path, enforces maxPicNum and
 * updates the count on the confirm button. The title back button and the back key return to the
 * catalog, the right title button opens the preview of the checked pictures, and the confirm
 * button returns them to the caller. Thumbnails load through a 100dp BitmapCache that is told
 * whether the grid is scrolling, and cells are rebound once scrolling stops.
 */
package info.jalnoria.aries.ui.picselect.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import info.jalnoria.aries.R;
import info.jalnoria.aries.bean.ImageItem;
import info.jalnoria.aries.fragment.BaseFragment;
import info.jalnoria.aries.ui.picselect.PictureSelectActivity;
import info.jalnoria.aries.utils.BitmapCache;
import info.jalnoria.aries.utils.Utils;

import java.util.List;

/**
 * 图片选择 列表页面
 */
public class SelectPictureFragment extends BaseFragment implements AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener, AbsListView.OnScrollListener {
	
	protected static final String TAG = "SelectPictureFragment";
	
	private View contentView;
	
	private LinearLayout ll_title_left, ll_title_right;
	private GridView gv_select_pic;
	private Button btn_select_pic_nextsteup;
	
	private PictureSelectActivity psa;
	/**
	 * The same list object as the chosen bucket's list in the host, not a copy.
	 */
	private List<ImageItem> imageList;
	private BitmapCache bc; 
	private SelectPicAdapter selectPicAdapter;
	/**
	 * True while the grid moves; passed to displayBmp and cleared when scrolling becomes idle.
	 */
	private boolean inScroll = false;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.fragment_picture_select, container, false);
		return contentView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		bc.clear();
		bc = null;
		psa = null;
		imageList = null;
	}

	@Override
	public void processLogic() {
		setNextSteupButton();
	}

	@Override
	protected void setListener() {
		gv_select_pic.setAdapter(selectPicAdapter);
		gv_select_pic.setOnItemClickListener(this);
		ll_title_left.setOnClickListener(this);
		ll_title_right.setOnClickListener(this);
		btn_select_pic_nextsteup.setOnClickListener(this);
		gv_select_pic.setOnScrollListener(this);
	}

	@Override
	protected void findViewById() {
		gv_select_pic = (GridView)contentView.findViewById(R.id.gv_select_pic);
	
		psa = (PictureSelectActivity)mActivity;
		// Back from the grid reopens the catalog.
		psa.backAction = PictureSelectActivity.BACK_SELECT_CATALOG;
		
		bc = new BitmapCache(mContext, Utils.dip2px(mContext,100), Utils.dip2px(mContext,100));
		
		int selectBucketIndex = psa.selectBucketIndex;
		// Requires selectBucketIndex to have been set by a catalog tap before this fragment is
		// created.
		imageList = psa.imagesBucketList.get(selectBucketIndex).imageList;
		
		ll_title_left = (LinearLayout)contentView.findViewById(R.id.ll_title_left);
		ll_title_right = (LinearLayout)contentView.findViewById(R.id.ll_title_right);
		btn_select_pic_nextsteup = (Button)contentView.findViewById(R.id.btn_select_pic_nextsteup);
		
		selectPicAdapter = new SelectPicAdapter();
	}
	
	/**
	 * 设置按钮显示文字
	 */
	private void setNextSteupButton() {
		if( psa.checkedImageList.size() != 0) {
			// For example, with 3 checked pictures the text is the confirm label followed by
			// "(3)"; with none it is the plain label.
			btn_select_pic_nextsteup.setText(getResources().getString(R.string.selectpic_confirm)	+ "(" + psa.checkedImageList.size() + ")");
		} else {
			btn_select_pic_nextsteup.setText(getResources().getString(R.string.selectpic_confirm));
		}
	}
	
	/**
	 * 判断是否已经选中
	 */
	private boolean containsImage(ImageItem imageItem) {
		boolean isContain = false;
		// Pictures match by imagePath and not by object, so items in a list supplied by the caller
		// count as checked when their paths are equal.
		for( ImageItem ii : psa.checkedImageList ) {
			if( ii.imagePath.equals(imageItem.imagePath) ) {
				isContain = true;
				break;
			}
		}
		return isContain;
	}
	
	/**
	 * 从选中列表中移除选中图片
	 */
	private void removeImage(ImageItem imageItem) {
		ImageItem temp = null;
		// The loop keeps the last match, and only that one entry is removed.
		for( ImageItem ii : psa.checkedImageList ) {
			if( ii.imagePath.equals(imageItem.imagePath) ) {
				temp = ii;
			}
		}
		if( temp != null )
			psa.checkedImageList.remove(temp);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CheckBox cb_select_pic = (CheckBox)view.findViewById(R.id.cb_select_pic);
		// Flipping the checkbox fires onCheckedChanged, which updates the checked list.
		cb_select_pic.setChecked(!cb_select_pic.isChecked());
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The tag holds the grid position set in getView.
		Integer position = (Integer)buttonView.getTag();
		if( isChecked ) {
			if( !containsImage(imageList.get(position)) ) {
				// A picture is added only while fewer than maxPicNum are checked. For example,
				// with maxPicNum 9 and 9 checked, 9 <= 8 is false, so a toast shows and the box is
				// unchecked again, which calls this method again with isChecked false.
				if( psa.checkedImageList.size() <= psa.maxPicNum-1 )
					psa.checkedImageList.add(imageList.get(position));
				else {
					showToast("最多只能选择" + psa.maxPicNum + "张图片!");
					buttonView.setChecked(false);
				}
			}
		} else {
			// When the limit branch unchecks a box, its picture was never added, so removeImage
			// finds nothing to remove.
			removeImage(imageList.get(position));
		}
		setNextSteupButton();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_left: //点击 返回按钮，返回上一界面
			psa.backTouch();
			break;
		case R.id.ll_title_right: //点击预览
			if( psa.checkedImageList.size() > 0 ) {			
				mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.rl_pic_select_content, new PreviewPictureFragment()).commit();
				// Back from the preview returns to this grid.
				psa.backAction = PictureSelectActivity.BACK_SELECT_PIC;
			} else {
				showToast("您还没有选择图片!");
			}
			break;
		case R.id.btn_select_pic_nextsteup:	//点击下一步，返回选中图片
			if( psa.checkedImageList.size() > 0 ) {
				psa.setResultAndFinish();
			} else {
				showToast("您还没有选择图片!");
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected Fragment getFragment() {
		return this;
	}
	
	/**
	 * 选择图片，照片列表适配器
	 */
	private class SelectPicAdapter extends BaseAdapter {
		
		protected final String TAG = SelectPicAdapter.class.getSimpleName();

		@Override
		public int getCount() {
			return imageList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FrameLayout ll_content_item = null;
			// Each cell is made square, with a side one third of the grid's width.
			int width = parent.getWidth() / 3;
			ImageItem imageItem = imageList.get(position);
			ViewHolder holder = null;
			//复用convertView
			if( convertView != null && (convertView instanceof FrameLayout) ) {
				ll_content_item = (FrameLayout)convertView;
				holder = (ViewHolder)ll_content_item.getTag();
			} else {
				ll_content_item = (FrameLayout)LayoutInflater.from(mContext).inflate(R.layout.fragment_picture_select_item, null);
				holder = new ViewHolder();
				holder.iv_select_pic_img = (ImageView)ll_content_item.findViewById(R.id.iv_select_pic_img);
				holder.cb_select_pic = (CheckBox)ll_content_item.findViewById(R.id.cb_select_pic);
				ll_content_item.setTag(holder);	//将viewholder放进tag
			}
			ll_content_item.setLayoutParams(new GridView.LayoutParams(width, width));
			
			bc.displayBmp(holder.iv_select_pic_img, imageItem.imagePath, inScroll);
			holder.cb_select_pic.setTag(position);
			// The tag and listener are set before setChecked, so restoring the state calls
			// onCheckedChanged with this cell's position; for a picture that is already checked
			// nothing is added, and unchecking a picture that is not in the list removes nothing.
			holder.cb_select_pic.setOnCheckedChangeListener(SelectPictureFragment.this);
			if( containsImage(imageItem) ) {
				holder.cb_select_pic.setChecked(true);
			} else {
				holder.cb_select_pic.setChecked(false);
			}
			return ll_content_item;
		}
		
		private class ViewHolder {
			ImageView iv_select_pic_img;
			CheckBox cb_select_pic;
		}
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// When scrolling stops, notifyDataSetChanged rebinds the visible cells with inScroll
		// false.
		if( scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE ) {
            inScroll = false;
            selectPicAdapter.notifyDataSetChanged();
        } else {
            inScroll = true;
        }
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}
	
}
