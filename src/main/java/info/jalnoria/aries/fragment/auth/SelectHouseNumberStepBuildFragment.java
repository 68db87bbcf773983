/*
 * Fetches the building list for the host's chosen community and shows it in a pull-to-refresh
 * list. A footer row reports loading, empty, end-of-list or error. findViewById builds the footer
 * and adapter, setListener attaches them, and processLogic triggers the first load. Each pull
 * repeats the same request and replaces the whole list. Tapping a row stores that building on the
 * host SelectHouseNumberActivity and replaces this screen with the room step.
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
import com.zsq.zsqpulltorefresh.PullToRefreshBase;
import com.zsq.zsqpulltorefresh.PullToRefreshListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import info.jalnoria.aries.R;
import info.jalnoria.aries.bean.AuthBuildInfo;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.bean.ListAuthBuildInfo;
import info.jalnoria.aries.fragment.BaseFragment;
import info.jalnoria.aries.net.GeneralGetRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.ui.account.SelectHouseNumberActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 认证小区2: 选择楼栋号对应的fragment
 * 
 */
public class SelectHouseNumberStepBuildFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {

	/**
	 * Footer texts: loading, end of list, load error and no data for the current community.
	 */
	private static final String LOAD_LOADING = "加载中", LOAD_NO_MORE = "已经到底了", LOAD_ERROR = "加载错误,请刷新重试", LOAD_NO_DATA = "当前小区暂无数据,请刷新重试!";
	private SelectHouseNumberActivity shna; // 该Fragment所在的Activity
	private PullToRefreshListView ptrl_select_house_number; // 下拉刷新
	private HouseNumberAdapter houseNumberAdapter; // 列表适配器
	private List<AuthBuildInfo> houseNumberList = new ArrayList<AuthBuildInfo>(); // 列表数据
	private RelativeLayout listLoadMoreView;
	private ProgressBar pb_list_loadmore;
	private TextView tv_list_loadmore;
	/**
	 * Every message, whatever its content, refreshes the adapter and ends the pull-to-refresh
	 * spinner. Both network listeners send one after each request finishes.
	 */
	private Handler h = new Handler() { // 获取到数据后更新视图
		public void dispatchMessage(Message msg) {
			houseNumberAdapter.notifyDataSetChanged();
			ptrl_select_house_number.onRefreshComplete();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.fragment_select_house_number, container, false);
		return mContentView;
	}

	@Override
	public void processLogic() {
		getInfoFromServer(); // 一进入界面就请求列表数据.
	}

	@Override
	protected void setListener() {
		// Uses the adapter created in findViewById, so that method must run first. By then the
		// footer has already been added.
		ptrl_select_house_number.setAdapter(houseNumberAdapter); // 设置适配器
		ptrl_select_house_number.setOnRefreshListener(this); // 添加刷新监听器
		ptrl_select_house_number.getRefreshableView().setOnItemClickListener(this);
	}

	@Override
	protected void findViewById() {
		shna = (SelectHouseNumberActivity) mActivity;
		shna.backAction = 0;
		shna.setTitle(R.string.select_house_number_title1);
		// 初始化
		ptrl_select_house_number = (PullToRefreshListView) mContentView.findViewById(R.id.ptrl_select_house_number);
		// The footer is added with isSelectable false, so tapping it raises no item click.
		ptrl_select_house_number.getRefreshableView().setSelector(getResources().getDrawable(R.drawable.setting_item_selector)); // 先设置一个选择器
		getLoadMoreView();
		ptrl_select_house_number.getRefreshableView().addFooterView(listLoadMoreView, null, false); // 把加载的视图添加到底部
		houseNumberAdapter = new HouseNumberAdapter(); // 初始化列表适配器
	}

	@Override
	protected Fragment getFragment() {
		return this;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) { // 列表刷新, 请求最新列表
		getInfoFromServer();
	}

	private void getInfoFromServer() {
		// The footer shows the spinner with the loading text until a response or error arrives.
		setLoadMoreView(true, LOAD_LOADING);
		Map<String, String> params = new HashMap<String, String>();
		params.put("community_id", shna.communityInfo.getCommunityId() + ""); // 列表请求...
		GeneralGetRequest ggr = new GeneralGetRequest(mContext, NetConfig.HOUSE_FLOORS, new Response.Listener<GeneralResponse>() {
			@Override
			public void onResponse(GeneralResponse response) {
				switch (response.getStatus()) {
				case 200: // 获取楼栋列表成功
					ListAuthBuildInfo lahn = JSONObject.parseObject(response.getData(), ListAuthBuildInfo.class);
					// The list is replaced, not appended. An empty result shows the no-data text,
					// and a non-empty one shows the end-of-list text.
					houseNumberList = lahn.getList();
					if (houseNumberList.size() == 0) {
						setLoadMoreView(false, LOAD_NO_DATA);
					} else {
						setLoadMoreView(false, LOAD_NO_MORE);
					}
					break;
				default: // 加载错误, 换成错误提示
					setLoadMoreView(false, LOAD_ERROR);
					break;
				}
				// This is sent after the footer text is chosen, so the list and the footer update
				// together. Any status other than 200 keeps the previous list.
				h.sendEmptyMessage(0);
				dismissPD();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network error the previous list stays and only the footer switches to the
				// error text.
				h.sendEmptyMessage(0);
				setLoadMoreView(false, LOAD_ERROR);
				dismissPD();
			}
		}, params);
		mQueue.add(ggr);
	}

	/**
	 * 获取到当前页列表最下方的加载更多视图
	 */
	private void getLoadMoreView() {
		// The footer is inflated only once, and later calls reuse the same views.
		if (listLoadMoreView == null) {
			listLoadMoreView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.activity_lovelife_list_loadview, null);
			pb_list_loadmore = (ProgressBar) listLoadMoreView.findViewById(R.id.pb_list_loadmore);
			tv_list_loadmore = (TextView) listLoadMoreView.findViewById(R.id.tv_list_loadmore);
			// The footer starts with the no-data text and no spinner until the first request
			// begins.
			setLoadMoreView(false, LOAD_NO_DATA);
		}
	}

	/**
	 * 设置 加载更多 视图
	 */
	private void setLoadMoreView(boolean showProgressBar, String showText) {
		pb_list_loadmore.setVisibility(showProgressBar ? View.VISIBLE : View.GONE);
		tv_list_loadmore.setText(showText);
	}

	/**
	 * 选择楼栋/小区门号功能
	 */
	private class HouseNumberAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return houseNumberList.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are never looked up through the adapter. onItemClick reads houseNumberList
			// directly.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv_item_text;
			// A recycled row is reused only when it is a TextView, otherwise a new row is
			// inflated.
			if (convertView != null && convertView instanceof TextView) {
				tv_item_text = (TextView) convertView;
			} else {
				tv_item_text = (TextView) View.inflate(mContext, R.layout.view_select_house_number_list_item, null);
			}
			tv_item_text.setText(houseNumberList.get(position).getBuildFloor());
			return tv_item_text;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The click position is one ahead of the list index, so a tap on the first building
		// arrives as position 1 and reads element 0.
		shna.buildInfo = houseNumberList.get(position - 1);
		shna.getSupportFragmentManager().beginTransaction().replace(R.id.rl_select_house_number_content, new SelectHouseNumberStepRoomFragment()).commit();
	}
}
