/*
 * Lets the user add a voucher by typing its number and password and posting them to the server,
 * then closes and hands the server's returnCode and returnMessage back to the caller as result
 * extras. The two input fields drive the clear icons beside them through text watchers, and those
 * icons empty the fields. The title back item and the hardware Back key both close the screen with
 * SEARCH_RESULT_NOTHING and no data, so the caller sees no reply. The submit button is the only
 * path that issues a network request, and the Volley response callback is the only place that
 * finishes with result code 0.
 */
package info.jalnoria.aries.ui.Voucher;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import info.jalnoria.aries.R;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.net.GeneralPostRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@UseVolley
public class AddVoucherActivity extends BaseActivity {

	private LinearLayout ll_page_title_back;
	private ImageView iv_delete_all_card_number;

	private EditText et_life_card_number;
	private ImageView iv_delete_all_card_password;
	private EditText et_life_card_pwd;
	private Button btn_add_card;
	String action;
	private Intent intent;
	private List<AddVoucherReturnInfo> AddVoucherReturnInfos = new ArrayList<AddVoucherReturnInfo>();
	private AddVoucherReturnInfo addVoucherReturnInfo;
	private String returnCode;
	private String returnMessage;
	private boolean isreturn = true;
	/**
	 * 返回值：找到城市
	 */
	public static final int SEARCH_RESULT_OK = 0;
	/**
	 * 返回值：关键字搜索
	 */
	public static final int SEARCH_RESULT_NOTHING = 100;
	public static final String SEARCH_RESULT_NAME = "cityName";
	public static final String SEARCH_RESULT_CARD_NUMBER = "cardnumber";

	private int resultCode = SEARCH_RESULT_OK;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_page_title_back:
			// Result code SEARCH_RESULT_NOTHING (100) with null data keeps the calling screen's
			// result-code-0 branch from running, so it never tries to read extras that are not
			// there.
			setResult(SEARCH_RESULT_NOTHING, null);
			finish();
			overridePendingTransition(0, 0);
			break;

		case R.id.iv_delete_all_card_number:
			et_life_card_number.setText("");
			break;
		case R.id.iv_delete_all_card_password:
			et_life_card_pwd.setText("");
			break;
		case R.id.btn_add_card:
			commitVoucherInfo();
			break;
		}
	}

	private void back() {
		intent = new Intent();
		intent.putExtra("returnMessage", returnMessage);
		intent.putExtra("returnCode", returnCode);
		setResult(0, intent);
		finish();
		overridePendingTransition(0, R.anim.search_out);
	}


	//提交优惠券信息
	private void commitVoucherInfo() {
		
		// Both values are trimmed before sending, so surrounding spaces never reach the server.
		HashMap<String, String> params=new HashMap<String,String>();
		
		params.put("sn", et_life_card_number.getText().toString().trim());
		params.put("password", et_life_card_pwd.getText().toString().trim());
		// Posts to the same NetConfig.Preferential_volume constant that the voucher list reads
		// with a GET; the listener gets the raw response string and parses it itself.
		GeneralPostRequest gsgr = new GeneralPostRequest(mContext,NetConfig.Preferential_volume,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						GeneralResponse parseObject = JSONObject.parseObject(response, GeneralResponse.class);
						// Any status other than 200 falls to default and leaves the screen open
						// with no message.
						switch (parseObject.getStatus()) {
						case 200:
							
							// The data field is itself a JSON string; its returnCode and
							// returnMessage are copied into fields before the input check below.
							JSONObject parseObject2 = JSONObject.parseObject(parseObject.getData());
							
							returnCode = parseObject2.getString("returnCode");
							
							returnMessage =parseObject2.getString("returnMessage");
							
							String cardnumber = et_life_card_number.getText().toString();
							String cardpwd = et_life_card_pwd.getText().toString();
							// The check uses the untrimmed text and runs only after the server has
							// replied; an empty number shows a toast and keeps the screen open.
							if (cardnumber.equals("")) {
								showToast("请输入卡号");
							} else {
								
								intent = new Intent();
								intent.putExtra("returnMessage", returnMessage);
								intent.putExtra("returnCode", returnCode);
								
								// Result code 0 is the value the list screen tests for; it parses
								// returnCode as an integer and reloads when it equals 0.
								setResult(0, intent);
								finish();
							}
							break;
							
						default:
							break;
						}
						
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dismissPD();
						showToast("网络错误,请稍后重试");

					}
				}, params);
		mQueue.add(gsgr);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_add_card);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// Same outcome as the title back item; returning true consumes the key so the default Back
		// handling does not also run.
		setResult(SEARCH_RESULT_NOTHING, null);
		finish();
		overridePendingTransition(0, 0);
		return true;
	};

	@Override
	protected void findViewById() {
		// 卡号输入框
		et_life_card_number = (EditText) findViewById(R.id.et_life_card_number);
		// 添加卡
		btn_add_card = (Button) findViewById(R.id.btn_add_card);
		// 删除号码图片
		iv_delete_all_card_number = (ImageView) findViewById(R.id.iv_delete_all_card_number);
		// 删除密码图片
		iv_delete_all_card_password = (ImageView) findViewById(R.id.iv_delete_all_card_password);
		// 密码输入框
		et_life_card_pwd = (EditText) findViewById(R.id.et_life_card_pwd);
		// 返回键
		ll_page_title_back = (LinearLayout) findViewById(R.id.ll_page_title_back);

	}

	@Override
	protected void setListener() {
		ll_page_title_back.setOnClickListener(this);
		btn_add_card.setOnClickListener(this);
		iv_delete_all_card_number.setOnClickListener(this);
		iv_delete_all_card_password.setOnClickListener(this);
		et_life_card_number.addTextChangedListener(new TextWatcher() {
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
				String search = s.toString();

				if (search.length() > 0) {
					iv_delete_all_card_number.setVisibility(View.VISIBLE);
				} else {
					iv_delete_all_card_number.setVisibility(View.INVISIBLE);
				}
			}
		});
		et_life_card_pwd.addTextChangedListener(new TextWatcher() {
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
				String search = s.toString();

				if (search.length() > 0) {
					iv_delete_all_card_password.setVisibility(View.VISIBLE);
				} else {
					iv_delete_all_card_password.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	@Override
	protected void processLogic() {
		// Opens the soft keyboard on entry, since toggling with HIDE_NOT_ALWAYS shows it when it
		// is hidden.
		setKeyboard(true);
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
	 * true toggles the soft keyboard; false hides it using the card-number field's window token,
	 * so the field must already be bound by findViewById.
	 */
	private void setKeyboard(boolean b) {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (b) {
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		} else {
			imm.hideSoftInputFromWindow(et_life_card_number.getWindowToken(), 0);
		}
	}
}
