/*
 * Searches the voucher history on the device. processLogic fetches every record once with
 * type=voucher, and each edit of the search box filters that list into results, which the inner
 * adapter shows. Matching is a case-sensitive substring test on the voucher name and the three
 * text lines, after HTML tags are stripped. allRecords is replaced when the load finishes. results
 * is a single list that is cleared and refilled in place, because the adapter reads it directly.
 */
package info.jalnoria.aries.ui.Voucher;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import info.jalnoria.aries.R;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.bean.VoucherHistoryRecordInfo;
import info.jalnoria.aries.net.GeneralGetRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 券-历史记录-搜索：按券名或记录内容查找
 */
@UseVolley
public class VoucherSearchActivity extends BaseActivity {

	private LinearLayout ll_page_title_back;
	private EditText et_search_voucher;
	private ListView lv_search_result;
	private TextView tv_no_result;
	private List<VoucherHistoryRecordInfo> allRecords = new ArrayList<VoucherHistoryRecordInfo>();
	private List<VoucherHistoryRecordInfo> results = new ArrayList<VoucherHistoryRecordInfo>();
	private ResultAdapter adapter;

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
		setContentView(R.layout.activity_voucher_search);
	}

	@Override
	protected void findViewById() {
		ll_page_title_back = findViewById(R.id.ll_page_title_back);
		et_search_voucher = findViewById(R.id.et_search_voucher);
		lv_search_result = findViewById(R.id.lv_search_result);
		tv_no_result = findViewById(R.id.tv_no_result);
		adapter = new ResultAdapter();
	}

	@Override
	protected void setListener() {
		ll_page_title_back.setOnClickListener(this);
		lv_search_result.setAdapter(adapter);
		et_search_voucher.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs on every keystroke; filtering is local, so no request is sent while typing.
				search(s.toString().trim());
			}
		});
	}

	@Override
	protected void processLogic() {
		Map<String, String> key = new HashMap<>();
		key.put("type", "voucher");
		GeneralGetRequest ggr = new GeneralGetRequest(mContext, NetConfig.VOUCHER_HISTORY, new Response.Listener<GeneralResponse>() {
			@Override
			public void onResponse(GeneralResponse response) {
				dismissPD();
				switch (response.getStatus()) {
				case 200:
					// Expects data to be a JSON object whose list field holds the records. A
					// missing field gives null here, parseArray then returns null, and the check
					// below handles it.
					String list = JSONObject.parseObject(response.getData()).getString("list");
					allRecords = JSONObject.parseArray(list, VoucherHistoryRecordInfo.class);
					if (allRecords == null) {
						allRecords = new ArrayList<VoucherHistoryRecordInfo>();
					}
					// Re-applying the current box text covers words typed before the load
					// finished.
					search(et_search_voucher.getText().toString().trim());
					break;
				default:
					// Any status other than 200 only shows the server message; allRecords stays as
					// it was.
					showToast(response.getMessage());
					break;
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissPD();
				showToast("网络错误,请稍后重试");
			}
		}, key);
		// Shown before the request is queued; both listeners dismiss it.
		showPD("加载中...");
		mQueue.add(ggr);
	}

	private void search(String keyword) {
		results.clear();
		// An empty keyword leaves results empty instead of listing every record.
		if (!TextUtils.isEmpty(keyword)) {
			for (VoucherHistoryRecordInfo info : allRecords) {
				if (contains(info.getName(), keyword) || contains(info.getLine1(), keyword)
						|| contains(info.getLine2(), keyword) || contains(info.getLine3(), keyword)) {
					results.add(info);
				}
			}
		}
		// The no-result text appears only when a keyword was typed and nothing matched.
		tv_no_result.setVisibility(!TextUtils.isEmpty(keyword) && results.isEmpty() ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}

	private boolean contains(String text, String keyword) {
		// Matching uses the rendered text, so markup is ignored: for "<font>A1</font>", keyword
		// "A1" matches but "font" does not. A null field never matches.
		return text != null && Html.fromHtml(text).toString().contains(keyword);
	}

	@Override
	protected boolean isCheckNetwork() {
		return false;
	}

	@Override
	protected Context getActivityContext() {
		return this;
	}

	private class ResultAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return results.size();
		}

		@Override
		public Object getItem(int position) {
			return results.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every field and visibility below is set on each call; leaving
			// one out would show values from an earlier row.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.view_voucher_history_record_list_item, parent, false);
			}
			VoucherHistoryRecordInfo info = results.get(position);
			((TextView) convertView.findViewById(R.id.header_date)).setText(info.getCreate_time());
			((TextView) convertView.findViewById(R.id.voucher_name)).setText(info.getName());
			setHtml((TextView) convertView.findViewById(R.id.text_line_1), info.getLine1());
			setHtml((TextView) convertView.findViewById(R.id.text_line_2), info.getLine2());
			setHtml((TextView) convertView.findViewById(R.id.text_line_3), info.getLine3());
			// voucher_use shows for acknowledged records and voucher_consumption for used ones;
			// the two flags are independent, so a row can show both, either or neither.
			convertView.findViewById(R.id.voucher_use).setVisibility(info.isAck() ? View.VISIBLE : View.GONE);
			convertView.findViewById(R.id.voucher_consumption).setVisibility(info.isUsed() ? View.VISIBLE : View.GONE);
			return convertView;
		}

		private void setHtml(TextView tv, String html) {
			// Empty or null lines are hidden, so they leave no blank row.
			tv.setVisibility(TextUtils.isEmpty(html) ? View.GONE : View.VISIBLE);
			tv.setText(TextUtils.isEmpty(html) ? "" : Html.fromHtml(html));
		}
	}
}
