/*
 * Shows another chat user's profile and lets the viewer either add them as a friend or open a chat
 * with them. The user id comes in through the launching intent (or a later one via onNewIntent),
 * and checkUser decides friend status from the local friend table before fetching profile details
 * from the server with Volley. When the user is not yet a friend, the button first opens a screen
 * that collects a request message. That message comes back through onActivityResult, and the
 * friend request is then sent on a pool thread whose outcome is reported back through the disPd
 * handler.
 */
package info.jalnoria.aries.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import info.jalnoria.aries.R;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.bean.ChatUserInfo;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.chat.dao.UserFriendDao;
import info.jalnoria.aries.chat.utils.ChatUserInfoDataHelper;
import info.jalnoria.aries.dao.ChatUserInfoDao;
import info.jalnoria.aries.net.GeneralGetRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.utils.ThreadPoolManager;
import info.jalnoria.aries.utils.Utils;
import info.jalnoria.aries.view.CircleImageView;

import java.util.HashMap;
import java.util.List;

/**
 * 添加朋友或查看好友详情界面
 */
@UseVolley
public class UserDetailsActivity extends BaseActivity {

	/**
	 * Intent extra key for the viewed user's id, read when the screen opens and also passed to
	 * ChatActivity when sending a message.
	 */
	public static final String EXTRA_KEY_USER_ID = "userId";

	/**
	 * Message codes a background thread posts to disPd once the friend request finishes.
	 */
	private static final int WHAT_ADD_OK = 2;
	private static final int WHAT_ADD_FAIL = 3;

	private LinearLayout ll_page_title_back;
	private CircleImageView civ_user_headicon;
	private TextView tv_user_account;
	private TextView tv_user_nickname;
	private TextView tv_place;
	private TextView tv_qianming;
	private Button btn_add_friend;
	private String userId;
	private UserFriendDao ufd;
	/**
	 * Set only by checkUser from the local friend list; it chooses both the button label and the
	 * button's action.
	 */
	private boolean isFriend = false;
	private DisplayImageOptions headOptions;

	/**
	 * Created during activity construction on the main thread, so toasts and dialog dismissal
	 * triggered from the worker thread in addFriend run on the UI thread.
	 */
	private Handler disPd = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_ADD_OK:
				showToast(getResources().getString(
						R.string.friend_send_successful));
				dismissPD();
				break;
			case WHAT_ADD_FAIL:
				showToast(getResources().getString(R.string.friend_send_fail));
				dismissPD();
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_page_title_back:
			finish();
			break;
		case R.id.btn_add_friend:
			buttonAction();
			break;
		}
	}

	private void updateButtonStatus() {
		if (isFriend) {
			btn_add_friend.setText(R.string.user_detail_send_msg);
		} else {
			btn_add_friend.setText(R.string.user_detail_add_friend);
		}
	}

	private void buttonAction() {
		if (isFriend) {
			sendMsg();
		} else {
			getReason();
		}
	}

	// 获取请求信息
	private void getReason() {
		// The user id travels under the "reason" key with request code 0. The typed reason returns
		// under the same key in onActivityResult.
		startActivityForResult(new Intent(mContext, GetReasonActivity.class)
				.putExtra("reason", userId), 0);
	}

	// 发送好友申请
	private void addFriend(final String reason) {
		showPD("添加好友");
		// addContact runs on a pool thread and blocks there. Success or EaseMobException each post
		// exactly one message, so the progress dialog is always dismissed.
		ThreadPoolManager.getInstance().submit(new Runnable() {

			@Override
			public void run() {
				try {
					EMContactManager.getInstance().addContact(userId, reason);
					disPd.sendEmptyMessage(WHAT_ADD_OK);
				} catch (EaseMobException e) {
					e.printStackTrace();
					Utils.ExceptionPrintln(e);
					disPd.sendEmptyMessage(WHAT_ADD_FAIL);
				}
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is checked, and any other result such as a cancel does nothing. On
		// RESULT_OK, data is expected to carry the reason extra.
		switch (resultCode) {
		case RESULT_OK:
			String reason = data.getStringExtra("reason");
			addFriend(reason);
			break;
		}

	}

	// 发送消息
	private void sendMsg() {
		startActivity(new Intent(mContext, ChatActivity.class).putExtra(
				EXTRA_KEY_USER_ID, userId));
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_user_detail);
		// Must run before findViewById, which calls userId.equals. The launching intent therefore
		// has to supply this extra.
		userId = getIntent().getStringExtra(EXTRA_KEY_USER_ID);
	}

	@Override
	protected void findViewById() {
		ll_page_title_back = (LinearLayout) findViewById(R.id.ll_page_title_back);
		tv_user_nickname = (TextView) findViewById(R.id.tv_user_nickname);
		tv_user_account = (TextView) findViewById(R.id.tv_user_account);
		tv_place = (TextView) findViewById(R.id.tv_place);
		tv_qianming = (TextView) findViewById(R.id.tv_qianming);
		civ_user_headicon = (CircleImageView) findViewById(R.id.civ_user_headicon);
		btn_add_friend = (Button) findViewById(R.id.btn_add_friend);
		headOptions = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.user_normal_headicon)
				.showImageForEmptyUri(R.drawable.user_normal_headicon)
				.showImageOnLoading(R.drawable.user_normal_headicon)
				.cacheInMemory(true).cacheOnDisk(true).build();
		ufd = new UserFriendDao(mContext);
		// Hides the button when viewing one's own profile, since adding or messaging oneself makes
		// no sense.
		if (userId.equals(EMChatManager.getInstance().getCurrentUser())) {
			btn_add_friend.setVisibility(View.GONE);
		} else {
			btn_add_friend.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The friend DAO opened in findViewById stays open for the whole activity lifetime and is
		// closed only here.
		ufd.close();
	}

	@Override
	protected void setListener() {
		ll_page_title_back.setOnClickListener(this);
		btn_add_friend.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		checkUser();
	}

	@Override
	protected boolean isCheckNetwork() {
		return false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		String username = intent.getStringExtra(EXTRA_KEY_USER_ID);
		// A repeat intent for the same user is left to default handling. A different user replaces
		// userId and reruns the friend check and profile fetch.
		if (userId.equals(username)) {
			super.onNewIntent(intent);
		} else {
			userId = username;
			checkUser();
		}
	}

	@Override
	protected Context getActivityContext() {
		return this;
	}

	private void checkUser() {
		// Friend status is an exact string match of userId against the locally stored friend ids,
		// so it reflects the local table rather than the server.
		List<String> contacts = ufd.getAll();
		if (contacts.contains(userId)) {
			isFriend = true;
		} else {
			isFriend = false;
		}
		updateButtonStatus();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("getType", "2");
		params.put("search", userId);
		GeneralGetRequest getRequest = new GeneralGetRequest(mContext,
				NetConfig.GET_USER_INFO_WITH_HXID,
				new Response.Listener<GeneralResponse>() {

					@Override
					public void onResponse(GeneralResponse response) {
						int status = response.getStatus();
						switch (status) {
						// Only status 200 updates the screen. Any other status shows the server's
						// message, and both paths dismiss the progress dialog afterwards.
						case 200:
							ChatUserInfo userInfo = JSONObject.parseObject(
									response.getData(), ChatUserInfo.class);
							if (userInfo != null) {
								ChatUserInfoDao cuid = new ChatUserInfoDao(
										mContext);
								// Saves the fresh profile locally, then evicts the in-memory entry
								// for that hx id so later lookups read the updated record.
								cuid.insert(userInfo);
								cuid.close();
								setUserInfo(userInfo);
								ChatUserInfoDataHelper
										.getInstance()
										.removeChatUserFromMemCache(
												userInfo.getHxId());
							}
							break;
						default:
							showToast(response.getMessage());
							break;
						}
						dismissPD();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dismissPD();
						showToast("网络错误,请稍后重试");
					}
				}, params);

		// The dialog is shown after queuing, and both the success and error listeners dismiss it.
		mQueue.add(getRequest);
		showPD("获取用户信息");
	}

	private void setUserInfo(ChatUserInfo info) {
		// Empty fields leave the TextView unchanged, so it keeps its layout default or the
		// previous user's value after onNewIntent.
		if (!TextUtils.isEmpty(info.getNickName())) {
			tv_user_nickname.setText(info.getNickName());
		}
		if (!TextUtils.isEmpty(info.getHxId())) {
			tv_user_account.setText(info.getHxId());
		}
		if (!TextUtils.isEmpty(info.getCommunity())) {
			tv_place.setText(info.getCommunity());
		}
		if (!TextUtils.isEmpty(info.getIntro())) {
			tv_qianming.setText(info.getIntro());
		}
		// headOptions show the default head icon while loading, for an empty URI, and on failure,
		// and cache the image in memory and on disk.
		ImageLoader.getInstance().displayImage(info.getHeadIcon(),
				civ_user_headicon, headOptions);
	}
}
