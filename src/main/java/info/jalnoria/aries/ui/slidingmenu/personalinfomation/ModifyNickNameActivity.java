/*
 * Lets the user change their nickname. processLogic fills the field with the stored name; confirm
 * trims the input, rejects an empty value and sends it with a PUT request. On status 200 the
 * stored user info gets the new name and the screen closes; any other status shows the server's
 * message, and a network error shows a generic one.
 */
package info.jalnoria.aries.ui.slidingmenu.personalinfomation;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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

import java.util.HashMap;

/**
 * 修改昵称
 */
@UseVolley
public class ModifyNickNameActivity extends BaseActivity {
	private LinearLayout ll_page_title_back;
	private TextView tv_page_title;
	private EditText et_modify_nick_name;
	private Button btn_modify_nick_name_confirm;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_page_title_back:
			finish();
			break;
		case R.id.btn_modify_nick_name_confirm:
			confirmModify();
			break;
		default:
			break;
		}
	}

	private void confirmModify() {
		// final so the response listener can write the same value locally after the server accepts
		// it.
		final String name = et_modify_nick_name.getText().toString().trim();
		// Input of only spaces is trimmed to empty and rejected before any request is sent.
		if (TextUtils.isEmpty(name)) {
			showToast("昵称不能为空");
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("name", name);
		GeneralPutRequest request = new GeneralPutRequest(this, NetConfig.MODIFY_USER_INFO, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				GeneralResponse gr = JSONObject.parseObject(response, GeneralResponse.class);
				switch (gr.getStatus()) {
				case 200:
					// The local copy changes only after the server confirms: the stored user info
					// is read, its name set, and saved back.
					LoginUserInfo userInfo = SPField.UserInfoSP.getUserInfo(mContext);
					userInfo.setName(name);
					SPField.UserInfoSP.saveUseInfo(mContext, userInfo, false);
					showToast("昵称修改成功");
					finish();
					break;
				default:
					showToast(gr.getMessage());
					break;
				}
				// Closes the progress dialog shown before queueing for every status; the error
				// listener closes it too.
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
		mQueue.add(request);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_modify_nick_name);
	}

	@Override
	protected void findViewById() {
		ll_page_title_back = findViewById(R.id.ll_page_title_back);
		tv_page_title = findViewById(R.id.tv_page_title);
		et_modify_nick_name = findViewById(R.id.et_modify_nick_name);
		btn_modify_nick_name_confirm = findViewById(R.id.btn_modify_nick_name_confirm);
	}

	@Override
	protected void processLogic() {
		tv_page_title.setText("修改昵称");
		et_modify_nick_name.setText(SPField.UserInfoSP.getUserInfo(this).getName());
	}

	@Override
	protected void setListener() {
		ll_page_title_back.setOnClickListener(this);
		btn_modify_nick_name_confirm.setOnClickListener(this);
	}

	@Override
	protected Context getActivityContext() {
		return this;
	}

	@Override
	protected boolean isCheckNetwork() {
		return false;
	}
}
