/*
 * Shows the user's friends as a checkable list, leaving out the usernames passed in the launching
 * intent, and returns the checked usernames to the caller. loadViewLayout reads the exclusion
 * list, findViewById creates the adapter, image options and DAO, and setListener attaches them to
 * the views. Each onResume reloads friends from the DAO into showMembers and posts a message whose
 * handler redraws the list. Checkbox changes update selectMembers, which is kept by username,
 * survives reloads and is sent back on confirm.
 */
package info.jalnoria.aries.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import info.jalnoria.aries.R;
import info.jalnoria.aries.bean.ChatUserInfo;
import info.jalnoria.aries.chat.dao.UserFriendDao;
import info.jalnoria.aries.chat.utils.ChatUserInfoDataHelper;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.utils.L;
import info.jalnoria.aries.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SelectMembersActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	protected static final String TAG = SelectMembersActivity.class
			.getSimpleName();
	/**
	 * Message code whose handling dismisses the progress dialog and refreshes the adapter.
	 */
	private static final int WHAT_REFRUSH_UI = 0;
	/**
	 * Result extra key under which the checked usernames are returned.
	 */
	public static final String EXTRA_KEY_GROUP_SELECT_MEMBERS = "selectMembers";
	/**
	 * Input extra key for usernames that must not be offered for selection.
	 */
	public static final String EXTRA_KEY_GROUP_EXCLUDE_MEMBERS = "excludeMembers";
	private UserFriendDao ufd;
	private MembersAdapter adapter;
	private ListView lv_members;

	private LinearLayout ll_page_title_back;
	private LinearLayout ll_page_title_confirm;
	/**
	 * Rebuilt on every resume; list positions and checkbox tags index into it.
	 */
	private List<String> showMembers = new ArrayList<String>();
	private List<String> groupMembers;
	/**
	 * Holds usernames rather than positions, so a selection still matches the right friend after
	 * showMembers is rebuilt.
	 */
	private ArrayList<String> selectMembers = new ArrayList<String>();
	private DisplayImageOptions headOptions;
	private FavoriteEditCheckBoxListener checkBoxListener = new FavoriteEditCheckBoxListener();
	/**
	 * Created while the activity is constructed, so its messages are handled on the UI thread
	 * where the adapter may be notified.
	 */
	private Handler disPd = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 更新UI
			case WHAT_REFRUSH_UI:
				dismissPD();
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_page_title_back:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.ll_page_title_confirm:
			confirmAddMembers();
			break;
		default:
			break;
		}
	}

	private void confirmAddMembers() {
		// With nothing selected the activity stays open and only a toast is shown.
		if (selectMembers.size() == 0) {
			showToast("您还未选择用户");
		} else {
			Intent i = new Intent();
			i.putStringArrayListExtra(EXTRA_KEY_GROUP_SELECT_MEMBERS,
					selectMembers);
			setResult(RESULT_OK, i);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the DAO opened in findViewById.
		ufd.close();
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_group_add_members);
		groupMembers = getIntent().getStringArrayListExtra(
				EXTRA_KEY_GROUP_EXCLUDE_MEMBERS);
		// A missing extra means no exclusions, so the contains() check in getContactList never
		// runs on null.
		if (groupMembers == null) {
			groupMembers = new ArrayList<String>();
		}
	}

	@Override
	protected void findViewById() {
		lv_members = (ListView) findViewById(R.id.lv_members);
		ll_page_title_back = (LinearLayout) findViewById(R.id.ll_page_title_back);
		ll_page_title_confirm = (LinearLayout) findViewById(R.id.ll_page_title_confirm);

		headOptions = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.user_normal_headicon)
				.showImageForEmptyUri(R.drawable.user_normal_headicon)
				.showImageOnLoading(R.drawable.user_normal_headicon)
				.cacheInMemory(true).cacheOnDisk(true).build();

		adapter = new MembersAdapter();
		// Must run before any getView call, which uses getInstance() for nickname and avatar
		// lookups.
		ChatUserInfoDataHelper.init(getApplicationContext());
		ufd = new UserFriendDao(mContext);
	}

	@Override
	protected void setListener() {
		ll_page_title_back.setOnClickListener(this);
		ll_page_title_confirm.setOnClickListener(this);
		lv_members.setAdapter(adapter);
		lv_members.setOnItemClickListener(this);
	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected boolean isCheckNetwork() {
		return false;
	}

	@Override
	protected Context getActivityContext() {
		return this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		getContactList();
	}

	private void getContactList() {
		// Each contact is checked against groupMembers with a linear scan, so the filter grows
		// with both list sizes.
		List<String> contacts = ufd.getAll();
		// Cleared first so that repeated resumes do not append duplicates.
		showMembers.clear();
		for (String string : contacts) {
			if (!groupMembers.contains(string)) {
				showMembers.add(string);
			}
		}
		L.d(TAG, contacts.toString());
		// The redraw goes through the handler, which also dismisses the progress dialog.
		disPd.sendEmptyMessage(WHAT_REFRUSH_UI);
	}

	private class MembersAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return showMembers.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.view_group_add_members_list_item, null);
				holder = new ViewHolder();
				holder.civ_contact_headicon = (CircleImageView) convertView
						.findViewById(R.id.civ_contact_headicon);
				holder.tv_contact_nick_name = (TextView) convertView
						.findViewById(R.id.tv_contact_nick_name);
				holder.cb_select = (CheckBox) convertView
						.findViewById(R.id.cb_select);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final String username = showMembers.get(position);
			holder.cb_select.setOnCheckedChangeListener(checkBoxListener);
			// The tag is updated before setChecked so that the listener, which fires when a
			// recycled row changes state, reads the new row's position. It then re-applies the
			// state already derived from selectMembers, which leaves the selection unchanged.
			holder.cb_select.setTag(position);
			if (hasIndex(username)) {
				holder.cb_select.setChecked(true);
			} else {
				holder.cb_select.setChecked(false);
			}
			holder.tv_contact_nick_name.setText(username);
			ChatUserInfoDataHelper.getInstance().getChatUserInfo(username,
					new ChatUserInfoDataHelper.ChatUserInfoGetterListener() {

						@Override
						public void onSuccess(ChatUserInfo info, String tag,
								Object holder) {
							// The lookup result is applied only when the returned tag matches this
							// row's position string, for example "3" for row 3.
							if (tag.equals("" + position)) {
								ViewHolder h = (ViewHolder) holder;
								// An empty nickname leaves the username as the displayed name.
								if (!TextUtils.isEmpty(info.getNickName())) {
									h.tv_contact_nick_name.setText(info
											.getNickName());
								}
								ImageLoader.getInstance().displayImage(
										info.getHeadIcon(),
										h.civ_contact_headicon, headOptions);
							}
						}

						@Override
						public void onFail(Object holder) {
							// On failure the row falls back to the username and the default head
							// icon.
							ViewHolder h = (ViewHolder) holder;
							h.tv_contact_nick_name.setText(username);
							h.civ_contact_headicon
									.setImageResource(R.drawable.user_normal_headicon);
						}
					}, "" + position, holder);

			return convertView;
		}

		/**
		 * Linear scan by username. It decides the checkbox state each time a row is bound.
		 */
		private boolean hasIndex(String username) {
			for (int i = 0; i < selectMembers.size(); i++) {
				if (username.equals(selectMembers.get(i))) {
					return true;
				}
			}
			return false;
		}

		class ViewHolder {
			CheckBox cb_select;
			CircleImageView civ_contact_headicon;
			TextView tv_contact_nick_name;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CheckBox cb_favorite = (CheckBox) view.findViewById(R.id.cb_select);
		// Toggling the box fires FavoriteEditCheckBoxListener, which updates selectMembers, so a
		// row tap and a checkbox tap have the same effect.
		cb_favorite.setChecked(!cb_favorite.isChecked());
	}

	private class FavoriteEditCheckBoxListener implements
			CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// The tag is the Integer position set in getView. It is turned into text and parsed
			// back to an index.
			Integer index = Integer.valueOf(buttonView.getTag().toString());
			String username = showMembers.get(index);
			if (isChecked == true) {
				// The contains guard keeps duplicates out when rebinding a row re-checks an
				// already selected user.
				if (!selectMembers.contains(username))
					selectMembers.add(username);
			} else {
				selectMembers.remove(username);
			}
		}
	}
}
