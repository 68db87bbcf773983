/*
 * Loads the first page of communities from the server and lets the user make one the current
 * community. processLogic sends a GET with only paging parameters, parses the "list" array from
 * the response data into communities and shows their names; onItemClick sends a PUT with the
 * chosen community id and, on success, stores it locally, clears the cached common phone numbers,
 * posts ChangedCommunityEvent and closes. The communities field links the two requests: list
 * positions index into it.
 */
package info.jalnoria.aries.ui.account;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import info.jalnoria.aries.net.GeneralGetRequest;
import info.jalnoria.aries.net.GeneralPutRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.utils.SPField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 附近小区：不带城市和关键字查询小区列表时，服务器按用户上报的位置返回附近的小区；
 * 点击切换当前小区，也可以去选择其他城市
 */
@UseVolley
public class SelectNearCommunityActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private LinearLayout ll_page_title_back;
	private TextView tv_page_title;
	private TextView tv_select_other_city;
	private ListView lv_near_community;
	/**
	 * Starts empty and is replaced wholesale by the list response; list positions are only valid
	 * against the latest copy.
	 */
	private List<CommunityInfo> communities = new ArrayList<>();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_page_title_back:
			finish();
			break;
		case R.id.tv_select_other_city:
			Intent intent = new Intent(this, SelectCityActivity.class);
			// Opens the city picker in its near-community mode and finishes this screen, so
			// leaving the picker does not return here.
			intent.setAction(SelectCityActivity.ACTION_START_WITH_NEAR);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_select_near_community);
	}

	@Override
	protected void findViewById() {
		ll_page_title_back = findViewById(R.id.ll_page_title_back);
		tv_page_title = findViewById(R.id.tv_page_title);
		tv_select_other_city = findViewById(R.id.tv_select_other_city);
		lv_near_community = findViewById(R.id.lv_near_community);
	}

	@Override
	protected void processLogic() {
		tv_page_title.setText("附近小区");
		Map<String, String> params = new HashMap<>();
		// Only page 1 with at most 20 entries is requested; later pages are never fetched.
		params.put("page", "1");
		params.put("limit", "20");
		GeneralGetRequest ggr = new GeneralGetRequest(this, NetConfig.COMMUNITY_LIST,
				new Response.Listener<GeneralResponse>() {
					@Override
					public void onResponse(GeneralResponse response) {
						switch (response.getStatus()) {
						case 200:
							// Status 200 carries a JSON object in data whose "list" field holds
							// the community array.
							String list = JSONObject.parseObject(response.getData()).getString("list");
							communities = JSONObject.parseArray(list, CommunityInfo.class);
							List<String> names = new ArrayList<>();
							for (CommunityInfo info : communities) {
								names.add(info.getName());
							}
							lv_near_community.setAdapter(new ArrayAdapter<>(mContext,
									android.R.layout.simple_list_item_1, names));
							break;
						default:
							// Any other status shows the server's message and leaves the previous
							// list in place.
							showToast(response.getMessage());
							break;
						}
						// Runs after both branches, so the progress dialog opened before queueing
						// is closed once a response arrives.
						dismissPD();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismissPD();
						showToast("网络错误,请稍后重试");
					}
				}, params);
		// Shown just before the request is queued; the success and error listeners both dismiss
		// it.
		showPD("获取数据中...");
		mQueue.add(ggr);
	}

	@Override
	protected void setListener() {
		ll_page_title_back.setOnClickListener(this);
		tv_select_other_city.setOnClickListener(this);
		lv_near_community.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// final so the response listener can store this exact community after the request returns.
		final CommunityInfo info = communities.get(position);
		HashMap<String, String> params = new HashMap<>();
		params.put("community_id", info.getCommunityId() + "");
		GeneralPutRequest request = new GeneralPutRequest(this, NetConfig.UPDATE_USER_COMMUNITY,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						GeneralResponse gr = JSONObject.parseObject(response, GeneralResponse.class);
						switch (gr.getStatus()) {
						case 200:
							// Local state changes only after the server accepts the switch; a
							// failure leaves the stored community as it was.
							SPField.UserInfoSP.setCommunityInfo(mContext, info);
							// 清空常用电话缓存
							CommonTelDao telDao = new CommonTelDao(mContext);
							// Cached phone numbers belong to the old community, so they are
							// dropped; the DAO is opened only for this call and closed right away.
							telDao.deleteAll();
							telDao.close();
							// Lets screens that subscribe to this event reload for the new
							// community.
							BusProvider.getInstance().post(new ChangedCommunityEvent());
							finish();
							break;
						default:
							showToast(gr.getMessage());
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
		mQueue.add(request);
	}

	@Override
	protected Context getActivityContext() {
		return this;
	}

	@Override
	protected boolean isCheckNetwork() {
		return false;
	}
}
