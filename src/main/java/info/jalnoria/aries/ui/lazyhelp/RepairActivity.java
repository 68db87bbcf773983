/*
 * Runs a property repair request screen: a form for name, telephone, address and message, plus a
 * list of phone numbers that open the dialer when tapped. The phone list is read from the local
 * store in ctd. On open, the store is refreshed from the server only when it is empty or more than
 * a day old; pull-to-refresh always fetches. Every fetch path, successful or not, posts
 * WHAT_REFRUSH so the handler closes the progress dialog and rebuilds the rows from the store.
 * Submitting runs checkInfo first and sends the form through commitInfo only when every field is
 * filled.
 */
package info.jalnoria.aries.ui.lazyhelp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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
import info.jalnoria.aries.bean.CommonTelInfo;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.dao.CommonTelDao;
import info.jalnoria.aries.net.GeneralGetRequest;
import info.jalnoria.aries.net.GeneralPostRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.utils.SPField;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 物业报修
 */
@UseVolley
public class RepairActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ScrollView> {
	/**
	 * Message code for the handler, which dismisses the progress dialog and rebuilds the phone
	 * rows from the local store.
	 */
	protected static final int WHAT_REFRUSH = 0;// 刷新电话列表

	private Button btn_repair_commit;// 提交按钮
	private LinearLayout ll_page_title_back;// 返回

	private LinearLayout ll_repair_phone_numbers;
	private EditText et_repair_commit_name;// 报修-姓名
	private EditText et_repair_commit_tel;// 报修-联系电话
	private EditText et_repair_commit_address;// 报修-详细地址
	private EditText et_repair_commit_msg;// 报修-留言
	private ImageView iv_delete_all_repair_address;
	private ImageView iv_delete_all_repair_tel;
	private ImageView iv_delete_all_repair_name;
	private PullToRefreshScrollView ptrs_repair;
	private TextView tv_repair_phone_annotation;

	/**
	 * Created in findViewById; processLogic, updatePhoneInfo and onRefresh all read it, so they
	 * depend on that assignment having run first.
	 */
	private CommonTelDao ctd;

	@Override
	public void onClick(View v) {
		// Phone rows inflated in updatePhoneInfo have none of the ids below, so their clicks reach
		// the default branch.
		switch (v.getId()) {
		case R.id.ll_page_title_back:// 返回
			// The keyboard is hidden only when some view holds focus, because the window token is
			// taken from that view.
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			View currentFocus = getCurrentFocus();
			if (currentFocus != null) {
				imm.hideSoftInputFromWindow(currentFocus.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			finish();
			break;
		case R.id.btn_repair_commit:// 提交报修
			// On failure checkInfo has already shown its own toast, so nothing is counted or sent.
			if (checkInfo()) {
				onBDCountEvent("A00406");
				commitInfo();
			}
			break;
		case R.id.iv_delete_all_repair_name:// 清空姓名
			et_repair_commit_name.setText("");
			break;
		case R.id.iv_delete_all_repair_tel:// 清空电话
			et_repair_commit_tel.setText("");
			break;
		case R.id.iv_delete_all_repair_address:
			et_repair_commit_address.setText("");
			break;
		default:// 拨打电话
			// The tag is the String number set on each row in updatePhoneInfo; a tag of 12345
			// becomes the URI tel:12345, and ACTION_DIAL opens the dialer without placing the
			// call.
			String telNum = (String) v.getTag();
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ telNum)));
			break;
		}
	}

	/**
	 * 提交报修
	 */
	private void commitInfo() {
		// Values are trimmed the same way as in checkInfo, so a field containing only spaces was
		// already rejected there.
		Map<String, String> params = new HashMap<String, String>();
		params.put("community_id", "" + SPField.UserInfoSP.getCommunityId(mContext));
		// The same value 2 is used in updatePhoneInfo to select which phone entries to show.
		params.put("type", "2");
		params.put("name", et_repair_commit_name.getText().toString().trim());
		params.put("telephone", et_repair_commit_tel.getText().toString().trim());
		params.put("object", et_repair_commit_address.getText().toString().trim());
		params.put("content", et_repair_commit_msg.getText().toString().trim());
		
		GeneralPostRequest gsgr = new GeneralPostRequest(this, NetConfig.COMMIT_REPAIR_COMPLAIN, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Status 200 reports success and closes the screen, while any other status shows
				// the server's message; the dialog is dismissed after either branch.
				GeneralResponse parseObject = JSONObject.parseObject(response, GeneralResponse.class);
				switch (parseObject.getStatus()) {
				case 200:
					showToast("您的报修已提交");
					finish();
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
		// The dialog is shown before the request is queued, so both listeners always have a dialog
		// to close.
		showPD("提交中...");
		mQueue.add(gsgr);
	}


	/**
	 * 信息完整性校验
	 */
	private boolean checkInfo() {
		// Fields are checked in on-screen order and the first empty one returns false, so only one
		// toast appears. For example, a name of "  " trims to empty and stops the check before the
		// telephone is read.
		boolean result = false;
		String name = et_repair_commit_name.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			showToast("您还没有填写姓名");
			return result;
		}
		String telNum = et_repair_commit_tel.getText().toString().trim();
		if (TextUtils.isEmpty(telNum)) {
			showToast("您还没有填写联系电话");
			return result;
		}
		String address = et_repair_commit_address.getText().toString().trim();
		if (TextUtils.isEmpty(address)) {
			showToast("您还没有填写报修地址");
			return result;
		}
		String msg = et_repair_commit_msg.getText().toString().trim();
		if (TextUtils.isEmpty(msg)) {
			showToast("您还没有填写留言");
			return result;
		}
		result = true;
		return result;
	}

	/**
	 * A Handler built without a Looper binds to the thread that constructs the activity, so
	 * network callbacks queue the list rebuild as a message instead of rebuilding inline.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_REFRUSH:
				dismissPD();
				updatePhoneInfo();
				break;
			}
		}
	};

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_lazy_repair);
	}

	@Override
	protected void findViewById() {
		btn_repair_commit = (Button) findViewById(R.id.btn_repair_commit);
		ll_page_title_back = (LinearLayout) findViewById(R.id.ll_page_title_back);
		ll_repair_phone_numbers = (LinearLayout) findViewById(R.id.ll_repair_phone_numbers);
		tv_repair_phone_annotation = (TextView) findViewById(R.id.tv_repair_phone_annotation);
		et_repair_commit_name = (EditText) findViewById(R.id.et_repair_commit_name);
		et_repair_commit_tel = (EditText) findViewById(R.id.et_repair_commit_tel);
		et_repair_commit_address = (EditText) findViewById(R.id.et_repair_commit_address);
		et_repair_commit_msg = (EditText) findViewById(R.id.et_repair_commit_msg);
		iv_delete_all_repair_address = (ImageView) findViewById(R.id.iv_delete_all_repair_address);
		iv_delete_all_repair_tel = (ImageView) findViewById(R.id.iv_delete_all_repair_tel);
		iv_delete_all_repair_name = (ImageView) findViewById(R.id.iv_delete_all_repair_name);
		ptrs_repair = (PullToRefreshScrollView) findViewById(R.id.ptrs_repair);

		// The store is created here rather than in processLogic, so it already exists when the
		// first load begins.
		ctd = new CommonTelDao(this);
	}

	@Override
	protected void setListener() {
		btn_repair_commit.setOnClickListener(this);
		ll_page_title_back.setOnClickListener(this);
		iv_delete_all_repair_address.setOnClickListener(this);
		iv_delete_all_repair_tel.setOnClickListener(this);
		iv_delete_all_repair_name.setOnClickListener(this);
		ptrs_repair.setOnRefreshListener(this);

		// The clear icon follows the untrimmed length while typing. Text made only of spaces
		// therefore shows the icon here but hides it on the next focus change, which trims first.
		et_repair_commit_name.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				if (str.length() > 0) {
					((ImageView) iv_delete_all_repair_name).setVisibility(View.VISIBLE);
				} else {
					((ImageView) iv_delete_all_repair_name).setVisibility(View.INVISIBLE);
				}
			}
		});
		// The icon is shown only while the field has focus and its trimmed text is non-empty;
		// losing focus always hides it.
		et_repair_commit_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					String strPhone = et_repair_commit_name.getText()
							.toString().trim();
					if (!TextUtils.isEmpty(strPhone)) {
						((ImageView) iv_delete_all_repair_name).setVisibility(View.VISIBLE);
						return;
					}
				}
				((ImageView) iv_delete_all_repair_name).setVisibility(View.INVISIBLE);
			}
		});

		// Same visibility rule as the name field, applied to the telephone clear icon.
		et_repair_commit_tel.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				if (str.length() > 0) {
					((ImageView) iv_delete_all_repair_tel).setVisibility(View.VISIBLE);
				} else {
					((ImageView) iv_delete_all_repair_tel).setVisibility(View.INVISIBLE);
				}
			}
		});
		et_repair_commit_tel.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					String strPhone = et_repair_commit_tel.getText()
							.toString().trim();
					if (!TextUtils.isEmpty(strPhone)) {
						((ImageView) iv_delete_all_repair_tel).setVisibility(View.VISIBLE);
						return;
					}
				}
				((ImageView) iv_delete_all_repair_tel).setVisibility(View.INVISIBLE);
			}
		});

		// Same visibility rule, applied to the address clear icon; the message field has no clear
		// icon.
		et_repair_commit_address.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				if (str.length() > 0) {
					((ImageView) iv_delete_all_repair_address).setVisibility(View.VISIBLE);
				} else {
					((ImageView) iv_delete_all_repair_address).setVisibility(View.INVISIBLE);
				}
			}
		});
		et_repair_commit_address
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							String strPhone = et_repair_commit_address.getText()
									.toString().trim();
							if (!TextUtils.isEmpty(strPhone)) {
								((ImageView) iv_delete_all_repair_address).setVisibility(View.VISIBLE);
								return;
							}
						}
						((ImageView) iv_delete_all_repair_address).setVisibility(View.INVISIBLE);
					}
				});
	}

	/**
	 * 更新电话列表
	 */
	private void updatePhoneInfo() {
		// Old rows are removed first, so repeated refreshes replace the list instead of appending
		// duplicates.
		ll_repair_phone_numbers.removeAllViews();

		List<CommonTelInfo> repairPhoneInfos = ctd.getInfo(2);
		// With no entries, both the list and its annotation text are hidden instead of leaving an
		// empty block.
		if (repairPhoneInfos.size() == 0) {
			ll_repair_phone_numbers.setVisibility(View.GONE);
			tv_repair_phone_annotation.setVisibility(View.GONE);
		} else {
			ll_repair_phone_numbers.setVisibility(View.VISIBLE);
			tv_repair_phone_annotation.setVisibility(View.VISIBLE);
			for (CommonTelInfo commonTelInfo : repairPhoneInfos) {
				View view = View.inflate(this, R.layout.repair_complain_tel_item, null);
				((TextView) view.findViewById(R.id.tv_common_tel_name)).setText(commonTelInfo.getName());
				((TextView) view.findViewById(R.id.tv_common_tel_annotation)).setText(commonTelInfo.getAnnotation());
				((TextView) view.findViewById(R.id.tv_common_tel_num)).setText(commonTelInfo.getTelNum());
				// The tag carries the number that onClick reads back to build the dial URI.
				view.setTag(commonTelInfo.getTelNum());
				view.setOnClickListener(this);
				ll_repair_phone_numbers.addView(view);
			}
			ll_repair_phone_numbers.invalidate();
		}
	}

	@Override
	protected void processLogic() {
		// The dialog is shown on both branches and closed by the handler, or also by the error
		// listener.
		showPD("");

		// The cache is used only if it holds entries and was updated less than 24*60*60*1000 =
		// 86,400,000 ms ago. Updated 23 hours ago with entries means no request; 25 hours ago, or
		// an empty store, means a fetch.
		if (((ctd.getSize() > 0) && ((System.currentTimeMillis() - SPField.DataInfo.getCommonTelLastUpdateTime(this)) < 24 * 60 * 60 * 1000))) {
			handler.sendEmptyMessage(WHAT_REFRUSH);
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("community_id", ""+ SPField.UserInfoSP.getCommunityInfo(mContext).getCommunityId());
			GeneralGetRequest gsgr = new GeneralGetRequest(this, NetConfig.COMMUNITY_PHONES, new Response.Listener<GeneralResponse>() {
						@Override
						public void onResponse(GeneralResponse response) {
							switch (response.getStatus()) {
							case 200:

					// The data field is itself a JSON string whose "list" key holds the array of
					// phone entries.
					List<CommonTelInfo> list = JSONObject.parseArray(
							JSONObject.parseObject(response.getData()).getString("list"), CommonTelInfo.class);

					// The store is replaced wholesale. The timestamp is saved only on status 200,
					// so a failed or rejected reply keeps the old time and the next open tries
					// again.
					ctd.deleteAll();
					ctd.insertList(list);

					SPField.DataInfo.setCommonTelLastUpdateTime(mContext, System.currentTimeMillis());
					break;
				}
				// Posted for every status, so the dialog closes and the list shows whatever the
				// store now holds.
				handler.sendEmptyMessage(WHAT_REFRUSH);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				dismissPD();
				showToast("网络错误,请稍后重试");
				// The rebuild still runs after a network error, so previously stored numbers
				// remain visible.
				handler.sendEmptyMessage(WHAT_REFRUSH);
			}
		}, params);
		mQueue.add(gsgr);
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
	 * Always fetches, whatever the cache age, and replaces the store and timestamp the same way
	 * processLogic does.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		onBDCountEvent("A00405");
		Map<String, String> params = new HashMap<String, String>();
		params.put("community_id", ""
				+ SPField.UserInfoSP.getCommunityInfo(mContext)
						.getCommunityId());
		GeneralGetRequest gsgr = new GeneralGetRequest(this,
				NetConfig.COMMUNITY_PHONES, new Response.Listener<GeneralResponse>() {
					@Override
					public void onResponse(GeneralResponse response) {
						switch (response.getStatus()) {
						case 200:

							List<CommonTelInfo> list = JSONObject
									.parseArray(JSONObject.parseObject(
											response.getData()).getString(
											"list"), CommonTelInfo.class);

							ctd.deleteAll();
							ctd.insertList(list);

							SPField.DataInfo.setCommonTelLastUpdateTime(
									mContext, System.currentTimeMillis());
							break;
						}
						// The pull header is reset before the rebuild is posted; the error
						// listener does the same, so the header never stays in its refreshing
						// state.
						ptrs_repair.onRefreshComplete();
						handler.sendEmptyMessage(WHAT_REFRUSH);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dismissPD();
						showToast("网络错误,请稍后重试");
						ptrs_repair.onRefreshComplete();
						handler.sendEmptyMessage(WHAT_REFRUSH);
					}
				}, params);
		mQueue.add(gsgr);
		
	}
}
