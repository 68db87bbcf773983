/*
 * Shows the logged-in user's messages (likes and replies on posts) in a pull-to-refresh list,
 * filled first from a local PersonalMessageDao cache and then paged in from the server.
 * findViewById loads the cached rows into msgList, which both the adapter and the network
 * callbacks read. processLogic fetches page 1 only when that cache is empty. A pull resets paging
 * and replaces both the cache and the list. Binding the last row requests the next page while
 * hasNextPage is true and no request is running, and a footer view shows the load state. Tapping
 * an avatar, nickname or post opens a profile or post detail, using an ID stored in the tapped
 * view's tag.
 */
package info.jalnoria.aries.ui.slidingmenu;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zsq.zsqpulltorefresh.PullToRefreshBase;
import com.zsq.zsqpulltorefresh.PullToRefreshListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import info.jalnoria.aries.R;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.bean.LoginUserInfo;
import info.jalnoria.aries.bean.PersonalMessage;
import info.jalnoria.aries.bean.PersonalMessageList;
import info.jalnoria.aries.dao.PersonalMessageDao;
import info.jalnoria.aries.net.GeneralGetRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.ui.circleofneighbors.CircleOfNeighborsPostsDetailActivity;
import info.jalnoria.aries.utils.L;
import info.jalnoria.aries.utils.SPField;
import info.jalnoria.aries.utils.Utils;
import info.jalnoria.aries.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 页面名：Sliding menu——消息
 * 页面描述：侧滑菜单——消息列表
 *
 */
@UseVolley
public class MessageActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView> {

	private LinearLayout ll_page_title_back;
	private PullToRefreshListView prlv_message_list;
	private ListView msg_list;
	private LayoutInflater inflater;
	private MessageAdapter msgAdapter;
	/**
	 * findViewById replaces this list with the DAO's result, so the adapter and callbacks must
	 * always read the field rather than keep their own reference to the list.
	 */
	private List<PersonalMessage> msgList = new ArrayList<PersonalMessage>();
	/**
	 * Opened in findViewById and closed in onDestroy; it is kept in step with msgList on every
	 * successful server response.
	 */
	private PersonalMessageDao pmd;
	private DisplayImageOptions headIconOptions;
	private DisplayImageOptions postCoverOptions;
	private RelativeLayout listLoadMoreView;
	private ProgressBar pb_list_loadmore;
	private TextView tv_list_loadmore;
	private LoginUserInfo mUserInfo;
	/**
	 * One listener instance is shared by all rows; each click reads the target ID from the clicked
	 * view's tag, so rows need no listener of their own.
	 */
	private mPersonClickListener personClick = new mPersonClickListener();
	private mPostsClickListener postClick = new mPostsClickListener();

	/**
	 * Footer texts for idle, error, loading, empty-page and end-of-list states, applied through
	 * setLoadMoreView.
	 */
	private static final String LOAD_NORMAL = "上拉加载更多";
	private static final String LOAD_ERROR = "加载失败,请稍后重试";
	private static final String LOAD_LOADING = "加载中";
	private static final String LOAD_NO_DATA = "SORRY,还没有消息";
	private static final String LOAD_NO_MORE = "已经到底了";

	/**
	 * Page size sent as "limit".
	 */
	private int limit = 10;
	/**
	 * Next 1-based page to request; a pull resets it to 1, and it advances only when the server
	 * reports a further page.
	 */
	private int page = 1;
	/**
	 * Set from the server's isNext flag; getView uses it to decide between requesting more rows
	 * and showing the end-of-list text.
	 */
	private boolean hasNextPage;
	/**
	 * True from the moment a request is enqueued until its callback runs, so binding the last row
	 * repeatedly cannot start duplicate page requests.
	 */
	private boolean isLoading;

	@Override
	public void onClick(View v) {
		// Only the title-bar back button is routed here, and it closes the screen.
		switch (v.getId()) {
		case R.id.ll_page_title_back:
			finish();
			break;
		}

	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_slidingmenu_message);
		// The image options are built here so they exist before the adapter first binds rows.
		initImageLoaderOptions();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the DAO that findViewById opened.
		pmd.close();
	}

	private void initImageLoaderOptions() {
		// Each option set shows its placeholder drawable while loading, for an empty URI and on
		// failure, scales EXACTLY and caches in memory.
		headIconOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.user_normal_headicon)
				.showImageForEmptyUri(R.drawable.user_normal_headicon)
				.showImageOnFail(R.drawable.user_normal_headicon)
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				.build();

		postCoverOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.message_list_posts_cover_img)
				.showImageForEmptyUri(R.drawable.message_list_posts_cover_img)
				.showImageOnFail(R.drawable.message_list_posts_cover_img)
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				.build();
	}

	@Override
	protected void findViewById() {
		ll_page_title_back = (LinearLayout) findViewById(R.id.ll_page_title_back);
		prlv_message_list = (PullToRefreshListView) findViewById(R.id.prlv_message_list);
		inflater = getLayoutInflater();
		msg_list = prlv_message_list.getRefreshableView();
		// The stored user ID is compared with author IDs so that the current user is shown as "我".
		mUserInfo = SPField.UserInfoSP.getUserInfo(mContext);
		msgAdapter = new MessageAdapter();
		pmd = new PersonalMessageDao(mContext);
		msgList = pmd.getAll();
		// The footer must be inflated before any setLoadMoreView call, because that method writes
		// to its child views.
		getLoadMoreView();
		// The footer is added as non-selectable, so taps on the load-state text do not count as
		// item clicks.
		msg_list.addFooterView(listLoadMoreView, null, false);
	}

	@Override
	protected void setListener() {
		ll_page_title_back.setOnClickListener(this);
		// A 10 dp gap between rows, converted to pixels for the current screen.
		msg_list.setDividerHeight(Utils.dip2px(mContext, 10));
		prlv_message_list.setAdapter(msgAdapter);
		prlv_message_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Item clicks only log the position; navigation happens through the avatar,
				// nickname and post listeners.
				L.s("message:" + position);
			}
		});
		prlv_message_list.setOnRefreshListener(this);
	}

	/**
	 * Requests one page and either replaces (isPull) or extends the list. For example, with page
	 * at 3, a pull sends page=1; if that response has isNext true, page becomes 2 for the next
	 * load-more request.
	 */
	private void getMessageFromServer(final boolean isPull) {
		setLoadMoreView(true, LOAD_LOADING);
		// Set before the request is enqueued, so a getView call made while the request is pending
		// sees it and does not send a second one.
		isLoading = true;
		HashMap<String, String> params = new HashMap<String, String>();
		if (isPull) {
			page = 1;
		}
		params.put("page", page + "");
		params.put("limit", limit + "");
		GeneralGetRequest gsgr = new GeneralGetRequest(mContext,
				NetConfig.GET_USER_MESSAGE,
				new Response.Listener<GeneralResponse>() {

					@Override
					public void onResponse(GeneralResponse response) {
						switch (response.getStatus()) {
						case 200:
							// Only status 200 is parsed; any other status leaves the list and
							// cache untouched and shows the error text.
							PersonalMessageList list = JSONObject.parseObject(
									response.getData(),
									PersonalMessageList.class);
							hasNextPage = list.isNext();
							if (isPull) {
								// On a pull, the cache and the list are both emptied before the
								// new page is inserted, so they hold the same rows. A load-more
								// appends instead.
								pmd.deleteAll();
								msgList.clear();
							}
							pmd.insertAll(list.getList());
							msgList.addAll(list.getList());
							msgAdapter.notifyDataSetChanged();
							// Any empty page shows the no-data text, including an empty page
							// reached by load-more after earlier rows.
							if (list.getList().size() == 0) {
								setLoadMoreView(false, LOAD_NO_DATA);
							} else {
								setLoadMoreView(false, LOAD_NORMAL);
							}
							// If the server reports no further page, page keeps its value, and
							// getView then shows the end-of-list text instead of requesting.
							if (hasNextPage) {
								page++;
							}
							break;
						default:
							setLoadMoreView(false, LOAD_ERROR);
							break;
						}
						// Cleared on both success and failure so later load-more triggers are not
						// blocked. The refresh header is closed only for pulls, because load-more
						// never opens it.
						isLoading = false;
						if (isPull) {
							prlv_message_list.onRefreshComplete();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A network failure keeps the current rows and shows the retry text in the
						// footer.
						setLoadMoreView(false, LOAD_ERROR);
						MessageActivity.this.dismissPD();
						isLoading = false;
						if (isPull) {
							prlv_message_list.onRefreshComplete();
						}
					}
				}, params);
		mQueue.add(gsgr);
	}

	@Override
	protected void processLogic() {
		// With cached rows, no request is made and every cached message is marked read. With an
		// empty cache, the first page is fetched as a pull, which also fills the cache.
		if (msgList.size() == 0) {
			getMessageFromServer(true);
		} else {
			pmd.setReadAll();
		}
	}

	@Override
	protected boolean isCheckNetwork() {
		return false;
	}

	@Override
	protected Context getActivityContext() {
		return this;
	}

	private void getLoadMoreView() {
		// The footer is built only once, and it starts with its progress bar hidden and empty
		// text.
		if (listLoadMoreView == null) {
			listLoadMoreView = (RelativeLayout) LayoutInflater.from(mContext)
					.inflate(R.layout.activity_lovelife_list_loadview, null);
			pb_list_loadmore = (ProgressBar) listLoadMoreView
					.findViewById(R.id.pb_list_loadmore);
			tv_list_loadmore = (TextView) listLoadMoreView
					.findViewById(R.id.tv_list_loadmore);
			setLoadMoreView(false, "");
		}
	}

	private void setLoadMoreView(boolean showProgressBar, String showText) {
		// Depends on the footer views created in getLoadMoreView.
		pb_list_loadmore.setVisibility(showProgressBar ? View.VISIBLE
				: View.GONE);
		tv_list_loadmore.setText(showText);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		onBDCountEvent("A01401");
		// A pull-to-refresh always reloads from page 1 and replaces the current rows.
		getMessageFromServer(true);
	}

	/**
	 * Holds a row's child views so that recycled rows skip repeated findViewById lookups.
	 */
	private static class ViewHolder {
		CircleImageView civ_self_comment_item_my_headicon;
		TextView tv_self_comment_item_my_nickname;
		TextView tv_messages_action;
		LinearLayout ll_self_comment_item_comment_to;
		TextView tv_self_comment_item_comment_to_nickname;
		TextView tv_self_comment_item_comment_content;
		TextView tv_self_comment_item_comment_by_content;
		LinearLayout ll_self_comment_item_posts;
		ImageView iv_self_comment_item_posts_cover;
		TextView tv_self_comment_item_posts_content;
		TextView tv_self_comment_item_comment_send_time;
	}

	/**
	 * 消息适配器
	 * 
	 */
	private class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The footer is not counted; it is added to the ListView separately from this adapter.
			return msgList.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// Binding the last row drives paging. For example, with 10 rows, hasNextPage true and
			// no request running, binding position 9 sends a request for the next page. With
			// hasNextPage false, the footer shows the end-of-list text.
			if (position == msgList.size() - 1) {
				if (hasNextPage) {
					setLoadMoreView(false, LOAD_NORMAL);
					if (!isLoading) {
						getMessageFromServer(false);
						L.i("getView", "加载更多");
					}
				} else {
					setLoadMoreView(false, LOAD_NO_MORE);
					L.i("getView", "没有更多");
				}
			}
			LinearLayout rootView;
			ViewHolder holder;
			// A new row and holder are built when there is no view to reuse or the view is not a
			// LinearLayout; otherwise the holder stored in the tag is reused.
			if (convertView == null || !(convertView instanceof LinearLayout)) {
				rootView = (LinearLayout) inflater.inflate(
						R.layout.view_self_comment_list_item, null);
				holder = new ViewHolder();
				holder.civ_self_comment_item_my_headicon = (CircleImageView) rootView
						.findViewById(R.id.civ_self_comment_item_my_headicon);
				holder.tv_self_comment_item_my_nickname = (TextView) rootView
						.findViewById(R.id.tv_self_comment_item_my_nickname);
				holder.ll_self_comment_item_comment_to = (LinearLayout) rootView
						.findViewById(R.id.ll_self_comment_item_comment_to);
				holder.tv_messages_action = (TextView) rootView
						.findViewById(R.id.tv_messages_action);
				holder.tv_self_comment_item_comment_to_nickname = (TextView) rootView
						.findViewById(R.id.tv_self_comment_item_comment_to_nickname);
				holder.tv_self_comment_item_comment_content = (TextView) rootView
						.findViewById(R.id.tv_self_comment_item_comment_content);
				holder.tv_self_comment_item_comment_by_content = (TextView) rootView
						.findViewById(R.id.tv_self_comment_item_comment_by_content);
				holder.iv_self_comment_item_posts_cover = (ImageView) rootView
						.findViewById(R.id.iv_self_comment_item_posts_cover);
				holder.ll_self_comment_item_posts = (LinearLayout) rootView
						.findViewById(R.id.ll_self_comment_item_posts);
				holder.tv_self_comment_item_posts_content = (TextView) rootView
						.findViewById(R.id.tv_self_comment_item_posts_content);
				holder.tv_self_comment_item_comment_send_time = (TextView) rootView
						.findViewById(R.id.tv_self_comment_item_comment_send_time);
				rootView.setTag(holder);
			} else {
				rootView = (LinearLayout) convertView;
				holder = (ViewHolder) convertView.getTag();
			}

			PersonalMessage msg = msgList.get(position);

			// 用户头像
			ImageLoader.getInstance().displayImage(
					msg.getMsgContent().getAuthorInfo().getHeadIcon(),
					holder.civ_self_comment_item_my_headicon, headIconOptions);
			// The author's user ID is stored on the avatar so that personClick knows which profile
			// to open.
			holder.civ_self_comment_item_my_headicon.setTag(msg
					.getMsgContent().getAuthorInfo().getUserId());
			holder.civ_self_comment_item_my_headicon
					.setOnClickListener(personClick);
			// 用户昵称
			if (msg.getMsgContent().getAuthorInfo().getNickName() != null
					&& msg.getMsgContent().getAuthorInfo().getUserId() != null) {
				// The nickname text and its click target are set only when both the nickname and
				// the user ID are present; the current user is shown as "我".
				holder.tv_self_comment_item_my_nickname
						.setText(msg.getMsgContent().getAuthorInfo()
								.getUserId()
								.equals(mUserInfo.getUserId()) ? "我" : msg
								.getMsgContent().getAuthorInfo().getNickName());
				holder.tv_self_comment_item_my_nickname.setTag(msg
						.getMsgContent().getAuthorInfo().getUserId());
				holder.tv_self_comment_item_my_nickname
						.setOnClickListener(personClick);
			}
			// 消息类型 1 点赞，其他为回复
			if (msg.getMsgType() == 1) {
				// Message type 1 is a like: the action text reads "赞了", the comment-to row is
				// shown with a blank nickname, and both comment text views are hidden. Every other
				// type is treated as a reply.
				holder.tv_messages_action.setText("赞了");
				holder.tv_self_comment_item_comment_to_nickname.setText("");
				holder.ll_self_comment_item_comment_to.setVisibility(View.VISIBLE);
				holder.tv_self_comment_item_comment_content
						.setVisibility(View.GONE);
				holder.tv_self_comment_item_comment_by_content
						.setVisibility(View.GONE);
			} else {
				holder.tv_self_comment_item_comment_content
						.setVisibility(View.VISIBLE);
				holder.tv_messages_action.setText("回复");
				int commentType = msg.getMsgContent().getCommentType();
				// A commentType of 0 hides the comment-to row and the quoted text. Any other value
				// shows both and fills them from toAuthorInfo and the comment object.
				if (commentType == 0) {
					holder.ll_self_comment_item_comment_to
							.setVisibility(View.GONE);
					holder.tv_self_comment_item_comment_by_content
							.setVisibility(View.GONE);
				} else {
					holder.ll_self_comment_item_comment_to
							.setVisibility(View.VISIBLE);
					holder.tv_self_comment_item_comment_by_content
							.setVisibility(View.VISIBLE);
					// 被回复人昵称
					if (msg.getMsgContent().getToAuthorInfo().getNickName() != null
							&& msg.getMsgContent().getToAuthorInfo()
									.getUserId() != null) {
						// As with the author, the reply target's name and click target are set
						// only when both the nickname and the ID are present.
						holder.tv_self_comment_item_comment_to_nickname
								.setText(msg.getMsgContent().getToAuthorInfo()
										.getUserId()
										.equals(mUserInfo.getUserId()) ? "我" : msg
										.getMsgContent().getToAuthorInfo()
										.getNickName());
						holder.tv_self_comment_item_comment_to_nickname
								.setTag(msg.getMsgContent().getToAuthorInfo()
										.getUserId());
						holder.tv_self_comment_item_comment_to_nickname
								.setOnClickListener(personClick);
					}

					// 帖子评论内容
					String front = "";
					// The quoted line is built as HTML with green names. When the comment object
					// has a non-zero commentType, the result is "A 回复 B: text", for example
					// "<font…>我</font>&nbsp;回复&nbsp;<font…>Tom:&nbsp;</font>hi". A missing name
					// leaves an empty string in its place.
					if (msg.getMsgContent().getCommentObject() != null
							&& msg.getMsgContent().getCommentObject()
									.getCommentType() != 0) {
						String nickname = "";
						String toNickname = "";
						if (msg.getMsgContent().getCommentObject()
								.getAuthorInfo().getNickName() != null
								&& msg.getMsgContent().getCommentObject()
										.getAuthorInfo().getUserId() != null) {
							if (msg.getMsgContent().getCommentObject()
									.getAuthorInfo().getUserId()
									.equals(mUserInfo.getUserId())) {
								nickname = "我";
							} else {
								nickname = msg.getMsgContent().getCommentObject()
										.getAuthorInfo().getNickName();
							}
						}
						if (msg.getMsgContent().getCommentObject()
								.getToAuthorInfo().getNickName() != null
								&& msg.getMsgContent().getCommentObject()
										.getToAuthorInfo().getUserId() != null) {
							if (msg.getMsgContent().getCommentObject()
									.getToAuthorInfo().getUserId()
									.equals(mUserInfo.getUserId())) {
								toNickname = "我";
							} else {
								toNickname = msg.getMsgContent()
										.getCommentObject().getToAuthorInfo()
										.getNickName();
							}
						}
						front = "<font color=#80c269>" + nickname
								+ "</font>&nbsp;回复&nbsp;<font color=#80c269>"
								+ toNickname + ":&nbsp;</font>"
								+ msg.getMsgContent().getCommentObject()
										.getCommentContent();
					} else {
						// Otherwise the result is the single-speaker form "A: text". That form is
						// built only when the comment object and its author's name and ID are all
						// present; in any other case front stays empty.
						if (msg.getMsgContent().getCommentObject() != null
								&& msg.getMsgContent().getCommentObject()
										.getAuthorInfo().getNickName() != null
								&& msg.getMsgContent().getCommentObject()
										.getAuthorInfo().getUserId() != null) {
							String nickname = "";
							if (msg.getMsgContent().getCommentObject()
									.getAuthorInfo().getUserId()
									.equals(mUserInfo.getUserId())) {
								nickname = "我";
							} else {
								nickname = msg.getMsgContent().getCommentObject()
										.getAuthorInfo().getNickName();
							}

							front = "<font color=#80c269>" + nickname
									+ ":&nbsp;</font>"
									+ msg.getMsgContent().getCommentObject()
											.getCommentContent();
						}
					}

					// Html.fromHtml turns the font tags and &nbsp; entities into styled text.
					holder.tv_self_comment_item_comment_by_content
							.setText(Html.fromHtml(front, null, null));
				}

				// 新回复内容
				holder.tv_self_comment_item_comment_content.setText(msg
						.getMsgContent().getCommentContent());
			}
			// 帖子

			holder.ll_self_comment_item_posts.setTag(msg.getMsgContent()
					.getCommentPosts().getPostsId());
			// The post ID stored in the tag is read by postClick. The cover falls back to the post
			// placeholder drawable, and the send time is formatted as "MM-dd HH:mm" from msgTime
			// using Long.valueOf.
			holder.ll_self_comment_item_posts.setOnClickListener(postClick);
			// 帖子封面
			ImageLoader.getInstance().displayImage(
					msg.getMsgContent().getCommentPosts().getCoverPic(),
					holder.iv_self_comment_item_posts_cover, postCoverOptions);
			// 帖子内容
			holder.tv_self_comment_item_posts_content.setText(msg
					.getMsgContent().getCommentPosts().getContent());

			// 回复时间
			holder.tv_self_comment_item_comment_send_time.setText(Utils
					.getFormatDate(Long.valueOf(msg.getMsgTime()), "MM-dd HH:mm"));

			return rootView;
		}

	}

	/**
	 * 点击头像/昵称进入个人主页
	 * 
	 */
	private class mPersonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Records a count event, then opens the profile page for the user ID that getView
			// stored as a String in the tapped view's tag.
			onBDCountEvent("A01402");
			String userId = (String) v.getTag();
			startActivity(SelfHomePageActivity.getOpenIntent(mContext, userId));
		}
	}

	/**
	 * 点击帖子进入帖子详情
	 * 
	 */
	private class mPostsClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Records a count event, then opens the post detail screen for the post ID stored in
			// the tapped view's tag.
			onBDCountEvent("A01403");
			String postId = (String) v.getTag();
			startActivity(CircleOfNeighborsPostsDetailActivity.getOpenIntent(
					mContext, "net", postId, 0));
		}
	}

}
