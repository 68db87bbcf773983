/*
 * Shows one repair or complaint item and its processing log as a vertical timeline with
 * pull-to-refresh. The item arrives as a JSON string in an intent extra, and its suggest number
 * and status name fill the header; an optional title extra replaces the page title. The log is
 * fetched with a GET carrying the suggest number and the action logs, both on first display and on
 * every pull. Status 200 replaces itemList and rebuilds every timeline row. Both the response and
 * the error path dismiss the progress dialog and end the refresh indicator.
 */
package info.jalnoria.aries.ui.lazyhelp;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zsq.zsqpulltorefresh.PullToRefreshBase;
import com.zsq.zsqpulltorefresh.PullToRefreshScrollView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import info.jalnoria.aries.R;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.bean.RepairComplain;
import info.jalnoria.aries.bean.RepairComplainHistory;
import info.jalnoria.aries.bean.RepairComplainHistoryList;
import info.jalnoria.aries.net.GeneralGetRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.utils.L;
import info.jalnoria.aries.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@UseVolley
public class ElifeRepairComplainDetailActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ScrollView> {

	protected static final String TAG = ElifeRepairComplainDetailActivity.class
			.getSimpleName();

	/**
	 * 状态码
	 */
	public static final String EXTRA_STATUSNO_KEY = "statusNo";

	/**
	 * 标题
	 */
	public static final String EXTRA_TITLE_KEY = "title";

	/**
	 * 报修/投诉项
	 */
	public static final String EXTRA_INFO_KEY = "repair_complain";
	private LinearLayout ll_page_title_back;

	private PullToRefreshScrollView ptrs_repair_complain_detail;

	private TextView tv_page_title;

	private TextView tv_repair_compain_detail_suggestNo;

	private TextView tv_repair_compain_detail_statusName;

	private LinearLayout ll_repair_compain_detail_history;

	private LayoutInflater inflater;

	/**
	 * Holds the last fetched log; it starts empty and is replaced as a whole by each successful
	 * fetch.
	 */
	private List<RepairComplainHistory> itemList = new ArrayList<RepairComplainHistory>();

	private RepairComplain repairComplain;

	private String title;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_page_title_back:
			finish();
			break;

		}
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_lazy_help_complain_repair_detail);
		String stringExtra = getIntent().getStringExtra(EXTRA_INFO_KEY);
		title = getIntent().getStringExtra(EXTRA_TITLE_KEY);
		// Without the info extra, repairComplain stays null and the header texts are left as laid
		// out.
		if (stringExtra != null) {
			repairComplain = JSONObject.parseObject(stringExtra,
					RepairComplain.class);
		}
	}

	@Override
	protected void findViewById() {
		ll_repair_compain_detail_history = (LinearLayout) findViewById(R.id.ll_repair_compain_detail_history);
		ll_page_title_back = (LinearLayout) this
				.findViewById(R.id.ll_page_title_back);
		ptrs_repair_complain_detail = (PullToRefreshScrollView) findViewById(R.id.ptrs_repair_complain_detail);
		tv_repair_compain_detail_suggestNo = (TextView) findViewById(R.id.tv_repair_compain_detail_suggestNo);
		tv_repair_compain_detail_statusName = (TextView) findViewById(R.id.tv_repair_compain_detail_statusName);
		tv_page_title = (TextView) findViewById(R.id.tv_page_title);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	protected void setListener() {
		ll_page_title_back.setOnClickListener(this);
		ptrs_repair_complain_detail.setOnRefreshListener(this);
		if (repairComplain != null) {
			tv_repair_compain_detail_suggestNo.setText(repairComplain
					.getSuggestNo());
			tv_repair_compain_detail_statusName.setText(repairComplain
					.getStatusName());
		}
		if (title != null) {
			tv_page_title.setText(title);
		}
	}

	@Override
	protected void processLogic() {
		getInfoFromServer();
	}

	/**
	 * 添加节点view
	 */

	private void addItemView() {
		// Old rows are cleared first so that a refresh rebuilds the timeline rather than appending
		// to it.
		ll_repair_compain_detail_history.removeAllViews();

		for (int i = 0; i < itemList.size(); i++) {
			RepairComplainHistory history = itemList.get(i);
			// Inflating with a null parent drops the row root's layout_ attributes, so addView
			// gives each row the LinearLayout's default params.
			View inflate = inflater.inflate(
					R.layout.view_repair_complain_detail_item, null);
			ImageView iv_repair_complain_detail_item_circle = (ImageView) inflate
					.findViewById(R.id.iv_repair_complain_detail_item_circle);
			// The first log entry gets the current-status circle and every later entry gets the
			// plain one; with three entries, row 0 is marked current and rows 1 and 2 plain.
			if (i == 0) {
				iv_repair_complain_detail_item_circle
						.setImageResource(R.drawable.repair_complain_circle_current_status);
			} else {
				iv_repair_complain_detail_item_circle
						.setImageResource(R.drawable.repair_complain_circle_status);
			}
			TextView tv_repair_compain_detail_item_statusName = (TextView) inflate
					.findViewById(R.id.tv_repair_compain_detail_item_statusName);
			tv_repair_compain_detail_item_statusName.setText(history
					.getCurrentStatusName());
			TextView tv_repair_compain_detail_item_content = (TextView) inflate
					.findViewById(R.id.tv_repair_compain_detail_item_content);
			// Empty or null remarks hide the content line; VISIBLE is set explicitly in the other
			// case.
			if (TextUtils.isEmpty(history.getRemarks())) {
				tv_repair_compain_detail_item_content.setVisibility(View.GONE);
			} else {
				tv_repair_compain_detail_item_content
						.setVisibility(View.VISIBLE);
				tv_repair_compain_detail_item_content.setText(history
						.getRemarks());
			}
			TextView tv_repair_compain_detail_item_time = (TextView) inflate
					.findViewById(R.id.tv_repair_compain_detail_item_time);
			// The time is converted with Long.valueOf and formatted to minute precision with the
			// pattern yyyy-MM-dd HH:mm.
			tv_repair_compain_detail_item_time.setText(Utils.getFormatDate(
					Long.valueOf(history.getTime()), "yyyy-MM-dd HH:mm"));

			ll_repair_compain_detail_history.addView(inflate);
		}
	}

	/**
	 * 从服务器获取处理记录
	 */
	private void getInfoFromServer() {
		HashMap<String, String> params = new HashMap<>();
		// The log is keyed by the item's suggest number, so repairComplain must be set before this
		// runs.
		params.put("name", repairComplain.getSuggestNo());
		params.put("action", "logs");
		GeneralGetRequest gsgr = new GeneralGetRequest(mContext,
				NetConfig.REPAIR_AND_COMPLAINT,
				new Response.Listener<GeneralResponse>() {

					@Override
					public void onResponse(GeneralResponse response) {
						switch (response.getStatus()) {
						case 200:
							L.d(TAG, "获取消息列表成功");
							RepairComplainHistoryList parseObject = com.alibaba.fastjson.JSONObject
									.parseObject(response.getData(),
											RepairComplainHistoryList.class);
							// On any other status or on error, itemList and the existing rows stay
							// as they were.
							itemList = parseObject.getList();

							addItemView();
							break;
						default:
							showToast(response.getMessage());
							break;

						}
						dismissPD();
						// Called on both paths so that the pull indicator always stops, whether or
						// not data arrived.
						ptrs_repair_complain_detail.onRefreshComplete();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						error.printStackTrace();
						dismissPD();
						showToast("获取数据失败,请稍后重试!");
						L.d(TAG, "获取消息列表失败");
						ptrs_repair_complain_detail.onRefreshComplete();
					}
				}, params);
		showPD("");
		mQueue.add(gsgr);
	}

	@Override
	protected boolean isCheckNetwork() {
		return false;
	}

	@Override
	protected Context getActivityContext() {
		return this;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// A pull re-runs the same fetch, which also shows the progress dialog again.
		getInfoFromServer();
	}
}
