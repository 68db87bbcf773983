/*
 * Shows the communities of the city passed in the intent extras, fetched once from the server into
 * selectInfos, which the adapter reads directly. A tap always posts SelectCommunityEvent first.
 * With the "auth" action it then forwards city and community to SelectHouseNumberActivity.
 * Otherwise it sends a PUT with the community id, and on status 200 stores the community in user
 * preferences, empties the common-tel table, posts ChangedCommunityEvent and closes. Back, by key
 * or title, reopens SelectCityActivity with the same action before finishing.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zsq.eventbus.BusProvider;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import info.jalnoria.aries.R;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.bean.CommunityInfo;
import info.jalnoria.aries.bean.GeneralResponse;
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
import java.util.Map;

/***
 * 选择小区活动
 */
@UseVolley
public class SelectCommunityActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	public static final String EXTRA_CITY_INFO="cityInfo";
	/**
	 * Keys read in loadViewLayout; they equal the literal "cityId" and "cityName" keys the city
	 * screen puts.
	 */
	public static final String EXTRA_CITY_ID="cityId";
	public static final String EXTRA_CITY_NAME="cityName";
	
	/**
	 * Starts empty, so the adapter shows no rows until a 200 response replaces the list.
	 */
	private List<CommunityInfo> selectInfos=new ArrayList<CommunityInfo>();
	private TextView tv_page_title;
	private ListView lv_community_select_list;
	private LinearLayout ll_page_title_back;
	private CommunityInfoAdapter cia;
	private String cityId,cityName;
	private ImageButton ib_community_search;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_select_community);
		cityId=getIntent().getStringExtra(EXTRA_CITY_ID);
		cityName=getIntent().getStringExtra(EXTRA_CITY_NAME);
	}

	@Override
	protected void findViewById() {
		ll_page_title_back=(LinearLayout) findViewById(R.id.ll_page_title_back);
		tv_page_title=(TextView) findViewById(R.id.tv_page_title);
		ib_community_search=(ImageButton) findViewById(R.id.ib_community_search);
		lv_community_select_list=(ListView) findViewById(R.id.lv_community_select_list);
		cia=new CommunityInfoAdapter();
		lv_community_select_list.setAdapter(cia);
	}

	@Override
	protected void setListener() {
		// The title comes from the city name extra read in loadViewLayout, so that step must run
		// first.
		tv_page_title.setText(cityName);
		ll_page_title_back.setOnClickListener(this);
		lv_community_select_list.setOnItemClickListener(this);
		ib_community_search.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_page_title_back:
			// Reopens the city list with this screen's action so its auth or near handling applies
			// again, then finishes without animation.
			Intent intent=new Intent(mContext, SelectCityActivity.class);
			intent.setAction(getIntent().getAction());
			startActivity(intent);
			closePage(true);
			break;
		case R.id.ib_community_search:
			startActivity(new Intent(mContext, SearchCommunityActivity.class));
		default:
			break;
		}
	}
	
	/**
	 * 关闭当前页面
	 * @param isBack
	 */
	private void closePage(boolean isBack) {
		finish();
		if (isBack) {
			overridePendingTransition(0, 0);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b=true;
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			Intent intent=new Intent(mContext, SelectCityActivity.class);
			intent.setAction(getIntent().getAction());
			startActivity(intent);
			closePage(true);
		}else {
			b=super.onKeyDown(keyCode, event);
		}
		return b;
	}
	

	@Override
	protected void processLogic() {
		
		Map<String, String>params=new HashMap<String, String>();
		params.put("city_id", cityId);
		GeneralGetRequest ggr = new GeneralGetRequest(this, NetConfig.COMMUNITY_LIST, new Response.Listener<GeneralResponse>() {

			@Override
			public void onResponse(GeneralResponse response) {
				switch (response.getStatus()) {
				case 200:
					// The data field is an object whose "list" member holds the community array.
					String jsonList = JSONObject.parseObject(response.getData()).getString("list");
					selectInfos=JSONObject.parseArray(jsonList, CommunityInfo.class);
					// The adapter reads the selectInfos field itself, so replacing the list shows
					// only after this notify.
					cia.notifyDataSetChanged();
					break;

				default:
					showToast(response.getMessage());
					break;
				}
				dismissPD();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				dismissPD();
				showToast("网络错误,请稍后重试");
			}
		},params);
		// The progress dialog is dismissed by both the success and error listeners.
		showPD("获取数据中...");
		mQueue.add(ggr);
	}
	@Override
	protected boolean isCheckNetwork() {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Posted before either branch, so subscribers get the choice even when the later server
		// update fails.
		BusProvider.getInstance().post(new SelectCommunityEvent(selectInfos.get(position)));
		String action=getIntent().getAction();
		// The action can be null when the screen was started without one, hence the check before
		// equals.
		if (action!=null&&action.equals(SelectCityActivity.ACTION_START_WITH_AUTH)) {
			Intent intent=new Intent(mContext, SelectHouseNumberActivity.class);
			intent.putExtra("cityId", cityId);
			intent.putExtra("cityName", cityName);
			// The whole community goes along as a JSON string under "communityInfo".
			intent.putExtra("communityInfo", selectInfos.get(position).toJsonString());
			intent.setAction(action);
			startActivity(intent);
			// Passing false keeps the default transition animation.
			closePage(false);
		}else {
			onBDCountEvent("A01205");
			// Final copy of the position for the callback, which indexes selectInfos when the
			// response arrives.
			final int pos=position;
			HashMap<String, String> params=new HashMap<String, String>();
			params.put("community_id", selectInfos.get(position).getCommunityId()+"");
			GeneralPutRequest updateCommunity=new GeneralPutRequest(this, NetConfig.UPDATE_USER_COMMUNITY, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					// This PUT listener receives the raw response string, so it is parsed into
					// GeneralResponse here.
					GeneralResponse parseObject = JSONObject.parseObject(response, GeneralResponse.class);
					switch (parseObject.getStatus()) {
					case 200:
						// The community is stored locally only after the server accepted the
						// change; then the common-tel table is emptied and its DAO closed.
						SPField.UserInfoSP.setCommunityInfo(mContext, selectInfos.get(pos));
						CommonTelDao telDao=new CommonTelDao(SelectCommunityActivity.this);
						telDao.deleteAll();
						telDao.close();
						
						// Subscribers are told the user's community changed before this screen
						// closes.
						BusProvider.getInstance().post(new ChangedCommunityEvent());
						closePage(false);
						break;
					default:
						showToast(parseObject.getMessage());
						break;
					}
					dismissPD();
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					dismissPD();
					showToast("网络错误,请稍后重试");
				}
			}, params);
			showPD("操作中...");
			mQueue.add(updateCommunity);
		}
	}

	/**
	 * 小区列表适配器
	 */
	private class CommunityInfoAdapter extends BaseAdapter {

		

		/**
		 * The row count follows whatever list selectInfos currently holds.
		 */
		@Override
		public int getCount() {
			return selectInfos.size();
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
			ViewHolder holder=null;
			if (convertView==null) {
				convertView=LayoutInflater.from(mContext).inflate(R.layout.activity_select_community_list_item, null);
				holder=new ViewHolder();
				holder.tv_select_community_item_name=(TextView) convertView.findViewById(R.id.tv_select_community_item_name);
				holder.tv_select_community_item_address=(TextView) convertView.findViewById(R.id.tv_select_community_item_address);
				convertView.setTag(holder);
			}else {
				holder=(ViewHolder) convertView.getTag();
			}
			
			// Both texts come from selectInfos at this position, the same index onItemClick uses.
			holder.tv_select_community_item_name.setText(selectInfos.get(position).getName());
			holder.tv_select_community_item_address.setText(selectInfos.get(position).getAddress());
			return convertView;
		}
		
		class ViewHolder{
			TextView tv_select_community_item_name;
			TextView tv_select_community_item_address;
		}
	}

	@Override
	protected Context getActivityContext() {
		return this;
	}
}
