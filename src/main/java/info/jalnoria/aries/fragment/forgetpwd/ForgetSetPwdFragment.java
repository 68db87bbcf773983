/*
 * Last forgot-password step: the number from the host's userMobile and an MD5 hash of the new
 * password are sent as a PUT, and a 200 reply is then treated as a login. It saves the returned
 * LoginUserInfo, may open city selection, broadcasts push-binding and info-refresh intents, and
 * logs into the EaseMob chat server. The page closes only after the chat login succeeds.
 * findViewById binds fpa and copies mobile before processLogic shows it.
 */
package info.jalnoria.aries.fragment.forgetpwd;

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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import info.jalnoria.aries.R;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.bean.LoginUserInfo;
import info.jalnoria.aries.chat.dao.UserFriendDao;
import info.jalnoria.aries.fragment.BaseFragment;
import info.jalnoria.aries.net.GeneralPutRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.ui.account.ForgetPasswordActivity;
import info.jalnoria.aries.ui.account.SelectCityActivity;
import info.jalnoria.aries.utils.L;
import info.jalnoria.aries.utils.SPField;
import info.jalnoria.aries.utils.Utils;

import java.util.HashMap;
import java.util.List;

/**
 * 忘记密码
 * 
 * 设置新的密码
 */
public class ForgetSetPwdFragment extends BaseFragment implements View.OnClickListener {
	private Button btn_register_setpwd_action_setpwd;
	private TextView tv_register_setpwd_username;
	private EditText et_register_setpwd_pwd;
	/**
	 * Copied from fpa.userMobile in findViewById; it is shown read-only and sent as the account to
	 * reset.
	 */
	private String mobile;
	private ForgetPasswordActivity fpa;
	private LinearLayout ll_page_title_back;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ll_page_title_back:
			// Back returns to the code page, which recomputes its resend countdown from the stored
			// send time.
			fpa.getSupportFragmentManager().beginTransaction().replace(R.id.rl_forget_root, new ForgetCheckSecurityFragment()).commit();
			break;
		case R.id.btn_register_setpwd_action_setpwd:
			register();
			break;

		default:
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.fragment_forget_set_pwd, container, false);
		return mContentView;
	}

	@Override
	public void processLogic() {
		fpa.backAction = 2;
		tv_register_setpwd_username.setText(mobile);
	}

	@Override
	protected void setListener() {
		btn_register_setpwd_action_setpwd.setOnClickListener(this);
		ll_page_title_back.setOnClickListener(this);
	}

	@Override
	protected void findViewById() {
		fpa = (ForgetPasswordActivity) mActivity;
		mobile = fpa.userMobile;
		btn_register_setpwd_action_setpwd = (Button) mContentView.findViewById(R.id.btn_register_setpwd_action_setpwd);
		tv_register_setpwd_username = (TextView) mContentView.findViewById(R.id.tv_register_setpwd_username);
		et_register_setpwd_pwd = (EditText) mContentView.findViewById(R.id.et_register_setpwd_pwd);
		ll_page_title_back = (LinearLayout) mContentView.findViewById(R.id.ll_page_title_back);
	}

	private void register() {
		final String pwd = et_register_setpwd_pwd.getText().toString().trim();

		if (TextUtils.isEmpty(pwd)) {
			showToast("密码不能为空");
		} else if (pwd.length() >= 6) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("mobile", mobile);
			// The password is sent as Utils.md5(pwd), and the same hash is stored locally below.
			params.put("password", Utils.md5(pwd));

			GeneralPutRequest gsgr = new GeneralPutRequest(mContext, NetConfig.MODIFY_USER_PWD, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					GeneralResponse gres = JSONObject.parseObject(response, GeneralResponse.class);
					switch (gres.getStatus()) {
					case 200:
						// 重置密码，保存帐号信息，并关闭当前页
						final LoginUserInfo luInfo = JSONObject.parseObject(gres.getData(), LoginUserInfo.class);
						luInfo.setUserName(mobile);
						luInfo.setPwd(Utils.md5(pwd));
						SPField.UserInfoSP.saveUseInfo(mContext, luInfo, true);

						// A community id of 0 opens city selection on top, and the chat login
						// below still proceeds.
						if (luInfo.getCommunityInfo().getCommunityId() == 0) {// 去选择社区
							startActivity(new Intent(mContext, SelectCityActivity.class));
						}

						/** 注册推送 */
						String remoteId = SPField.Push.getRegistrationId(mContext);
						if (!TextUtils.isEmpty(remoteId)) {
							Intent intent = new Intent();
							intent.setAction("info.jalnoria.aries.PUSH_BIND");
							intent.putExtra("RemoteId", remoteId);
							intent.putExtra("requestCount", 0);

							mContext.sendBroadcast(intent);
						}

						// 0.获取服务器最新数据
						Intent intent = new Intent();
						intent.setAction("info.jalnoria.aries.ACTION_GET_INFO");
						mContext.sendBroadcast(intent);
						// 1.登入聊天服务器
						EMChatManager.getInstance().login(Utils.getUserChatAccount(mContext), Utils.md5(Utils.getUserChatAccount(mContext)),
								new EMCallBack() {
									@Override
									public void onSuccess() {
										// Failures while loading contacts, groups and
										// conversations are only printed; the page still closes.
										try {
											List<String> contactUserNames = EMContactManager.getInstance().getContactUserNames();
											UserFriendDao ufd = new UserFriendDao(mContext);
											ufd.insertAll(contactUserNames);
											ufd.close();
											// 获取群聊列表、历史回话
											EMGroupManager.getInstance().loadAllGroups();
											EMChatManager.getInstance().loadAllConversations();
											L.d("main", "登陆聊天服务器成功！");
										} catch (EaseMobException e) {
											e.printStackTrace();
										}
										// The dialog dismissal and page close are posted to the UI
										// thread from inside the chat callback.
										getActivity().runOnUiThread(new Runnable() {
											@Override
											public void run() {
												dismissPD();
												fpa.closePage(false);
											}
										});
									}

									@Override
									public void onProgress(int progress, String status) {

									}

									@Override
									public void onError(int code, String message) {
										// On chat login failure the password is already reset and
										// saved, but the page stays open.
										dismissPD();
										L.d("main", "登陆聊天服务器失败！" + message);
										showToast("网络错误,请稍后重试");
									}
								});

						break;
					default:
						// Other statuses dismiss the dialog here; on 200 it stays up until the
						// chat login callback.
						dismissPD();
						showToast(gres.getMessage());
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

			showPD("操作中...");
			mQueue.add(gsgr);
		} else {
			showToast("密码不能少于6位");
		}
	}

	@Override
	protected Fragment getFragment() {
		return ForgetSetPwdFragment.this;
	}

}
