/*
 * Lists the chat server's locally kept conversations, one row per conversation key, each with its
 * unread count. processLogic takes a snapshot from getAllConversations into the conversations
 * table and a list of its keys. It runs again on every onResume and whenever the fragment is
 * shown. Tapping a row opens ChatActivity with that key as the user id.
 */
package info.jalnoria.aries.chat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;

import info.jalnoria.aries.R;
import info.jalnoria.aries.bean.ChatUserInfo;
import info.jalnoria.aries.chat.utils.ChatUserInfoDataHelper;
import info.jalnoria.aries.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 会话列表：环信本地的所有会话及未读数
 */
public class ConversationFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private ListView lv_conversations;
	private TextView tv_no_conversation;
	private List<String> usernames = new ArrayList<String>();
	private Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
	private ConversationAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.fragment_chat_conversation, container, false);
		return mContentView;
	}

	@Override
	protected void findViewById() {
		lv_conversations = mContentView.findViewById(R.id.lv_conversations);
		tv_no_conversation = mContentView.findViewById(R.id.tv_no_conversation);
		ChatUserInfoDataHelper.init(mContext.getApplicationContext());
		adapter = new ConversationAdapter();
	}

	@Override
	protected void setListener() {
		lv_conversations.setAdapter(adapter);
		lv_conversations.setOnItemClickListener(this);
	}

	@Override
	public void processLogic() {
		conversations = EMChatManager.getInstance().getAllConversations();
		// The key set is copied into a list because the adapter works by position. Rows follow the
		// key set's iteration order.
		usernames = new ArrayList<String>(conversations.keySet());
		tv_no_conversation.setVisibility(usernames.isEmpty() ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list reloads every time the screen comes back, for example after ChatActivity has
		// cleared a conversation's unread count.
		processLogic();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			processLogic();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		startActivity(new Intent(mContext, ChatActivity.class)
				.putExtra(ChatActivity.EXTRA_KEY_USER_ID, usernames.get(position)));
	}

	private class ConversationAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return usernames.size();
		}

		@Override
		public Object getItem(int position) {
			return usernames.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.view_chat_user_item, parent, false);
			}
			// No holder is cached here, so views are looked up on every bind. The name TextView
			// itself is the target passed to the helper.
			final TextView tv_nick_name = convertView.findViewById(R.id.tv_contact_nick_name);
			TextView tv_unread = convertView.findViewById(R.id.tv_unread_msg_count);
			String username = usernames.get(position);
			tv_nick_name.setText(username);
			// Every key in usernames came from this same table at the last processLogic, so the
			// lookup finds its conversation.
			int unread = conversations.get(username).getUnreadMsgCount();
			// A count of 0 hides the badge, and a count of 3 shows "3".
			tv_unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
			tv_unread.setText(String.valueOf(unread));
			ChatUserInfoDataHelper.getInstance().getChatUserInfo(username,
					new ChatUserInfoDataHelper.ChatUserInfoGetterListener() {
						@Override
						public void onSuccess(ChatUserInfo info, String tag, Object holder) {
							// An empty nickname leaves the username in place.
							if (tag.equals("" + position) && !TextUtils.isEmpty(info.getNickName())) {
								((TextView) holder).setText(info.getNickName());
							}
						}

						@Override
						public void onFail(Object holder) {
						}
					}, "" + position, tv_nick_name);
			return convertView;
		}
	}
}
