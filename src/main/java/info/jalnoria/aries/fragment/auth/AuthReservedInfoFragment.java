/*
 * Lets the user pick a role in a community and fill in the missing digits of the reserved phone
 * number, then submits an owner authentication request. findViewById must run before setListener
 * and processLogic, since both use the views and the host reference it assigns. Role taps write
 * the choice into the host's authType. The next-step button checks the five digit boxes and joins
 * them to the stored prefix. It POSTs them with the community and room data, and on status 200
 * chains a PUT that switches the user's community. That PUT's success saves the community as
 * authenticated, posts a ChangedCommunityEvent and replaces this screen with AuthFinishFragment.
 */
package info.jalnoria.aries.fragment.auth;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zsq.eventbus.BusProvider;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import info.jalnoria.aries.R;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.dao.CommonTelDao;
import info.jalnoria.aries.event.ChangedCommunityEvent;
import info.jalnoria.aries.fragment.BaseFragment;
import info.jalnoria.aries.net.GeneralPostRequest;
import info.jalnoria.aries.net.GeneralPutRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.ui.account.OwnerAuthenticationActivity;
import info.jalnoria.aries.utils.SPField;

import java.util.HashMap;
import java.util.Map;

/**
 * 小区认证: 认证预留信息
 * 
 */
public class AuthReservedInfoFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * 2=业主, 1=其他家庭成员, 0=租户
	 */
	public static final int ROLE_TENANT = 0, ROLE_RELATIVE = 1, ROLE_OWNER = 2;
	/**
	 * Host activity holding the state shared across the authentication steps: ownerInfo,
	 * communityInfo, roomInfo, authType and backAction. It is assigned in findViewById, so every
	 * later method depends on that call.
	 */
	private OwnerAuthenticationActivity oaa; // 小区认证管理的Activity
	private RelativeLayout ll_role_owner, ll_role_relative, ll_role_tenant;
	/**
	 * Their trimmed texts are appended in order 1 to 5 after the stored phone prefix to form the
	 * submitted number.
	 */
	private EditText et_phone_num1, et_phone_num2, et_phone_num3, et_phone_num4, et_phone_num5; // 手机号码的五位
	/**
	 * Filled one character each from the stored prefix, but only when that prefix is exactly six
	 * characters long.
	 */
	private TextView tv_phone_num1, tv_phone_num2, tv_phone_num3, tv_phone_num4, tv_phone_num5, tv_phone_num6; // 手机号码的前六位
	private Button btn_next_step; // 下一步按钮, 提交小区认证

	@Override
	public void onClick(View v) {
		// Only the button and the three role rows are registered with this listener, so any id
		// other than the button's is a role row.
		switch (v.getId()) {
		case R.id.btn_next_step: // 下一步按钮, 请求认证
			// Nothing is sent unless all five boxes are non-empty; otherwise checkPhone shows a
			// toast.
			if (checkPhone()) {
				postAuthRequest();
			}
			break;
		default:
			selectRole(v.getId());
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.fragment_auth_reserved_info, container, false);
		return mContentView;
	}

	private String getFullPhoneNumber() {
		// The prefix comes first and the box texts follow unchanged. For example, prefix "123456"
		// with boxes "7", "8", "9", "0", "1" gives "12345678901".
		StringBuilder sb = new StringBuilder(oaa.ownerInfo.getHolderPhone());
		sb.append(et_phone_num1.getText().toString().trim());
		sb.append(et_phone_num2.getText().toString().trim());
		sb.append(et_phone_num3.getText().toString().trim());
		sb.append(et_phone_num4.getText().toString().trim());
		sb.append(et_phone_num5.getText().toString().trim());
		return sb.toString();
	}

	private boolean checkPhone() {
		// Trimming makes a box holding only spaces count as empty. Length is not limited, so a box
		// holding "12" passes and lengthens the number.
		if (et_phone_num1.getText().toString().trim().length() != 0 && et_phone_num2.getText().toString().trim().length() != 0 && et_phone_num3.getText().toString().trim().length() != 0 && et_phone_num4.getText().toString().trim().length() != 0 && et_phone_num5.getText().toString().trim().length() != 0) {
			return true;
		} else {
			showToast("您还未补全手机号码!");
			return false;
		}
	}

	@Override
	public void processLogic() {
		// Preselecting the owner gives authType a value even if the user never taps a role.
		selectRole(R.id.ll_role_owner); // 默认选中业主
		setPhoneNum(oaa.ownerInfo.getHolderPhone());
	}

	/**
	 * 选择当前用户在当前小区的角色
	 * @param id 父布局对应的id
	 */
	private void selectRole(int id) {
		// All three check marks are hidden first so that at most one is visible afterwards. An id
		// that matches no case leaves all marks hidden and authType unchanged.
		ll_role_owner.findViewById(R.id.iv_role_owner).setVisibility(View.INVISIBLE);
		ll_role_relative.findViewById(R.id.iv_role_relative).setVisibility(View.INVISIBLE);
		ll_role_tenant.findViewById(R.id.iv_role_tenant).setVisibility(View.INVISIBLE);
		switch (id) {
		case R.id.ll_role_owner:
			oaa.authType = AuthReservedInfoFragment.ROLE_OWNER;
			ll_role_owner.findViewById(R.id.iv_role_owner).setVisibility(View.VISIBLE);
			break;
		case R.id.ll_role_relative:
			oaa.authType = AuthReservedInfoFragment.ROLE_RELATIVE;
			ll_role_relative.findViewById(R.id.iv_role_relative).setVisibility(View.VISIBLE);
			break;
		case R.id.ll_role_tenant:
			oaa.authType = AuthReservedInfoFragment.ROLE_TENANT;
			ll_role_tenant.findViewById(R.id.iv_role_tenant).setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	protected void setListener() {
		btn_next_step.setOnClickListener(this);
		ll_role_owner.setOnClickListener(this);
		ll_role_relative.setOnClickListener(this);
		ll_role_tenant.setOnClickListener(this);
		// The watchers chain focus across the boxes. Text entered moves focus forward, and a box
		// emptied moves it back. Box 1 has no backward step and box 5 has no forward step.
		et_phone_num1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() != 0) {
					et_phone_num2.requestFocus();
				}

			}
		});

		et_phone_num2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() != 0) {
					et_phone_num3.requestFocus();
				} else {
					// Deleting the digit in box 2 sends focus back to box 1, so backspacing walks
					// left through the boxes.
					et_phone_num1.requestFocus();
				}

			}
		});
		et_phone_num3.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() != 0) {
					et_phone_num4.requestFocus();
				} else {
					et_phone_num2.requestFocus();
				}

			}
		});
		et_phone_num4.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() != 0) {
					et_phone_num5.requestFocus();
				} else {
					et_phone_num3.requestFocus();
				}

			}
		});
		et_phone_num5.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// This is the last box, so entering text keeps focus here and only clearing it
				// moves back to box 4.
				if (s.toString().length() == 0) {
					et_phone_num4.requestFocus();
				}

			}
		});
	}

	@Override
	protected void findViewById() {
		// The cast fails if the fragment is hosted by any other activity. backAction is set to 1
		// every time this view is built.
		oaa = (OwnerAuthenticationActivity) mActivity;
		oaa.backAction = 1;
		// 获取控件
		btn_next_step = (Button) mContentView.findViewById(R.id.btn_next_step);
		ll_role_owner = (RelativeLayout) mContentView.findViewById(R.id.ll_role_owner);
		ll_role_relative = (RelativeLayout) mContentView.findViewById(R.id.ll_role_relative);
		ll_role_tenant = (RelativeLayout) mContentView.findViewById(R.id.ll_role_tenant);
		tv_phone_num1 = (TextView) mContentView.findViewById(R.id.tv_phone_num1);
		tv_phone_num2 = (TextView) mContentView.findViewById(R.id.tv_phone_num2);
		tv_phone_num3 = (TextView) mContentView.findViewById(R.id.tv_phone_num3);
		tv_phone_num4 = (TextView) mContentView.findViewById(R.id.tv_phone_num4);
		tv_phone_num5 = (TextView) mContentView.findViewById(R.id.tv_phone_num5);
		tv_phone_num6 = (TextView) mContentView.findViewById(R.id.tv_phone_num6);
		et_phone_num1 = (EditText) mContentView.findViewById(R.id.et_phone_num1);
		et_phone_num2 = (EditText) mContentView.findViewById(R.id.et_phone_num2);
		et_phone_num3 = (EditText) mContentView.findViewById(R.id.et_phone_num3);
		et_phone_num4 = (EditText) mContentView.findViewById(R.id.et_phone_num4);
		et_phone_num5 = (EditText) mContentView.findViewById(R.id.et_phone_num5);
	}

	/**
	 * 设置手机号(默认只有6位)
	 */
	private void setPhoneNum(String num) {
		// Any other prefix length leaves all six text views unchanged.
		if (num.length() == 6) {
			tv_phone_num1.setText("" + num.charAt(0));
			tv_phone_num2.setText("" + num.charAt(1));
			tv_phone_num3.setText("" + num.charAt(2));
			tv_phone_num4.setText("" + num.charAt(3));
			tv_phone_num5.setText("" + num.charAt(4));
			tv_phone_num6.setText("" + num.charAt(5));
		}
	}

	@Override
	protected Fragment getFragment() {
		return this;
	}

	/**
	 * 提交认证请求
	 */
	private void postAuthRequest() { // POST小区预留信息(手机号和房号) 请求
		Map<String, String> params = new HashMap<String, String>();
		// authType is sent as its decimal value: 2 for owner, 1 for relative, 0 for tenant. The
		// phone is the prefix plus the five boxes.
		params.put("community_id", oaa.communityInfo.getCommunityId() + ""); // 小区ID
		params.put("auth_type", oaa.authType + ""); // 角色
		params.put("buildFloorNo", oaa.roomInfo.getBuildFloorNo()); // 房号
		params.put("holderPhone", getFullPhoneNumber()); // 手机号码
		GeneralPostRequest gsgr = new GeneralPostRequest(mContext, NetConfig.OWNER_AUTH, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// On 200 the community update is only queued here, and the dialog is dismissed
				// right after. The follow-up PUT therefore runs with no progress dialog.
				GeneralResponse gr = JSONObject.parseObject(response, GeneralResponse.class);
				switch (gr.getStatus()) {
				case 200: // 认证成功, 更改小区为已认证
					changeCommunity();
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
		// The dialog is shown before queuing, and both the success and error listeners dismiss it.
		showPD("提交中...");
		mQueue.add(gsgr);
	}

	/**
	 * 认证成功, 更改小区
	 */
	private void changeCommunity() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("community_id", oaa.communityInfo.getCommunityId() + "");

		GeneralPutRequest updateCommunity = new GeneralPutRequest(mContext, NetConfig.UPDATE_USER_COMMUNITY, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				GeneralResponse gr = JSONObject.parseObject(response, GeneralResponse.class);
				switch (gr.getStatus()) {
				case 200: // 更改小区信息成功, 小区申请成功
					// The shared communityInfo is marked authenticated before it is saved, so the
					// stored copy carries the new status.
					oaa.communityInfo.setIsAuthenticated(1); // 该小区已认证通过
					// 更改当前小区信息
					SPField.UserInfoSP.setCommunityInfo(mContext, oaa.communityInfo);
					CommonTelDao dao = new CommonTelDao(mContext);
					dao.close();
					// Subscribers on the bus receive the event before this screen is replaced.
					BusProvider.getInstance().post(new ChangedCommunityEvent()); // 通知主界面刷新
					authComplain(); // 跳转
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

		mQueue.add(updateCommunity);
	}

	/**
	 * 进入认证完成界面
	 */
	private void authComplain() {
		// The host's content container swaps to the finish screen. The commit is applied
		// asynchronously by the fragment manager.
		oaa.getSupportFragmentManager().beginTransaction().replace(R.id.rl_auth_content, new AuthFinishFragment()).commit();
	}
}
