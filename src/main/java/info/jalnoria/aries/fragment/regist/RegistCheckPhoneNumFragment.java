/*
 * Drives the first registration step: the user types a mobile number, taps confirm, and a GET to
 * the SMS endpoint is queued with Volley while a progress dialog is shown. The response handler
 * saves the number on the hosting RegistActivity. For statuses 200, 202 and 402 it swaps the
 * activity's root container to RegistCheckSecurityFragment. Other statuses only show a toast,
 * except an already-registered number in the LandingMethod 1 flow, which posts an event and
 * finishes the activity. findViewById binds ra and the views, and the click handlers, setListener
 * and processLogic all use them.
 */
package info.jalnoria.aries.fragment.regist;

import android.content.Intent;
import android.os.Bundle;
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

import com.zsq.eventbus.BusProvider;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import info.jalnoria.aries.R;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.event.IsGainWxinfoEvent;
import info.jalnoria.aries.fragment.BaseFragment;
import info.jalnoria.aries.net.GeneralGetRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.ui.account.RegistActivity;
import info.jalnoria.aries.utils.SPField;

import java.util.HashMap;

@UseVolley
public class RegistCheckPhoneNumFragment extends BaseFragment implements View.OnClickListener{

	public static final String EXTRA_MOBILE_KEY = "mobile";
	
	private LinearLayout ll_page_title_back;
	private EditText et_register_check_number_username;
	private Button btn_register_check_number_action_confirm;
	private RegistActivity ra;
	
	private ImageView iv_delete_all_regist_tel;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.fragment_register_check_phone_num, container,false);
	
		return mContentView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back goes to login: LoginActivity is started first, and only then is the registration
		// activity closed through closePage.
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

		default:
			break;
		}
	}

	/**
	 * The trimmed input is only checked for emptiness. For example, "  138 " becomes "138" and is
	 * sent as the mobile parameter without any format check.
	 */
	private void requestSms(){
		final String mobile = et_register_check_number_username.getText().toString().trim();
		if(TextUtils.isEmpty(mobile)){
			this.showToast("手机号码不能为空");
		}else{		
			HashMap<String, String> params = new HashMap<String, String>();
			params.put(EXTRA_MOBILE_KEY, mobile);
			GeneralGetRequest gsgr = new GeneralGetRequest(mContext,NetConfig.SEND_SMS,new Response.Listener<GeneralResponse>(){

				@Override
				public void onResponse(GeneralResponse response) {
					// The number is stored on the activity before the status is examined, so it is
					// set even when the server rejects the request.
					ra.userMobile = mobile;
					switch (response.getStatus()) {
					// Statuses 200 and 202 are handled identically: SPField records the send and
					// the flow moves on to code entry.
					case 200:						
							showToast("验证码已发送");								
							SPField.DataInfo.setLastSendSms(mContext);					
							goCheckSecurity();					
						break;
					case 202:
							showToast("验证码已发送");								
							SPField.DataInfo.setLastSendSms(mContext);					
							goCheckSecurity();					
					break;						
					// Status 402 shows the server message but still advances to the code entry
					// step.
					case 402:
						showToast(response.getMessage());	
						goCheckSecurity();
						break;	
					default:
						// The activity ends only when the message is exactly this text and
						// LandingMethod is 1; any other failure just shows the server message.
						if(response.getMessage().equals("手机号已注册")&&ra.LandingMethod==1){
							showToast("手机号已注册,请直接登陆绑定微信信息");	
							close();
						}else{
							showToast(response.getMessage());									
						}
						break;
					}

					// The progress dialog opened in requestSms is closed here after every status,
					// and the error listener closes it as well.
					dismissPD();
				}
				
			}, new Response.ErrorListener(){

				@Override
				public void onErrorResponse(VolleyError error) {
					dismissPD();
					showToast("网络错误,请稍后重试");
				}
				
			},params );
			// The dialog is shown before the request is queued, so it is already up when either
			// callback runs.
			this.showPD("操作中...");
			this.mQueue.add(gsgr);
		}
	}
	
	/**
	 * Replaces whatever fills rl_regist_root in the hosting activity, which removes this fragment
	 * from the screen.
	 */
	private void goCheckSecurity(){
		ra.getSupportFragmentManager().
		beginTransaction().
		replace(R.id.rl_regist_root, new RegistCheckSecurityFragment()).
		commit();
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
		et_register_check_number_username.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				String username = s.toString();
				if(username.length()>0){
					iv_delete_all_regist_tel.setVisibility(View.VISIBLE);
				}else{
					iv_delete_all_regist_tel.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	protected void findViewById() {
		// Every handler in this class reaches the activity through ra, so this cast must have run
		// before any click or response arrives.
		ra = (RegistActivity) mActivity;
		
		btn_register_check_number_action_confirm = (Button)mContentView.findViewById(R.id.btn_register_check_number_action_confirm);
		ll_page_title_back = (LinearLayout)mContentView.findViewById(R.id.ll_page_title_back);
		et_register_check_number_username = (EditText)mContentView.findViewById(R.id.et_register_check_number_username);
		iv_delete_all_regist_tel = (ImageView)mContentView.findViewById(R.id.iv_delete_all_regist_tel);
	}

	@Override
	protected Fragment getFragment() {
		return this;
	}
	
	/**
	 * @Description close Activity when the phone has been registered and wexin informations have gained completely.
	 */
	private void close() {
		// The event carries the activity's Wxinfo and a true flag, and it is posted before finish
		// so that subscribers receive it while the activity still exists.
		BusProvider.getInstance().post(new IsGainWxinfoEvent(ra.Wxinfo,true));
		ra.finish();
	}

}
