/*
 * Hosts a picture picker that swaps three fragments in one content container: a list of picture
 * buckets, a grid of the pictures in the chosen bucket, and a pager previewing the checked
 * pictures. The fragments read and write this activity's public fields directly, mainly
 * imagesBucketList, selectBucketIndex, checkedImageList, touchIndex, maxPicNum, showCover and
 * backAction. The launching intent's action picks the first screen, and its extras set the picture
 * limit, the cover flag and any list that is already checked. Back key presses and title back
 * buttons both follow backAction, and the checked list goes back to the caller through
 * setResultAndFinish.
 */
package info.jalnoria.aries.ui.picselect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.KeyEvent;
import android.view.View;

import info.jalnoria.aries.R;
import info.jalnoria.aries.bean.ImageBucket;
import info.jalnoria.aries.bean.ImageItem;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.ui.picselect.fragment.PictureCatalogFragment;
import info.jalnoria.aries.ui.picselect.fragment.PreviewPictureFragment;
import info.jalnoria.aries.ui.picselect.fragment.SelectPictureFragment;
import info.jalnoria.aries.utils.ImageAlbumHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择，预览页面
 */
public class PictureSelectActivity extends BaseActivity {

	public static final String ACTION_PREVIEW_IMG = "preview";	//预览action标识
	public static final String ACTION_SELECT_IMG = "select";	//选择图片action表识
	public static final String EXTRA_IMG_LIST = "img_list";		//传递图片列表key值
	public static final String EXTRA_MAX_PIC_NUM = "maxNum";	//传递图片最大值key值
	public static final String EXTRA_HAS_COVER = "cover";		//是否拥有封面图
	public static final String EXTRA_TOUCH_INDEX = "touch_index";	//预览界面传递触碰位置
	
	/**
	 * Values for backAction; any other value is handled the same as BACK_EXIT.
	 */
	public static final int BACK_EXIT = 0;				//点击退出
	public static final int BACK_SELECT_CATALOG = 1;	//放回选择目录
	public static final int BACK_SELECT_PIC = 2;		//返回选择图片列表
	
	/**
	 * Shared static bitmap, decoded in loadViewLayout and recycled in onDestroy.
	 */
	public static Bitmap bmp;						//默认图片
	public List<ImageBucket> imagesBucketList;		//图片目录列表
	public List<ImageItem> checkedImageList;		//选中图片列表
	/**
	 * Stays -1 until a bucket is tapped in the catalog; SelectPictureFragment indexes
	 * imagesBucketList with it.
	 */
	public int selectBucketIndex = -1;				//选择图片目录位置
	public int touchIndex;							//预览图片时点击位置
	/**
	 * The catalog and grid fragments set this when they are created; the grid sets it again when
	 * it opens the preview.
	 */
	public int backAction = BACK_EXIT;				//返回时操作事件
	public boolean showCover = true;				//是否显示封面图
	public int maxPicNum;							//图片选择最大数
	private ImageAlbumHelper helper;				//选择图片辅助类
	/**
	 * Container that every fragment transaction in this picker replaces into.
	 */
	private int fragment_content = R.id.rl_pic_select_content;
	
	
	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		bmp.recycle();
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_picture_select);
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.select_pic_default);
	}

	@Override
	protected void findViewById() {	
		// The helper builds the bucket list here, so it exists before any fragment's adapter reads
		// it.
		helper = ImageAlbumHelper.getHelper();
		
		//初始化
		helper.init(mContext);
		
		//得到目录列表
		imagesBucketList = helper.getImagesBucketList(false);
	}

	@Override
	protected void setListener() {
		
	}
	
	@Override
	protected void processLogic() {
		String action = getIntent().getAction();
		// Defaults are 9 pictures and covers shown.
		this.maxPicNum = getIntent().getIntExtra(EXTRA_MAX_PIC_NUM, 9);
		this.showCover = getIntent().getBooleanExtra(EXTRA_HAS_COVER, true);
		this.checkedImageList = (List<ImageItem>) getIntent().getSerializableExtra(EXTRA_IMG_LIST);
		// A caller may send no list; an empty list lets the size checks and adds in the fragments
		// work.
		if( checkedImageList == null ) {
			this.checkedImageList = new ArrayList<ImageItem>();
		}
		
		if( ACTION_PREVIEW_IMG.equals(action) ) {
			this.touchIndex = getIntent().getIntExtra(EXTRA_TOUCH_INDEX, 0);
			// A preview launch starts from the caller's list at touch_index, and BACK_EXIT means
			// back returns that list, possibly edited.
			this.getSupportFragmentManager().beginTransaction().replace(fragment_content, new PreviewPictureFragment()).commit();
			this.backAction = BACK_EXIT;
		} else if( ACTION_SELECT_IMG.equals(action) ) {
			this.getSupportFragmentManager().beginTransaction().replace(fragment_content, new PictureCatalogFragment()).commit();
		}
	}

	@Override
	protected boolean isCheckNetwork() {
		return false;
	}
	
	@Override
	protected Context getActivityContext() {
		return this;
	}
	
	/**
	 * 放回到调用界面
	 */
	public void setResultAndFinish() {
		// Either list is Serializable: it came from getSerializableExtra or is the ArrayList made
		// in processLogic.
		Intent i = new Intent();
		i.putExtra(EXTRA_IMG_LIST, (Serializable)checkedImageList);
		setResult(Activity.RESULT_OK, i);
		finish();
	}
	
	/**
	 * 点击按钮返回
	 */
	public void backTouch() {
		// For example, in the grid backAction is BACK_SELECT_CATALOG, so back reopens the catalog,
		// which resets backAction to BACK_EXIT so that a second back leaves the picker.
		switch (backAction) {
		case BACK_EXIT: //退出
			// Only preview launches return the list on exit; select launches finish here without
			// setting a result.
			if( ACTION_PREVIEW_IMG.equals(getIntent().getAction()) ) {
				setResultAndFinish();
			} else {
				finish();
			}
			break;
		case BACK_SELECT_CATALOG: //进入选择目录界面
			this.getSupportFragmentManager().beginTransaction().replace(fragment_content, new PictureCatalogFragment()).commit();
			break;
		case BACK_SELECT_PIC: //进入选择图片列表界面
			this.getSupportFragmentManager().beginTransaction().replace(fragment_content, new SelectPictureFragment()).commit();
			break;
		default:
			if( ACTION_PREVIEW_IMG.equals(getIntent().getAction()) ) {
				setResultAndFinish();
			} else {
				finish();
			}
			break;
		}
	}
	
	/**
	 * 截取点击事件(主要为了截取Back键事件)
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Consumes only the back key's down event; the up event and all other keys go to the
		// default dispatch.
		boolean flag = true;
		if( event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN ) {
			// Takes the same steps as backTouch for each backAction value.
			switch (backAction) {
			case BACK_EXIT: //退出
				if( ACTION_PREVIEW_IMG.equals(getIntent().getAction()) ) {
					setResultAndFinish();
				} else {
					finish();
				}
				break;
			case BACK_SELECT_CATALOG: //进入选择目录界面
				this.getSupportFragmentManager().beginTransaction().replace(fragment_content, new PictureCatalogFragment()).commit();
				break;
			case BACK_SELECT_PIC: //进入选择图片列表界面
				this.getSupportFragmentManager().beginTransaction().replace(fragment_content, new SelectPictureFragment()).commit();
				break;
			default:
				if( ACTION_PREVIEW_IMG.equals(getIntent().getAction()) ) {
					setResultAndFinish();
				} else {
					finish();
				}
				break;
			}
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		
		return flag;
	}
	
}
