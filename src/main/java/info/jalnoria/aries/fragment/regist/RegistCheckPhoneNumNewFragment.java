/*
 * Lets the user request an SMS code and verify it on the same screen. requestSms queues a GET to
 * the SMS endpoint. On status 200 or 202, checkSecend works out the seconds left in a 60-second
 * window from the stored send time and starts a countdown driven by timeHandler; this keeps the
 * request button unclickable until the count runs out. checkSecurityCode posts the number saved by
 * requestSms together with a 6-character code. On status 200 it sets ra.code and replaces the root
 * container with RegistSetPwdFragment.
 */
package info.jalnoria.aries.fragment.regist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zsq.eventbus.BusProvider;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import info.jalnoria.aries.R;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.event.IsGainWxinfoEvent;
import info.jalnoria.aries.fragment.BaseFragment;
import info.jalnoria.aries.net.GeneralGetRequest;
import info.jalnoria.aries.net.GeneralPostRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.ui.account.RegistActivity;
import info.jalnoria.aries.utils.SPField;

import java.util.HashMap;

@UseVolley
public class RegistCheckPhoneNumNewFragment extends BaseFragment implements
		View.OnClickListener {

	public static final String EXTRA_MOBILE_KEY = "mobile";

	private LinearLayout ll_page_title_back;
	private EditText et_register_check_number_username,et_register_security_code;
	private TextView btn_register_check_number_action_confirm;
	private Button btn_next;
	private RegistActivity ra;
	
	private LinearLayout check_number_hint_ll;
	private TextView check_number_hint_time;
	/**
	 * Send time read back from SPField by checkSecend.
	 */
	private long lastSendSmsTime;
	/**
	 * Seconds still shown by the countdown. checkSecend sets it, each tick decrements it, and
	 * stopCountDown resets it to 60.
	 */
	private int secend;
	
	private static final int START_COUNT_DOWN = 1;

	private String mobile;

	/**
	 * Each START_COUNT_DOWN message displays secend and reschedules itself one second later, then
	 * decrements. Starting from 60 it shows 60 down to 0; on the next tick secend is -1, nothing
	 * more is posted, and the loop ends.
	 */
	private Handler timeHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START_COUNT_DOWN:
				if (secend < 0) {
					// The button is restored only while ra.code is false; once the code has been
					// verified, the countdown simply stops and the button stays unclickable.
					if (!ra.code) {
						stopCountDown();
					}

				} else {
					check_number_hint_time.setText(secend + "");
					sendEmptyMessageDelayed(START_COUNT_DOWN, 1000);
				}
				// The decrement runs in both branches, so after the final tick secend is -2.
				secend--;
				break;
			default:
				break;
			}
		};

	};

	private ImageView iv_delete_all_regist_tel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContentView = inflater.inflate(
				R.layout.fragment_register_check_phone_num, container, false);

		return mContentView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_page_title_back:
			mContext.startActivity(new Intent(mContext, LoginActivity.class));
			ra.closePage(true);
			
			break;

		case R.id.iv_delete_all_regist_tel:
			et_register_check_number_username.setText("");
			break;
		case R.id.btn_register_check_number_action_confirm:
			requestSms();
			break;

		case R.id.btn_next:
			checkSecurityCode();
			break;
		default:
			break;
		}
	}

	/**
	 * 申请验证码
	 */
	private void requestSms() {
		final String mobile = et_register_check_number_username.getText()
				.toString().trim();
		// The number is also kept in a field because checkSecurityCode sends it later. It holds
		// whatever was typed at the last request, whatever the outcome.
		this.mobile = et_register_check_number_username.getText().toString()
				.trim();
		if (TextUtils.isEmpty(mobile)) {
			this.showToast("手机号码不能为空");
		} else {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put(EXTRA_MOBILE_KEY, mobile);
			GeneralGetRequest gsgr = new GeneralGetRequest(mContext,
					NetConfig.SEND_SMS,
					new Response.Listener<GeneralResponse>() {

						@Override
						public void onResponse(GeneralResponse response) {
							ra.userMobile = mobile;
							switch (response.getStatus()) {
							case 200:
								showToast("验证码已发送");
								SPField.DataInfo.setLastSendSms(mContext);
								checkSecend();
								break;
							case 202:
								showToast("验证码已发送");
								SPField.DataInfo.setLastSendSms(mContext);							
								checkSecend();
								break;
							// Status 402 only shows the message and starts no countdown, so the
							// request button stays clickable.
							case 402:
								showToast(response.getMessage());
								break;
							default:
								if (response.getMessage()
										.equals("手机号已注册")
										&& ra.LandingMethod == 1) {
									showToast("手机号已注册,请直接登陆绑定微信信息");
									close();
								} else {
									showToast(response.getMessage());
								}
								break;
							}
							// The dialog is closed after every status, and the error listener
							// closes it as well.
							dismissPD();
						}

					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissPD();
							showToast("网络错误,请稍后重试");
						}

					}, params);
			this.showPD("操作中...");
			this.mQueue.add(gsgr);
		}
	}

	private void goCheckSecurity() {
		ra.getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.rl_regist_root, new RegistCheckSecurityFragment())
				.commit();
	}

	@Override
	public void processLogic() {
		ra.backAction = 0;
	}

	@Override
	protected void setListener() {
		btn_register_check_number_action_confirm.setOnClickListener(this);
		ll_page_title_back.setOnClickListener(this);
		iv_delete_all_regist_tel.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		et_register_check_number_username
				.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						String username = s.toString();
						if (username.length() > 0) {
							iv_delete_all_regist_tel.setVisibility(View.VISIBLE);
						} else {
							iv_delete_all_regist_tel.setVisibility(View.GONE);
						}
					}
				});
	}

	@Override
	protected void findViewById() {
		ra = (RegistActivity) mActivity;

		btn_register_check_number_action_confirm = (TextView) mContentView
				.findViewById(R.id.btn_register_check_number_action_confirm);
		ll_page_title_back = (LinearLayout) mContentView
				.findViewById(R.id.ll_page_title_back);
		et_register_check_number_username = (EditText) mContentView
				.findViewById(R.id.et_register_check_number_username);
		iv_delete_all_regist_tel = (ImageView) mContentView
				.findViewById(R.id.iv_delete_all_regist_tel);
		check_number_hint_ll = (LinearLayout) mContentView.findViewById(R.id.check_number_hint_ll);
		check_number_hint_time = (TextView) mContentView.findViewById(R.id.check_number_hint_time);
		et_register_security_code=(EditText)mContentView.findViewById(R.id.et_register_security_code);
		btn_next = (Button)mContentView.findViewById(R.id.btn_next);
	}
	
	/**
	 * 根据上次发送短信的时间计算剩余秒数，剩余多于1秒时开始倒计时
	 */
	private void checkSecend(){
		lastSendSmsTime = SPField.DataInfo.getLastSendSms(mContext);
		// Elapsed milliseconds are floored to whole seconds. If the SMS was sent 2.5 s ago, 60 - 2
		// = 58 and the countdown starts. If it was sent 59.4 s ago, 60 - 59 = 1, which fails the
		// >1 test, so no countdown runs.
		secend = (int) (60 - ((System.currentTimeMillis() - lastSendSmsTime) / 1000));
		if(secend>1){
			startCountDown();
		}
	}
	
	/**
	 * The button is disabled and the hint shown before the first message is sent with no delay, so
	 * the full count appears at once.
	 */
	private void startCountDown() {
		check_number_hint_ll.setVisibility(View.VISIBLE);
		btn_register_check_number_action_confirm.setTextColor(getResources().getColor(R.color.general_title_back_background));
		btn_register_check_number_action_confirm.setText("重新获取验证码");
		btn_register_check_number_action_confirm.setClickable(false);
		timeHandler.sendEmptyMessage(START_COUNT_DOWN);
	}
	
	/**
	 * Restores the button's theme colour and clickability and hides the hint; checkSecend
	 * recomputes secend before the next countdown anyway.
	 */
	private void stopCountDown() {
		btn_register_check_number_action_confirm.setTextColor(getResources().getColor(R.color.theme_color));
		check_number_hint_ll.setVisibility(View.GONE);
		secend = 60;
		btn_register_check_number_action_confirm.setClickable(true);
	}

	@Override
	public void onDestroyView() {
		// Pending ticks are removed so that the handler does not run against views that have been
		// torn down.
		timeHandler.removeMessages(START_COUNT_DOWN);
		super.onDestroyView();
	}

	@Override
	protected Fragment getFragment() {
		return this;
	}

	/**
	 * @Description close Activity when the phone has been registered and wexin
	 *              informations have gained completely.
	 */
	private void close() {
		// The event carries the activity's Wxinfo and a true flag, and it is posted before finish
		// so that subscribers receive it while the activity still exists.
		BusProvider.getInstance().post(
				new IsGainWxinfoEvent(ra.Wxinfo, true));
		ra.finish();
	}

	/**
	 * @Description 验证验证码
	 */
	private void checkSecurityCode() {

		final String securityCode = et_register_security_code.getText().toString().trim();
		// A request is made only when the trimmed code is exactly 6 characters long. Empty input
		// gets its own toast, and any other length, such as 5, gets the 6-digit prompt.
		if(TextUtils.isEmpty(securityCode)){
			this.showToast("验证码不能为空");
		}else if(securityCode.length()==6){
		HashMap<String, String> params = new HashMap<String, String>();
		// The number comes from the field set in requestSms, not from the text box, so editing the
		// number after requesting a code does not change what is sent.
		params.put("mobile", mobile);
		params.put("code", securityCode);
		GeneralPostRequest gsgr = new GeneralPostRequest(mContext,
				NetConfig.SEND_SMS,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// The reply arrives as raw text and is parsed with fastjson into
						// GeneralResponse before its status is read.
						GeneralResponse  parseObject = JSONObject.parseObject(response, GeneralResponse.class);
						switch (parseObject.getStatus()) {
						case 200:
							// ra.code is set before the switch away so that a countdown still
							// running will not restore the request button.
							ra.code=true;
							ra.getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.rl_regist_root, new RegistSetPwdFragment())
							.commit();
							break;
						default:
							showToast(parseObject.getMessage());
							break;
						}
						// The dialog is closed after every status, and the error listener closes
						// it as well.
						dismissPD();
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dismissPD();
						showToast("网络错误,请稍后重试");
					}

				}, params);
		// The dialog is shown before the request is queued, so it is already up when either
		// callback runs.
		this.showPD("验证中...");
		this.mQueue.add(gsgr);
		}else{
			this.showToast("请输入6位短信验证码~");
		}
	}
}
