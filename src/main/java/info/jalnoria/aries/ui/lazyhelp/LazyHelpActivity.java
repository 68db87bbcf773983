/*
 * Drives a home screen with an endlessly cycling advertisement pager, a title that shows the
 * chosen community or the located address, and service entries gated by login and community
 * checks. Layout, view lookup, listeners and initial state are set up in loadViewLayout,
 * findViewById, setListener and processLogic. onResume then refreshes the ad list and the title
 * and starts a five-second auto-scroll, which onPause stops. When the user is logged in with a
 * community, ad entries are fetched from the network and saved to preferences; the pager is always
 * rebuilt from what preferences hold. Event-bus handlers mark the ads stale on a community change
 * and refresh the unread-message flag.
 */
package info.jalnoria.aries.ui.lazyhelp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zsq.eventbus.BusProvider;
import com.zsq.eventbus.Subscribe;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import info.jalnoria.aries.R;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.bean.ItemAttr;
import info.jalnoria.aries.bean.LazyHelpImageItem;
import info.jalnoria.aries.bean.LifeInfo;
import info.jalnoria.aries.dao.CommunityNotifyDao;
import info.jalnoria.aries.event.ChangedCommunityEvent;
import info.jalnoria.aries.event.ClearExcludePositionEvent;
import info.jalnoria.aries.event.CommunityNotifyUpdateEvent;
import info.jalnoria.aries.event.ExcludePositionEvent;
import info.jalnoria.aries.event.SlidingEvent;
import info.jalnoria.aries.net.GeneralGetRequest;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.ui.DevelopingActivity;
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.ui.account.OwnerAuthenticationActivity;
import info.jalnoria.aries.ui.account.SelectCityActivity;
import info.jalnoria.aries.utils.L;
import info.jalnoria.aries.utils.SPField;
import info.jalnoria.aries.utils.Utils;
import info.jalnoria.aries.view.GridView.StaggeredGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 使用<b>Volley</b>的懒人帮首页
 * </p>
 * <p>
 * 该界面的A标签指的是AD-广告位
 * </p>
 *
 */
@UseVolley
public class LazyHelpActivity extends BaseActivity implements ViewPager.OnPageChangeListener, BDLocationListener {
	private static final String TAG = LazyHelpActivity.class.getSimpleName();

	/** 广告滚动时间 */
	private static int AD_SCROLL_TIME = 5000;

    /**
     * Raw pager position of the current page, not an index into vp_img_list. The real entry is
     * this value modulo the list size, and auto-scroll moves to one past it.
     */
    private int currentIndex = 1500;

	/** A标签的动画 */
	private Animation anim_in;
	private Animation anim_out;

	private CommunityNotifyDao cnd;

	private StaggeredGridView gv_community;

	private LifeInfo lifeInfo;
	/** 定位的控件 */
	private LocationClient mLocationClient = null;

	/** A Label The Image List */
	private ViewPager vp_community_images;

	/** ViewPager的索引视图 */
	private LinearLayout ll_viewpage_index;

	/** 侧滑栏 */
	private ImageButton iv_title_open_sliding;

	private TextView tv_page_title;
	private ProgressBar pb_positioning;

	private ImageView iv_sqfw, iv_sqgg, iv_wjdc;
	
	/** GridView的配置 */
	private int margin = 10;

	private ArrayList<ItemAttr> gridList = new ArrayList<ItemAttr>();
	private ItemAttr[] itemAttrs = new ItemAttr[] {
			new ItemAttr(0, R.drawable.wjdc, R.string.string_wjdc, R.color.community_service_7),
			new ItemAttr(1, R.drawable.sqfw, R.string.string_sqfw,R.color.community_service_5),
			new ItemAttr(2, R.drawable.sqgg, R.string.sqgg, R.color.community_service_6) };

	/** 用于装载GridView的内容 */
	private ArrayList<Integer> serverConfig = new ArrayList<Integer>();

	private boolean hasUnReadMsg = false;

	private List<LazyHelpImageItem> vp_img_list = new ArrayList<>();

	private boolean hasUpdateCommunityInfo = false;
	private String currentAddress = null;
	
	/**
	 * Built in initImageLoaderOptions and read by every page the adapter creates, so it has to
	 * exist before the pager lays out any page.
	 */
	private DisplayImageOptions options;
	private View.OnClickListener adImageClickListener = new AdImageClickListener();

	/**
	 * Half a second after each resume, posts an event that carries the ad pager. onPause posts the
	 * matching clear event.
	 */
	Handler h = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			BusProvider.getInstance().post(new ExcludePositionEvent(vp_community_images));
		};
	};

	/**
	 * Auto-scroll loop: each message advances the pager one page and re-posts itself after
	 * AD_SCROLL_TIME. It runs until onPause removes message 0, or until a message finds at most
	 * one entry, in which case it does not re-post and the chain ends.
	 */
	Handler adHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			if (vp_img_list.size() > 1) {
                scrollADImage();
				adHandler.sendEmptyMessageDelayed(0, AD_SCROLL_TIME);
			}
		};
	};
	
	private boolean isLoadingCommunityInfo = false;
	/**
	 * Allows only one ad request in flight. It is cleared on any response or error, so a later
	 * resume can retry.
	 */
	private boolean isLoadingAdInfo = false;
	/**
	 * Set only after a status-200 ad response. It is reset on logout and on a community change, so
	 * the next resume fetches again.
	 */
	private boolean hasLoadedAdInfo = false;
 
	@Override
	public void onClick(View v) {
		L.i(TAG, "ID " + v.getId() + " Clicked");
		Intent i;
		// The title click does nothing beyond logging, and the sliding button posts an open event
		// without any check. Every other view must first pass checkStatus, which may redirect to
		// another screen instead.
		switch (v.getId()) {
		case R.id.tv_page_title:
			break;
		case R.id.iv_title_open_sliding:
			BusProvider.getInstance().post(new SlidingEvent(true));
			break;
		default:
			if (checkStatus()) {
				switch (v.getId()) {
				case R.id.iv_community_service_grid_item_1: // 问卷调查
					Toast.makeText(this, "2015年度物业服务满意度调查即将上线，无限期待...", Toast.LENGTH_SHORT).show();
					break;
				case R.id.iv_community_service_grid_item_2: // 社区公告
					i = new Intent(mContext, CommunityActivityListActivity.class);
					startActivity(i);
					break;
				case R.id.iv_community_service_grid_item_0: // 社区服务
					i = new Intent(mContext, LazyHelpCommunityServiceGridActivity.class);
					startActivity(i);
					break;
					
				// Payment, repair and parking also require an authenticated user. Otherwise a
				// dialog offers to open the authentication screen or simply dismisses.
				case 40: // 更多 - 缴费服务
					if (SPField.UserInfoSP.isAuthenticated(mContext)) {
						startActivity(new Intent(mContext, LazyHelpPaymentServiceMenuActivity.class));
					} else {
						new AlertDialog.Builder(mContext).setTitle("提示").setMessage("尊敬的用户您好,此功能需要认证用户才可使用")
								.setPositiveButton("前往认证", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										startActivity(new Intent(mContext, OwnerAuthenticationActivity.class));
										dialog.dismiss();
									}
								}).setNegativeButton("稍后", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).create().show();
					}
					break;
				case 41: // 更多 - 报修
					if (SPField.UserInfoSP.isAuthenticated(mContext)) {
						startActivity(new Intent(mContext, ElifeRepairActivity.class));
					} else {
						new AlertDialog.Builder(mContext).setTitle("提示").setMessage("尊敬的用户您好,此功能需要认证用户才可使用")
								.setPositiveButton("前往认证", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										startActivity(new Intent(mContext, OwnerAuthenticationActivity.class));
										dialog.dismiss();
									}
								}).setNegativeButton("稍后", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).create().show();
					}
					break;
				case 42: // 更多 - 小区公告
					i = new Intent(mContext, CommunityMessageActivity.class);
					i.setAction("info.jalnoria.aries.ACTION_NOTIFY_START_LIST");
					startActivity(i);
					break;
				case 43: // 更多 - 小区投诉
					startActivity(new Intent(mContext, ElifeComplainActivity.class));
					break;
				case 46: // 更多 - 车位管理
					if (SPField.UserInfoSP.isAuthenticated(mContext)) {
						i = new Intent(mContext, MyParkingActivity.class);
						startActivity(i);
					} else {
						new AlertDialog.Builder(mContext).setTitle("提示").setMessage("尊敬的用户您好,此功能需要认证用户才可使用")
								.setPositiveButton("前往认证", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										startActivity(new Intent(mContext, OwnerAuthenticationActivity.class));
										dialog.dismiss();
									}
								}).setNegativeButton("稍后", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).create().show();
					}
					break;
				case 47: // 更多 - 网络服务
					i = new Intent(mContext, NetWorkServiceActivity.class);
					startActivity(i);
					break;
				case 48: // 更多 - 小区介绍
					i = new Intent(mContext, ElifeCommunityIntroActivity.class);
					startActivity(i);
					break;
				// Any id without its own case opens the placeholder DevelopingActivity.
				default:
					i = new Intent(mContext, DevelopingActivity.class);
					startActivity(i);
					break;
				}
			}
			break;
		}
	}

	/**
	 * 检查登录和小区状态，确保能进入该功能
	 * 
	 * @return 是否可以进入该功能
	 */
	private boolean checkStatus() {
		boolean isOK = false;
		long lastLoginTime = SPField.UserInfoSP.getLastLoginTime(mContext);
		boolean isLogin = SPField.UserInfoSP.isLogin(mContext);
		// Login counts as expired after five days, 1000*60*60*24*5 = 432,000,000 ms, since the
		// stored login time. For example, a login six days ago sends the user to the login screen
		// even if the login flag is still set.
		if (System.currentTimeMillis() - lastLoginTime > 1000L * 60 * 60 * 24 * 5 || !isLogin) {
			startActivity(new Intent(this, LoginActivity.class));
			showToast("您还没有登录,请登录后使用该功能");
		} else {
			// 登录了
			boolean hasCommunity = SPField.UserInfoSP.selectCommunity(mContext);
			// Only reached with a valid login, so a user is never sent to both the login and the
			// city-selection screens in one click.
			if (!hasCommunity) {
				startActivity(new Intent(this, SelectCityActivity.class));
				showToast("您还没有选择所属小区,请选择后使用该功能");
			} else {
				// 可以进入了
				isOK = true;
			}
		}
		return isOK;
	}



	@Override
	protected void onResume() {
        super.onResume();
        // Both refreshes run on every resume, so coming back from login, community selection or
        // authentication updates the pager and title without recreating the activity.
        updateADInfo();
        updateCommunityInfo();

        hasUnReadMsg = cnd.hasUnReadMessage();

        // Starts the auto-scroll chain. onPause removes it, which keeps one chain per resumed
        // period.
        adHandler.sendEmptyMessageDelayed(0, AD_SCROLL_TIME);
        h.sendEmptyMessageDelayed(0, 500);
	}

	private void getCurrentAddress() {
		// Starts the client and asks for a fix. Results arrive in onReceiveLocation, which stops
		// the client after the first non-null one.
		mLocationClient.start();
		mLocationClient.requestLocation();
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		adHandler.removeMessages(0);
		BusProvider.getInstance().post(new ClearExcludePositionEvent());
	}

	@Subscribe
	public void onEventChangeCommunity(ChangedCommunityEvent event) {
        // Only marks the ads as stale. The fetch itself happens on the next onResume, through
        // updateADInfo.
        hasLoadedAdInfo = false;
        L.s("onEventChangeCommunity");
	}

    /**
     * Chooses the title from three cases. A selected community shows its name. Logged in without a
     * community shows the no-selection text and stops locating. Logged out shows the located
     * address, and a location request starts only while no address has been received yet.
     */
    private void updateCommunityInfo() {
        boolean hasSelectCommunity = SPField.UserInfoSP.hasSelectCommunity(mContext);
        if (!hasSelectCommunity) {
            boolean hasLogin = SPField.UserInfoSP.isLogin(mContext);
            if (hasLogin) {
                pb_positioning.setVisibility(View.GONE);
                if (mLocationClient.isStarted())
                    mLocationClient.stop();
                tv_page_title.setText(R.string.string_lazy_title_no_select);
            } else {
                if (TextUtils.isEmpty(currentAddress)) {
                    getCurrentAddress();
                    tv_page_title.setText("定位中...");
                    pb_positioning.setVisibility(View.VISIBLE);
                } else {
                    pb_positioning.setVisibility(View.GONE);
                    if (mLocationClient.isStarted())
                        mLocationClient.stop();
                    tv_page_title.setText(currentAddress);
                }
            }
        } else {
            final String communityName = SPField.UserInfoSP.getCommunityInfo(mContext).getName();
            tv_page_title.setText(communityName);
        }
    }

	private void updateADInfo() {
        boolean hasLogin = SPField.UserInfoSP.isLogin(mContext);
        // Logged-out users see whatever list is cached in preferences, or the placeholder entry if
        // nothing is cached.
        if (!hasLogin) {
            hasLoadedAdInfo = false;
            setAdImage();
        } else {
            boolean hasSelectCommunity = SPField.UserInfoSP.hasSelectCommunity(mContext);
            if (hasSelectCommunity
                    && !isLoadingAdInfo
                    && !hasLoadedAdInfo) {
                isLoadingAdInfo = true;

                Map<String, String> params = new HashMap<String, String>();
                // The id is turned into a string by concatenation because the request takes a
                // string map.
                params.put("community_id", SPField.UserInfoSP.getCommunityId(mContext) + "");
                GeneralGetRequest ggr = new GeneralGetRequest(mContext,
                        "https://api.service.example/?c=promotes",
                        new Response.Listener<GeneralResponse>() {
                            @Override
                            public void onResponse(GeneralResponse response) {
                                switch (response.getStatus()) {
                                    case 200:
                                        // The parsed list replaces the cached one. setAdImage then
                                        // rebuilds the pager from preferences, not directly from
                                        // this list.
                                        List<LazyHelpImageItem> list = JSONObject.parseArray(response.getData(), LazyHelpImageItem.class);
                                        SPField.LazyADImage.saveAdList(mContext, list);
                                        hasLoadedAdInfo = true;
                                        setAdImage();
                                        break;

                                    // Other statuses leave the cache and hasLoadedAdInfo
                                    // unchanged, so the next resume requests again.
                                    default:
                                        break;
                                }
                                isLoadingAdInfo = false;
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                isLoadingAdInfo = false;
                            }
                        },params);
                mQueue.add(ggr);
            }
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the dao created in findViewById and undoes the bus registration made in
		// loadViewLayout. After this the subscriber methods no longer receive events.
		cnd.close();
		BusProvider.getInstance().unregister(this);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_lazy_help);

		BusProvider.getInstance().register(this);
        initImageLoaderOptions();
	}

	@Override
	protected void findViewById() {
		iv_title_open_sliding = (ImageButton) findViewById(R.id.iv_title_open_sliding);
		
		vp_community_images = (ViewPager) findViewById(R.id.vp_community_images);

		anim_in = AnimationUtils.loadAnimation(mContext, R.anim.anim_weather_in);
		anim_out = AnimationUtils.loadAnimation(mContext, R.anim.anim_weather_out);
		
		// cnd is read on every resume and on every notify-update event, and closed only in
		// onDestroy.
		cnd = new CommunityNotifyDao(this);
		
		tv_page_title = (TextView) findViewById(R.id.tv_page_title);
		pb_positioning = (ProgressBar) findViewById(R.id.pb_positioning);

		// A标签的视图索引配置
		ll_viewpage_index = (LinearLayout) findViewById(R.id.ll_viewpage_index);
		
		//设置广告
		setAdImage();


		// Uses the application context and is configured once. Starting and stopping are driven by
		// updateCommunityInfo, getCurrentAddress and onReceiveLocation.
		mLocationClient = new LocationClient(getApplicationContext());

		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
		option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
		option.setScanSpan(5 * 1000); // 设置发起定位请求的间隔时间为5000ms
		option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(this); // 注册监听函数

        iv_sqfw = (ImageView) findViewById(R.id.iv_community_service_grid_item_0);
        iv_sqgg = (ImageView) findViewById(R.id.iv_community_service_grid_item_2);
        iv_wjdc = (ImageView)findViewById(R.id.iv_community_service_grid_item_1);
	}

	@Override
	protected void setListener() {
		// Uses views assigned in findViewById, so it must run after that method.
		iv_title_open_sliding.setOnClickListener(this);
		vp_community_images.setOnPageChangeListener(this);
		tv_page_title.setOnClickListener(this);
        iv_sqfw.setOnClickListener(this);
        iv_sqgg.setOnClickListener(this);
        iv_wjdc.setOnClickListener(this);

		anim_in.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		
		anim_out.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
	}

	@Override
	protected void processLogic() {
		// Draws the dots for the first entry. Later changes come from onPageSelected.
		setViewPageIndex(0);
        updateCommunityInfo();
	}
	
	private void setAdImage() {
		// Rebuilt from preferences each time. When nothing is cached, a placeholder with empty
		// source and link is added, so the list is never empty and the modulo by its size in the
		// adapter and in onPageSelected never divides by zero.
		vp_img_list.clear();
		List<LazyHelpImageItem> adList = SPField.LazyADImage.getAdList(mContext);
		if (adList != null && adList.size() != 0)
			vp_img_list.addAll(adList);
		if (vp_img_list.size() == 0) {
			LazyHelpImageItem lhii = new LazyHelpImageItem("", "");
			vp_img_list.add(lhii);
		}

        // Starts in the middle of a large range so the user can also swipe backwards. size*3000/2
        // equals size*1500, a multiple of size, so it maps to the first entry: 3 entries give
        // 4500, and 4500 % 3 = 0.
        currentIndex = vp_img_list.size()*3000/2;
		// A new adapter is set each time, so the pages reflect the refreshed list.
		vp_community_images.setAdapter(new MyViewPagerAdatper(mContext));
		vp_community_images.setOnPageChangeListener(this);
		vp_community_images.setCurrentItem(currentIndex);
	}

	/**
	 * 设置A标签的视图索引
	 * 
	 * @param index
	 *            索引位置
	 */
	private void setViewPageIndex(int index) {
		// Recreates one dot per entry with 6dp side margins and highlights only the one at index.
		ll_viewpage_index.removeAllViews();
		for (int i = 0; i < vp_img_list.size(); i++) {
			ImageView iv = new ImageView(mContext);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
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
	protected boolean isCheckNetwork() {
		return false;
	}

    private void initImageLoaderOptions() {
        // The same drawable is shown while loading, on failure and for an empty URI, which covers
        // the placeholder entry with its empty source.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnFail(R.drawable.lifeinfo_img)
                .showImageForEmptyUri(R.drawable.lifeinfo_img)
                .showImageOnLoading(R.drawable.lifeinfo_img)
                .build();
    }

	@Override
	protected Context getActivityContext() {
		return this;
	}


	@Subscribe
	public void onEventOnCommunityNotifyUpdate(CommunityNotifyUpdateEvent event) {
		hasUnReadMsg = cnd.hasUnReadMessage();
	}

	/**
	 * Creates pages on demand from vp_img_list and maps a raw position to an entry by position
	 * modulo the list size. For example, position 4501 with 3 entries shows entry 1.
	 */
	private class MyViewPagerAdatper extends PagerAdapter {

		private static final String TAG = "MyViewPagerAdatper";
		private Context mContext;

		public MyViewPagerAdatper(Context context) {
			this.mContext = context;
		}

		@Override
		public int getCount() {
			return Integer.MAX_VALUE; // 无限循环
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so comparing by
			// identity is enough.
			return view == (View) object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(this.mContext);
			iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int size = vp_img_list.size();
			int location = position%size;
            LazyHelpImageItem imageItem = vp_img_list.get(location);
            String src = imageItem.getSrc();
            ImageLoader.getInstance().displayImage(src,iv,options);
            // Stores the link in the view tag for AdImageClickListener to read when the page is
            // tapped.
            iv.setTag(imageItem.getHref());
            iv.setOnClickListener(adImageClickListener);
            ((ViewPager)container).addView(iv);
            return iv;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int num) {
        L.s(num + "***********");
        // The dots use the wrapped position, while currentIndex keeps the raw one so auto-scroll
        // continues from wherever the user swiped.
        int position = num % vp_img_list.size();
        currentIndex = num;
		setViewPageIndex(position);
	}

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void scrollADImage() {
		// Advances one raw position from the last selected page. The pager then calls
		// onPageSelected, which updates currentIndex and the dots.
		vp_community_images.setCurrentItem(currentIndex + 1);
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A null result is ignored, and the client keeps running on its 5-second scan span until a
		// non-null result arrives.
		if (null != location) {
			// Cached so that later calls to updateCommunityInfo show it without locating again. An
			// empty address is stored as well, so the next resume while logged out starts another
			// request.
			currentAddress = location.getAddrStr();
			if (TextUtils.isEmpty(currentAddress)) {
				tv_page_title.setText("无法获取当前位置");
			} else {
				tv_page_title.setText(currentAddress);
			}
			pb_positioning.setVisibility(View.GONE);
			mLocationClient.stop();
		}
	}

    private class AdImageClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            String href = (String)v.getTag();
            // Pages built from the placeholder carry an empty link, so tapping them does nothing.
            if (!TextUtils.isEmpty(href)) {
                Intent i = new Intent(mContext,LazyHelpImageDetailActivity.class);
                i.putExtra("imageHref",href);
                startActivity(i);
            }
        }
    }
	
}
