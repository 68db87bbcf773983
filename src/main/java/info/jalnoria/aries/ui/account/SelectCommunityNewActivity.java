/*
 * Lists the communities of one city in pages and lets the user pick one. The city id and name come
 * from the launching intent. getCommentListFromServer fetches pages into selectInfos, and the
 * inner adapter both renders that list and requests the next page when its last row is bound.
 * Picking a row posts a SelectCommunityEvent. It then either forwards to SelectHouseNumberActivity
 * when the intent action is "auth", or sends a PUT that saves the community locally on success.
 * The title back button and the back key both reopen SelectCityActivity with the same intent
 * action.
 */
package info.jalnoria.aries.ui.account;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zsq.eventbus.BusProvider;
import com.zsq.zsqpulltorefresh.PullToRefreshBase;
import com.zsq.zsqpulltorefresh.PullToRefreshListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import info.jalnoria.aries.R;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.application.MyApplication;
import info.jalnoria.aries.bean.CommunityInfo;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.bean.posts.CommunityInfoList;
import info.jalnoria.aries.dao.CommonTelDao;
import info.jalnoria.aries.event.ChangedCommunityEvent;
import info.jalnoria.aries.event.SelectCommunityEvent;
import info.jalnoria.aries.net.GeneralGetRequest;
import info.jalnoria.aries.net.GeneralPutRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.utils.L;
import info.jalnoria.aries.utils.SPField;
import info.jalnoria.aries.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择对应小区
 */
@UseVolley
public class SelectCommunityNewActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {

	/**
	 * Footer texts; LOAD_NO_DATA appears when a successful response carries an empty list.
	 */
	private static final String LOAD_NO_MORE = "已经到底了";
	private static final String LOAD_LOADING = "加载中";
	private static final String LOAD_NORMAL = "上拉加载更多";
	private static final String LOAD_NO_DATA = "sorry,当前城市没有小区入住";

	/**
	 * Extra keys; SelectHouseNumberActivity reads the same literal strings back when it returns
	 * here.
	 */
	public static final String EXTRA_CITY_ID = "cityId";

	public static final String EXTRA_CITY_NAME = "cityName";

	public static final String EXTRA_CITY_INFO = "cityInfo";

	private LinearLayout ll_page_title_back; // 返回
	private TextView tv_page_title; // 页面标题
	private PullToRefreshListView prlv_my_comment_list;
	private ImageButton ib_community_search; // 搜索Btn
	private ListView lv_community_select_list;
	private CommunityInfoAdapter cia;
	/**
	 * Taken from the server's isNext flag on the last successful page; while true, binding the
	 * last row fetches another page.
	 */
	private boolean hasNextPage;

	private List<CommunityInfo> selectInfos = new ArrayList<CommunityInfo>();
	/**
	 * True while a list request is in flight, so repeated binds of the last row do not stack
	 * requests.
	 */
	private boolean isLoading;

	private String cityId;

	private String cityName;

	/**
	 * Page size sent as the limit parameter.
	 */
	private int limit = 15;

	/**
	 * The next page to request; a pull resets it to 1, and it advances only after a page that
	 * reports more.
	 */
	private int page = 1;

	// 加载更多相关
	private RelativeLayout listLoadMoreView;
	private ProgressBar pb_list_loadmore;
	private TextView tv_list_loadmore;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_page_title_back:
			// Returns to city selection with the same action, so a flow such as "auth" continues
			// there.
			Intent intent = new Intent(mContext, SelectCityActivity.class);
			intent.setAction(getIntent().getAction());
			startActivity(intent);
			closePage(true);
			break;

		case R.id.ib_community_search:
			// The search page gets the current city and action; this page then finishes and is not
			// left underneath it.
			Intent sintent = new Intent(this, SearchCommunityActivity.class);
			sintent.putExtra("cityId", cityId);
			sintent.putExtra("cityName", cityName);
			sintent.setAction(getIntent().getAction());
			startActivity(sintent);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_select_community);
		// A missing extra leaves these null; cityId is then sent as the city_id parameter and
		// cityName is shown as the title.
		cityId = getIntent().getStringExtra(EXTRA_CITY_ID);
		cityName = getIntent().getStringExtra(EXTRA_CITY_NAME);
		MyApplication.getInstance().addActivity(this);
	}

	@Override
	protected void findViewById() {

		ll_page_title_back = (LinearLayout) findViewById(R.id.ll_page_title_back);
		tv_page_title = (TextView) findViewById(R.id.tv_page_title);
		prlv_my_comment_list = (PullToRefreshListView) findViewById(R.id.prlv_my_comment_list);
		lv_community_select_list = prlv_my_comment_list.getRefreshableView();
		ib_community_search = (ImageButton) findViewById(R.id.ib_community_search);
		// Must run before addFooterView and before any setLoadMoreView call, since it creates the
		// footer and its child views.
		getLoadMoreView();
		// Added as a non-selectable footer, so tapping it does not reach onItemClick.
		lv_community_select_list.addFooterView(listLoadMoreView, null, false);

		cia = new CommunityInfoAdapter();
	}

	@Override
	protected void setListener() {
		lv_community_select_list.setDividerHeight(Utils.dip2px(mContext, 10));
		tv_page_title.setText(cityName);
		ll_page_title_back.setOnClickListener(this);
		prlv_my_comment_list.setAdapter(cia);
		prlv_my_comment_list.setOnRefreshListener(this);
		prlv_my_comment_list.setOnItemClickListener(this);
		ib_community_search.setOnClickListener(this);
	}

	/**
	 * With isBack true, both arguments of 0 turn off the exit and enter animations of the finish.
	 */
	private void closePage(boolean isBack) {
		finish();
		if (isBack)
			overridePendingTransition(0, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		flag = true;
		// Back is consumed (returns true) and mirrors the title back button instead of the default
		// finish.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			Intent intent = new Intent(mContext, SelectCityActivity.class);
			intent.setAction(getIntent().getAction());
			startActivity(intent);
			closePage(true);
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void processLogic() {

		// With no data yet the first page is fetched directly; otherwise the list is put into its
		// refreshing state.
		if (selectInfos.size() == 0) {
			getCommentListFromServer(true);
		} else {
			prlv_my_comment_list.setRefreshing();
		}
	}

	@Override
	protected boolean isCheckNetwork() {
		return false;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		onBDCountEvent("A00901");
		getCommentListFromServer(true);
		// Ends the refresh indicator after one second even if the request has not answered; the
		// response handler also ends it.
		prlv_my_comment_list.postDelayed(new Runnable() {

			@Override
			public void run() {
				prlv_my_comment_list.onRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			final int position, long id) {
		// The click position is one above the list index, so position 1 selects
		// selectInfos.get(0).
		final int p = position - 1;
		BusProvider.getInstance().post(new SelectCommunityEvent(selectInfos.get(p)));
		String action = getIntent().getAction();
		// Action "auth" continues to house number selection with the community serialized to JSON;
		// any other action updates the user's community on the server.
		if (action != null && action.equals("auth")) {
			// 认证相关 跳入选择楼号
			Intent intent = new Intent(mContext, SelectHouseNumberActivity.class);
			intent.putExtra(EXTRA_CITY_ID, cityId);
			intent.putExtra(EXTRA_CITY_NAME, cityName);
			intent.putExtra(SelectHouseNumberActivity.EXTRA_KEY_COMMUNITY_INFO, selectInfos.get(p)
					.toJsonString());
			intent.setAction(action);
			startActivity(intent);
			closePage(false);
		} else {
			onBDCountEvent("A01205");
			HashMap<String, String> params = new HashMap<String, String>();
			// Concatenation turns the community id into the string value the parameter map needs.
			params.put("community_id", selectInfos.get(p).getCommunityId() + "");

			GeneralPutRequest updateUserCommunity = new GeneralPutRequest(this,
					NetConfig.UPDATE_USER_COMMUNITY,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							GeneralResponse mGeneralResponse = JSONObject
									.parseObject(response,
											GeneralResponse.class);
							// Only status 200 is success; any other status shows the server's
							// message and keeps this page open.
							switch (mGeneralResponse.getStatus()) {
							case 200:
								SPField.UserInfoSP.setCommunityInfo(
										mContext,
										selectInfos.get(p));
								// 清空常用电话缓存
						         CommonTelDao ctd = new CommonTelDao(SelectCommunityNewActivity.this);
				                 // Runs after the new community is saved and before
				                 // ChangedCommunityEvent is posted, so listeners of that event
				                 // find the phone cache already emptied.
				                 ctd.deleteAll();
				                 ctd.close();
								BusProvider.getInstance().post(new ChangedCommunityEvent());
								// Clears the application's activity list as returned by
								// ReturnActivityList before this page closes.
								MyApplication.getInstance()
										.ReturnActivityList().clear();
								closePage(false);
								break;

							default:
								showToast(mGeneralResponse.getMessage());
								break;
							}
							// Dismissed after both success and failure statuses; the error
							// listener dismisses it separately.
							dismissPD();
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissPD();
							showToast("网络错误,请稍后重试");
						}
					}, params);
			// The progress dialog stays until one of the two listeners answers.
			showPD("操作中...");
			mQueue.add(updateUserCommunity);
		}
	}

	@Override
	protected Context getActivityContext() {
		return this;
	}

	/**
	 * 从服务端获取小区列表
	 * 
	 * @param isPull 是否为下拉刷新（从第一页重新加载）
	 */
	private void getCommentListFromServer(final boolean isPull) {
		setLoadMoreView(true, LOAD_LOADING);
		isLoading = true;
		HashMap<String, String> params = new HashMap<String, String>();
		// A pull restarts from page 1 and adds count=1, which only pull requests carry.
		if (isPull) {
			page = 1;
			params.put("count", 1 + "");
		}
		params.put("page", page + "");
		params.put("limit", limit + "");
		params.put("city_id", cityId);

		GeneralGetRequest communityListRequest = new GeneralGetRequest(
				mContext, NetConfig.COMMUNITY_LIST, new Response.Listener<GeneralResponse>() {

					@Override
					public void onResponse(GeneralResponse response) {
						switch (response.getStatus()) {
						case 200:
							// Trace: page 1 returns 15 items with isNext true, so selectInfos
							// holds 15 and page becomes 2; the next bind of row 14 (the last)
							// requests page 2.
							CommunityInfoList mCIL = JSONObject.parseObject(
									response.getData(), CommunityInfoList.class);
							hasNextPage = mCIL.isNext();
							// A pull replaces the list; a load-more appends to it.
							if (isPull) {
								selectInfos.clear();
							}
							selectInfos.addAll(mCIL.getList());
							cia.notifyDataSetChanged();
							if (mCIL.getList().size() == 0) {
								setLoadMoreView(false, LOAD_NO_DATA);
							} else {
								setLoadMoreView(false, LOAD_NORMAL);
							}
							// With isNext false, page stays put and the adapter shows LOAD_NO_MORE
							// instead of loading.
							if (hasNextPage) {
								page++;
							}
							break;
						default:
							break;
						}
						// Cleared for every status, so the next last-row bind can load again.
						isLoading = false;
						if (isPull) {
							prlv_my_comment_list.onRefreshComplete();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A failure clears isLoading too, so binding the last row again retries
						// the same page.
						setLoadMoreView(false, "数据加载失败,请稍后重试");
						dismissPD();
						isLoading = false;
						if (isPull) {
							prlv_my_comment_list.onRefreshComplete();
						}
					}
				}, params);
		mQueue.add(communityListRequest);
	}

	/**
	 * 获取ListView底部加载更多View
	 */
	private void getLoadMoreView() {
		// Inflates the footer only once; later calls reuse it.
		if (null == listLoadMoreView) {
			listLoadMoreView = (RelativeLayout) LayoutInflater.from(mContext).inflate(
					R.layout.activity_lovelife_list_loadview, null);
			pb_list_loadmore = (ProgressBar) listLoadMoreView
					.findViewById(R.id.pb_list_loadmore);
			tv_list_loadmore = (TextView) listLoadMoreView
					.findViewById(R.id.tv_list_loadmore);
			setLoadMoreView(false, LOAD_NORMAL);
		}
	}

	/**
	 * Shows the spinner only while loading and sets the footer text; it reads the views created in
	 * getLoadMoreView.
	 */
	private void setLoadMoreView(boolean isLoading, String tipStr) {
		pb_list_loadmore.setVisibility(isLoading ? View.VISIBLE : View.GONE);
		tv_list_loadmore.setText(tipStr);
	}

	/**
	 * Renders selectInfos directly and must be notified after the list changes, as
	 * getCommentListFromServer does.
	 */
	private class CommunityInfoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return selectInfos.size();
		}

		@Override
		public Object getItem(int p) {
			return p;
		}

		@Override
		public long getItemId(int p) {
			return p;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			// Binding the last row also triggers load-more: with more pages and no request in
			// flight it fetches the next page, otherwise it shows the end-of-list text.
			if (position == selectInfos.size() - 1) {
				if (hasNextPage) {
					setLoadMoreView(false, LOAD_NORMAL);
					if (!isLoading) {
						getCommentListFromServer(false);
						L.i("getView", "加载更多");
					}
				} else {
					setLoadMoreView(false, LOAD_NO_MORE);
					L.i("getView", "没有更多");
				}
			}
			ViewHolder vh;
			// Rows are reused through a ViewHolder tag, so the two TextViews are looked up only
			// when a row is first inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.activity_select_community_list_item,
						null);
				vh = new ViewHolder();
				vh.tv_select_community_item_name = (TextView) convertView
						.findViewById(R.id.tv_select_community_item_name);
				vh.tv_select_community_item_address = (TextView) convertView
						.findViewById(R.id.tv_select_community_item_address);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			vh.tv_select_community_item_name.setText(selectInfos.get(position)
					.getName());
			vh.tv_select_community_item_address.setText(selectInfos.get(position)
					.getAddress());
			return convertView;
		}

		class ViewHolder {
			TextView tv_select_community_item_name;
			TextView tv_select_community_item_address;
		}
	}
}
