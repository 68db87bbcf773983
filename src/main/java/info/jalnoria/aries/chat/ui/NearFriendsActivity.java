/*
 * Shows a paged list of nearby chat users and opens a user's details on tap. Each row shows a head
 * icon, nickname, community and intro. getNearFriendsInfoFromServer fetches one page of limit
 * users, and its callbacks append to nearList, advance page and post to the handler, which
 * refreshes the adapter. The adapter's getView starts the next fetch when the last row is bound,
 * and isLoading stops a second request while one is running. A footer below the list reports the
 * loading, error, no-more and no-data states, so it must be built in loadViewLayout before
 * findViewById attaches it.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import info.jalnoria.aries.R;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.bean.ChatUserInfo;
import info.jalnoria.aries.bean.ChatUserInfoList;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.net.GeneralGetRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.utils.L;
import info.jalnoria.aries.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 查找附近的人
 */
@UseVolley
public class NearFriendsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Footer texts that setLoadMoreView shows for each paging state.
	 */
	private final static String LOAD_NORMAL = "上拉加载更多";
	private final static String LOAD_LOADING = "加载中";
	private final static String LOAD_ERROR = "加载错误,请刷新重试";
	private final static String LOAD_NO_DATA = "sorry,您附近没有用户";
	private final static String LOAD_NO_MORE = "已经到底了";

	/**
	 * The only message the handler acts on; callbacks send it after changing nearList so that
	 * notifyDataSetChanged runs.
	 */
	private static final int MSG_WHAT_LOAD_MORE_COMPLETE = 1;

	private ListView lv_near_friends_list;
	private RelativeLayout listLoadMoreView;
	private ProgressBar pb_list_loadmore;
	private TextView tv_list_loadmore;

	private List<ChatUserInfo> nearList;

	private NearFriendAdapter nearAdapter;
	private LinearLayout ll_page_title_back;

	private DisplayImageOptions headOptions;

	/**
	 * page is reset to 1 on a pull and grows only when the server reports another page; for
	 * example, after page 1 returns next=true, the following request sends limit=15 and page=2.
	 */
	private int limit = 15;
	private int page = 1;
	/**
	 * hasNextPage mirrors the last successful response's next flag, and isLoading stays true from
	 * the start of a request until either callback finishes.
	 */
	private boolean hasNextPage;
	private boolean isLoading;
	private LinearLayout ll_near_no_user;

	public NearFriendsActivity() {
		nearList = new ArrayList<ChatUserInfo>();
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	/**
	 * All list refreshes go through this one message, and because dispatchMessage itself is
	 * overridden, a message with any other what is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case MSG_WHAT_LOAD_MORE_COMPLETE:
				nearAdapter.notifyDataSetChanged();
				break;
			}
		}
	};

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_chat_near_friends);
		// The footer is built here because findViewById adds it to the list and would otherwise
		// get null.
		getLoadMoreView();
	}

	@Override
	protected void findViewById() {
		lv_near_friends_list = (ListView) findViewById(R.id.lv_near_friends_list);
		ll_near_no_user = (LinearLayout) findViewById(R.id.ll_near_no_user);
		ll_page_title_back = (LinearLayout) findViewById(R.id.ll_page_title_back);

		lv_near_friends_list.setSelector(getResources().getDrawable(R.drawable.select_city_list_item_selector));
		// The footer is added as a non-selectable row before setAdapter runs in setListener, and
		// it has no entry in nearList.
		lv_near_friends_list.addFooterView(listLoadMoreView, null, false);

		nearAdapter = new NearFriendAdapter();
		headOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.user_normal_headicon)
				.showImageForEmptyUri(R.drawable.user_normal_headicon)
				.showImageOnLoading(R.drawable.user_normal_headicon).cacheInMemory(true).cacheOnDisk(true).build();

	}

	@Override
	protected void setListener() {
		lv_near_friends_list.setAdapter(nearAdapter);
		lv_near_friends_list.setOnItemClickListener(this);
		ll_page_title_back.setOnClickListener(this);
	}

	@Override
	protected boolean isCheckNetwork() {
		return false;
	}

	@Override
	protected void processLogic() {
		// The first load counts as a pull, so page resets to 1 and the list is replaced instead of
		// appended to.
		getNearFriendsInfoFromServer(true);
	}

	private class NearFriendAdapter extends BaseAdapter {

		private class ViewHolder {
			CircleImageView civ_headicon;
			TextView tv_nick_name;
			TextView tv_community_name;
			TextView tv_intro;
		}

		@Override
		public int getCount() {
			return nearList.size();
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
		public View getView(int position, View view, ViewGroup parent) {

			// 显示到最后一项时加载下一页
			if (position == (nearList.size() - 1)) {
				if (hasNextPage) {
					setLoadMoreView(false, LOAD_NORMAL);
					if (!isLoading) {
						getNearFriendsInfoFromServer(false);
						L.i("getView", "加载更多");
					}
				} else {
					setLoadMoreView(false, LOAD_NO_MORE);
					L.i("getView", "没有更多");
				}
			}

			ViewHolder holder;
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(R.layout.view_near_friends_list_item, null);
				holder = new ViewHolder();
				holder.civ_headicon = (CircleImageView) view.findViewById(R.id.civ_headicon);
				holder.tv_nick_name = (TextView) view.findViewById(R.id.tv_nick_name);
				holder.tv_community_name = (TextView) view.findViewById(R.id.tv_community_name);
				holder.tv_intro = (TextView) view.findViewById(R.id.tv_intro);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			ChatUserInfo chatUserInfo = nearList.get(position);

			holder.tv_nick_name.setText(chatUserInfo.getNickName());
			holder.tv_community_name.setText(chatUserInfo.getCommunity());

			// The intro is made INVISIBLE rather than GONE, so it keeps its space, and visibility
			// is set both ways because recycled rows carry their old state.
			if (TextUtils.isEmpty(chatUserInfo.getIntro())) {
				holder.tv_intro.setVisibility(View.INVISIBLE);
			} else {
				holder.tv_intro.setVisibility(View.VISIBLE);
			}
			holder.tv_intro.setText(chatUserInfo.getIntro());

			// Per headOptions, the default head icon shows while loading, on failure and for an
			// empty URI.
			ImageLoader.getInstance().displayImage(chatUserInfo.getHeadIcon(), holder.civ_headicon, headOptions);

			return view;
		}
	}

	/**
	 * 初始化加载更多view
	 */
	private void getLoadMoreView() {
		// The footer is inflated only once, and later calls leave the existing footer and its
		// children as they are.
		if (listLoadMoreView == null) {
			listLoadMoreView = (RelativeLayout) LayoutInflater.from(mContext).inflate(
					R.layout.activity_lovelife_list_loadview, null);
			pb_list_loadmore = (ProgressBar) listLoadMoreView.findViewById(R.id.pb_list_loadmore);
			tv_list_loadmore = (TextView) listLoadMoreView.findViewById(R.id.tv_list_loadmore);

			setLoadMoreView(false, LOAD_NORMAL);
		}
	}

	/**
	 * 设置上拉加载更多view内容
	 * 
	 * @param isLoading
	 *            是否显示进度条
	 * @param text
	 *            显示内容
	 */
	private void setLoadMoreView(boolean isLoading, String text) {
		pb_list_loadmore.setVisibility(isLoading ? View.VISIBLE : View.GONE);
		tv_list_loadmore.setText(text);
	}

	@Override
	protected Context getActivityContext() {
		return this;
	}

	/**
	 * 从服务器获取附近好友信息
	 * 
	 * @param isPull
	 *            是否下拉操作
	 */
	private void getNearFriendsInfoFromServer(final boolean isPull) {
		// This is set before the request is queued so that getView cannot start another page while
		// this one runs.
		isLoading = true;
		setLoadMoreView(true, LOAD_LOADING);

		// A pull restarts at page 1, while a load-more keeps the current page, which the previous
		// success already advanced.
		if (isPull) {
			page = 1;
		} else {
			onBDCountEvent("F00203");
		}

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("limit", "" + limit);
		params.put("page", "" + page);

		GeneralGetRequest getRequest = new GeneralGetRequest(mContext, NetConfig.CHAT_NEAR_FRIENDS,
				new Response.Listener<GeneralResponse>() {
					@Override
					public void onResponse(GeneralResponse response) {
						switch (response.getStatus()) {
						case 200:
							// 用户列表
							ChatUserInfoList chatUserInfoList = JSONObject.parseObject(response.getData(),
									ChatUserInfoList.class);
							// hasNextPage is updated before the list changes, so the next bind of
							// the last row sees the new value.
							hasNextPage = chatUserInfoList.isNext();

							if (isPull) {// 如果是下拉，清空列表
								nearList.clear();
							}

							nearList.addAll(chatUserInfoList.getList());

							handler.sendEmptyMessage(MSG_WHAT_LOAD_MORE_COMPLETE);

							// An empty page shows the no-data panel only on a pull, and any
							// non-empty page hides the panel and resets the footer text.
							if (chatUserInfoList.getList().size() == 0) {// 如果没有用户信息返回
								if (isPull) {
									setLoadMoreView(false, LOAD_NO_DATA);
									ll_near_no_user.setVisibility(View.VISIBLE);
								}
							} else {
								setLoadMoreView(false, LOAD_NORMAL);
								ll_near_no_user.setVisibility(View.GONE);
							}

							// page advances only when the server reports a further page, so the
							// value sent next is one past the last page received.
							if (hasNextPage) {
								page = page + 1;
							}

							break;
						// Any non-200 status leaves nearList unchanged and shows the error text in
						// the footer.
						default:
							handler.sendEmptyMessage(MSG_WHAT_LOAD_MORE_COMPLETE);
							setLoadMoreView(false, LOAD_ERROR);
							break;
						}

						dismissPD();
						// isLoading is cleared last, which lets the next bind of the last row
						// start a new fetch.
						isLoading = false;
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A Volley failure gets the same footer error state as a non-200 status,
						// and the list is kept.
						setLoadMoreView(false, LOAD_ERROR);
						handler.sendEmptyMessage(MSG_WHAT_LOAD_MORE_COMPLETE);
						dismissPD();
						isLoading = false;
					}
				}, params);
		mQueue.add(getRequest);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes nearList directly, and the user's hxId is passed as the userId extra.
		ChatUserInfo chatUserInfo = nearList.get(position);
		startActivity(new Intent(mContext, UserDetailsActivity.class).putExtra("userId", chatUserInfo.getHxId()));
	}
}
