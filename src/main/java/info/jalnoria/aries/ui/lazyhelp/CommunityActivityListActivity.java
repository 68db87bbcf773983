/*
 * Shows a paged list of community activities loaded from the server in pages of ten. A
 * pull-to-refresh gesture reloads from page one, while drawing the last row in the adapter
 * requests the next page, so scrolling drives paging. A footer row under the list reports the
 * state of each load, and the shared flags hasNextPage and isLoading decide whether another
 * request may start. Tapping a row opens the detail screen and passes the chosen activity as a
 * JSON string.
 */
package info.jalnoria.aries.ui.lazyhelp;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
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
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.bean.CommunityActivity;
import info.jalnoria.aries.bean.CommunityActivityList;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.net.GeneralGetRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.utils.L;
import info.jalnoria.aries.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * description 社区活动列表
 */
@UseVolley
public class CommunityActivityListActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
	protected final static String TAG = CommunityActivityListActivity.class.getSimpleName();
	
	private PullToRefreshListView ptrl_community_activity_list;
	private LinearLayout ll_page_title_back;
	private mActivityAdapter mActivityAdapter;
	
	private RelativeLayout listLoadMoreView;
	private ProgressBar pb_list_loadmore;
	private TextView tv_list_loadmore;
	
	/**
	 * Footer labels for each load state, shown through setLoadMoreView: normal, loading, end of
	 * list, empty, and failure.
	 */
	private static final String LOAD_NORMAL = "上拉加载更多";
	private static final String LOAD_LOADING = "加载中";
	private static final String LOAD_NO_MORE = "已经到底了";
	private static final String LOAD_NO_DATA = "还没有活动发布";
	private static final String LOAD_ERROR = "数据加载失败,请检查网络并稍后重试";
	/**
	 * Starts true so the first scroll to the end may fetch; each successful response overwrites it
	 * with the server's isNext flag.
	 */
	private boolean hasNextPage = true;
	/**
	 * Stops getView from starting a second request while one is still pending; it is cleared in
	 * both the response and the error listener.
	 */
	private boolean isLoading = false;
	
	/**
	 * Number of the next page to request. A pull resets it to 1, and it only advances after a
	 * successful page that reports more, so page 1 with isNext true leaves it at 2.
	 */
	private int page=1;
	private int limit=10;
	
	//社区活动列表
	private List<CommunityActivity> activityList = new ArrayList<CommunityActivity>();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_page_title_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_community_activity_list);
	}

	@Override
	protected void findViewById() {
		ptrl_community_activity_list = (PullToRefreshListView)findViewById(R.id.ptrl_community_activity_list);
		ll_page_title_back = (LinearLayout)findViewById(R.id.ll_page_title_back);
		
		// The footer must exist before it is added below; getLoadMoreView inflates it only once.
		getLoadMoreView();
		// The footer is added as not selectable, so it takes a row after the data but gives no
		// item click.
		ptrl_community_activity_list.getRefreshableView().addFooterView(listLoadMoreView, null, false);
		
		// The adapter is created here but attached in setListener, which needs this view setup
		// done first.
		mActivityAdapter = new mActivityAdapter();
	}

	@Override
	protected void setListener() {
		ll_page_title_back.setOnClickListener(this);
		
		ptrl_community_activity_list.getRefreshableView().setAdapter(mActivityAdapter);
		ptrl_community_activity_list.getRefreshableView().setOnItemClickListener(this);
		ptrl_community_activity_list.setOnRefreshListener(this);
	}

	@Override
	protected void processLogic() {
		// Fetches only when nothing is loaded yet, so an existing list is not reloaded.
		if(activityList.size()==0){
			getCommunityActivitysFromServer(true);
		}
	}

	@Override
	protected boolean isCheckNetwork() {
		return false;
	}

	@Override
	protected Context getActivityContext() {
		return this;
	}

	/**
	 * 设置listview的加载更多的样式
	 * @param showProgressBar
	 * @param showText
	 */
	private void setLoadMoreView(boolean showProgressBar, String showText){
		pb_list_loadmore.setVisibility(showProgressBar?View.VISIBLE:View.GONE);
		tv_list_loadmore.setText(showText);
	}
	
	/**
	 * 获得listview加载更多的view
	 */
	private void getLoadMoreView(){
		if(listLoadMoreView==null){
			listLoadMoreView = (RelativeLayout)LayoutInflater.from(mContext).inflate(R.layout.activity_lovelife_list_loadview, null);
			pb_list_loadmore = (ProgressBar)listLoadMoreView.findViewById(R.id.pb_list_loadmore);
			tv_list_loadmore = (TextView)listLoadMoreView.findViewById(R.id.tv_list_loadmore);
			
			setLoadMoreView(false, LOAD_NORMAL);
		}
	}
	
	/**
	 * 加载社区活动列表
	 * @param isPull
	 */
	@SuppressWarnings("unchecked")
	private void getCommunityActivitysFromServer(final boolean isPull){

		// The footer shows a spinner and isLoading is raised before the request is built, so
		// getView will not start another load meanwhile.
		setLoadMoreView(true, LOAD_LOADING);
		isLoading = true;
		// A pull always restarts from the first page; a load-more keeps the current page number.
		if(isPull) page = 1;
		HashMap<String, String> param = new HashMap<String, String>();
 		param.put("limit", limit+"");
		param.put("page", page+"");
		
		GeneralGetRequest request = new GeneralGetRequest(mContext, NetConfig.COMMUNITY_ACTIVITY, new Response.Listener<GeneralResponse>() {

			@Override
			public void onResponse(GeneralResponse response) {
				switch (response.getStatus()) {
				case 200://处理数据
					L.d(TAG, "获取活动列表成功");
					// The response data string is parsed into the list wrapper, which carries the
					// rows and the next-page flag.
					CommunityActivityList communityActivityList = JSONObject.parseObject(response.getData(), CommunityActivityList.class);
					//更新接下一页标记
					hasNextPage = communityActivityList.isNext();
					List<CommunityActivity> activitys = communityActivityList.getList();
					//下拉刷新：清除记录，并更新数据
					if(isPull) {
						activityList.clear();
					}
					activityList.addAll(activitys);
					//重置加载更多视图样式
					if(communityActivityList.getList().size()==0){
						setLoadMoreView(false, LOAD_NO_DATA);
					} else {
						setLoadMoreView(false, LOAD_NORMAL);
					}
					//更新页数
					if(hasNextPage){
						page++;
					}
					break;
				// Any status other than 200 leaves the list unchanged and shows the error label in
				// the footer.
				default://请求返回码不是200
					setLoadMoreView(false, LOAD_ERROR);
					break;
				}
				// The refresh indicator is completed and the list redrawn on every response,
				// whether it came from a pull or a load-more.
				ptrl_community_activity_list.onRefreshComplete();
				mActivityAdapter.notifyDataSetChanged();
				dismissPD();
				isLoading = false;
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				//处理失败
				error.printStackTrace();
				//重置加载更多视图样式
				setLoadMoreView(false, LOAD_ERROR);
				dismissPD();
				// Only a pull has a refresh indicator to close, so a failed load-more leaves it
				// alone.
				if(isPull){
					ptrl_community_activity_list.onRefreshComplete();
				}
				isLoading = false;
				L.d(TAG, "获取消息列表失败");
			}
		}, param);
		// The request is only queued here; the listeners above run later with the result and reset
		// isLoading.
		dismissPD();
		setLoadMoreView(true, LOAD_LOADING);
		mQueue.add(request);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//跳转到活动详情界面
		CommunityActivity activity = activityList.get(position-1);
		Intent intent = new Intent(mContext, CommunityActivityDetailActivity.class);
		// The detail screen gets the activity as a JSON string under the key activitys.
		intent.putExtra("activitys", activity.toJsonString());
		startActivity(intent);
	}
	
	private class mActivityAdapter extends BaseAdapter{
		/**
		 * Every image in the HTML content is drawn with the same local drawable, whatever its
		 * source.
		 */
		Html.ImageGetter imgGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				Drawable drawable = null;
				drawable = mContext.getResources().getDrawable(R.drawable.notify_list_textview_drawable);
				return drawable;
			}
		};
		@Override
		public int getCount() {
			// The count covers data rows only; the footer is added separately as a footer view.
			return activityList.size();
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
			L.i("getView", position+"***");
			//加载更多
			if(position == activityList.size()-1){
				if(hasNextPage){
					if(!isLoading) {
						getCommunityActivitysFromServer(false);
						L.i("getView", "加载更多");
					}
				} else {
					setLoadMoreView(false, LOAD_NO_MORE);
					L.i("getView", "没有更多");
				}
			}
			LinearLayout layout = null;
			ViewHolder holder = null;
			// A recycled row already holds its ViewHolder in its tag, so the child views are
			// looked up only when a row is first inflated.
			if(convertView!=null&&convertView instanceof LinearLayout){
				layout = (LinearLayout)convertView;
				holder = (ViewHolder)convertView.getTag();
			} else {
				layout = (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.view_community_activity_list_item, null);
				holder = new ViewHolder();
				
				//获取控件引用
				holder.tv_activity_title = (TextView)layout.findViewById(R.id.tv_activity_title);//活动标题
				holder.tv_activity_content = (TextView)layout.findViewById(R.id.tv_activity_content);//活动内容
				holder.tv_activity_community_name = (TextView)layout.findViewById(R.id.tv_activity_community_name);//社区名称
				holder.tv_activity_time = (TextView)layout.findViewById(R.id.tv_activity_time);//活动发布时间
				
				//缓存控件
				layout.setTag(holder);
			}
			
			//获取活动列表数据
			CommunityActivity activity = activityList.get(position);
			
			//活动标题
			if(!TextUtils.isEmpty(activity.getActivityTitle())){
				holder.tv_activity_title.setText(activity.getActivityTitle());
			}
			//活动内容
			if(!TextUtils.isEmpty(activity.getActivityContent())){
				// The content is parsed as HTML, so markup in it is rendered and images use
				// imgGetter.
				holder.tv_activity_content.setText(Html.fromHtml(activity.getActivityContent(), imgGetter, null));
			}
			//社区名称
			if(!TextUtils.isEmpty(activity.getCommunityName())){
				holder.tv_activity_community_name.setText(activity.getCommunityName());
			}
			
			//活动发布时间
			holder.tv_activity_time.setText(Utils.getFormatDate(activity.getSendTime(), "MM-dd HH:mm"));
			
			return layout;
		}
		
	}
	/*缓存控件引用类*/
	static class ViewHolder {
		TextView tv_activity_title;//活动标题
		TextView tv_activity_content;//活动内容
		TextView tv_activity_community_name;//社区名称
		TextView tv_activity_time;//活动发布时间
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-to-refresh gesture reloads the list from the first page.
		getCommunityActivitysFromServer(true);
	}
}
