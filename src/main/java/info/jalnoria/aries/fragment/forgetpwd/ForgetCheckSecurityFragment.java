/*
 * Second forgot-password step: the user enters the six-digit code texted to the number held in the
 * host activity's userMobile field. checkSecurityCode posts the number and code and, on status
 * 200, replaces this fragment with ForgetSetPwdFragment, while getSecurityCodeAgain requests a new
 * text. A one-second Handler countdown, derived from the last send time saved via SPField, keeps
 * the resend button disabled until 60 seconds after that send. findViewById binds fpa and copies
 * mobile, so it must run before processLogic starts the countdown.
 */
package info.jalnoria.aries.fragment.forgetpwd;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import info.jalnoria.aries.R;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.fragment.BaseFragment;
import info.jalnoria.aries.net.GeneralGetRequest;
import info.jalnoria.aries.net.GeneralPostRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.ui.account.ForgetPasswordActivity;
import info.jalnoria.aries.utils.SPField;

import java.util.HashMap;

/**
 * 忘记密码
 * 
 * 验证手机短信验证码
 */
public class ForgetCheckSecurityFragment extends BaseFragment implements View.OnClickListener {
	private Button btn_register_security_code_action_check;
	private Button btn_register_security_code_get_again;
	private EditText et_register_security_code;
	/**
	 * Copied once from fpa.userMobile in findViewById; this page never edits it.
	 */
	private String mobile;
	private ForgetPasswordActivity fpa;
	private LinearLayout ll_page_title_back;
	private static final int START_COUNT_DOWN = 1;
	/**
	 * Seconds left before a resend is allowed; each tick shows it and then decrements it.
	 */
	private int secend;
	private long lastSendSmsTime;
	/**
	 * Created with no Looper argument, so it binds to the thread that builds the fragment and its
	 * ticks run there, touching the button directly.
	 */
	private Handler timeHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START_COUNT_DOWN:
				// Trace for secend 3: the ticks show 3, 2, 1, 0 a second apart, the decrement then
				// makes it -1, and the next tick stops instead of rescheduling. The decrement
				// below also runs after stopCountDown, leaving 59, which checkSecend overwrites
				// before any new countdown.
				if (secend < 0) {
					stopCountDown();
				} else {
					btn_register_security_code_get_again.setText(secend + "秒后重新获取验证码");
					sendEmptyMessageDelayed(START_COUNT_DOWN, 1000);
				}
				secend--;
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_page_title_back:
			// Back rebuilds the phone page from scratch; that page refills the number from
			// fpa.userMobile.
			fpa.getSupportFragmentManager().beginTransaction().replace(R.id.rl_forget_root, new ForgetCheckPhoneNumFragment()).commit();
			break;
		case R.id.btn_register_security_code_get_again://申请新的短信
			getSecurityCodeAgain();
			break;
		case R.id.btn_register_security_code_action_check://校验验证码 -> 设置新密码
			checkSecurityCode();
			break;

		default:
			break;
		}
	}

	private void getSecurityCodeAgain() {
		// 向服务器申请验证码
		HashMap<String, String> params = new HashMap<String, String>();

		// Resends to the stored number with the same type 1 as the first step; here a 402, like
		// any other status, only shows the server message.
		params.put("mobile", mobile);
		params.put("type", "1");

		GeneralGetRequest gsgr = new GeneralGetRequest(mContext, NetConfig.SEND_SMS, new Response.Listener<GeneralResponse>() {

			@Override
			public void onResponse(GeneralResponse response) {

				switch (response.getStatus()) {
				case 200:
					showToast("验证码已发送");
					// 保存发送验证码的时间
					SPField.DataInfo.setLastSendSms(mContext);
					// Re-reads the send time just saved, so secend comes out near 60 and the
					// button locks again.
					checkSecend();
					break;
				case 202:
					showToast("验证码已发送");
					// 保存发送验证码的时间
					SPField.DataInfo.setLastSendSms(mContext);
					checkSecend();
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
		}, params);

		showPD("操作中...");
		mQueue.add(gsgr);
	}

	private void checkSecurityCode() {
		String securityCode = et_register_security_code.getText().toString().trim();

		if (TextUtils.isEmpty(securityCode)) {
			showToast("验证码不能为空");
		} else if (securityCode.length() == 6) {
			// 校验短信验证码接口
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("mobile", mobile);
			params.put("code", securityCode);

			// The listener receives a raw string that is parsed into GeneralResponse here, whereas
			// the GET request's listener receives GeneralResponse directly.
			GeneralPostRequest gsgr = new GeneralPostRequest(mContext, NetConfig.SEND_SMS, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					GeneralResponse gres = JSONObject.parseObject(response, GeneralResponse.class);
					switch (gres.getStatus()) {
					case 200:
						// 进入填写密码页面
						fpa.getSupportFragmentManager().beginTransaction().replace(R.id.rl_forget_root, new ForgetSetPwdFragment()).commit();
						break;

					default:
						showToast(gres.getMessage());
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

			showPD("验证中...");
			mQueue.add(gsgr);
		} else {
			showToast("请输入6位短信验证码~");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.fragment_forget_check_security_code, container, false);
		return mContentView;
	}

	@Override
	public void processLogic() {
		fpa.backAction = 1;
		checkSecend();
	}

	private void checkSecend() {

		lastSendSmsTime = SPField.DataInfo.getLastSendSms(mContext);
		// Integer division truncates the elapsed milliseconds: a send 15,400 ms ago gives 60 - 15
		// = 45 seconds left.
		secend = (int) (60 - (System.currentTimeMillis() - lastSendSmsTime) / 1000);
		// A result of 1 or less, including a negative one after more than a minute, starts nothing
		// and leaves the button as the layout defines it.
		if (secend > 1) {// 需要开始倒计时
			startCountDown();
		}
	}

	/** 开始计时，倒数60秒后才可以继续发送 */
	private void startCountDown() {

		btn_register_security_code_get_again.setTextColor(Color.BLACK);
		btn_register_security_code_get_again.setBackgroundResource(R.drawable.disable_general_green_corners_bg);
		btn_register_security_code_get_again.setClickable(false);

		// The first message runs at once and shows the starting value; each later tick is
		// scheduled by the handler itself.
		timeHandler.sendEmptyMessage(START_COUNT_DOWN);
	}

	/** 结束计时，可以重复请求验证码 */
	private void stopCountDown() {
		btn_register_security_code_get_again.setTextColor(Color.WHITE);
		btn_register_security_code_get_again.setText("重新获取验证码");
		secend = 60;

		btn_register_security_code_get_again.setBackgroundResource(R.drawable.general_green_corners_button_selector);
		btn_register_security_code_get_again.setClickable(true);
	}

	@Override
	protected void setListener() {
		btn_register_security_code_action_check.setOnClickListener(this);
		btn_register_security_code_get_again.setOnClickListener(this);
		ll_page_title_back.setOnClickListener(this);
	}

	@Override
	protected void findViewById() {
		fpa = (ForgetPasswordActivity) mActivity;
		mobile = fpa.userMobile;
		btn_register_security_code_action_check = (Button) mContentView.findViewById(R.id.btn_register_security_code_action_check);
		btn_register_security_code_get_again = (Button) mContentView.findViewById(R.id.btn_register_security_code_get_again);
		et_register_security_code = (EditText) mContentView.findViewById(R.id.et_register_security_code);
		ll_page_title_back = (LinearLayout) mContentView.findViewById(R.id.ll_page_title_back);
	}

	@Override
	protected Fragment getFragment() {
		return ForgetCheckSecurityFragment.this;
	}

}
