/*
 * Lets the user change their password. confirmModify checks the two fields locally, compares the
 * MD5 of the old password with the hash kept in the stored user info, then sends a PUT request
 * through the activity's Volley queue. On status 200 the new hash is written back to preferences
 * and the screen closes. Any other status shows the server's message, and a transport error shows
 * a generic network toast. The progress dialog shown before queueing is dismissed on each of these
 * response paths.
 */
package info.jalnoria.aries.ui.slidingmenu.setting;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import info.jalnoria.aries.R;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.bean.LoginUserInfo;
import info.jalnoria.aries.net.GeneralPutRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.utils.SPField;
import info.jalnoria.aries.utils.Utils;

import java.util.HashMap;

@UseVolley
public class ModifyPwdActivity extends BaseActivity{

	private LinearLayout ll_page_title_back;
	private EditText et_modify_pwd_oldpwd;
	private EditText et_modify_pwd_newpwd;
	private Button btn_modifypwd_action_confirm;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_page_title_back:
			finish();
			break;
		case R.id.btn_modifypwd_action_confirm:
			confirmModify();
			break;
		}
	}

	/**
	 * Checks run cheapest first: empty fields, new-password length, old-password match, then
	 * sameness; each failure shows a toast and returns before any request is built.
	 */
	private void confirmModify() {
		
		final String oldpwd = et_modify_pwd_oldpwd.getText().toString().trim();
		final String newpwd = et_modify_pwd_newpwd.getText().toString().trim();
		if (TextUtils.isEmpty(oldpwd)) {
			showToast("原密码不能为空");
			return;
		}
		if (TextUtils.isEmpty(newpwd)) {
			showToast("新密码不能为空");
			return;
		}
		// Length is measured after trim, so "  abc12 " counts as 5 characters and is rejected.
		if (newpwd.length()<6) {
			showToast("新密码不能少于6位");
			return;
		}
		// the stored password is the md5 hash
		LoginUserInfo userInfo = SPField.UserInfoSP.getUserInfo(mContext);
		final String pwd = userInfo.getPwd();
		// The stored value is a hash, so the typed old password is hashed before comparing rather
		// than comparing plain text.
		if (!pwd.equals(Utils.md5(oldpwd))) {
			showToast("原密码输入错误");
			return;
		}
		
		final String newPwd = Utils.md5(newpwd);
		// Comparing the two hashes rejects a new password whose text equals the current one, since
		// equal input gives an equal MD5.
		if (pwd.equals(newPwd)) {
			showToast("新密码不能和旧密码相同");
			return;
		}
		
		HashMap<String, String> params = new HashMap<String, String>();
		// The server receives the stored hash as old_password and the new hash as password; no
		// plain-text password is put in the request.
		params.put("old_password", pwd);
		params.put("password", newPwd);
		GeneralPutRequest modifyPwd = new GeneralPutRequest(this,NetConfig.MODIFY_USER_INFO, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				GeneralResponse parseObject = JSONObject.parseObject(response, GeneralResponse.class);
				switch (parseObject.getStatus()) {
				case 200:
					// User info is read again inside the callback and only its password field is
					// replaced before saving it back.
					LoginUserInfo userInfo = SPField.UserInfoSP.getUserInfo(mContext);
					userInfo.setPwd(newPwd);
					SPField.UserInfoSP.saveUseInfo(mContext, userInfo, false);
					showToast("密码修改成功");
					onBDCountEvent("A01503");
					finish();
					break;
				default:
					showToast(parseObject.getMessage());
					break;
				}
				// Runs after both branches, including after finish() on success, so the dialog is
				// not left open.
				dismissPD();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissPD();
				showToast("网络错误,请稍后重试");
			}
		}, params);
	
		// The dialog is shown before the request is queued, so it is already visible when either
		// callback dismisses it.
		showPD("操作中...");
		mQueue.add(modifyPwd);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_modify_pwd);
	}

	@Override
	protected void findViewById() {
		ll_page_title_back = (LinearLayout) findViewById(R.id.ll_page_title_back);
		et_modify_pwd_oldpwd = (EditText) findViewById(R.id.et_modify_pwd_oldpwd);
		et_modify_pwd_newpwd = (EditText) findViewById(R.id.et_modify_pwd_newpwd);
		btn_modifypwd_action_confirm = (Button) findViewById(R.id.btn_modifypwd_action_confirm);
	}

	@Override
	protected void setListener() {
		ll_page_title_back.setOnClickListener(this);
		btn_modifypwd_action_confirm.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		
	}
	
	@Override
	protected boolean isCheckNetwork() {
		return false;
	}
	
	public static void main(String[] args) {
		
	}

	@Override
	protected Context getActivityContext() {
		return this;
	}

}
