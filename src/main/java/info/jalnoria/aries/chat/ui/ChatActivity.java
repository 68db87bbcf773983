/*
 * Opens a one-to-one chat with the account passed in extra userId. loadViewLayout reads the extra,
 * and findViewById wires an ArrayAdapter to the texts list. processLogic then fetches the
 * conversation, clears its unread count and fills texts from it, so it needs userId and adapter
 * set first. Only text messages are listed, as bare strings with no sender. The title starts as
 * the account id and switches to the nickname if ChatUserInfoDataHelper returns a non-empty one.
 */
package info.jalnoria.aries.chat.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import info.jalnoria.aries.R;
import info.jalnoria.aries.bean.ChatUserInfo;
import info.jalnoria.aries.chat.utils.ChatUserInfoDataHelper;
import info.jalnoria.aries.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 单聊界面，extra "userId" 为对方的环信账号：列出会话消息，登录环信后发送文本消息
 */
public class ChatActivity extends BaseActivity {

	public static final String EXTRA_KEY_USER_ID = "userId";

	private LinearLayout ll_page_title_back;
	private TextView tv_page_title;
	private EditText et_chat_input;
	private Button btn_chat_send;
	private ListView lv_chat_messages;
	private String userId;
	private EMConversation conversation;
	/**
	 * The list is final because the ArrayAdapter built in findViewById keeps this same instance.
	 * showMessages refills it in place and never replaces it.
	 */
	private final List<String> texts = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_page_title_back:
			finish();
			break;
		case R.id.btn_chat_send:
			sendText();
			break;
		}
	}

	private void sendText() {
		// Surrounding spaces are trimmed, so input made only of spaces counts as empty and is
		// refused.
		String text = et_chat_input.getText().toString().trim();
		if (TextUtils.isEmpty(text)) {
			showToast("请输入消息内容");
			return;
		}
		// 发消息需要先登录环信聊天服务器
		if (TextUtils.isEmpty(EMChatManager.getInstance().getCurrentUser())) {
			showToast("未连接聊天服务器,消息发送失败");
			return;
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(text));
		message.setReceipt(userId);
		// The message joins the local conversation and the list before the send starts, so it
		// shows right away whatever the outcome. A failed send only shows a toast.
		conversation.addMessage(message);
		showMessages();
		et_chat_input.setText("");
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onError(int code, String error) {
				// The toast is posted with runOnUiThread so that it runs on the UI thread,
				// whichever thread reports the error.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showToast("消息发送失败");
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	/** 显示会话中的文本消息 */
	private void showMessages() {
		// texts is cleared and rebuilt from every message in the conversation on each call. It
		// keeps the conversation's order and leaves out non-text messages.
		texts.clear();
		for (EMMessage message : conversation.getAllMessages()) {
			if (message.getType() == EMMessage.Type.TXT) {
				texts.add(((TextMessageBody) message.getBody()).getMessage());
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_chat);
		userId = getIntent().getStringExtra(EXTRA_KEY_USER_ID);
	}

	@Override
	protected void findViewById() {
		ll_page_title_back = findViewById(R.id.ll_page_title_back);
		tv_page_title = findViewById(R.id.tv_page_title);
		et_chat_input = findViewById(R.id.et_chat_input);
		btn_chat_send = findViewById(R.id.btn_chat_send);
		lv_chat_messages = findViewById(R.id.lv_chat_messages);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, texts);
		lv_chat_messages.setAdapter(adapter);
		ChatUserInfoDataHelper.init(getApplicationContext());
	}

	@Override
	protected void processLogic() {
		tv_page_title.setText(userId);
		conversation = EMChatManager.getInstance().getConversation(userId);
		conversation.resetUnreadMsgCount();
		showMessages();
		ChatUserInfoDataHelper.getInstance().getChatUserInfo(userId, new ChatUserInfoDataHelper.ChatUserInfoGetterListener() {
			@Override
			public void onSuccess(ChatUserInfo info, String tag, Object holder) {
				// An empty nickname leaves the account id as the title.
				if (!TextUtils.isEmpty(info.getNickName())) {
					tv_page_title.setText(info.getNickName());
				}
			}

			@Override
			public void onFail(Object holder) {
			}
		}, userId, tv_page_title);
	}

	@Override
	protected void setListener() {
		ll_page_title_back.setOnClickListener(this);
		btn_chat_send.setOnClickListener(this);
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
