/*
 * Lists repair records from the same endpoint as the personal list, but with request type "6",
 * paging 10 at a time. A pull-to-refresh restarts at page 1, and reaching the last bound row
 * appends the next page. The view setup hook has to create the adapter and footer before the
 * listener hook attaches them, and the logic hook then triggers the first load. The list, page,
 * next-page flag and loading flag are shared between the adapter and the Volley callbacks. A row
 * tap starts the detail activity with that record as JSON.
 */
package info.jalnoria.aries.fragment.repair;

import android.content.Intent;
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
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.bean.RepairComplain;
import info.jalnoria.aries.bean.RepairComplainList;
import info.jalnoria.aries.fragment.BaseFragment;
import info.jalnoria.aries.net.GeneralGetRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.ui.lazyhelp.ElifeRepairComplainDetailActivity;
import info.jalnoria.aries.utils.L;
import info.jalnoria.aries.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类说明: 维修历史 维修投诉历史
 */
public class PublicRepairListFragment extends BaseFragment implements AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener<ListView>{
	private static final String LOAD_LOADING = "加载中";
	private static final String LOAD_ERROR = "加载错误,请刷新重试";
	private static final String LOAD_NO_MORE = "已经到底了";
	private static final String LOAD_NO_DATA = "sorry,您还没有报修记录!";
	private static final String LOAD_NORMAL = "上拉加载更多";
	protected static final String TAG = PublicRepairListFragment.class.getSimpleName();
	private PullToRefreshListView ptrl_complain_repair_list;
	private RepairComplainAdapter mAdapter;
	private RelativeLayout listLoadMoreView;
	private ProgressBar pb_list_loadmore;
	/**
	 * Rows per request. The page field is the page to ask for next: a pull sets it to 1, and a
	 * success with isNext true adds one.
	 */
	private int limit = 10;
	private int page = 1;
	private TextView tv_list_loadmore;
	/**
	 * Taken from isNext on every successful parse. getView uses it to decide between fetching more
	 * and showing the end text.
	 */
	private boolean hasNextPage;
	/**
	 * Set right before the request is queued and reset by either callback, so scrolling cannot
	 * stack duplicate page requests.
	 */
	private boolean isLoading;
	/**
	 * Rows shown by the adapter, in server order across all pages loaded so far.
	 */
	private List<RepairComplain> historyList= new ArrayList<RepairComplain>();
	protected static final int WHAT_REFRUSH_LISTVIEW = 0;;
	/**
	 * Posts one more adapter refresh after each response finishes. It is bound to the looper of
	 * the creating thread.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_REFRUSH_LISTVIEW:
				mAdapter.notifyDataSetChanged();
				break;
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
			mContentView = inflater.inflate(R.layout.fragment_complain_repair_list, container,false);
			return mContentView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void processLogic() {
		getRepairList(true);
	}
	
	@Override
	protected void setListener() {
		// Depends on findViewById having already built mAdapter.
		ptrl_complain_repair_list.setAdapter(mAdapter);
		ptrl_complain_repair_list.setOnItemClickListener(this);
		ptrl_complain_repair_list.setOnRefreshListener(this);
	}
	@Override
	protected void findViewById() {
		ptrl_complain_repair_list = (PullToRefreshListView) mContentView.findViewById(R.id.ptrl_complain_repair_list);
		//获取加载更多视图
		getLoadMoreView();
		// Added with isSelectable false, before the adapter is attached to the list.
		ptrl_complain_repair_list.getRefreshableView().addFooterView(listLoadMoreView, null, false);
		mAdapter = new RepairComplainAdapter();
	}
	
	
	/*----------------加载更多视图begin------------*/
	private void getLoadMoreView() {
		//加载更多视图 footer
		if (listLoadMoreView == null) {
			listLoadMoreView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.activity_lovelife_list_loadview, null);
			pb_list_loadmore = (ProgressBar) listLoadMoreView.findViewById(R.id.pb_list_loadmore);
			tv_list_loadmore = (TextView) listLoadMoreView.findViewById(R.id.tv_list_loadmore);
			setLoadMoreView(false, LOAD_NORMAL);
		}
	}

	private void setLoadMoreView(boolean showProgressBar,String showText) {
		pb_list_loadmore.setVisibility(showProgressBar?View.VISIBLE:View.GONE);
		tv_list_loadmore.setText(showText);
	}
	/*----------------加载更多视图end------------*/
	
	private void getRepairList(final boolean isPull) {
		//加载更多
		setLoadMoreView(true, LOAD_LOADING);
		// A pull resets to page 1. A load-more reuses the page number already advanced by the last
		// success.
		if (isPull) {
			page = 1;
		}
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("limit", limit+"");
		params.put("page", page+"");
		params.put("type", "6");
		GeneralGetRequest gsgr = new GeneralGetRequest(mContext, NetConfig.REPAIR_AND_COMPLAINT, new Response.Listener<GeneralResponse>() {
			@Override
			public void onResponse(GeneralResponse response) {
				// Reset before the status check, so even an error status lets a later scroll
				// retry.
				isLoading = false;
				switch (response.getStatus()) {
				case 200:
					{
						L.d(TAG, "获取消息列表成功");
						RepairComplainList parseObject = JSONObject.parseObject(response.getData(),RepairComplainList.class);
						hasNextPage = parseObject.isNext();
						List<RepairComplain> list = parseObject.getList();
						// A pull clears the old rows before adding. A load-more appends, so 10
						// rows plus a second page of 10 gives 20.
						if (isPull) {
							historyList.clear();
						}
						historyList.addAll(list);
						mAdapter.notifyDataSetChanged();
						if (parseObject.getList().size()==0) {
							//没有报修记录
							setLoadMoreView(false, LOAD_NO_DATA);
						}else{
							setLoadMoreView(false, LOAD_NORMAL);
						}
						// The page advances only when the server reports more. Otherwise the next
						// getView shows the end text instead of requesting.
						if (hasNextPage) {
							page=page+1;
						}
				}
					break;
				// A non-200 status shows the error text and keeps the existing rows and page
				// number.
				default:
					setLoadMoreView(false, LOAD_ERROR);
					break;
				}
				// The refresh header is completed whether the call was a pull or a load-more.
				ptrl_complain_repair_list.onRefreshComplete();
				handler.sendEmptyMessage(WHAT_REFRUSH_LISTVIEW);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
				setLoadMoreView(false, LOAD_ERROR);
				dismissPD();
				// Only a pull needs its header completed on failure.
				if (isPull) {
					ptrl_complain_repair_list.onRefreshComplete();
				}
				isLoading = false;
				L.d(TAG, "获取消息列表失败");
			}
		}, params);
		//加载更多
		setLoadMoreView(true, LOAD_LOADING);
		isLoading = true;
		mQueue.add(gsgr);
	}
	
	@Override
	protected Fragment getFragment() {
		return this;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter position is one higher than the historyList index, so position 3 opens
		// record 2.
		RepairComplain repairComplain = historyList.get(position-1);
		Intent intent = new Intent(mContext, ElifeRepairComplainDetailActivity.class);
		intent.putExtra("repair_complain", repairComplain.toJsonString());
		intent.putExtra("title", getResources().getString(R.string.repair_detail));
		startActivity(intent);
	}
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		getRepairList(true);
	}
	private class RepairComplainAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			// The footer is not counted here. The ListView adds it on its own.
			return historyList.size();
		}
		@Override
		public Object getItem(int position) {
			// Returns null, and getItemId returns 0, so nothing may rely on either value.
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			//判断是否需要加载更多  并且 去加载更多
			if (position == historyList.size()-1) {
				if (hasNextPage) {
					//上拉加载更多
					setLoadMoreView(false, LOAD_NORMAL);
					if (!isLoading) {
						getRepairList(false);
						L.i("getView", "加载更多");
					}
				}else {
					setLoadMoreView(false, LOAD_NO_MORE);
					L.i("getView", "没有更多");
				}
			}
			RelativeLayout view;
			final ViewHolder holder;
			// The cached holder is reused only when the recycled view is a RelativeLayout built by
			// this method.
			if (convertView!=null&&convertView instanceof RelativeLayout) {
				view = (RelativeLayout) convertView;
				holder = (ViewHolder) view.getTag();
			}else {
				view = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.view_repair_complain_history_list_item, null);
				holder = new ViewHolder();
				holder.tv_repair_compain_list_suggestNo = (TextView) view.findViewById(R.id.tv_repair_compain_list_suggestNo);
				holder.tv_repair_compain_list_content = (TextView) view.findViewById(R.id.tv_repair_compain_list_content);
				holder.tv_repair_compain_list_time = (TextView) view.findViewById(R.id.tv_repair_compain_list_time);
				holder.tv_repair_compain_list_statusName = (TextView) view.findViewById(R.id.tv_repair_compain_list_statusName);
				view.setTag(holder);
			}
			RepairComplain complain = historyList.get(position);
			holder.tv_repair_compain_list_suggestNo.setText(complain.getSuggestNo());
			holder.tv_repair_compain_list_content.setText(complain.getContent());
			// The time string must parse as a long, or Long.valueOf throws NumberFormatException.
			holder.tv_repair_compain_list_time.setText(Utils.getFormatDate(Long.valueOf(complain.getTime()), "yyyy-MM-dd HH:mm"));
			holder.tv_repair_compain_list_statusName.setText(complain.getStatusName());
			return view;
		}
		/**
		 * Holds the row's four TextViews, so a recycled row is rebound without new view lookups.
		 */
		class ViewHolder{
			//单号
			TextView tv_repair_compain_list_suggestNo;
			//内容
			TextView tv_repair_compain_list_content;
			//时间
			TextView tv_repair_compain_list_time;
			//状态
			TextView tv_repair_compain_list_statusName;
		}
	}
}
