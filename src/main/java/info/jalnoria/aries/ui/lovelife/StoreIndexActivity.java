/*
 * Shows one store's name, address, category, phone and picture from a JSON string passed in the
 * "storeInfo" intent extra; the intent action is not read. loadViewLayout parses the extra into
 * storeInfo and processLogic fills the views from it, so processLogic needs loadViewLayout to have
 * run first. An empty category or phone hides its row, and tapping the phone row opens the dialer.
 */
package info.jalnoria.aries.ui.lovelife;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import info.jalnoria.aries.R;
import info.jalnoria.aries.ui.BaseActivity;

/**
 * 商家首页：显示附近商家（action with_life）或收藏商家（action with_favorite）的信息
 */
public class StoreIndexActivity extends BaseActivity {

	private LinearLayout ll_page_title_back;
	private TextView tv_page_title;
	private ImageView iv_store_img;
	private TextView tv_store_name;
	private TextView tv_store_category;
	private TextView tv_store_address;
	private LinearLayout ll_store_tel;
	private TextView tv_store_tel;

	/**
	 * Never null after loadViewLayout; a missing or empty extra gives an empty object.
	 */
	private JSONObject storeInfo;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_page_title_back:
			finish();
			break;
		case R.id.ll_store_tel:
			// Only reachable with a phone number, since processLogic hides this row when storeTel
			// is empty; ACTION_DIAL fills the number into the dialer rather than placing the call.
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + storeInfo.getString("storeTel"))));
			break;
		}
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_store_index);
		String json = getIntent().getStringExtra("storeInfo");
		// An empty object keeps the getString calls below working: each missing key yields null
		// instead of a failure on a null object.
		storeInfo = TextUtils.isEmpty(json) ? new JSONObject() : JSONObject.parseObject(json);
	}

	@Override
	protected void findViewById() {
		ll_page_title_back = findViewById(R.id.ll_page_title_back);
		tv_page_title = findViewById(R.id.tv_page_title);
		iv_store_img = findViewById(R.id.iv_store_img);
		tv_store_name = findViewById(R.id.tv_store_name);
		tv_store_category = findViewById(R.id.tv_store_category);
		tv_store_address = findViewById(R.id.tv_store_address);
		ll_store_tel = findViewById(R.id.ll_store_tel);
		tv_store_tel = findViewById(R.id.tv_store_tel);
	}

	@Override
	protected void processLogic() {
		String name = storeInfo.getString("storeName");
		tv_page_title.setText(name);
		tv_store_name.setText(name);
		tv_store_address.setText(storeInfo.getString("storeAddress"));
		String category = storeInfo.getString("storeCategory");
		if (TextUtils.isEmpty(category)) {
			tv_store_category.setVisibility(View.GONE);
		} else {
			tv_store_category.setText(category);
		}
		String tel = storeInfo.getString("storeTel");
		if (TextUtils.isEmpty(tel)) {
			ll_store_tel.setVisibility(View.GONE);
		} else {
			tv_store_tel.setText(tel);
		}
		// The default store picture covers loading, a missing URL and a failed load; the loaded
		// image is cached in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.store_normal_img)
				.showImageForEmptyUri(R.drawable.store_normal_img).showImageOnFail(R.drawable.store_normal_img)
				.cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(storeInfo.getString("storeImgUrl"), iv_store_img, options);
	}

	@Override
	protected void setListener() {
		ll_page_title_back.setOnClickListener(this);
		ll_store_tel.setOnClickListener(this);
	}

	@Override
	protected boolean isCheckNetwork() {
		return false;
	}

	@Override
	protected Context getActivityContext() {
		return this;
	}
}
