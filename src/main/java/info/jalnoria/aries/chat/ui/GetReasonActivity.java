/*
 * Asks for the friend-request text and returns it to the caller. The send button returns RESULT_OK
 * with the trimmed text under extra reason. Back returns RESULT_CANCELED with no data. The field
 * is prefilled from the saved user's name when there is one.
 */
package info.jalnoria.aries.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import info.jalnoria.aries.R;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.utils.SPField;

/**
 * 填写好友验证信息，RESULT_OK 时通过 "reason" 返回
 */
public class GetReasonActivity extends BaseActivity {

	private LinearLayout ll_page_title_back;
	private EditText et_reason;
	private Button btn_send_reason;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_page_title_back:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.btn_send_reason:
			// The trimmed text may be empty, and the caller then gets an empty reason rather than
			// a cancel.
			setResult(RESULT_OK, new Intent().putExtra("reason", et_reason.getText().toString().trim()));
			finish();
			break;
		}
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_get_reason);
	}

	@Override
	protected void findViewById() {
		ll_page_title_back = findViewById(R.id.ll_page_title_back);
		et_reason = findViewById(R.id.et_reason);
		btn_send_reason = findViewById(R.id.btn_send_reason);
	}

	@Override
	protected void processLogic() {
		// 默认验证信息：我是+昵称
		String name = SPField.UserInfoSP.getUserInfo(mContext).getName();
		// With no saved name the field stays empty.
		if (!TextUtils.isEmpty(name)) {
			et_reason.setText("我是" + name);
			// Moves the cursor to the end so typing continues after the name.
			et_reason.setSelection(et_reason.length());
		}
	}

	@Override
	protected void setListener() {
		ll_page_title_back.setOnClickListener(this);
		btn_send_reason.setOnClickListener(this);
	}

	@Override
	protected boolean isCheckNetwork() {
		return false;
	}

	@Override
	protected Context getActivityContext() {
		return this;
	}
}
