/*
 * Lets the user search communities by text, page through the results and pick one. Typing swaps
 * the cancel button into a confirm button; confirming or pulling to refresh starts a fresh search
 * through searchCommunityActivity, and the adapter's getView requests the next page when the last
 * row is drawn. Results pile up in searchResult, which the network callbacks, the adapter and the
 * item click handler all share. Picking a row either forwards it to house-number selection when
 * the intent action is "auth", or saves it to the server and locally before closing.
 */
package info.jalnoria.aries.ui.account;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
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
import info.jalnoria.aries.utils.SPField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own item-click and pull-to-refresh listener, and handles clicks through the onClick
 * override.
 */
@UseVolley
public class SearchCommunityActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>
{
    private PullToRefreshListView prlv_my_community_list;
	private ListView search_Community_List;
	private RelativeLayout listLoadMoreView;
	private ProgressBar pb_list_loadmore;
	private TextView tv_list_loadmore;
	private EditText et_life_search;
	private TextView tv_search_cannel;
	private ImageView iv_delete_all_community_search;
	/**
	 * Renders rows straight from searchResult, so it must be notified after every change to that
	 * list.
	 */
	private SearchAdapter sa;
	
	/**
	 * Each response page is appended here; it is cleared only when a fresh search starts.
	 */
	private List<CommunityInfo> searchResult = new ArrayList<CommunityInfo>();
	/**
	 * Page size sent to the server as "limit".
	 */
	private int limit = 15;
	/**
	 * Next page to request; reset to 1 on a fresh search and advanced only when the response
	 * reports another page.
	 */
	private int page = 1;
	/**
	 * True from the start of a search request until its success or error callback runs; getView
	 * checks it so a second page request is not started while one is pending.
	 */
	private boolean isLoading;
    /**
     * Taken from the latest response; getView loads further pages only while it is true.
     */
    private boolean hasNextPage;
    /**
     * Last confirmed query; refresh and paging reuse it rather than the text currently typed, and
     * it stays "" until the first confirm.
     */
    private String searchCommunity = "";
    /**
     * City values from the launching intent, passed on to the screens opened next.
     */
    private String cityId ="";
    private String cityName = "";
    /**
     * Footer texts shown by setLoadMoreView for the loading, idle, end and empty states.
     */
    private static final String LOAD_LOADING = "加载中";
    private static final String LOAD_NORMAL = "上拉加载更多";
    private static final String LOAD_NO_MORE = "已经到底了";
    private static final String LOAD_NO_DATA = "sorry,没有搜索到该小区";

	/**
	 * The listener registered here for the cancel button is replaced by the text watcher on the
	 * first edit, so that case only runs before any typing.
	 */
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.tv_search_cannel:
			Intent intent = new Intent(mContext, SelectCommunityNewActivity.class);
			intent.putExtra("cityId", cityId);
			intent.putExtra("cityName", cityName);
			intent.setAction(getIntent().getAction());
			startActivity(intent);
			closePage(false);
			break;
		case R.id.iv_delete_all_community_search:
			// Clearing the text fires afterTextChanged with an empty string, which hides this icon
			// and restores the cancel behaviour.
			et_life_search.setText("");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void loadViewLayout()
	{
		setContentView(R.layout.activity_search_community);
		// getStringExtra gives null when an extra is absent.
		cityId =getIntent().getStringExtra("cityId");
		cityName=getIntent().getStringExtra("cityName");
	}

	/**
	 * Uses views inflated by loadViewLayout, so that must run first; it also creates the adapter
	 * that setListener attaches.
	 */
	@Override
	protected void findViewById()
	{
		prlv_my_community_list = (PullToRefreshListView) findViewById(R.id.prlv_my_community_list);
		search_Community_List = prlv_my_community_list.getRefreshableView();
		et_life_search = (EditText) findViewById(R.id.et_life_search);
		tv_search_cannel = (TextView) findViewById(R.id.tv_search_cannel);
		iv_delete_all_community_search=(ImageView) findViewById(R.id.iv_delete_all_community_search);
		sa = new SearchAdapter();
		// Inflates the footer once and sets its idle text.
		getLoadMoreView();
	}

	@Override
	protected void setListener()
	{
		prlv_my_community_list.setAdapter(sa);
		prlv_my_community_list.setOnItemClickListener(this);
		prlv_my_community_list.setOnRefreshListener(this);
		tv_search_cannel.setOnClickListener(this);
		iv_delete_all_community_search.setOnClickListener(this);
		// Only afterTextChanged acts, so the buttons update after each edit is applied.
		et_life_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Captured as final so the confirm listener installed below searches for the text
				// as it stood at this edit; every edit installs a new listener.
				final String search=s.toString();
				if(search.length()>0){
					iv_delete_all_community_search.setVisibility(View.VISIBLE );
					tv_search_cannel.setText("确定");
					tv_search_cannel.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Stored so later refreshes and page loads repeat this query.
							searchCommunity = search;
							searchCommunityActivity(true,search);
						}
					});
				}else {
					iv_delete_all_community_search.setVisibility(View.INVISIBLE);
					tv_search_cannel.setText("取消");
					// Empty text gives the button the same behaviour as the cancel case in
					// onClick.
					tv_search_cannel.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext, SelectCommunityNewActivity.class);
							intent.putExtra("cityId", cityId);
							intent.putExtra("cityName", cityName);
							intent.setAction(getIntent().getAction());
							startActivity(intent);
							closePage(false);
						}
					});
				}
			}
		});
	}

	@Override
	protected void processLogic()
	{
		
	}

	

	/**
	 * Fresh search when isPull is true: clears results, resets page to 1 and sends "count"="1";
	 * otherwise appends the next page. Example: if the first response has isNext true, page
	 * becomes 2 and the next load sends page=2, limit=15.
	 */
	private void searchCommunityActivity(final boolean isPull,String search) {
		if (isPull) {
			// Cleared and redrawn before the request so old rows vanish at once.
			searchResult.clear();
			sa.notifyDataSetChanged();
		}
		// The footer shows progress until a callback replaces its text.
		setLoadMoreView(true, LOAD_LOADING);
		isLoading = true;
		HashMap<String, String> key = new HashMap<>();
        if (isPull) {
            page = 1;
            key.put("count","1");
        }
        key.put("query",search);
        key.put("page", ""+page);
        key.put("limit", ""+limit);
        
        GeneralGetRequest ggr = new GeneralGetRequest(mContext,NetConfig.COMMUNITY_LIST,new Response.Listener<GeneralResponse>() {
            @Override
            public void onResponse(GeneralResponse response) {
                switch (response.getStatus()) {
                    case 200:
                        // Only status 200 is parsed; any other status shows the server message
                        // instead.
                        CommunityInfoList list = JSONObject.parseObject(response.getData(),CommunityInfoList.class);
                        hasNextPage = list.isNext();
                       
                        searchResult.addAll(list.getList());
                        sa.notifyDataSetChanged();
                        // An empty page shows LOAD_NO_DATA even if earlier pages added rows.
                        if (list.getList().size() == 0) {
                            setLoadMoreView(false, LOAD_NO_DATA);
                        } else {
                            setLoadMoreView(false, LOAD_NORMAL);
                        }
                        if (hasNextPage) {
                            page++;
                        }
                        break;
                    default:
                        dismissPD();
                        showToast(response.getMessage());
                        break;
                }
                // Cleared on both status branches; the refresh indicator is stopped only for
                // pulls, as only they start it.
                isLoading = false;
                if (isPull) {
                	prlv_my_community_list.onRefreshComplete();
                }
            }
      } , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            	// After a failure isLoading is false again, so drawing the last row can start the
            	// page request anew.
            	setLoadMoreView(false, "数据加载失败,请稍后重试");
            	dismissPD();
                isLoading = false;
                if (isPull) {
                	prlv_my_community_list.onRefreshComplete();
                }
            }
        },key);
        mQueue.add(ggr);
    }

	@Override
	protected boolean isCheckNetwork()
	{
		return false;
	}

	/**
	 * 搜索框内容是否为空
	 */
	private boolean hasResult()
	{
		String trim = et_life_search.getText().toString().trim();

		return !TextUtils.isEmpty(trim);
	}

	/**
	 * 获取加载时布局
	 */
	private void getLoadMoreView()
	{
		// The footer views are created once; later calls keep them.
		if(listLoadMoreView == null)
		{
			listLoadMoreView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.activity_lovelife_list_loadview, null);
			pb_list_loadmore = (ProgressBar) listLoadMoreView.findViewById(R.id.pb_list_loadmore);
			tv_list_loadmore = (TextView) listLoadMoreView.findViewById(R.id.tv_list_loadmore);
			setLoadMoreView(false , LOAD_NORMAL);
		}
	}
	/**
	 * getLoadMoreView must have run first, as both footer views stay null until then.
	 */
	private void setLoadMoreView(boolean showProgressBar, String showText)
    {
        pb_list_loadmore.setVisibility(showProgressBar ? View.VISIBLE : View.GONE);
        tv_list_loadmore.setText(showText);
    }
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Repeats the last confirmed query, or "" if none was confirmed.
		searchCommunityActivity(true, searchCommunity);
	}
	/**
	 * 返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is consumed and closes the page without animation; other keys go to the superclass.
		boolean flag = true;

		switch(keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			closePage(true);
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}

		return flag;
	}

	private void closePage(boolean isBack)
	{
		// With isBack true, the transition animation after finishing is disabled.
		finish();
		if(isBack){
		  overridePendingTransition(0, 0);
		}
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
	{
			// Example: list position 1 maps to searchResult index 0.
			final int pos=position-1;
			// Posted before either branch, so listeners get the selection in both flows.
			BusProvider.getInstance().post(new SelectCommunityEvent(searchResult.get(pos)));
			String action = getIntent().getAction();
			// With the "auth" action the community is passed on as JSON to house-number selection,
			// keeping city and action, and no server update happens here.
			if(action!=null&&action.equals("auth")){
				Intent intent = new Intent(mContext , SelectHouseNumberActivity.class);
				intent.putExtra("cityId", cityId);
				intent.putExtra("cityName", cityName);
				intent.putExtra("communityInfo", searchResult.get(pos).toJsonString());
				intent.setAction(action);
				startActivity(intent);
				closePage(false);
			}else{
				// Otherwise the user's community is changed on the server by a PUT with its id.
				onBDCountEvent("A01205");
				HashMap<String, String> params = new HashMap<>();
				params.put("community_id", searchResult.get(pos).getCommunityId()+"");
				GeneralPutRequest updateCommunity = new GeneralPutRequest(this, NetConfig.UPDATE_USER_COMMUNITY, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						GeneralResponse parseObject = JSONObject.parseObject(response, GeneralResponse.class);
						switch(parseObject.getStatus())
						{
						case 200:
							// Stored before the event is posted, so listeners that read the saved
							// community see the new one; the CommonTelDao table is emptied as
							// well.
							SPField.UserInfoSP.setCommunityInfo(mContext, searchResult.get(pos));
							CommonTelDao telDao= new CommonTelDao(SearchCommunityActivity.this);
							telDao.deleteAll();
							telDao.close();
							BusProvider.getInstance().post(new ChangedCommunityEvent());
							closePage(false);
							break;
						default:
							showToast(parseObject.getMessage());
							break;
						}
						// The dialog shown before queuing is dismissed on both status branches.
						dismissPD();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismissPD();
						showToast("网络错误,请稍后重试");
					}
				}, params);
				// Shown before queuing; both the response and error callbacks dismiss it.
				showPD("操作中...");
				mQueue.add(updateCommunity);
			}
	}
	@Override
	protected Context getActivityContext() {
		return this;
	}
	/**
	 * 列表适配器
	 */
	private class SearchAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return searchResult.size();
		}

		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
            // Drawing the last row while more pages exist requests the next page unless one is
            // loading; this is the only path that loads pages after the first.
            if (position > 0 || searchResult != null|| position <= searchResult.size()) {
                if (position == searchResult.size() - 1 ) {
                    if (hasNextPage) {
                        setLoadMoreView(false, LOAD_NORMAL);
                        if (!isLoading) {
                            searchCommunityActivity(false,searchCommunity);
                        } else {
                            setLoadMoreView(false, LOAD_NO_MORE);
                        }
                    }
                }
            }
			
			ViewHolder holder = null;
            // Reused rows keep their ViewHolder in the tag, so lookups only happen on inflation.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_select_community_list_item, null);
                holder = new ViewHolder();
                holder.tv_select_community_item_name = (TextView) convertView.findViewById(R.id.tv_select_community_item_name);
                holder.tv_select_community_item_address = (TextView) convertView.findViewById(R.id.tv_select_community_item_address);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (position > 0 || searchResult != null|| position <= searchResult.size()){
            	// Each row shows the community's name and address.
            	holder.tv_select_community_item_name.setText(searchResult.get(position).getName());
            	holder.tv_select_community_item_address.setText(searchResult.get(position).getAddress());
            }
			return convertView;
		}

		/**
		 * Caches the two text views of one row.
		 */
		class ViewHolder
		{
			TextView tv_select_community_item_name;
			TextView tv_select_community_item_address;
		}
	}

	
}
