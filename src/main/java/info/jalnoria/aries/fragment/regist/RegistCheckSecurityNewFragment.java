/*
 * Handles the registration screen where the user enters the six-digit SMS code for the mobile
 * number kept by RegistActivity, with an option to request another code. findViewById takes the
 * host activity, number and views; setListener routes clicks to onClick; processLogic picks up any
 * resend wait still under way. Requesting again sends a GET to NetConfig.SEND_SMS, stores the send
 * time via SPField and restarts the countdown, while checking POSTs the number and code and shows
 * RegistSetPwdFragment on status 200. The secend field is shared by checkSecend, timeHandler and
 * stopCountDown, and the handler's one-second ticks keep the resend button disabled.
 */
package info.jalnoria.aries.fragment.regist;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import info.jalnoria.aries.R;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.fragment.BaseFragment;
import info.jalnoria.aries.net.GeneralGetRequest;
import info.jalnoria.aries.net.GeneralPostRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.ui.account.RegistActivity;
import info.jalnoria.aries.utils.SPField;

import java.util.HashMap;

public class RegistCheckSecurityNewFragment extends BaseFragment implements
		OnClickListener {
	private Button btn_register_security_code_action_check,
			btn_register_security_code_get_again;
    private EditText et_register_security_code;
    private LinearLayout ll_page_title_back;
    private RegistActivity ra;
    private String mobile;
    private long lastSendSmsTime;

    /**
     * Every START_COUNT_DOWN message displays the remaining seconds and re-posts itself after one
     * second, with secend lowered by one after each message; when secend falls below zero the
     * button is restored instead. From secend 3 the label reads 3, 2, 1, 0 and the fifth message
     * ends it.
     */
    private Handler timeHandler =new Handler(){
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
			case START_COUNT_DOWN:
				if(secend<0){
	    			stopCountDown();
	    		}else{
	    			btn_register_security_code_get_again.setText(secend+"秒后重新获取验证码");
	    			sendEmptyMessageDelayed(START_COUNT_DOWN, 1 * 1000);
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
		// Back goes to the phone-number step by replacing this fragment in rl_regist_root.
		ra.getSupportFragmentManager().beginTransaction().replace(R.id.rl_regist_root, new RegistCheckPhoneNumFragment()).commit();;
			break;
			
		case R.id.btn_register_security_code_get_again:
			getSecurityCodeAgain();
			break;
			
		case R.id.btn_register_security_code_action_check:
			checkSecurityCode();
			break;

		default:
			break;
		}
	}

	/**
	 * Requests a new code for mobile. Both 200 and 202 mean sent: the time is saved before
	 * checkSecend reads it back, giving a fresh 60-second wait. Other statuses show the server's
	 * message, and the progress dialog closes on success and on network error alike.
	 */
	private void getSecurityCodeAgain() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		GeneralGetRequest gsgr=new GeneralGetRequest(mContext, NetConfig.SEND_SMS, 
				new Listener<GeneralResponse>() {

					@Override
					public void onResponse(GeneralResponse response) {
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
						default:
							showToast(response.getMessage());
							break;
						}
						dismissPD();
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dismissPD();
						showToast("网络错误,请稍后重试");
					}
				}, params);
		// Showing the dialog before queuing the request gives each callback one to dismiss.
		showPD("操作中...");
		mQueue.add(gsgr);

	}

	/**
	 * After trimming, an empty field or a length other than six is refused locally and no request
	 * is made.
	 */
	private void checkSecurityCode() {
		String securityCode=et_register_security_code.getText().toString().trim();
		if(TextUtils.isEmpty(securityCode)){
			showToast("验证码不能为空");
		}else if(securityCode.length()==6){
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("mobile", mobile);
			params.put("code", securityCode);
			GeneralPostRequest gsgr=new GeneralPostRequest(mContext, NetConfig.SEND_SMS, 
					new Listener<String>() {

						@Override
						public void onResponse(String response) {
							// fastjson parses the string body into GeneralResponse; status 200
							// advances to setting a password, and any other status shows the
							// server message.
							GeneralResponse gr=JSONObject.parseObject(response,GeneralResponse.class);
							switch (gr.getStatus()) {
							case 200:
								ra.getSupportFragmentManager().beginTransaction().replace(R.id.rl_regist_root,new RegistSetPwdFragment()).commit();
								break;

							default:
								showToast(gr.getMessage());
								break;
							}
							dismissPD();
						}
					}, new ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissPD();
							showToast("网络错误,请稍后重试");
						}
					}, params);
			showPD("验证中...");
			mQueue.add(gsgr);
		}else{
			showToast("请输入6位短信验证码~");
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContentView = inflater.inflate(
				R.layout.fragment_register_check_security_code, container,
				false);
		return mContentView;
	}

	@Override
	public void processLogic() {
		
	   // Relies on ra from findViewById and restarts the countdown so a wait begun before this
	   // screen appeared still holds the resend button.
	   ra.backAction=1;
	   checkSecend();
	}
	
	
    private static final int START_COUNT_DOWN = 0x001;
    private int secend;
	/**
	 * Seconds left are 60 minus the whole seconds elapsed since the saved send time, by long
	 * division: 15,900 ms ago yields 15 elapsed and secend 45, so the countdown starts. At 1 or
	 * below the button is left unchanged.
	 */
	private void checkSecend() {
	    lastSendSmsTime = SPField.DataInfo.getLastSendSms(mContext);
	    secend = (int) (60 - (System.currentTimeMillis() - lastSendSmsTime) / 1000);
	    if (secend > 1) {
	        startCountDown();
        }
    }

    /**
     * Disables the resend button and posts the first tick immediately so the label updates without
     * waiting a second.
     */
    private void startCountDown() {
        btn_register_security_code_get_again.setTextColor(Color.BLACK);
        btn_register_security_code_get_again
                .setBackgroundResource(R.drawable.disable_general_green_corners_bg);
        btn_register_security_code_get_again.setClickable(false);
        timeHandler.sendEmptyMessage(START_COUNT_DOWN);
    }
    
    /**
     * Returns the resend button to its usable look; secend is set to 60 here and the handler's
     * following decrement leaves 59 until checkSecend recomputes it.
     */
    private void stopCountDown() {
        btn_register_security_code_get_again.setTextColor(Color.WHITE);
        btn_register_security_code_get_again.setText("重新获取验证码");
        secend=60;
        btn_register_security_code_get_again
                .setBackgroundResource(R.drawable.general_green_corners_button_selector);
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
        // The host has to be RegistActivity; the cast provides the fragment manager for navigation
        // and the mobile number used in each request.
        ra=(RegistActivity) mActivity;
        mobile=ra.userMobile;
		btn_register_security_code_action_check = (Button) mContentView
				.findViewById(R.id.btn_register_security_code_action_check);
		btn_register_security_code_get_again = (Button) mContentView
				.findViewById(R.id.btn_register_security_code_get_again);
		et_register_security_code = (EditText) mContentView
				.findViewById(R.id.et_register_security_code);
		ll_page_title_back = (LinearLayout) mContentView.findViewById(R.id.ll_page_title_back);
	}

	@Override
	protected Fragment getFragment() {
		return this;
	}

}
