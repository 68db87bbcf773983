/*
 * Lists the picture buckets held by the host activity and opens the picture grid for the row
 * tapped. On creation it sets the host's backAction to BACK_EXIT, so back from this screen leaves
 * the picker. The tapped row's position is stored in selectBucketIndex before
 * SelectPictureFragment replaces this fragment, and that fragment reads it when it is created. Row
 * thumbnails load through a BitmapCache sized to 50dp, which is cleared when the fragment is
 * destroyed.
 */
package info.jalnoria.aries.ui.picselect.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import info.jalnoria.aries.R;
import info.jalnoria.aries.bean.ImageBucket;
import info.jalnoria.aries.fragment.BaseFragment;
import info.jalnoria.aries.ui.picselect.PictureSelectActivity;
import info.jalnoria.aries.utils.BitmapCache;
import info.jalnoria.aries.utils.Utils;

/**
 * 图片选择 目录界面
 */
public class PictureCatalogFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	private View contentView;
	
	private LinearLayout ll_title_left;				//返回按钮
	private ListView lv_select_pic_catalog;
	
	private PictureCatalogAdapter pca;
	private PictureSelectActivity psa;
	private BitmapCache bc;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.fragment_picture_catalog, container, false);
		return contentView;
	}

	@Override
	public void processLogic() {
		
	}

	@Override
	protected void setListener() {
		ll_title_left.setOnClickListener(this);
		// The adapter and views are created in findViewById, which must run before this method.
		lv_select_pic_catalog.setAdapter(pca);
		lv_select_pic_catalog.setOnItemClickListener(this);
	}

	@Override
	protected void findViewById() {
		ll_title_left = (LinearLayout)contentView.findViewById(R.id.ll_title_left);
		lv_select_pic_catalog = (ListView)contentView.findViewById(R.id.lv_select_pic_catalog);
		
		pca = new PictureCatalogAdapter();
		
		// The cast requires this fragment to be hosted by PictureSelectActivity.
		psa = (PictureSelectActivity)mActivity;
		psa.backAction = PictureSelectActivity.BACK_EXIT;
		
		// Thumbnails target a 50dp square.
		bc = new BitmapCache(mContext, Utils.dip2px(mContext, 50), Utils.dip2px(mContext, 50));
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		bc.clear();
		bc = null;
		psa = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_left: //点击返回按钮，返回上一界面
			psa.backTouch();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Must be set before the transaction, because the new fragment reads it in findViewById.
		psa.selectBucketIndex = position;
		mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.rl_pic_select_content, new SelectPictureFragment()).commit();
	}

	@Override
	protected Fragment getFragment() {
		return this;
	}
	
	class ViewHolder {
		ImageView iv_pic_catalog_img;
		TextView tv_picture_catalog_name;
		TextView tv_picture_catalog_num;
	}
	
	/**
	 * 选择图片（目录界面）适配器
	 */
	private class PictureCatalogAdapter extends BaseAdapter {
		
		protected static final String TAG = "PictureCatalogAdapter";

		@Override
		public int getCount() {
			// The row count comes straight from the host's bucket list, so the rows follow that
			// list.
			return psa.imagesBucketList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout ll_content_item = null;
			ImageBucket imageBucket = psa.imagesBucketList.get(position);
			ViewHolder holder = null;
			//复用convertView
			if( convertView != null && (convertView instanceof LinearLayout) ) {
				ll_content_item = (LinearLayout)convertView;
				holder = (ViewHolder)ll_content_item.getTag();
			} else {
				ll_content_item = (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.fragment_picture_catalog_list_item, null);
				holder = new ViewHolder();
				holder.iv_pic_catalog_img = (ImageView)ll_content_item.findViewById(R.id.iv_pic_catalog_img);
				holder.tv_picture_catalog_name = (TextView)ll_content_item.findViewById(R.id.tv_picture_catalog_name);
				holder.tv_picture_catalog_num = (TextView)ll_content_item.findViewById(R.id.tv_picture_catalog_num);
				ll_content_item.setTag(holder);	//将viewholder放进tag
			}
			
			holder.tv_picture_catalog_name.setText(imageBucket.bucketName);
			// Appending "" turns the int into a string, so setText(CharSequence) is called and not
			// the resource-id overload.
			holder.tv_picture_catalog_num.setText(imageBucket.count+"");
			
			//设置缩略图
			String imagePath = imageBucket.imageList.get(0).imagePath;
			bc.displayBmp(holder.iv_pic_catalog_img, imagePath, false);
			
			return ll_content_item;
		}
		
	}
	
}
