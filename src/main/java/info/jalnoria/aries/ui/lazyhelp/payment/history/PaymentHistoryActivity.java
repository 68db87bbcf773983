/*
 * Shows the user's payment order history. processLogic sends one GET request with fixed limit and
 * page values, and the success listener replaces historyList with the parsed list. HistoryAdapter
 * reads that shared list on every call, so swapping the reference and then calling
 * notifyDataSetChanged is enough to redraw. The order type code decides the colour of each row's
 * type label.
 */
package info.jalnoria.aries.ui.lazyhelp.payment.history;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import info.jalnoria.aries.R;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.bean.PaymentHistory;
import info.jalnoria.aries.bean.PaymentHistoryList;
import info.jalnoria.aries.net.GeneralGetRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 缴费历史
 */
@UseVolley
public class PaymentHistoryActivity extends BaseActivity {

	/**
	 * Order type codes compared with PaymentHistory.getOrderType() in getView to pick the type
	 * label colour.
	 */
	private static final int ORDER_TYPE_COMMUNITY = 1;
	private static final int ORDER_TYPE_PARKING = 2;

	private LinearLayout ll_page_title_back;

	private ListView lv_payment_history;

	private HistoryAdapter historyAdapter;

	/**
	 * Paging values are sent as strings in the query and are only ever read, so every request asks
	 * for the same page.
	 */
	private String limit = "0";
	private String page = "1";

	/**
	 * Shared by the response listener and the adapter; it starts empty, so getCount returns 0
	 * until a response arrives.
	 */
	private List<PaymentHistory> historyList = new ArrayList<PaymentHistory>();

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
		setContentView(R.layout.activity_payment_history);

	}

	@Override
	protected void findViewById() {
		ll_page_title_back = (LinearLayout) findViewById(R.id.ll_page_title_back);
		lv_payment_history = (ListView) findViewById(R.id.lv_payment_history);
		historyAdapter = new HistoryAdapter();
	}

	@Override
	protected void setListener() {
		ll_page_title_back.setOnClickListener(this);
		// Uses lv_payment_history, so this relies on findViewById having already assigned it and
		// the adapter.
		lv_payment_history.setAdapter(historyAdapter);

	}

	@Override
	protected void processLogic() {
		getPaymentHistoryFromServer();
	}

	private void getPaymentHistoryFromServer() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("limit", "" + limit);
		params.put("page", "" + page);

		GeneralGetRequest gsgr = new GeneralGetRequest(mContext, NetConfig.ORDER_INFO, new Response.Listener<GeneralResponse>() {
			@Override
			public void onResponse(GeneralResponse response) {
				// Status 200 means data holds JSON that fastjson maps onto PaymentHistoryList; any
				// other status shows the server's message and keeps the previous list.
				switch (response.getStatus()) {
				case 200:
					PaymentHistoryList parseObject = JSONObject.parseObject(response.getData(), PaymentHistoryList.class);
					// Replaces rather than appends, so only the latest response is shown.
					historyList = parseObject.getList();

					if (historyList.size() == 0) {
						showToast("您还没有缴费记录");
					}
					break;
				default:
					showToast(response.getMessage());
					break;
				}

				// Runs for every status, so a non-200 reply redraws whatever the list already
				// held.
				historyAdapter.notifyDataSetChanged();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// The list is left untouched here, so on a first load that fails it stays empty.
				error.printStackTrace();
				showToast("获取数据失败,请稍后重试");
				dismissPD();
			}
		}, params);
		mQueue.add(gsgr);
	}

	@Override
	protected boolean isCheckNetwork() {
		return false;
	}

	private class HistoryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Counts the current historyList reference, including after the listener has replaced
			// it.
			return historyList.size();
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
			LinearLayout rootView;
			ViewHolder holder;
			// A recycled row is reused only when it is the LinearLayout inflated below; its tag
			// then holds the ViewHolder, so each row looks up its TextViews just once.
			if (convertView != null && convertView instanceof LinearLayout) {
				rootView = (LinearLayout) convertView;
				holder = (ViewHolder) convertView.getTag();
			} else {
				rootView = (LinearLayout) View.inflate(mContext, R.layout.view_payment_history_list_item, null);
				holder = new ViewHolder();
				holder.tv_payment_time = (TextView) rootView.findViewById(R.id.tv_payment_time);
				holder.tv_payment_type = (TextView) rootView.findViewById(R.id.tv_payment_type);
				holder.tv_payment_content = (TextView) rootView.findViewById(R.id.tv_payment_content);
				holder.tv_payment_monthShowName = (TextView) rootView.findViewById(R.id.tv_payment_monthShowName);
				holder.tv_payment_price = (TextView) rootView.findViewById(R.id.tv_payment_price);
				rootView.setTag(holder);
			}

			PaymentHistory paymentHistory = historyList.get(position);
			holder.tv_payment_time.setText(paymentHistory.getOrderTime());
			holder.tv_payment_monthShowName.setText(paymentHistory.getDuration());
			// Prefixes the yuan sign: an order price of 30 shows as ￥30.
			holder.tv_payment_price.setText("￥" + paymentHistory.getOrderPrice());
			holder.tv_payment_content.setText(paymentHistory.getPayObject());

			// Community and parking orders each get their own label colour; other type codes leave
			// the colour as it is.
			if (paymentHistory.getOrderType() == ORDER_TYPE_COMMUNITY) {
				holder.tv_payment_type.setTextColor(Color.parseColor("#fb972c"));
			} else if (paymentHistory.getOrderType() == ORDER_TYPE_PARKING) {
				holder.tv_payment_type.setTextColor(Color.parseColor("#43c3ff"));
			}
			holder.tv_payment_type.setText(paymentHistory.getOrderTypeName());

			return rootView;
		}

		class ViewHolder {
			TextView tv_payment_time;
			TextView tv_payment_type;
			TextView tv_payment_content;
			TextView tv_payment_monthShowName;
			TextView tv_payment_price;
		}

	}

	@Override
	protected Context getActivityContext() {
		return this;
	}

}
