/*
 * Builds the love-life home screen: a looping banner pager with dot indicators, a marquee text ad,
 * four popular-activity images, a bottom ad, two value-goods grids, a brand grid and an
 * eight-entry menu grid. Each onResume fires up to three Volley requests, and each feed has an
 * isLoading/hasLoaded flag pair so it is fetched until one status-200 response arrives. The image
 * feed's items are split by sort value into the section lists the adapters read, and then the
 * banner adapter is rebuilt. Two Handlers drive timing: adHandler advances the banner every
 * AD_SCROLL_TIME while more than one banner exists, and h posts the banner pager on the event bus
 * once scrolling settles. Most taps pass a login-age check and open TuanActivity with the item's
 * href as the url extra.
 */
package info.jalnoria.aries.ui.lovelife;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zsq.eventbus.BusProvider;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import info.jalnoria.aries.R;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.bean.CarAndCleanAndBrandStreetBean;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.bean.ItemAttr;
import info.jalnoria.aries.bean.LazyHelpImageItem;
import info.jalnoria.aries.bean.LoveLifeTextAd;
import info.jalnoria.aries.event.ClearExcludePositionEvent;
import info.jalnoria.aries.event.ExcludePositionEvent;
import info.jalnoria.aries.event.SlidingEvent;
import info.jalnoria.aries.net.GeneralGetRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.ui.Voucher.VoucherListActivity;
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.ui.account.SelectCityActivity;
import info.jalnoria.aries.ui.car.CarAndCleanHomeActivity;
import info.jalnoria.aries.ui.lazyhelp.LazyHelpImageDetailActivity;
import info.jalnoria.aries.ui.lazyhelp.SigninActivity;
import info.jalnoria.aries.utils.Config;
import info.jalnoria.aries.utils.SPField;
import info.jalnoria.aries.utils.Utils;
import info.jalnoria.aries.view.AlwaysMarqueeTextView;
import info.jalnoria.aries.view.MyGridView;
import info.jalnoria.aries.view.MyScrollView;
import info.jalnoria.aries.view.MyScrollViewScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 爱生活菜单选项
 *
 */

@UseVolley
public class LoveLifeHomeMenuActivity extends BaseActivity implements AdapterView.OnItemClickListener,ViewPager.OnPageChangeListener,MyScrollViewScrollListener {
	
	
	private ImageButton ib_title_open_sliding;// 打开侧拉面板
	private LinearLayout ll_more;//更多爱生活活动
	private ViewPager vp_lovelife_banner;// 爱生活Banner
	private LinearLayout ll_viewpage_index;// ViewPage焦点容器
	private AlwaysMarqueeTextView tv_ad;// 文字广告
	private HorizontalScrollView horizontalScrollView;
	private MyGridView gv_special_product;// 品牌街
	private MyGridView gv_value_goods;// 超值商品1
	private MyGridView gv_value_goods2;// 超值商品2
	private MyGridView lovelife_menu_gv;// 爱生活导航选项
	private LinearLayout hot_activity;// 热门活动
	private ImageView lovelife_activity_ad_img_1;
	private ImageView lovelife_activity_ad_img_2;
	private ImageView lovelife_activity_ad_img_3;
	private ImageView lovelife_activity_ad_img_4;
	private MyScrollView msv_scroll;// 滑动控件
	private ImageView ad_lovelife; // 底部广告
	private ImageView ll_near_store_service; // 附近的商家
	private ImageView shopping_item; // 畅e商城
	private ImageView car_item; // 我的爱车
	private alldataInfo info_2;
	/**
	 * One listener shared by every banner page; it reads the tapped item from the view's tag
	 * instead of from the page position.
	 */
	private View.OnClickListener adImageClickListener =new AdImageClickListener();
	
	private ValuegoodsAdapter vga; // 超值商品adapter
	private Valuegoods2Adapter vga2; // 超值商品2 adapter
	private BrandStreetAdapter bsa; // 品牌街adapter
	private lovelifemneuAdapter llma; // 爱生活导航flapter

	/**
	 * Banner items; setAdImage keeps at least one entry here so the modulo over its size in the
	 * pager adapter and onPageSelected never divides by zero.
	 */
	private List<LazyHelpImageItem> vp_banner_list = new ArrayList<LazyHelpImageItem>();
	private DisplayImageOptions options;
	private DisplayImageOptions specialProductOptions;
	private DisplayMetrics dm;
	
	/**
	 * Absolute pager position of the shown banner page; setAdImage replaces the starting value,
	 * and onPageSelected keeps it current so scrollADImage can step one page ahead.
	 */
	private int currentIndex = 1500;
	private static  int AD_SCROLL_TIME = 5000;	// 5秒滚一次
	private static  int AD_NOTIFY_TIME = 500; // 0.5秒更新一次viewpage
	/**
	 * Full image feed from the tuangou response; setData distributes it into the section lists
	 * below by each item's sort value.
	 */
	private List<LazyHelpImageItem> alllist = new ArrayList<LazyHelpImageItem>(); // 爱生活所有活动
	private List<LazyHelpImageItem> ValueGoodsInfo1 = new ArrayList<LazyHelpImageItem>(); // 超值商品
	private List<LazyHelpImageItem> ValueGoodsInfo2 = new ArrayList<LazyHelpImageItem>(); // 超值商品2
	private List<LazyHelpImageItem> PopularActivity = new ArrayList<LazyHelpImageItem>(); // 热门活动
	private List<LazyHelpImageItem> ad = new ArrayList<LazyHelpImageItem>(); // 爱生活底部热门活动
	private List<LoveLifeTextAd> text_ad = new ArrayList<LoveLifeTextAd>();	 //文字广告
	private List<LazyHelpImageItem> car = new ArrayList<LazyHelpImageItem>();
	private List<CarAndCleanAndBrandStreetBean> BrandStreetList = new ArrayList<CarAndCleanAndBrandStreetBean>(); // 品牌街

	/**
	 * Posts an ExcludePositionEvent carrying the banner pager; onResume and onScrollChanged
	 * schedule it AD_NOTIFY_TIME after the last trigger.
	 */
	Handler h = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			BusProvider.getInstance().post(new ExcludePositionEvent(vp_lovelife_banner));
		};
	};

	// 轮询广告位
	Handler adHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			// The delayed message is rescheduled only while there is more than one banner, so with
			// one banner the chain stops and only the next onResume starts it again.
			if (vp_banner_list.size() > 1) { 	// 广告数量大于1轮询
				scrollADImage();
				adHandler.sendEmptyMessageDelayed(0, AD_SCROLL_TIME);
			}
		};
	};
	
	/**
	 * Per-feed guards: an isLoading flag blocks a second request while one is in flight, and a
	 * hasLoaded flag blocks refetching after a status-200 response. isDestroy becomes true on the
	 * first onPause and stops later resumes from scrolling back to the top.
	 */
	private boolean isLoadingAdInfo = false, hasLoadedAdInfo = false,hasLoadedSpecialInfo=false,
			isLoadingSpecialInfo=false,hasLoadedValuegoodslInfo=false,isLoadingValuegoodsInfo = false,isDestroy = false;
	private boolean isfist = true;
	private boolean isLoadingTextAdInfo = false, hasLoadedTextAdInfo = false;
	private ItemAttr[] itemAttrs = {
			new ItemAttr(0, R.drawable.shopping_item, R.string.lovelif_shopping, R.color.color_love_life_shopping),
			new ItemAttr(1, R.drawable.car_item, R.string.lovelife_menu_my_car, R.color.color_love_life_car),
			new ItemAttr(2, R.drawable.ll_near_store_service, R.string.lovelife_menu_near_store,
					R.color.color_love_life_merchant) };

	/**
	 * Handles the title button, the more link, the four popular-activity images and the bottom ad;
	 * any exception thrown while choosing or starting an intent is caught and printed, so the tap
	 * does nothing.
	 */
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.ib_title_open_sliding:
				BusProvider.getInstance().post(new SlidingEvent(true));
				break;
			
			case R.id.ll_more: // 更多
				if (checkStatuslogin()) {
					Intent intent = null;
					intent = new Intent(mContext, TuanActivity.class);
					startActivity(intent);
				}
				break;
			
			// setData fills the popular images in reverse order (image 1 shows the item at index
			// 3, image 4 the item at index 0), so each click reads the same reversed index.
			case R.id.lovelife_activity_ad_img_1:
				if (checkStatuslogin()) {
					if (PopularActivity.size() > 0) {
						String ulr = PopularActivity.get(3).getHref();
						Intent intent = null;
						intent = new Intent(mContext, TuanActivity.class);
						intent.putExtra("url", ulr);
						startActivity(intent);
					}
				}
				break;
			case R.id.lovelife_activity_ad_img_2:
				if(PopularActivity.size()>1){
					if (checkStatuslogin()) {
						String ulr = PopularActivity.get(2).getHref();
						String[] temp = ulr.split("/");
						if(temp[3].equals("voucher_share")){
							Intent intent = null;
							intent = new Intent(mContext, TuanActivity.class);
							intent.putExtra("url", Config.VoucherShare);
							startActivity(intent);
						}else{
							Intent intent = null;
							intent = new Intent(mContext, TuanActivity.class);
							intent.putExtra("url", ulr);
							startActivity(intent);
						}
					}
				}
				break;
			case R.id.lovelife_activity_ad_img_3:
				if(PopularActivity.size()>2){
					if (checkStatuslogin()) {
						String ulr = PopularActivity.get(1).getHref();
						Intent intent = null;
						intent = new Intent(mContext, TuanActivity.class);
						intent.putExtra("url", ulr);
						startActivity(intent);
					}
				}
				break;	
			case R.id.lovelife_activity_ad_img_4:
				if(PopularActivity.size()>3){
					if (checkStatuslogin()) {
						String ulr = PopularActivity.get(0).getHref();
						Intent intent = null;
						intent = new Intent(mContext, TuanActivity.class);
						intent.putExtra("url", ulr);
						startActivity(intent);
					}
				}
				break;

			// Opens the first item of the bottom ad list, the same item setData displays in
			// ad_lovelife.
			case R.id.ad_lovelife: // 底部热门活动
				if (checkStatuslogin()) {
					String ulr = ad.get(0).getHref();
					Intent intent = null;
					intent = new Intent(mContext, TuanActivity.class);
					intent.putExtra("url", ulr);
					startActivity(intent);
				}
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onResume() {
		// The first resume always scrolls to the top; after any onPause isDestroy stays true and
		// isfist is false, so later resumes keep the scroll position.
		super.onResume();
		//滑块切换回来无需滑动
		if(!isDestroy || isfist ){
			msv_scroll.smoothScrollTo(0, 0);
			isfist = false;
		}
		
		BusProvider.getInstance().post(new SlidingEvent(false));
		// Starts the banner carousel; onPause removes the pending message so it does not run while
		// the screen is hidden.
		adHandler.sendEmptyMessageDelayed(0, AD_SCROLL_TIME);
		
		// Each call returns at once if its feed is already loaded or loading, so repeated resumes
		// only retry feeds that have not yet succeeded.
		updateADInfo("tuangou");
		updateADInfo("text");
		updateSpecialInfo();
		h.sendEmptyMessageDelayed(0, AD_NOTIFY_TIME);
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		isDestroy= true;
		// 停止轮询广告
		adHandler.removeMessages(0);
		
		// Counterpart of the ExcludePositionEvent that h posts while the screen is active.
		BusProvider.getInstance().post(new ClearExcludePositionEvent());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the event-bus registration made in loadViewLayout.
		BusProvider.getInstance().unregister(this);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_lovelife_new_menu); //设置加载布局
		BusProvider.getInstance().register(this);
	}

	@Override
	protected void findViewById() {
		// Screen metrics are kept for sizing the first value-goods grid after the image feed
		// loads.
		getScreenDen();
		tv_ad = (AlwaysMarqueeTextView) findViewById(R.id.tv_ad);
		tv_ad.setSelected(true);
		lovelife_menu_gv = (MyGridView) findViewById(R.id.lovelife_menu_gv);
		lovelife_activity_ad_img_1 = (ImageView) findViewById(R.id.lovelife_activity_ad_img_1);
		lovelife_activity_ad_img_2 = (ImageView) findViewById(R.id.lovelife_activity_ad_img_2);
		lovelife_activity_ad_img_3 = (ImageView) findViewById(R.id.lovelife_activity_ad_img_3);
		lovelife_activity_ad_img_4 = (ImageView) findViewById(R.id.lovelife_activity_ad_img_4);
		ib_title_open_sliding = (ImageButton) findViewById(R.id.ib_title_open_sliding);
		ll_more = (LinearLayout) findViewById(R.id.ll_more);
		ll_viewpage_index = (LinearLayout) findViewById(R.id.ll_viewpage_index);
		vp_lovelife_banner = (ViewPager) findViewById(R.id.vp_new_lovelife_banner);
		gv_special_product = (MyGridView) findViewById(R.id.gv_special_product);
		gv_value_goods = (MyGridView) findViewById(R.id.gv_value_goods);
		gv_value_goods2 = (MyGridView) findViewById(R.id.gv_value_goods2);
		msv_scroll = (MyScrollView) findViewById(R.id.msv_scroll);
		ad_lovelife = (ImageView) findViewById(R.id.ad_lovelife);
		hot_activity = (LinearLayout) findViewById(R.id.hot_activity);
		int mobileWidth = getMobileWidth();
		// Sets the popular-activity block to 16:9 of the screen width with the division done
		// first, e.g. a width of 1080 gives 1080 / 16 = 67, times 9 = 603 pixels.
		hot_activity.getLayoutParams().height = (mobileWidth / 16) * 9;
		vga = new ValuegoodsAdapter();
		vga2 = new Valuegoods2Adapter();
		bsa = new BrandStreetAdapter();
		llma = new lovelifemneuAdapter();
		// Options are built before setAdImage attaches the banner adapter, because its pages pass
		// them to the image loader.
		initImageLoaderOptions();
		// Shows the current banner list, a single placeholder on first start, until the tuangou
		// feed arrives and setAdImage runs again.
		setAdImage(); //首页Banner广告
		
	}

	//获取当前手机屏幕大小
	private void getScreenDen() {
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
	}

	@Override
	protected void setListener() {
		ib_title_open_sliding.setOnClickListener(this);	
		lovelife_activity_ad_img_1.setOnClickListener(this);
		lovelife_activity_ad_img_2.setOnClickListener(this);
		lovelife_activity_ad_img_3.setOnClickListener(this);
		lovelife_activity_ad_img_4.setOnClickListener(this);
		ad_lovelife.setOnClickListener(this);
		gv_value_goods.setAdapter(vga); // 将数据添加到adapter
		gv_special_product.setAdapter(bsa);
		gv_value_goods2.setAdapter(vga2);
		lovelife_menu_gv.setAdapter(llma);
		gv_special_product.setOnItemClickListener(this);
		gv_value_goods.setOnItemClickListener(new OnItemGoodsClick());
		gv_value_goods2.setOnItemClickListener(new OnItemGoodsClick1());
		msv_scroll.setScrollViewListener(this);
		// Positions match the labels fixed in lovelifemneuAdapter, so reordering one needs the
		// other changed too. Every entry first passes checkStatus, which also requires a selected
		// community.
		lovelife_menu_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
				if (checkStatus()) {
				
					switch (position) {
					case 0:
						startActivity(new Intent(mContext, TuanActivity.class));
						break;
					case 1:
						if(SPField.UserInfoSP.isLogin(mContext)){
							Intent intent=new Intent();
							intent.putExtra("key", "service_car");
							intent.setClass(mContext,CarAndCleanHomeActivity.class);
							startActivity(intent);
						}
						break;
					case 2:
						startActivity(new Intent(mContext, LoveLifeActivity.class));
						break;
					case 3:
						if(SPField.UserInfoSP.isLogin(mContext)){
							Intent intent1=new Intent();
							intent1.putExtra("key", "house_keeping");
							intent1.setClass(mContext,CarAndCleanHomeActivity.class);
							startActivity(intent1);
						}
						break;
					case 4:
						Intent intent2 = new Intent(mContext, TuanActivity.class);
						intent2.putExtra("url", "https://shop.example/wap.php?ctl=uc_order");
						startActivity(intent2);
						break;
					case 5:
						Intent intent3 = new Intent(mContext, TuanActivity.class);
						intent3.putExtra("url", "https://shop.example/wap.php?ctl=cart");
						startActivity(intent3);
						break;
					case 6:
						startActivity(new Intent(mContext, VoucherListActivity.class));
						break;
					case 7:
						if (checkStatus()) {
							startActivity(new Intent(mContext,SigninActivity.class));
						}
						break;
					default:
						showToast("亲,你点的东西啊并不存在");
						break;
					}
				}
			}
		});
	}

	@Override
	protected void processLogic() {

	}

	// 验证网络
	@Override
	protected boolean isCheckNetwork() {
		return false;
	};

	@Override
	protected Context getActivityContext() {
		return this;
	}

	@Override
	public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
		// Debounce: each scroll event cancels the pending message, so the ExcludePositionEvent
		// goes out only once scrolling has paused for AD_NOTIFY_TIME, 500 ms.
		h.removeMessages(0);
		h.sendEmptyMessageDelayed(0, AD_NOTIFY_TIME);
	}


	// 品牌街点击
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
		if (checkStatuslogin()) {
			// The grid position indexes BrandStreetList directly, since BrandStreetAdapter renders
			// that list in order.
			String ulr = BrandStreetList.get(position).getUrl();
			Intent intent = null;
			intent = new Intent(mContext, TuanActivity.class);
			intent.putExtra("url", ulr);
			startActivity(intent);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}
	
	@Override
	public void onPageSelected(int num) {
		// Maps the absolute page back to a banner index, e.g. page 6001 with four banners selects
		// dot 1; storing num keeps scrollADImage advancing from the page the user reached by
		// swiping.
		int position = num % (vp_banner_list.size());
		this.currentIndex = num;
		setViewPageIndex(position);

	}

	private void setViewPageIndex(int index) {
		// Rebuilds every dot on each selection, so the dot count follows the current banner list
		// size; each dot gets 6 dp of margin on its left and right.
		ll_viewpage_index.removeAllViews();
		for (int i = 0; i < vp_banner_list.size(); i++) {
			ImageView iv = new ImageView(mContext);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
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
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Reports Integer.MAX_VALUE pages so the banner can loop; every page position maps onto
	 * vp_banner_list by modulo, and each page is a freshly created ImageView.
	 */
	private class MyViewPagerAdatper extends PagerAdapter {
		private static final String TAG = "MyViewPagerAdatper";
		private Context mContext;

		public MyViewPagerAdatper(Context ctx) {
			this.mContext = ctx;
		}

		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == (View) obj;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(mContext);
			iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			int size = vp_banner_list.size();
			int location = position % size;
			LazyHelpImageItem imageItem = (LazyHelpImageItem) vp_banner_list.get(location);
			ImageLoader.getInstance().displayImage(imageItem.getSrc(), iv, options);
			// The tag carries the item to AdImageClickListener, which has no other way to know
			// which banner was tapped.
			iv.setTag(imageItem);

			iv.setOnClickListener(adImageClickListener);
			((ViewPager) container).addView(iv);
			return iv;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
	}

	/**
	 * Routes a banner tap by the item's type: 0 opens LazyHelpImageDetailActivity with the href, 1
	 * opens TuanActivity with it as the url, and any other type or an empty href does nothing. Any
	 * exception shows the network error toast.
	 */
	private class AdImageClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			try {
				if (checkStatuslogin()) {
					LazyHelpImageItem imageItem = (LazyHelpImageItem) v.getTag();
					
						if (!TextUtils.isEmpty(imageItem.getHref())) {
							if(imageItem.getType() == 0){
								Intent i = new Intent(mContext, LazyHelpImageDetailActivity.class);
								i.putExtra("imageHref", imageItem.getHref());
								startActivity(i);
							}else if(imageItem.getType() == 1){
								Intent intent = null;
								intent = new Intent(mContext, TuanActivity.class);
								intent.putExtra("url", imageItem.getHref());
								startActivity(intent);
							}
						}
						
				}
			} catch (Exception e) {
				showToast("网络错误，请稍后或者检查网络连接状况");
 			}
		}

	}
	
	// banner条
	private void setAdImage() {
		if (vp_banner_list.size() == 0) {
			LazyHelpImageItem lhii = new  LazyHelpImageItem("", "");
			vp_banner_list.add(lhii);
		}
		// Starts mid-range at a multiple of the list size so the first banner shows first and
		// there is room to swipe back, e.g. four banners give 4 * 3000 / 2 = 6000, and 6000 % 4 =
		// 0.
		currentIndex = vp_banner_list.size() * 3000 / 2;
		// A new adapter is set each time so the pager picks up a changed list size after setData.
		vp_lovelife_banner.setAdapter(new MyViewPagerAdatper(mContext));
		vp_lovelife_banner.setOnPageChangeListener(this);
		vp_lovelife_banner.setCurrentItem(currentIndex);
	}
	
	/**
	 * 加载商品图片等。
	 */
	private void setData(){
		// Empties the banner, value-goods and popular lists before regrouping the feed.
		vp_banner_list.clear();
		ValueGoodsInfo1.clear();
		ValueGoodsInfo2.clear();
		PopularActivity.clear();
		int p = 0;
		for (int i = 0; i < alllist.size(); i++) {
			// The sort value picks the section: below 11 banner, 11 to 20 first value goods, 21 to
			// 30 second value goods (first two only), 31 to 40 bottom ad, 51 to 62 car, 81 to 84
			// popular activities; any other value is not shown.
			p = alllist.get(i).getSort();
			if(p<11){
				vp_banner_list.add(alllist.get(i));
				// Called after every banner addition, so the last call passes the complete banner
				// list.
				SPField.LoveLifeADImage.saveAdList(mContext, vp_banner_list);
			}else if( 11<=p&&p<21){
				ValueGoodsInfo1.add(alllist.get(i));
			}else if(21<=p&&p<31){
				if(ValueGoodsInfo2.size()<2){
					ValueGoodsInfo2.add(alllist.get(i));
				}else{
					continue;
				}
			}else if(31<=p&&p<41){
				ad.add(alllist.get(i));
			}else if(51<=p&&p<63){
				car.add(alllist.get(i));
			}else if(81<=p&&p<=84){
				PopularActivity.add(alllist.get(i));
			}
		}
		
		try {
			// Loop index i chooses the image view while the item shown is at index 3 - i, the
			// reversed order onClick mirrors; with fewer than four items the first lookup of index
			// 3 throws and the catch prints it, leaving the images unset.
			for (int i = 0; i < PopularActivity.size(); i++) {
				switch (i) {
				case 0:
					ImageLoader.getInstance().displayImage(PopularActivity.get(3).getSrc(),
							lovelife_activity_ad_img_1, specialProductOptions);
					break;
				case 1:
					ImageLoader.getInstance().displayImage(PopularActivity.get(2).getSrc(),
							lovelife_activity_ad_img_2, specialProductOptions);
					break;
				case 2:
					ImageLoader.getInstance().displayImage(PopularActivity.get(1).getSrc(),
							lovelife_activity_ad_img_3, specialProductOptions);
					break;
				case 3:
					ImageLoader.getInstance().displayImage(PopularActivity.get(0).getSrc(),
							lovelife_activity_ad_img_4, specialProductOptions);
					break;

				default:
					break;
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		
		
		if (ad.size() != 0) {
			ImageLoader.getInstance().displayImage(ad.get(0).getSrc(),
					ad_lovelife, specialProductOptions);
		}
		
	}
	/**
	 * Fetches one named feed from NetConfig.AD_IMAGES for the user's community; the name text uses
	 * the text-ad flag pair and every other name the image-ad pair. Loading flags clear on any
	 * response or error, while hasLoaded is set only for status 200, so a failed feed is requested
	 * again on the next onResume.
	 */
	private void updateADInfo(final String name) {
		final boolean isText = name.equals("text");
		if (isText ? (hasLoadedTextAdInfo || isLoadingTextAdInfo) : (hasLoadedAdInfo || isLoadingAdInfo)) {
			return;
		}
		if (isText) isLoadingTextAdInfo = true; else isLoadingAdInfo = true;
		Map<String, String> params = new HashMap<String, String>();
		params.put("community_id", SPField.UserInfoSP.getCommunityId(mContext) + "");
		params.put("name", name);
		GeneralGetRequest ggr = new GeneralGetRequest(mContext, NetConfig.AD_IMAGES, new Response.Listener<GeneralResponse>() {

					@Override
					public void onResponse(GeneralResponse response) {

						switch (response.getStatus()) {
						case 200:
							if (name.equals("tuangou")) {
								// setData runs before setAdImage so the new adapter sees the
								// regrouped banner list, and before the grid sizing so the
								// value-goods count is current.
								alllist = JSONObject.parseArray(response.getData(), LazyHelpImageItem.class);
								setData();
								setAdImage();

								// Widens the first value-goods grid to one column per item at a
								// third of the screen each, e.g. five items on a 1080-pixel screen
								// give 5 * 1080 / 3 = 1800 pixels plus padding, with 360-pixel
								// columns.
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(vga.getCount()
										* dm.widthPixels / NUM + gv_value_goods.getPaddingLeft()
										+ gv_value_goods.getPaddingRight(), LinearLayout.LayoutParams.WRAP_CONTENT);
								gv_value_goods.setLayoutParams(params);
								gv_value_goods.setColumnWidth(dm.widthPixels / NUM);
								gv_value_goods.setStretchMode(GridView.NO_STRETCH);
								gv_value_goods.setNumColumns(ValueGoodsInfo1.size());
								vga.notifyDataSetChanged();
								vga2.notifyDataSetChanged();
							} else if (name.equals("text")) {
								// The data payload is an object whose list field is serialized
								// back to a JSON string and then parsed into text ads.
								String list = JSONObject.toJSONString(JSONObject.parseObject(response.getData()).get(
										"list"));
								text_ad = JSONObject.parseArray(list, LoveLifeTextAd.class);
								AssembleTextAdContent(text_ad);
							}
							if (isText) hasLoadedTextAdInfo = true; else hasLoadedAdInfo = true;
							break;
						default:
							showToast(response.getMessage());
							break;
						}
						if (isText) isLoadingTextAdInfo = false; else isLoadingAdInfo = false;
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (isText) isLoadingTextAdInfo = false; else isLoadingAdInfo = false;
					}
				}, params);
		mQueue.add(ggr);
	}

	// 拼接文字广告内容
	private void AssembleTextAdContent(List<LoveLifeTextAd> textAds) {
		// Appends each description followed by a run of spaces, which separates entries in the
		// scrolling marquee.
		StringBuffer text_ad = new StringBuffer();
		for (int i = 0; i < textAds.size(); i++) {
			if (i == textAds.size() - 1) {
				text_ad.append(textAds.get(i).getDescription() + "          ");
			} else {
				text_ad.append(textAds.get(i).getDescription() + "          ");
			}
		}
		tv_ad.setText(text_ad);
	}

	/**
	 * Requires a login younger than five days (432,000,000 ms) and a selected community, opening
	 * the login or city screen with a toast and returning false at the first check that fails.
	 */
	private boolean checkStatus() {
		long lastLoginTime = SPField.UserInfoSP.getLastLoginTime(mContext);
		if ((System.currentTimeMillis() - lastLoginTime) > (long) 5 * 24 * 60 * 60 * 1000
				|| !SPField.UserInfoSP.isLogin(mContext)) {
			startActivity(new Intent(this, LoginActivity.class));
			showToast("您还没有登录,请登录后使用该功能");
			return false;
		} else {

			if (!SPField.UserInfoSP.selectCommunity(mContext)) {
				startActivity(new Intent(this, SelectCityActivity.class));
				showToast("您还没有选择所属小区,请选择后使用该功能");
				return false;
			} else {
				return true;
			}
		}
	}

	/**
	 * Same login-age check as checkStatus, without the community requirement.
	 */
	private boolean checkStatuslogin() {
		long lastLoginTime = SPField.UserInfoSP.getLastLoginTime(mContext);
		if ((System.currentTimeMillis() - lastLoginTime) > (long) 5 * 24 * 60 * 60 * 1000 || !SPField.UserInfoSP.isLogin(mContext)) {
			startActivity(new Intent(this, LoginActivity.class));
			showToast("您还没有登录,请登录后使用该功能");
			return false;
		}
		return true;
	}

	// 轮询每张图片
	private void scrollADImage() {
		// Steps from currentIndex rather than from the pager's own position; since onPageSelected
		// updates currentIndex, each tick moves one page forward from the last selected page.
		vp_lovelife_banner.setCurrentItem(currentIndex + 1);
	}


	// 加载品牌街
	private void updateSpecialInfo() {
		// Same flag-pair guard as updateADInfo, for the brands_list feed from
		// NetConfig.HOME_SERVICE.
		if (hasLoadedSpecialInfo || isLoadingSpecialInfo) {
			return;
		}
		isLoadingSpecialInfo = true;

		Map<String, String> params = new HashMap<String, String>();
		params.put("name", "brands_list");
		GeneralGetRequest ggr = new GeneralGetRequest(mContext, NetConfig.HOME_SERVICE,
				new Response.Listener<GeneralResponse>() {

					@Override
					public void onResponse(GeneralResponse response) {
						switch (response.getStatus()) {
							case 200:
								String list = JSONObject.parseObject(response.getData()).getString("list");
								// Replaces the list object that BrandStreetAdapter and onItemClick
								// read, then notifies the adapter.
								BrandStreetList = JSONObject.parseArray(list, CarAndCleanAndBrandStreetBean.class);
								bsa.notifyDataSetChanged();
								hasLoadedSpecialInfo = true;
								break;
							default:
								showToast(response.getMessage());
								break;
						}
						isLoadingSpecialInfo=false;
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						isLoadingSpecialInfo=false;
					}
				}, params);
		mQueue.add(ggr);
	}

	private void initImageLoaderOptions() {
		// Banner pages use the love-life default image for loading, failure and empty URIs, while
		// grid and popular images use a separate placeholder; both cache in memory and on disk and
		// decode as RGB_565 with sampling.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnFail(R.drawable.lovelifedefaultad)
				.showImageForEmptyUri(R.drawable.lovelifedefaultad)
				.showImageOnLoading(R.drawable.lovelifedefaultad)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.build();

		specialProductOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.showImageOnFail(R.drawable.message_list_posts_cover_img)
				.showImageForEmptyUri(R.drawable.message_list_posts_cover_img)
				.showImageOnLoading(R.drawable.message_list_posts_cover_img)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}

	// 品牌街Adapter
	private class BrandStreetAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return BrandStreetList.size();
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
		public View getView(int position, View v, ViewGroup viewGroup) {
			ViewHolder rh;

			// Reuses a recycled view only if it is a LinearLayout, whose tag then holds the
			// ViewHolder attached when it was inflated.
			if (v != null && v instanceof LinearLayout) {
				rh = (ViewHolder) v.getTag();
			} else {
				v = LayoutInflater.from(mContext).inflate(R.layout.view_lovelife_brand_street_item, null);
				rh = new ViewHolder(v);
				v.setTag(rh);
			}

			ImageLoader.getInstance().displayImage(BrandStreetList.get(position).getIcon(), rh.brandstreetimg,
					specialProductOptions);
			return v;
		}

		public class ViewHolder {
			public final View root;
			public final ImageView brandstreetimg;

			public ViewHolder(View root) {
				brandstreetimg = (ImageView) root.findViewById(R.id.brand_street_img);

				this.root = root;
			}

		}
	}

	/**
	 * Columns per screen width for the first value-goods grid, used both for its total width and
	 * its column width.
	 */
	private int NUM = 3;

	private class ValuegoodsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return ValueGoodsInfo1.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int p) {
			return p;
		}

		@Override
		public View getView(int p, View v, ViewGroup vg) {
			final LazyHelpImageItem valueGoodsInfo = ValueGoodsInfo1.get(p);
			LinearLayout itemlayout;
			ViewHolder rh;
			if (v != null && (v instanceof LinearLayout)) {
				itemlayout = (LinearLayout) v;
				rh = (ViewHolder) itemlayout.getTag();
			} else {
				itemlayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.view_value_goods_item,
						null);
				rh = new ViewHolder();
				rh.iv_product_img = (ImageView) itemlayout.findViewById(R.id.totally_worth_goods_iv);
				rh.tv_product_content = (TextView) itemlayout.findViewById(R.id.totally_worth_goods_name);
				rh.tv_product_current_price = (TextView) itemlayout.findViewById(R.id.totally_worth_goods_prices);
				rh.tv_product_price = (TextView) itemlayout.findViewById(R.id.totally_worth_goods_oldprices);
				itemlayout.setTag(rh);
			}
			// Strikes through the original price.
			rh.tv_product_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			rh.tv_product_price.getPaint().setAntiAlias(true);// 抗锯齿
			rh.tv_product_content.setText(valueGoodsInfo.getTitle());
			// This grid hides a price field when its value is null; Valuegoods2Adapter instead
			// hides it when the value equals the empty string.
			if (valueGoodsInfo.getPrice() == null) {
				rh.tv_product_price.setVisibility(LinearLayout.GONE);
			} else {
				rh.tv_product_price.setText(valueGoodsInfo.getPrice());
			}
			if (valueGoodsInfo.getCurrent_price() == null) {

				rh.tv_product_current_price.setVisibility(LinearLayout.GONE);
			} else {
				rh.tv_product_current_price.setText(valueGoodsInfo.getCurrent_price());
			}
			ImageLoader.getInstance().displayImage(valueGoodsInfo.getSrc(), rh.iv_product_img, specialProductOptions);
			return itemlayout;
		}

		class ViewHolder {
			ImageView iv_product_img;
			TextView tv_product_current_price;
			TextView tv_product_content;
			TextView tv_product_price;
		}
	}

	private class Valuegoods2Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return ValueGoodsInfo2.size();
		}

		@Override
		public Object getItem(int position) {
			return ValueGoodsInfo2.size();
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int p, View v, ViewGroup vg) {
			// Rows come from ValueGoodsInfo2, which setData caps at two items.
			final LazyHelpImageItem valueGoodsInfo = ValueGoodsInfo2.get(p);
			LinearLayout itemlayout;
			ViewHolder rh;
			if (v != null && (v instanceof LinearLayout)) {
				itemlayout = (LinearLayout) v;
				rh = (ViewHolder) itemlayout.getTag();
			} else {
				itemlayout = (LinearLayout) LayoutInflater.from(mContext)
						.inflate(R.layout.view_value_goods_item1, null);
				rh = new ViewHolder();
				rh.iv_product_img = (ImageView) itemlayout.findViewById(R.id.totally_worth_goods_iv);
				rh.tv_product_content = (TextView) itemlayout.findViewById(R.id.totally_worth_goods_name);
				rh.tv_product_current_price = (TextView) itemlayout.findViewById(R.id.totally_worth_goods_prices);
				rh.tv_product_price = (TextView) itemlayout.findViewById(R.id.totally_worth_goods_oldprices);
				itemlayout.setTag(rh);
			}
			rh.tv_product_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			rh.tv_product_price.getPaint().setAntiAlias(true);// 抗锯齿
			rh.tv_product_content.setText(valueGoodsInfo.getTitle());
			if ("".equals(valueGoodsInfo.getPrice())) {
				rh.tv_product_price.setVisibility(LinearLayout.GONE);
			} else {
				rh.tv_product_price.setText(valueGoodsInfo.getPrice());
			}
			if ("".equals(valueGoodsInfo.getCurrent_price())) {
				rh.tv_product_current_price.setVisibility(LinearLayout.GONE);
			} else {
				rh.tv_product_current_price.setText(valueGoodsInfo.getCurrent_price());
			}
			ImageLoader.getInstance().displayImage(valueGoodsInfo.getSrc(), rh.iv_product_img, specialProductOptions);
			return itemlayout;
		}

		class ViewHolder {
			ImageView iv_product_img;
			TextView tv_product_current_price;
			TextView tv_product_content;
			TextView tv_product_price;
		}

	}

	/**
	 * Fixed eight-entry menu; positions 0 to 7 must stay aligned with the switch in the item click
	 * listener set in setListener.
	 */
	private class lovelifemneuAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return 8;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			LinearLayout itemlayout;
			ViewHolder rh;
			if (v != null && (v instanceof LinearLayout)) {
				itemlayout = (LinearLayout) v;
				rh = (ViewHolder) itemlayout.getTag();
			} else {
				itemlayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.view_lovelif_menu_item,
						null);
				rh = new ViewHolder(itemlayout);
				itemlayout.setTag(rh);
			}
			switch (position) {
			case 0:
				rh.build("畅e商城", R.drawable.shopping_list);
				break;
			case 1:
				rh.build("我的爱车", R.drawable.car);
				break;
			case 2:
				rh.build("周边商家", R.drawable.nearby_merchants);
				break;
			case 3:
				rh.build("家庭清洁", R.drawable.house_keeping);
				break;
			case 4:
				rh.build("订单", R.drawable.order_list);
				break;
			case 5:
				rh.build("购物车", R.drawable.shopping_cart);
				break;
			case 6:
				rh.build("券包", R.drawable.voucher_list);
				break;
			case 7:
				rh.build("签到送积分", R.drawable.signin_voucher);
				break;
			default:
				rh.build("...", R.drawable.more_menu);
				break;
			}
			return itemlayout;
		}

		public class ViewHolder {
			TextView item_title;
			ImageView item_img;

			private ViewHolder(View itemlayout) {
				item_title = (TextView) itemlayout.findViewById(R.id.view_lovelif_menu_tv);
				item_img = (ImageView) itemlayout.findViewById(R.id.view_lovelif_menu_img);
			}

			/**
			 * Fills the recycled or fresh cell with the label and icon chosen for its position.
			 */
			void build(String text, int imgID) {
				item_title.setText(text);
				item_img.setImageResource(imgID);
			}
		}
	}

	/**
	 * Opens the tapped first-grid item's href in TuanActivity when it is non-null; the position
	 * indexes ValueGoodsInfo1, the list vga renders.
	 */
	private class OnItemGoodsClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long l) {
			try {
				if (checkStatuslogin()) {
					if (ValueGoodsInfo1.get(pos).getHref() != null) {
						String ulr = ValueGoodsInfo1.get(pos).getHref();
						Intent intent = null;
						intent = new Intent(mContext, TuanActivity.class);
						intent.putExtra("url", ulr);
						startActivity(intent);
					}
				}
			} catch (Exception e) {
				showToast("网络错误，请稍后或者检查网络连接状况");

			}
		}

	}

	/**
	 * Second-grid counterpart of OnItemGoodsClick, indexing ValueGoodsInfo2, the list vga2
	 * renders.
	 */
	private class OnItemGoodsClick1 implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long l) {
			try {
				if (checkStatuslogin()) {
					if (ValueGoodsInfo2.get(pos).getHref() != null) {
						String ulr = ValueGoodsInfo2.get(pos).getHref();
						Intent intent = null;
						intent = new Intent(mContext, TuanActivity.class);
						intent.putExtra("url", ulr);
						startActivity(intent);
					}
				}
			} catch (Exception e) {
				showToast("网络错误，请稍后或者检查网络连接状况");

			}
		}
	}

}
