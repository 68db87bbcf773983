/*
 * Shows the friend list stored locally by UserFriendDao and refreshes it from the chat server.
 * processLogic first shows the local list. It then fetches the server's contact names on a pool
 * thread, inserts them through UserFriendDao and posts WHAT_REFRUSH_UI, and the handler reloads
 * the local list. Each row first shows the username, then the nickname and head icon once
 * ChatUserInfoDataHelper returns them. Tapping a row opens UserDetailsActivity for that username.
 */
package info.jalnoria.aries.chat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import info.jalnoria.aries.R;
import info.jalnoria.aries.bean.ChatUserInfo;
import info.jalnoria.aries.chat.dao.UserFriendDao;
import info.jalnoria.aries.chat.utils.ChatUserInfoDataHelper;
import info.jalnoria.aries.fragment.BaseFragment;
import info.jalnoria.aries.utils.L;
import info.jalnoria.aries.utils.ThreadPoolManager;
import info.jalnoria.aries.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人：本地好友列表，并从环信服务器同步
 */
public class ContactFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private static final String TAG = ContactFragment.class.getSimpleName();
	private static final int WHAT_REFRUSH_UI = 0;

	private ListView lv_contacts;
	private TextView tv_no_contact;
	private List<String> contacts = new ArrayList<String>();
	private ContactAdapter adapter;
	private DisplayImageOptions headOptions;

	/**
	 * The no-argument Handler is bound to the looper of the thread that creates the fragment. The
	 * sync task posts here, so the reload runs on that thread and not on the pool thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// isAdded skips the reload when a sync finishes after the fragment has been removed.
			if (msg.what == WHAT_REFRUSH_UI && isAdded()) {
				loadLocalContacts();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.fragment_chat_contact, container, false);
		return mContentView;
	}

	@Override
	protected void findViewById() {
		lv_contacts = mContentView.findViewById(R.id.lv_contacts);
		tv_no_contact = mContentView.findViewById(R.id.tv_no_contact);
		ChatUserInfoDataHelper.init(mContext.getApplicationContext());
		// The default head icon is shown while an icon loads, when loading fails and when the
		// address is empty. Memory and disk caching let rows reuse icons already loaded while
		// scrolling.
		headOptions = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.user_normal_headicon)
				.showImageForEmptyUri(R.drawable.user_normal_headicon)
				.showImageOnLoading(R.drawable.user_normal_headicon)
				.cacheInMemory(true).cacheOnDisk(true).build();
		adapter = new ContactAdapter();
	}

	@Override
	protected void setListener() {
		lv_contacts.setAdapter(adapter);
		lv_contacts.setOnItemClickListener(this);
	}

	@Override
	public void processLogic() {
		loadLocalContacts();
		syncContacts();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			loadLocalContacts();
		}
	}

	private void loadLocalContacts() {
		UserFriendDao ufd = new UserFriendDao(mContext);
		// The field is replaced, not refilled. The adapter and onItemClick both read the field, so
		// they see the new list at once.
		contacts = ufd.getAll();
		ufd.close();
		tv_no_contact.setVisibility(contacts.isEmpty() ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}

	// 从环信服务器同步好友到本地
	private void syncContacts() {
		// The DAO is built on the application context, so the background task does not keep a
		// reference to the fragment's context.
		final UserFriendDao ufd = new UserFriendDao(mContext.getApplicationContext());
		ThreadPoolManager.getInstance().submit(new Runnable() {
			@Override
			public void run() {
				try {
					List<String> names = EMContactManager.getInstance().getContactUserNames();
					// Server names are written to the local store, and the refresh reloads from
					// the store rather than using names directly. If the fetch throws
					// EaseMobException, nothing is inserted, no refresh is posted and the error is
					// only logged.
					ufd.insertAll(names);
					handler.sendEmptyMessage(WHAT_REFRUSH_UI);
				} catch (EaseMobException e) {
					L.e(TAG, "同步好友失败:" + e.getMessage());
				}
				// Both the success path and a caught EaseMobException reach this line, so the DAO
				// is closed in either case.
				ufd.close();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the current contacts field, the same list the adapter counts.
		startActivity(new Intent(mContext, UserDetailsActivity.class)
				.putExtra(UserDetailsActivity.EXTRA_KEY_USER_ID, contacts.get(position)));
	}

	private class ContactAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return contacts.size();
		}

		@Override
		public Object getItem(int position) {
			return contacts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.view_chat_user_item, parent, false);
				holder = new ViewHolder();
				holder.civ_contact_headicon = convertView.findViewById(R.id.civ_contact_headicon);
				holder.tv_contact_nick_name = convertView.findViewById(R.id.tv_contact_nick_name);
				// The shared row layout has an unread counter that contacts do not use, so it is
				// hidden once, when the row is inflated.
				convertView.findViewById(R.id.tv_unread_msg_count).setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final String username = contacts.get(position);
			holder.tv_contact_nick_name.setText(username);
			// The default icon is set first, so a recycled row does not show the previous
			// contact's picture while the lookup runs.
			holder.civ_contact_headicon.setImageResource(R.drawable.user_normal_headicon);
			ChatUserInfoDataHelper.getInstance().getChatUserInfo(username,
					new ChatUserInfoDataHelper.ChatUserInfoGetterListener() {
						@Override
						public void onSuccess(ChatUserInfo info, String tag, Object holder) {
							if (tag.equals("" + position)) {
								ViewHolder h = (ViewHolder) holder;
								if (!TextUtils.isEmpty(info.getNickName())) {
									h.tv_contact_nick_name.setText(info.getNickName());
								}
								// headOptions decides what is shown while the icon loads, on
								// failure and for an empty address.
								ImageLoader.getInstance().displayImage(info.getHeadIcon(), h.civ_contact_headicon, headOptions);
							}
						}

						@Override
						public void onFail(Object holder) {
						}
					}, "" + position, holder);
			return convertView;
		}
	}

	/**
	 * Cached on each row through its tag. It is also handed to ChatUserInfoDataHelper as the
	 * object that comes back in onSuccess.
	 */
	class ViewHolder {
		CircleImageView civ_contact_headicon;
		TextView tv_contact_nick_name;
	}
}
