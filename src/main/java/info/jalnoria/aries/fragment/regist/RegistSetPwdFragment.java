/*
 * A registration screen for setting a password. It takes the mobile number from the host
 * RegistActivity, checks that the two password fields match and hold at least 6 characters, and
 * posts the number and an MD5 hash of the password to the register endpoint. On status 200 it
 * saves the user locally, sends a push-bind broadcast if a registration id is stored, and logs in
 * to the chat server. After a successful chat login it loads contacts, groups and conversations,
 * then posts events on the UI thread and closes the page.
 */
package info.jalnoria.aries.fragment.regist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.zsq.eventbus.BusProvider;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import info.jalnoria.aries.R;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.bean.LoginUserInfo;
import info.jalnoria.aries.chat.dao.UserFriendDao;
import info.jalnoria.aries.event.RegisteredSuccessEvent;
import info.jalnoria.aries.event.UpdateUI;
import info.jalnoria.aries.fragment.BaseFragment;
import info.jalnoria.aries.net.GeneralPostRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.ui.account.RegistActivity;
import info.jalnoria.aries.utils.L;
import info.jalnoria.aries.utils.SPField;
import info.jalnoria.aries.utils.Utils;

import java.util.HashMap;
import java.util.List;

public class RegistSetPwdFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * 用户手机号
	 */
	private String mobile;
	private Button btn_register_setpwd_action_setpwd;
	private TextView tv_register_setpwd_username;
	private EditText et_register_setpwd_pwd;
	private EditText et_register_setpwd_pwd_again;
	private LinearLayout ll_page_title_back;
	/**
	 * The host activity, cast in findViewById; it supplies the mobile number and Wxinfo, and
	 * receives backAction and closePage.
	 */
	private RegistActivity ra;

	@Override
	protected Fragment getFragment() {
		return this;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 上一步
		case R.id.ll_page_title_back:
			// Back replaces this fragment in rl_regist_root with RegistCheckSecurityFragment,
			// leaving the typed passwords behind.
			ra.getSupportFragmentManager().beginTransaction().replace(R.id.rl_regist_root, new RegistCheckSecurityFragment()).commit();
			break;
		// 注册
		case R.id.btn_register_setpwd_action_setpwd:
			register();
			break;

		default:
			break;
		}
	}

	/**
	 * 注册流程 1.信息验证 验证两次输入的密码是否一致，且密码长度不少于6位 2.发起访问 3.数据回调，注册成功保存数据，关闭当前页面
	 */
	private void register() {
		// Both fields are trimmed before any check, so " 12345 " becomes "12345" and fails the
		// 6-character rule.
		final String pwd = et_register_setpwd_pwd.getText().toString().trim();
		String pwdAgain = et_register_setpwd_pwd_again.getText().toString()
				.trim();
		// Checks run in a fixed order: empty, then mismatch, then length. For example, "abc" and
		// "abd" report a mismatch, not the length rule.
		if (!TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(pwdAgain)) {
			if (pwd.equals(pwdAgain)) {
				if (pwd.length() < 6) {
					showToast("密码不能少于6位");
				}else {
				
				HashMap<String, String> params = new HashMap<String, String>();
				// When the static RegistrationMode is 1, the host's Wxinfo is sent as JSON. Both
				// branches send the same username and MD5 password.
				if (LoginActivity.RegistrationMode==1) {
					params.put("wxinfo", JSONObject.toJSONString(ra.Wxinfo));
					params.put("username", mobile);
					params.put("password", Utils.md5(pwd));
				}else {
					params.put("username", mobile);
					params.put("password", Utils.md5(pwd));
				}
				// Nothing is sent until the request is queued below. The progress dialog is shown
				// first, so every listener path can dismiss it.
				GeneralPostRequest gsgr = new GeneralPostRequest(mContext,
						NetConfig.REGISTER,
						new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								GeneralResponse gr = JSONObject.parseObject(
										response, GeneralResponse.class);
								// Only status 200 counts as success. Any other status shows the
								// server's message and stops.
								switch (gr.getStatus()) {
								case 200:
									// The parsed data gets the mobile number as user name and the
									// same MD5 hash that was sent, plus the openid in mode 1,
									// before it is saved.
									LoginUserInfo user = JSONObject
											.parseObject(gr.getData(),
													LoginUserInfo.class);
									user.setUserName(mobile);
									user.setPwd(Utils.md5(pwd));
									if (LoginActivity.RegistrationMode == 1) {
										user.setOpenid(ra.Wxinfo.getOpenid());
									}
									SPField.UserInfoSP.saveUseInfo(mContext,
											user, true);
									showToast("注册成功");
									
									// 绑定推送
									String registrationId = SPField.Push.getRegistrationId(mContext);
									// The bind broadcast goes out only when a registration id is
									// stored. It starts with requestCount 0.
									if (!TextUtils.isEmpty(registrationId)) {
										Intent intent = new Intent();
										intent.setAction("info.jalnoria.aries.PUSH_BIND");
										intent.putExtra("RemoteId", registrationId);
										intent.putExtra("requestCount", 0);
										mContext.sendBroadcast(intent);
									}
									
									// 登陆环信
									EMChatManager.getInstance().login(
											Utils.getUserChatAccount(mContext),
											Utils.md5(Utils.getUserChatAccount(mContext)),
											new EMCallBack() {

												// On success, the contact fetch, DAO insert and
												// loads share one try block. An EaseMobException
												// skips the remaining loads, but the UI step below
												// still runs.
												@Override
												public void onSuccess() {

													try {
														List<String> usernames = EMContactManager
																.getInstance()
																.getContactUserNames();// 获取好友列表
														UserFriendDao ufd = new UserFriendDao(
																mContext);
														ufd.insertAll(usernames);
														ufd.close();
														EMGroupManager
																.getInstance()
																.loadAllGroups();
														EMChatManager
																.getInstance()
																.loadAllConversations();
														L.d("main","登陆聊天服务器成功！");
													} catch (EaseMobException e) {
														e.printStackTrace();
													}
													
													 // UI work from the login callback is posted through
													 // runOnUiThread. The dialog is dismissed before the
													 // events are posted and the page closes.
													 getActivity().runOnUiThread(new Runnable() {

														@Override
														public void run() {
															dismissPD();
															BusProvider.getInstance().post(new RegisteredSuccessEvent());
															BusProvider.getInstance().post(new UpdateUI());
															// 关闭当前页面
															ra.closePage(false);
														}
													});
													
												}

												@Override
												public void onProgress(int progress, String status) {

												}

												// A failed chat login only dismisses the dialog and
												// logs. The user is already saved, and the page
												// stays open with no toast.
												@Override
												public void onError(int code, String message) {
													dismissPD();
													L.d("main","登陆聊天服务器失败！"+message);
												}
											});

									break;

								default:
									// Non-200 response: the dialog is dismissed and nothing is
									// saved.
									dismissPD();
									showToast(gr.getMessage());
									break;
								}
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								// Transport failure: no user data is saved.
								dismissPD();
								showToast("网络错误,请稍后重试");
							}
						}, params);
				showPD("注册中...");
				mQueue.add(gsgr);
			}
			} else {
				showToast("两次输入的密码不一致");
			}
		} else {
			showToast("密码不能为空");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.fragment_register_set_pwd,
				container, false);
		return mContentView;
	}

	@Override
	public void processLogic() {
		// Each time the page's logic runs, it sets the host's backAction to 2.
		ra.backAction = 2;
		tv_register_setpwd_username.setText(mobile);
	}

	@Override
	protected void setListener() {
		btn_register_setpwd_action_setpwd.setOnClickListener(this);
		ll_page_title_back.setOnClickListener(this);
	}

	@Override
	protected void findViewById() {
		// The activity and mobile number captured here are later read by processLogic and
		// register.
		ra = ((RegistActivity) mActivity);
		mobile = ra.userMobile;
		btn_register_setpwd_action_setpwd = (Button) mContentView
				.findViewById(R.id.btn_register_setpwd_action_setpwd);
		tv_register_setpwd_username = (TextView) mContentView
				.findViewById(R.id.tv_register_setpwd_username);
		et_register_setpwd_pwd = (EditText) mContentView
				.findViewById(R.id.et_register_setpwd_pwd);
		et_register_setpwd_pwd_again = (EditText) mContentView
				.findViewById(R.id.et_register_setpwd_pwd_again);
		ll_page_title_back = (LinearLayout) mContentView
				.findViewById(R.id.ll_page_title_back);
	}
}
