/*
 * Collects a group name and members. The member row opens SelectMembersActivity for a result, and
 * the returned list replaces members and is shown comma-joined. createGroup checks three things in
 * order: a non-blank name, at least one member and a logged-in chat account. It shows a toast for
 * the first check that fails.
 */
package info.jalnoria.aries.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;

import info.jalnoria.aries.R;
import info.jalnoria.aries.ui.BaseActivity;

import java.util.ArrayList;

/**
 * 创建群聊：填写群名称，从好友中选择成员
 */
public class CreateGroupActivity extends BaseActivity {

	private LinearLayout ll_page_title_back;
	private EditText et_group_name;
	private LinearLayout ll_select_members;
	private TextView tv_group_members;
	private Button btn_create_group;
	/**
	 * The list starts empty, so createGroup refuses until a selection comes back. Each result
	 * replaces it as a whole.
	 */
	private ArrayList<String> members = new ArrayList<String>();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_page_title_back:
			finish();
			break;
		case R.id.ll_select_members:
			// onActivityResult does not check the request code 0 and acts on any RESULT_OK.
			startActivityForResult(new Intent(mContext, SelectMembersActivity.class), 0);
			break;
		case R.id.btn_create_group:
			createGroup();
			break;
		}
	}

	private void createGroup() {
		// The name is trimmed, so a name made only of spaces counts as missing.
		if (TextUtils.isEmpty(et_group_name.getText().toString().trim())) {
			showToast("请输入群名称");
		} else if (members.isEmpty()) {
			showToast("您还未选择用户");
		} else if (TextUtils.isEmpty(EMChatManager.getInstance().getCurrentUser())) {
			// 建群需要先登录环信聊天服务器
			showToast("未连接聊天服务器,创建群聊失败");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled selection keeps the previous members and label. A selection of a and b shows
		// as "a,b".
		if (resultCode == RESULT_OK) {
			members = data.getStringArrayListExtra(SelectMembersActivity.EXTRA_KEY_GROUP_SELECT_MEMBERS);
			tv_group_members.setText(TextUtils.join(",", members));
		}
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_create_group);
	}

	@Override
	protected void findViewById() {
		ll_page_title_back = findViewById(R.id.ll_page_title_back);
		et_group_name = findViewById(R.id.et_group_name);
		ll_select_members = findViewById(R.id.ll_select_members);
		tv_group_members = findViewById(R.id.tv_group_members);
		btn_create_group = findViewById(R.id.btn_create_group);
	}

	@Override
	protected void processLogic() {
	}

	@Override
	protected void setListener() {
		ll_page_title_back.setOnClickListener(this);
		ll_select_members.setOnClickListener(this);
		btn_create_group.setOnClickListener(this);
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
