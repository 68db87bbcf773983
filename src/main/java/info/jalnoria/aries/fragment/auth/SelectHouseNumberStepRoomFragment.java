/*
 * Lists the rooms of the building chosen earlier on the hosting SelectHouseNumberActivity, and
 * ends the selection when a room is tapped. getInfoFromServer sends the community id and building
 * floor number to NetConfig.HOUSE_FLOORS. On success it replaces houseNumberList with the parsed
 * list, and in every outcome it sets the footer text. Both the response and error callbacks then
 * message h, which redraws the rows and closes the pull-to-refresh state. A tap stores the
 * building and room on the activity and in AuthInfoCache, posts a SelectHouseEvent and finishes
 * the activity.
 */
package info.jalnoria.aries.fragment.auth;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import info.jalnoria.aries.bean.AuthRoomInfo;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.bean.ListAuthRoomInfo;
import info.jalnoria.aries.event.SelectHouseEvent;
import info.jalnoria.aries.fragment.BaseFragment;
import info.jalnoria.aries.net.GeneralGetRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.ui.account.SelectHouseNumberActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择房间Fragment
 */
public class SelectHouseNumberStepRoomFragment extends BaseFragment implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView>,
		AdapterView.OnItemClickListener {
	private PullToRefreshListView ptrl_select_house_number;
	/**
	 * Each successful load replaces this list rather than filling it. The adapter reads the field
	 * on every call, so it sees the new list after notifyDataSetChanged.
	 */
	private List<AuthRoomInfo> houseNumberList = new ArrayList<AuthRoomInfo>();
	private HouseNumberAdapter houseNumberAdapter;
	private SelectHouseNumberActivity shna;
	private RelativeLayout footView;
	private ProgressBar pb;
	private TextView tv;

	/**
	 * Footer texts: LOAD_LOADING while a request runs, LOAD_NO_DATA for an empty list and before
	 * the first load, LOAD_NO_MORE below a non-empty list, and LOAD_ERROR for a non-200 status or
	 * a failed request.
	 */
	private static final String LOAD_LOADING = "加载中";
	private static final String LOAD_NO_DATA = "当前小区暂无数据,请刷新重试!";
	private static final String LOAD_NO_MORE = "已经到底了";
	private static final String LOAD_ERROR = "加载错误,请刷新重试";

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.fragment_select_house_number,
				container, false);
		return mContentView;
	}

	@Override
	public void processLogic() {
		getInfoFromServer();
	}

	@Override
	protected void setListener() {
		// houseNumberAdapter is only created in findViewById, so this relies on that method having
		// run first.
		ptrl_select_house_number.setAdapter(houseNumberAdapter);
		ptrl_select_house_number.setOnRefreshListener(this);
		ptrl_select_house_number.getRefreshableView().setOnItemClickListener(
				this);
	}

	@Override
	protected void findViewById() {
		shna = (SelectHouseNumberActivity) mActivity;
		shna.backAction = 1;
		shna.setTitle(R.string.select_house_number_title2);
		ptrl_select_house_number = (PullToRefreshListView) mContentView
				.findViewById(R.id.ptrl_select_house_number);
		ptrl_select_house_number.getRefreshableView().setSelector(
				getResources().getDrawable(R.drawable.setting_item_selector));
		// Builds the footer before it is added, and also creates pb and tv, which every
		// setLoadMoreView call dereferences.
		getLoadMoreView();
		// Passing false makes the footer row unselectable, so taps on it do not reach onItemClick.
		ptrl_select_house_number.getRefreshableView().addFooterView(footView,
				null, false);
		houseNumberAdapter = new HouseNumberAdapter();
	}

	@Override
	protected Fragment getFragment() {
		return this;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		getInfoFromServer();
	}

	/**
	 * Shows the spinner first; the list and footer change again only in the Volley callbacks
	 * below.
	 */
	private void getInfoFromServer() {
		setLoadMoreView(true, LOAD_LOADING);
		Map<String, String> params = new HashMap<String, String>();
		// Appending "" turns the numeric id into text, e.g. 12 becomes "12"; both values come from
		// the community and building stored on the hosting activity.
		params.put("community_id", shna.communityInfo.getCommunityId() + "");
		params.put("buildFloorNo", shna.buildInfo.getBuildFloorNo());
		GeneralGetRequest ggr = new GeneralGetRequest(mContext,
				NetConfig.HOUSE_FLOORS,
				new Response.Listener<GeneralResponse>() {

					@Override
					public void onResponse(GeneralResponse response) {
						// Only status 200 counts as success; any other status keeps the previous
						// houseNumberList and shows the error text.
						switch (response.getStatus()) {
						case 200:
							ListAuthRoomInfo parseObject = JSONObject
									.parseObject(response.getData(),
											ListAuthRoomInfo.class);
							houseNumberList = parseObject.getList();
							// Example: an empty list shows LOAD_NO_DATA, while 3 rooms show
							// LOAD_NO_MORE under 3 rows, since the whole list arrives in one
							// response.
							if (houseNumberList.size() == 0) {
								setLoadMoreView(false, LOAD_NO_DATA);
								break;
							}
							setLoadMoreView(false, LOAD_NO_MORE);
							break;
						default:
							setLoadMoreView(false, LOAD_ERROR);
							break;
						}
						// Sent after the list field has been replaced, so the handler redraws from
						// the new data.
						h.sendEmptyMessage(0);
						dismissPD();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network failure the previous rows stay; the refresh state is still
						// closed so the pull header stops spinning.
						h.sendEmptyMessage(0);
						setLoadMoreView(false, LOAD_ERROR);
						dismissPD();
					}
				}, params);
		mQueue.add(ggr);
	}

	/**
	 * Overriding dispatchMessage handles every message whatever its what value: each one redraws
	 * the rows and ends the pull-to-refresh animation.
	 */
	private Handler h = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			houseNumberAdapter.notifyDataSetChanged();
			ptrl_select_house_number.onRefreshComplete();
		}

	};

	private class HouseNumberAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return houseNumberList.size();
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
			TextView tv_item_text;
			// A recycled view is reused only if it is a TextView; the inflated item layout must
			// likewise have a TextView root for the cast to work.
			if (convertView != null && convertView instanceof TextView) {
				tv_item_text = (TextView) convertView;
			} else {
				tv_item_text = (TextView) View.inflate(mContext,
						R.layout.view_select_house_number_list_item, null);
			}

			tv_item_text
					.setText(houseNumberList.get(position).getBuildFloor());
			return tv_item_text;
		}

	}

	/**
	 * Inflates the footer only once; later calls keep the same footView, pb and tv.
	 */
	private void getLoadMoreView() {
		if (footView == null) {
			footView = (RelativeLayout) LayoutInflater.from(mContext).inflate(
					R.layout.activity_lovelife_list_loadview, null);
			pb = (ProgressBar) footView.findViewById(R.id.pb_list_loadmore);
			tv = (TextView) footView.findViewById(R.id.tv_list_loadmore);
			// Until a request answers, the footer shows the no-data text without a spinner.
			setLoadMoreView(false, LOAD_NO_DATA);
		}
	}

	private void setLoadMoreView(boolean showProgressBar, String showText) {
		pb.setVisibility(showProgressBar ? View.VISIBLE : View.GONE);
		tv.setText(showText);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 列表位置比数据下标多1, 所以减1取对应数据
		shna.roomInfo = houseNumberList.get(position-1);
		// shna.roomInfo is set first, so the event carries the tapped room together with the
		// current building.
		BusProvider.getInstance().post(
				new SelectHouseEvent(shna.buildInfo, shna.roomInfo));
		// The community, building and room are also kept in static AuthInfoCache fields, which
		// outlive the activity finished below.
		AuthInfoCache.buildInfo = shna.buildInfo;
		AuthInfoCache.roomInfo = shna.roomInfo;
		AuthInfoCache.communityInfo = shna.communityInfo;
		shna.finish();
	}

}
