/*
 * Lists nearby stores for the user's community, paged and filtered by category, and shows a login
 * or city-selection prompt when either is missing. onResume runs checkLogin, which picks one of
 * three views from the stored token and community id and starts the first load if no stores are
 * held. getLifeInfo sends the request, and its listeners apply only the newest request's result:
 * they replace or extend infos, advance page and post FLUSH_LIST so the handler can switch between
 * the load-more footer and the empty view. The adapter requests the next page itself when it draws
 * the last row, hasNextPage is set and no load is running.
 */
package info.jalnoria.aries.ui.lovelife;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import info.jalnoria.aries.R;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.bean.ListStoreInfo;
import info.jalnoria.aries.bean.StoreInfo;
import info.jalnoria.aries.dao.LifeCategoryDao;
import info.jalnoria.aries.net.GeneralGetRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.ui.account.SelectCityActivity;
import info.jalnoria.aries.utils.L;
import info.jalnoria.aries.utils.SPField;
import info.jalnoria.aries.view.LifeSelectionMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@UseVolley
public class LoveLifeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private LinearLayout ll_page_title_back;
	private LinearLayout ll_page_title;
	private ImageButton ib_lovelife_search;
	private TextView tv_page_title;
	private ImageView iv_select_arrow;
	private ListView lv_lovelife_store_list;
	private ProgressBar pb_list_loadmore;
	private TextView tv_list_loadmore;
	private LinearLayout ll_no_more_store_view;

	private RelativeLayout listLoadMoreView;
	private LifeDataAdapter lifeDataAdapter;
	private LifeSelectionMenu selectionMenu;
	/**
	 * One listener shared by every row's call icon; each icon carries its own phone number in its
	 * tag.
	 */
	private PhoneCallOnClickListener phoneClickListener = new PhoneCallOnClickListener();
	// 没有选择小区
	private LinearLayout ll_unselect_city_view;
	private LinearLayout ll_unlogin_view;
	private Button btn_life_action_go_login;
	private Button btn_life_action_go_select_city;
	/**
	 * Shared by the adapter, the response listeners, the handler and onItemClick; a fresh load
	 * replaces the reference and a paging load appends to it.
	 */
	private List<StoreInfo> infos = new ArrayList<StoreInfo>();
	/**
	 * Set only once a community is chosen; onClick ignores title taps otherwise, so the category
	 * menu never opens over the login or city prompt.
	 */
	private boolean flag_canSelect = false; // 标记控件是否能点击
	private static final String DEFAULT_RADIUS = "10000";

	/**
	 * Copied from preferences in checkLogin before the first load, so requests send the current
	 * community.
	 */
	private int community_id;

	// data
	private int limit = 10;
	/**
	 * Next page to request. A fresh load resets it to 1, and a response reporting more pages
	 * increments it: page 1 with isNext true makes it 2, so the next pull asks for page 2.
	 */
	private int page = 1;
	/**
	 * Category filter sent with every request; it stays 0 until the selection menu sets an id.
	 */
	private int cate_id = 0;
	private boolean hasNextPage = false;

	/**
	 * True from the start of getLifeInfo until the newest request's listener finishes; getView
	 * checks it so redrawing the last row does not start a second pull.
	 */
	private boolean isLoading = false;
	/**
	 * Each getLifeInfo call bumps this, and each listener compares its captured seq, dropping its
	 * result if a newer request has begun, for example a category change while a page-2 pull is in
	 * flight.
	 */
	private int requestSeq = 0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_page_title_back:
			finish();
			break;
		case R.id.ll_page_title:
			if (flag_canSelect) {
				onBDCountEvent("A00606");
				selectionMenu.showAsDropDown(ll_page_title);
			}
			break;
		case R.id.ib_lovelife_search:// 搜索
			onBDCountEvent("A00601");
			Intent intent = new Intent(this, SearchStoreActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.btn_life_action_go_login:
			startActivity(new Intent(this, LoginActivity.class));
			break;
		case R.id.btn_life_action_go_select_city:
			startActivity(new Intent(this, SelectCityActivity.class));
			break;
		default:
			break;
		}
	}

	private DisplayImageOptions options;

	// 初始化ImageLoader的加载选项
	private void initImageLoaderOptions() {
		// The placeholder store image covers loading, empty URLs and failures; images are cached
		// in memory and on disc.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.store_normal_img).showImageForEmptyUri(R.drawable.store_normal_img)
				.showImageOnFail(R.drawable.store_normal_img).imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true).cacheOnDisc(true).build();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from login or city selection switches to the right
		// view.
		checkLogin();
	}

	/**
	 * 检查是否登录，并做相应显示和请求工作
	 */
	private void checkLogin() {
		// 登录
		String token = SPField.UserInfoSP.getToken(mContext);
		// No token means not logged in: only the login prompt shows and the title menu is
		// disabled.
		if (TextUtils.isEmpty(token)) {
			ll_unlogin_view.setVisibility(View.VISIBLE);
			ll_unselect_city_view.setVisibility(View.INVISIBLE);
			lv_lovelife_store_list.setVisibility(View.INVISIBLE);
			ib_lovelife_search.setVisibility(View.INVISIBLE);
			iv_select_arrow.setVisibility(View.GONE);
			flag_canSelect = false;
		}
		// 登录后
		else {

			int communityId = SPField.UserInfoSP.getCommunityId(mContext);
			// 未选择小区
			if (communityId == 0) {
				ll_unselect_city_view.setVisibility(View.VISIBLE);
				ll_unlogin_view.setVisibility(View.INVISIBLE);
				lv_lovelife_store_list.setVisibility(View.INVISIBLE);
				ib_lovelife_search.setVisibility(View.INVISIBLE);
				iv_select_arrow.setVisibility(View.GONE);
				flag_canSelect = false;
			}
			// 选择了小区
			else {
				community_id = communityId;
				flag_canSelect = true;
				ll_unlogin_view.setVisibility(View.INVISIBLE);
				ll_unselect_city_view.setVisibility(View.INVISIBLE);
				lv_lovelife_store_list.setVisibility(View.VISIBLE);
				ib_lovelife_search.setVisibility(View.VISIBLE);
				iv_select_arrow.setVisibility(View.VISIBLE);
				lifeDataAdapter.notifyDataSetChanged();
				// Loads only when nothing is held, so resuming with stores already listed keeps
				// them and the current page.
				if (infos.size() == 0) {
					getLifeInfo(false);
				}
			}
		}
	}

	private final int FLUSH_LIST = 0;
	/**
	 * Built on the thread that constructs the activity, so FLUSH_LIST runs where view changes are
	 * allowed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FLUSH_LIST:
				if (infos.size() != 0) {
					int footerViewsCount = lv_lovelife_store_list.getFooterViewsCount();
					if (ll_no_more_store_view.getVisibility() == View.VISIBLE) {
						ll_no_more_store_view.setVisibility(View.GONE);
					}
					if (lv_lovelife_store_list.getVisibility() == View.GONE) {
						lv_lovelife_store_list.setVisibility(View.VISIBLE);
					}
					// Adds the footer only when none is present, so repeated flushes never stack
					// footers; passing false makes it unselectable, so taps on it never reach
					// onItemClick.
					if (footerViewsCount == 0) {
						lv_lovelife_store_list.addFooterView(listLoadMoreView, null, false);
					}
				}
				// 暂无优店
				else {
					// No stores: the footer is removed and the empty-store view takes the list's
					// place.
					lv_lovelife_store_list.removeFooterView(listLoadMoreView);
					if (ll_no_more_store_view.getVisibility() == View.GONE) {
						ll_no_more_store_view.setVisibility(View.VISIBLE);
					}
					if (lv_lovelife_store_list.getVisibility() == View.VISIBLE) {
						lv_lovelife_store_list.setVisibility(View.GONE);
					}
				}

				lifeDataAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	private void getLifeInfo(final boolean isPull) {
		isLoading = true;
		// Captured by both listeners to tell whether this request is still the newest.
		final int seq = ++requestSeq;
		// A non-pull load starts over at page 1; a pull keeps the page advanced by the last
		// response.
		if (!isPull) {
			page = 1;
		}

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("community_id", "" + community_id);
		params.put("limit", "" + limit);
		params.put("page", "" + page);
		params.put("cate_id", "" + cate_id);
		params.put("radius", DEFAULT_RADIUS);
		GeneralGetRequest gsgr = new GeneralGetRequest(this, NetConfig.NEAR_STORE_INFO, new Response.Listener<GeneralResponse>() {
			@Override
			public void onResponse(GeneralResponse response) {
				if (seq != requestSeq) {
					return;
				}
				switch (response.getStatus()) {
				case 200:
					ListStoreInfo parseObject = JSONObject.parseObject(response.getData(), ListStoreInfo.class);
					hasNextPage = parseObject.isNext();
					// A pull appends the next page; a fresh load swaps in the new list, dropping
					// stores from an earlier category.
					if (isPull) {
						infos.addAll(parseObject.getList());
					} else {
						infos = parseObject.getList();
					}
					if (parseObject.getList().size() == 0) {
					}

					// The views are changed through the handler rather than directly in the
					// listener.
					handler.sendEmptyMessage(FLUSH_LIST);

					// The page advances only when the server reports more pages, so the next pull
					// asks for the following page.
					if (hasNextPage) {
						page++;
					}
					break;
				default:
					showToast(response.getMessage());
					break;
				}

				// isLoading is cleared last, after the list and page are updated, so a pull can
				// start only from the new state.
				dismissPD();

				isLoading = false;
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// A stale failure is ignored just like a stale success.
				if (seq != requestSeq) {
					return;
				}
				showToast("数据加载失败,请稍后重试");
				// Flushing on failure still shows the empty-store view when nothing has loaded.
				handler.sendEmptyMessage(FLUSH_LIST);
				dismissPD();
				isLoading = false;
			}
		}, params);

		// The progress dialog shows only while the list is empty; paging pulls rely on the
		// footer's spinner instead.
		if (infos.size() == 0) {
			showPD("加载中...");
		}

		mQueue.add(gsgr);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_lovelife);
		initImageLoaderOptions();
	}

	@Override
	protected void findViewById() {
		ll_unlogin_view = (LinearLayout) findViewById(R.id.ll_unlogin_view);
		ll_unselect_city_view = (LinearLayout) findViewById(R.id.ll_unselect_city_view);
		ll_no_more_store_view = (LinearLayout) findViewById(R.id.ll_no_more_store_view);
		ll_page_title = (LinearLayout) findViewById(R.id.ll_page_title);
		ll_page_title_back = (LinearLayout) findViewById(R.id.ll_page_title_back);
		ib_lovelife_search = (ImageButton) findViewById(R.id.ib_lovelife_search);
		tv_page_title = (TextView) findViewById(R.id.tv_page_title);
		btn_life_action_go_login = (Button) findViewById(R.id.btn_life_action_go_login);
		btn_life_action_go_select_city = (Button) findViewById(R.id.btn_life_action_go_select_city);

		iv_select_arrow = (ImageView) findViewById(R.id.iv_select_arrow);
		lv_lovelife_store_list = (ListView) findViewById(R.id.lv_lovelife_store_list);
		lifeDataAdapter = new LifeDataAdapter();
		// Must run before the adapter draws, since the setLoadMoreView methods use the footer's
		// views inflated here.
		getLoadMoreView();

		selectionMenu = new LifeSelectionMenu(this).setOnSelectListener(new LifeSelectionMenu.OnSecondMenuSelectListener() {
			@Override
			public void onSecondMenuSelect(int id) {// id --cate_id
				onBDCountEvent("A00607");
				// Changing category starts a fresh load at page 1, and the new sequence number
				// discards any pull still in flight.
				cate_id = id;
				getLifeInfo(false);
				String cateName = LifeCategoryDao.getNameForId(mContext, id);
				// An id with no stored name sets the title to the all-categories label.
				if (TextUtils.isEmpty(cateName)) {
					tv_page_title.setText("全部");
				} else {
					tv_page_title.setText(LifeCategoryDao.getNameForId(mContext, id));
				}
			}
		});
		// The multiplication comes first so integer division keeps the result: a 1920-pixel screen
		// gives 1920*5/10 = 960, whereas 5/10 alone would be 0.
		selectionMenu.setHeight(getMobileHeight() * 5 / 10);
		selectionMenu.setWidth(getMobileWidth());
	}

	@Override
	protected void setListener() {
		ll_page_title.setOnClickListener(this);
		ll_page_title_back.setOnClickListener(this);
		ib_lovelife_search.setOnClickListener(this);
		btn_life_action_go_login.setOnClickListener(this);
		btn_life_action_go_select_city.setOnClickListener(this);

		lv_lovelife_store_list.setOnItemClickListener(this);
		lv_lovelife_store_list.setAdapter(lifeDataAdapter);

		ll_unlogin_view.setOnClickListener(this);
		ll_unselect_city_view.setOnClickListener(this);
		ll_no_more_store_view.setOnClickListener(this);

	}

	@Override
	protected void processLogic() {
	}

	@Override
	protected boolean isCheckNetwork() {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		onBDCountEvent("A00604");
		// The list has no header views and its footer is unselectable, so position indexes infos
		// directly.
		StoreInfo storeInfo = infos.get(position);
		Intent intent = new Intent(this, StoreIndexActivity.class);
		// The store is passed as a JSON string under "storeInfo", with the action "with_life" set
		// on the intent.
		intent.putExtra("storeInfo", storeInfo.toJsonString());
		intent.setAction("with_life");
		startActivity(intent);

	}

	// 初始化列表底部的加载更多视图
	private void getLoadMoreView() {
		// Inflates the footer only once, so later calls keep the same view and its text state.
		if (listLoadMoreView == null) {
			listLoadMoreView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.activity_lovelife_list_loadview, null);
			pb_list_loadmore = (ProgressBar) listLoadMoreView.findViewById(R.id.pb_list_loadmore);
			tv_list_loadmore = (TextView) listLoadMoreView.findViewById(R.id.tv_list_loadmore);

			setLoadMoreViewNormal();
		}
	}

	private void setLoadMoreViewLoading() {
		pb_list_loadmore.setVisibility(View.VISIBLE);
		tv_list_loadmore.setText(R.string.lovelife_list_loading);
	}

	private void setLoadMoreViewNoMore() {
		pb_list_loadmore.setVisibility(View.GONE);
		tv_list_loadmore.setText(R.string.lovelife_list_nomore);
	}

	private void setLoadMoreViewNormal() {
		pb_list_loadmore.setVisibility(View.GONE);
		tv_list_loadmore.setText(R.string.lovelife_list_loadmore);
	}

	private class LifeDataAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return infos.size();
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
			L.i("getView", position + "***" + infos.size());
			// Drawing the last store row is what triggers paging: the footer shows a spinner and
			// loads the next page, or shows the no-more text when the server reported none.
			if (position == infos.size() - 1) {
				if (hasNextPage) {
					setLoadMoreViewLoading();
					if (!isLoading) {
						getLifeInfo(true);
						L.i("getView", "加载更多");
					}
				} else {// 没有更多,加入标记
					setLoadMoreViewNoMore();
					L.i("getView", "没有更多");
				}
			}

			StoreInfo store = infos.get(position);

			LinearLayout view;
			ViewHolder holder;
			// A recycled row is reused only when it is the LinearLayout inflated below, whose tag
			// holds the ViewHolder.
			if (convertView != null && convertView instanceof LinearLayout) {
				view = (LinearLayout) convertView;
				holder = (ViewHolder) view.getTag();
			} else {
				view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.activity_lovelife_list_item, null);

				holder = new ViewHolder();
				holder.iv_store_img = (ImageView) view.findViewById(R.id.iv_store_img);

				holder.iv_near_store_call = (ImageView) view.findViewById(R.id.iv_near_store_call);

				holder.tv_store_name = (TextView) view.findViewById(R.id.tv_store_name);
				holder.tv_store_distance = (TextView) view.findViewById(R.id.tv_store_distance);
				holder.tv_store_distance_unit = (TextView) view.findViewById(R.id.tv_store_distance_unit);
				holder.tv_store_address = (TextView) view.findViewById(R.id.tv_store_address);
				view.setTag(holder);
			}
			holder.tv_store_name.setText(store.getStoreName());
			holder.tv_store_distance.setText(store.getStoreDistance());
			holder.tv_store_distance_unit.setText(store.getStoreDistanceUnit());
			holder.tv_store_address.setText(store.getStoreAddress());
			// The listener set below reads the phone number back from this tag, so a recycled icon
			// always dials the store it now shows.
			holder.iv_near_store_call.setTag(store.getStoreTel());
			holder.iv_near_store_call.setOnClickListener(phoneClickListener);

			// Loads the image asynchronously with the shared options, which supply the placeholder
			// while it loads.
			ImageLoader.getInstance().displayImage(store.getStoreImgUrl(), holder.iv_store_img, options); // 异步加载图片
			return view;
		}

		class ViewHolder {
			ImageView iv_store_img;
			ImageView iv_near_store_call;
			TextView tv_store_name;
			TextView tv_store_distance;
			TextView tv_store_distance_unit;
			TextView tv_store_address;
		}
	}

	private class PhoneCallOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			String phone = (String) v.getTag();
			// ACTION_DIAL opens the dialer with the number filled in and does not place the call.
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
		}
	}

	@Override
	protected Context getActivityContext() {
		return this;
	}

}
