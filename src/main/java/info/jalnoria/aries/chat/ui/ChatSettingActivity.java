/*
 * Shows chat settings. The check box mirrors the notify flag in SPField.DataInfo: processLogic
 * loads it, and every toggle writes it back. The clear row deletes all stored friend-request
 * records through ApplyMessageDao and confirms with a toast.
 */
package info.jalnoria.aries.chat.ui;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import info.jalnoria.aries.R;
import info.jalnoria.aries.chat.dao.ApplyMessageDao;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.utils.SPField;

/**
 * 聊天设置：新消息提醒开关，清空好友请求记录
 */
public class ChatSettingActivity extends BaseActivity {

	private LinearLayout ll_page_title_back;
	private CheckBox cb_chat_notify;
	private LinearLayout ll_clear_apply;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_page_title_back:
			finish();
			break;
		case R.id.ll_clear_apply:
			// A new DAO is opened for each click and closed straight after deleteAll, so no DAO is
			// kept between clicks.
			ApplyMessageDao amd = new ApplyMessageDao(mContext);
			amd.deleteAll();
			amd.close();
			showToast("已清空好友请求记录");
			break;
		}
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_chat_setting);
	}

	@Override
	protected void findViewById() {
		ll_page_title_back = findViewById(R.id.ll_page_title_back);
		cb_chat_notify = findViewById(R.id.cb_chat_notify);
		ll_clear_apply = findViewById(R.id.ll_clear_apply);
	}

	@Override
	protected void processLogic() {
		cb_chat_notify.setChecked(SPField.DataInfo.getNotify(mContext));
	}

	@Override
	protected void setListener() {
		ll_page_title_back.setOnClickListener(this);
		ll_clear_apply.setOnClickListener(this);
		// Each toggle is written straight to preferences, so the screen has no separate save step.
		cb_chat_notify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SPField.DataInfo.setNotify(mContext, isChecked);
			}
		});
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
