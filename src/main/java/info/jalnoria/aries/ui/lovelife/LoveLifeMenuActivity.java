/*
 * Runs a menu screen with a looping ad banner, service shortcuts and a grid of special products.
 * Each resume starts a handler that advances the banner every five seconds. If the user is logged
 * in and has a community, it also fetches the banner and deals lists for that community. Banner
 * items are saved to preferences and always shown from that cache, with a one-item placeholder
 * when it is empty. The activity stays registered on the event bus from loadViewLayout to
 * onDestroy, so a community change clears the loaded flags and the next resume fetches again.
 * Scrolling and resuming post a delayed ExcludePositionEvent for the banner pager, and pausing
 * posts ClearExcludePositionEvent.
 */
package info.jalnoria.aries.ui.lovelife;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zsq.eventbus.BusProvider;
import com.zsq.eventbus.Subscribe;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import info.jalnoria.aries.R;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.bean.LazyHelpImageItem;
import info.jalnoria.aries.bean.LoveLifeSpecialProduct;
import info.jalnoria.aries.bean.LoveLifeSpecialProductList;
import info.jalnoria.aries.event.ChangedCommunityEvent;
import info.jalnoria.aries.event.ClearExcludePositionEvent;
import info.jalnoria.aries.event.ExcludePositionEvent;
import info.jalnoria.aries.event.SlidingEvent;
import info.jalnoria.aries.net.GeneralGetRequest;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.ui.DevelopingActivity;
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.ui.account.SelectCityActivity;
import info.jalnoria.aries.ui.lazyhelp.LazyHelpImageDetailActivity;
import info.jalnoria.aries.utils.L;
import info.jalnoria.aries.utils.SPField;
import info.jalnoria.aries.utils.Utils;
import info.jalnoria.aries.view.MyGridView;
import info.jalnoria.aries.view.MyScrollView;
import info.jalnoria.aries.view.MyScrollViewScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click, grid-item, page-change and scroll listener, so all of these callbacks
 * share the fields below.
 */
@UseVolley
public class LoveLifeMenuActivity extends BaseActivity implements AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener, MyScrollViewScrollListener {

	private ImageButton ib_title_open_sliding;
	private LinearLayout ll_viewpage_index;
	
	private LinearLayout ll_take_out_services;
	private LinearLayout ll_live_services;
	private LinearLayout ll_my_car_services;
	
	private LinearLayout ll_near_store_service;
	private LinearLayout ll_more;
	
	private DisplayImageOptions options;
	private DisplayImageOptions specialProductOptions;

	private MyGridView gv_special_product;
	private MyScrollView msv_scroll;

	private SpecialProductAdapter spa;

	private ViewPager vp_lovelife_banner;
	
	private View.OnClickListener adImageClickListener = new AdImageClickListener();
	
	private List<LazyHelpImageItem> vp_banner_list = new ArrayList<LazyHelpImageItem>();

	/**
	 * Raw page number in the pager, which has a huge page count, not an index into vp_banner_list;
	 * setAdImage moves it to the middle and onPageSelected keeps it current for scrollADImage.
	 */
	private int currentIndex = 1500;
	private List<LoveLifeSpecialProduct> specialProductList = new ArrayList<LoveLifeSpecialProduct>();
	
	/**
	 * AD_SCROLL_TIME is the delay in milliseconds between automatic banner advances;
	 * AD_NOTIFY_TIME is how long scrolling must stay quiet before the exclude event is posted.
	 */
	private static int AD_SCROLL_TIME = 5 * 1000;
	private static int AD_NOTIFY_TIME = 500;
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_lovelife_menu);
		// Registering here, with the matching unregister in onDestroy, keeps the community-change
		// subscription active while the activity is paused too.
		BusProvider.getInstance().register(this);
	}

	@Subscribe
	public void onEventChangeCommunity(ChangedCommunityEvent event){
		
		// Nothing is fetched here; updateADInfo and updateSpecialInfo only send a request while
		// their flag is false, so the next onResume reloads both lists for the new community.
		hasLoadedAdInfo = false;
		hasLoadedSpecialInfo = false;
		
		L.s("onEventChangeCommunity");
	}
	
	/**
	 * Any message posts the banner pager in an ExcludePositionEvent; onScrollChanged removes the
	 * pending message before sending a new one, so the event fires once after scrolling stops.
	 */
	Handler excludePositionHandler = new Handler(){
		public void dispatchMessage(android.os.Message msg) {
			
			BusProvider.getInstance().post(new ExcludePositionEvent(vp_lovelife_banner));
		};
	};
	
	@Override
	protected void findViewById() {

		ib_title_open_sliding = (ImageButton) findViewById(R.id.ib_title_open_sliding);
		ll_take_out_services = (LinearLayout) findViewById(R.id.ll_take_out_services);
		ll_live_services = (LinearLayout) findViewById(R.id.ll_live_services);
		ll_my_car_services = (LinearLayout) findViewById(R.id.ll_my_car_services);
		ll_near_store_service = (LinearLayout) findViewById(R.id.ll_near_store_service);
		ll_more = (LinearLayout) findViewById(R.id.ll_more);
		ll_viewpage_index = (LinearLayout) findViewById(R.id.ll_viewpage_index);
		vp_lovelife_banner = (ViewPager) findViewById(R.id.vp_lovelife_banner);
		gv_special_product = (MyGridView) findViewById(R.id.gv_special_product);
		msv_scroll = (MyScrollView) findViewById(R.id.msv_scroll);

		spa = new SpecialProductAdapter();
		// Options must be built before setAdImage gives the pager an adapter, because
		// instantiateItem reads options when it creates pages.
		initImageLoaderOptions();
		
		setAdImage();
	}

	@Override
	protected void setListener() {

		ib_title_open_sliding.setOnClickListener(this);
		ll_take_out_services.setOnClickListener(this);
		ll_live_services.setOnClickListener(this);
		ll_my_car_services.setOnClickListener(this);
		ll_near_store_service.setOnClickListener(this);
		ll_more.setOnClickListener(this);
		
		gv_special_product.setAdapter(spa);
		gv_special_product.setOnItemClickListener(this);
		msv_scroll.setScrollViewListener(this);
	}

	@Override
	protected void processLogic() {

	}

	/**
	 * Rebuilds the banner from the list cached in preferences and resets the pager to a fresh
	 * adapter and a middle position; it is called from findViewById and after a logout or a
	 * successful fetch.
	 */
	private void setAdImage() {

		vp_banner_list.clear();
		
		List<LazyHelpImageItem> adList = SPField.LoveLifeADImage.getAdList(mContext);
		
		if( null != adList && 0 != adList.size()){
			
			vp_banner_list.addAll(adList);
		}
		
		// The placeholder keeps the list non-empty, so the modulo in instantiateItem and
		// onPageSelected never divides by zero and the banner still shows the default image.
		if( 0 == vp_banner_list.size()){
			
			LazyHelpImageItem lhii = new LazyHelpImageItem("", "");
			vp_banner_list.add(lhii);
		}
		
		// start in the middle so the banner can be swiped either way
		currentIndex = vp_banner_list.size() * 3000 / 2;
		
		// A new adapter is needed because the page count stays at Integer.MAX_VALUE while the list
		// changes; with three items currentIndex is 4500, and 4500 % 3 is 0, so the first item
		// shows with thousands of pages on either side.
		vp_lovelife_banner.setAdapter(new MyViewPagerAdatper(mContext));
		vp_lovelife_banner.setOnPageChangeListener(this);
		vp_lovelife_banner.setCurrentItem(currentIndex);
	}

	/**
	 * Draws one dot per banner item and highlights the dot at index, which onPageSelected has
	 * already reduced modulo the list size.
	 */
	private void setViewPageIndex(int index) {

		ll_viewpage_index.removeAllViews();
		for (int i = 0; i < vp_banner_list.size(); i++) {

			ImageView iv = new ImageView(mContext);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(Utils.dip2px(mContext, 6), 0, Utils.dip2px(mContext, 6), 0);

			iv.setLayoutParams(lp);
			if (i == index)
				iv.setImageResource(R.drawable.viewpage_index_current);
			else
				iv.setImageResource(R.drawable.viewpage_index_normal);

			ll_viewpage_index.addView(iv);
		}

		ll_viewpage_index.invalidate();
	}
	
	@Override
	protected boolean isCheckNetwork() {

		return false;
	}

	@Override
	public void onClick(View v) {

		// The title button opens the side menu through the bus, the near-store and more buttons
		// need checkStatus to pass, and every other id goes to DevelopingActivity.
		switch (v.getId()) {
		case R.id.ib_title_open_sliding:
			BusProvider.getInstance().post(new SlidingEvent(true));
			break;

		case R.id.ll_near_store_service:
			if(checkStatus())
				startActivity(new Intent(mContext, LoveLifeActivity.class));
			break;
			
		case R.id.ll_more:
			if(checkStatus())
				startActivity(new Intent(mContext, TuanActivity.class));
			break;
		default:
			Intent intent = new Intent(mContext,DevelopingActivity.class);
			
			switch (v.getId()) {
			case R.id.ll_take_out_services:
				// The extra is an int string-resource id, not text; an id outside the inner switch
				// starts DevelopingActivity without a TITLE extra.
				intent.putExtra("TITLE", R.string.lovelife_menu_take_out);
				break;
			case R.id.ll_live_services:
				intent.putExtra("TITLE", R.string.lovelife_menu_live);
				break;
			case R.id.ll_my_car_services:
				intent.putExtra("TITLE", R.string.lovelife_menu_my_car);
				break;

			default:
				break;
			}
			
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int num) {

		// Maps the raw page to a list index, for example page 4501 with three items gives index 1,
		// while currentIndex keeps the raw page so auto-advance continues from there.
		int position = num % vp_banner_list.size();
		currentIndex = num;
		setViewPageIndex(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	private void initImageLoaderOptions() {
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnFail(R.drawable.lovelife_default_banner)
				.showImageForEmptyUri(R.drawable.lovelife_default_banner).showImageOnLoading(R.drawable.lovelife_default_banner).build();

		specialProductOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.showImageOnFail(R.drawable.message_list_posts_cover_img).showImageForEmptyUri(R.drawable.message_list_posts_cover_img)
				.showImageOnLoading(R.drawable.message_list_posts_cover_img).build();
	}

	private class MyViewPagerAdatper extends PagerAdapter {

		private static final String TAG = "MyViewPagerAdatper";
		private Context mContext;

		public MyViewPagerAdatper(Context context) {

			mContext = context;
		}

		@Override
		public int getCount() {

			// The huge count, read together with position % size in instantiateItem, makes the
			// banner appear endless in both directions from the middle start.
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {

			// Each page's key object is its ImageView, as returned by instantiateItem.
			return (view == (View) obj);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			ImageView iv = new ImageView(mContext);
			iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

			int size = vp_banner_list.size();
			// Positions repeat every size pages; size is at least 1 because setAdImage always
			// leaves one item.
			int location = position % size;

			LazyHelpImageItem imageItem = vp_banner_list.get( location );

			ImageLoader.getInstance().displayImage(imageItem.getSrc(), iv, options);

			// The tag gives AdImageClickListener the clicked item without a position lookup.
			iv.setTag(imageItem);
			iv.setOnClickListener(adImageClickListener);
			((ViewPager) container).addView(iv);

			return iv;

		}

		/**
		 * Removes the ImageView that instantiateItem added when the pager drops an off-screen
		 * page.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {

			((ViewPager) container).removeView((View) object);
		}
	}

	private class SpecialProductAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			// Reads the field on each call, so after the deals response replaces the list,
			// notifyDataSetChanged is enough to show it.
			return specialProductList.size();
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

			LinearLayout view;
			ViewHolder holder;

			// A recycled row already carries its ViewHolder as its tag, so the view lookups are
			// skipped.
			if (convertView != null && convertView instanceof LinearLayout) {
				view = (LinearLayout) convertView;
				holder = (ViewHolder) view.getTag();

			} else {
				view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.view_special_product_list_item, null);
				holder = new ViewHolder();

				holder.iv_product_img = (ImageView) view.findViewById(R.id.iv_product_img);
				holder.tv_product_content = (TextView) view.findViewById(R.id.tv_product_content);
				holder.tv_product_current_price = (TextView) view.findViewById(R.id.tv_product_current_price);
				holder.tv_product_price = (TextView) view.findViewById(R.id.tv_product_price);

				view.setTag(holder);
			}

			// setFlags replaces the whole paint flag set, so anti-aliasing is switched back on in
			// the next line; both are set on every bind because rows are reused.
			holder.tv_product_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.tv_product_price.getPaint().setAntiAlias(true);

			LoveLifeSpecialProduct specialProduct = specialProductList.get(position);
			holder.tv_product_content.setText(specialProduct.getTitle());
			holder.tv_product_current_price.setText("￥" + specialProduct.getCurrentPrice());
			holder.tv_product_price.setText("￥" + specialProduct.getPrice());

			ImageLoader.getInstance().displayImage(specialProduct.getImg(), holder.iv_product_img, specialProductOptions);

			return view;
		}

		class ViewHolder {

			ImageView iv_product_img;
			TextView tv_product_content;
			TextView tv_product_current_price;
			TextView tv_product_price;

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid has no header rows, so position indexes specialProductList directly.
		String url = specialProductList.get(position).getUrl();
		Intent intent = new Intent(mContext, TuanActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	@Override
	protected Context getActivityContext() {

		return this;
	}

	/**
	 * Returns true only when the last login is recent enough, the user is logged in and a
	 * community is selected; for example, a login six days ago gives 518400000 ms, which is over
	 * the limit and opens LoginActivity. Otherwise it opens login or city selection, shows a toast
	 * and returns false.
	 */
	private boolean checkStatus() {
		
		boolean isLogin = false;
		final long lastLoginTime = SPField.UserInfoSP.getLastLoginTime(mContext);
		// a login is valid for five days
		if (System.currentTimeMillis() - lastLoginTime > 432000000L || !SPField.UserInfoSP.isLogin(mContext)) {

			startActivity(new Intent(this, LoginActivity.class));
			showToast("您还没有登录,请登录后使用该功能");
		} else if (SPField.UserInfoSP.selectCommunity(mContext)) {

			isLogin = true;
		} else {
			startActivity(new Intent(this, SelectCityActivity.class));

			showToast("您还没有选择所属小区,请选择后使用该功能");
		}
		
		return isLogin;
	}

	private void scrollADImage() {
		
			// onPageSelected then stores the new page in currentIndex, so each tick moves one page
			// further.
			vp_lovelife_banner.setCurrentItem(currentIndex + 1);
	}
	
	/**
	 * Each message advances the banner and queues the next one, so one send in onResume starts a
	 * loop that onPause stops; with a single item the loop ends without moving.
	 */
	Handler adHandler = new Handler(){
		
		public void dispatchMessage(android.os.Message msg) {
			
			if (vp_banner_list.size() > 1) {
				scrollADImage();
				
				adHandler.sendEmptyMessageDelayed(0, AD_SCROLL_TIME);
			}
		};
	};

	/**
	 * Blocks a second request while one is pending; both the success and the error listener clear
	 * it.
	 */
	private boolean isLoadingAdInfo = false;
	/**
	 * When logged out, shows the cached or placeholder banner and clears the flag so the next
	 * login fetches again; when logged in with a community, requests the promotes list for that
	 * community with name tuangou.
	 */
	private void updateADInfo(){
		
		if(!SPField.UserInfoSP.isLogin(mContext)){
			
			setAdImage();
			hasLoadedAdInfo = false;
		}else if (SPField.UserInfoSP.hasSelectCommunity(mContext) && !hasLoadedAdInfo && ! isLoadingAdInfo) {
			
			isLoadingAdInfo = true;

			Map<String, String> params = new HashMap<String, String>();
			params.put("community_id", "" + SPField.UserInfoSP.getCommunityId(mContext));
			params.put("name", "tuangou");

			GeneralGetRequest ggr = new GeneralGetRequest(mContext, "https://api.service.example/?c=promotes",
					new Response.Listener<GeneralResponse>() {

				@Override
				public void onResponse(GeneralResponse response) {

					switch (response.getStatus()) {
					case 200:

						List<LazyHelpImageItem> list = JSONObject.parseArray(response.getData(), LazyHelpImageItem.class);
						// The list is saved before setAdImage because setAdImage reads the cached
						// list, not this local one.
						SPField.LoveLifeADImage.saveAdList(mContext, list);
						setAdImage();
						
						// Any other status leaves hasLoadedAdInfo false, so the next resume tries
						// again.
						hasLoadedAdInfo = true;
						
						break;
					default:

						break;
					}
					
					isLoadingAdInfo = false;
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					isLoadingAdInfo = false;
				}
			}, params);
			mQueue.add(ggr);
		}
	}
	
	private boolean isLoadingSpecialInfo = false;
	/**
	 * Same flow as updateADInfo for the deals grid, except that a logged-out user gets an empty
	 * grid and nothing is cached.
	 */
	private void updateSpecialInfo(){
		
		if(!SPField.UserInfoSP.isLogin(mContext)){
			specialProductList.clear();
			spa.notifyDataSetChanged();
			hasLoadedSpecialInfo = false;
		}else if (SPField.UserInfoSP.hasSelectCommunity(mContext) && !hasLoadedSpecialInfo && !isLoadingSpecialInfo) {
			
			isLoadingSpecialInfo = true;
			Map<String, String> params = new HashMap<String, String>();
			params.put("community_id", "" + SPField.UserInfoSP.getCommunityId(mContext));

			GeneralGetRequest ggr = new GeneralGetRequest(mContext, "https://api.service.example/?c=deals", new Response.Listener<GeneralResponse>() {

				@Override
				public void onResponse(GeneralResponse response) {

					switch (response.getStatus()) {
					case 200:

						LoveLifeSpecialProductList list = JSONObject.parseObject(response.getData(), LoveLifeSpecialProductList.class);
						// Replaces the field rather than copying into it; the adapter reads the
						// field on each call, so it sees the new list.
						specialProductList = list.getList();

						spa.notifyDataSetChanged();
						
						hasLoadedSpecialInfo = true;
						break;
					default:

						break;
					}
					
					isLoadingSpecialInfo = false;
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					isLoadingSpecialInfo = false;
				}
			}, params);
			mQueue.add(ggr);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Restarts auto-advance, which onPause cancelled, then refreshes both lists and queues the
		// delayed exclude event.
		adHandler.sendEmptyMessageDelayed(0, AD_SCROLL_TIME);
		
		updateADInfo();
		updateSpecialInfo();
		
		excludePositionHandler.sendEmptyMessageDelayed(0, AD_NOTIFY_TIME);
	}
	
	@Override
	protected void onPause() {

		super.onPause();
		
		// Drops the pending auto-advance message so the banner does not move while the screen is
		// hidden.
		adHandler.removeMessages(0);
		
		BusProvider.getInstance().post(new ClearExcludePositionEvent());
	}
	
	@Override
	protected void onDestroy() {

		super.onDestroy();

		BusProvider.getInstance().unregister(this);
	}
	
	/**
	 * Set after a successful fetch for the current community and cleared by logout or a community
	 * change; they decide whether onResume sends a request.
	 */
	private boolean hasLoadedAdInfo = false;
	private boolean hasLoadedSpecialInfo = false;
	
	@Override
	public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {

		// Debounces the event: scrolls 100 ms apart keep pushing it back, and it is posted once,
		// 500 ms after the last scroll.
		excludePositionHandler.removeMessages(0);
		excludePositionHandler.sendEmptyMessageDelayed(0, AD_NOTIFY_TIME);
	}

	private class AdImageClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			
			// The tag is the item set in instantiateItem; an empty href does nothing, type 0 opens
			// the image detail, type 1 opens TuanActivity with the href, and other types are
			// ignored.
			LazyHelpImageItem imageItem = (LazyHelpImageItem) v.getTag();
			
			if (!TextUtils.isEmpty(imageItem.getHref())) {

				if (imageItem.getType() == 0) {
					Intent i = new Intent(mContext, LazyHelpImageDetailActivity.class);
					i.putExtra("imageHref", imageItem.getHref());
					startActivity(i);
				} else if (imageItem.getType() == 1) {
					Intent intent = new Intent(mContext, TuanActivity.class);
					intent.putExtra("url", imageItem.getHref());
					startActivity(intent);
				}
			}
		}
	}
}
