/*
 * A profile screen for one user, chosen by the userId extra. It shows a header with the user's
 * avatar and details, followed by that user's posts in a list. When the id matches the logged-in
 * user, the header and the posts are first filled from stored preferences and the PostsDao cache.
 * The posts are then refreshed from the server, and the cache is replaced with the result. For any
 * other user, both the profile and the posts come only from network requests sent through mQueue.
 * A footer row in the list reports the load state: loading, error or no posts. The adapter reads
 * the shared postsList field, so every change to the data goes through setPosts, which also calls
 * notifyDataSetChanged.
 */
package info.jalnoria.aries.ui.slidingmenu;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import info.jalnoria.aries.R;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.bean.LoginUserInfo;
import info.jalnoria.aries.bean.SelfHomePageUserInfo;
import info.jalnoria.aries.bean.posts.Posts;
import info.jalnoria.aries.bean.posts.PostsList;
import info.jalnoria.aries.dao.PostsDao;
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
 * Lifecycle hooks from BaseActivity drive the screen: loadViewLayout sets the layout, findViewById
 * builds the views and the DAO, setListener wires the list, and processLogic starts the data load.
 */
@UseVolley
public class SelfHomePageActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private static final String TAG = SelfHomePageActivity.class
			.getSimpleName();

	/**
	 * Intent extra key that carries the id of the profile owner; checkUserInfo reads it back with
	 * getStringExtra.
	 */
	public static final String EXTRA_KEY_USERID = "userId";

	/**
	 * Builds the launch intent. FLAG_ACTIVITY_CLEAR_TOP means that, if this activity is already in
	 * the task, the activities above it are cleared rather than stacked again.
	 */
	public static Intent getOpenIntent(Context context, String userId) {
		Intent intent = new Intent(context, SelfHomePageActivity.class);
		intent.putExtra(EXTRA_KEY_USERID, userId);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

	private LayoutInflater inflater;
	private LinearLayout ll_page_title_back, ll_page_title_add_contact;
	private ListView lv_self_homepage_list;

	private LinearLayout view_self_homepage_selfinfo;

	private CircleImageView civ_self_homepage_userhead;
	private TextView tv_self_homepage_user_nickname;
	private TextView tv_self_homepage_city_name;
	private TextView tv_self_homepage_community_name;
	private TextView tv_self_homepage_intro;
	private TextView tv_self_homepage_posts_count;

	/**
	 * Only the title back button is handled. Clicks on any other view, including the header
	 * registered in setListener, match no case and change nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_page_title_back:
			finish();
			break;
		}
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_slidingmenu_self_homepage);
	}

	/**
	 * Replacing the stored intent lets later getIntent calls, such as the userId lookup in
	 * checkUserInfo, see the newest extras instead of the launch ones.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (SPField.UserInfoSP.isLogin(mContext)) {
		}
	}

	/**
	 * Closes the PostsDao that findViewById opened; after this, the cache must not be used by
	 * pending callbacks.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		postsDAO.close();
	}

	/**
	 * Shared image options. headOptions uses the default head icon for loading, failure and empty
	 * URLs. picsOptions uses the post placeholder and fades images in over 200 ms, but only when
	 * they come from the network.
	 */
	private DisplayImageOptions headOptions, picsOptions;

	/**
	 * An overload with no arguments, distinct from Activity.findViewById(int); it creates the
	 * views, image options, DAO and adapter that every later step uses.
	 */
	@Override
	protected void findViewById() {
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ll_page_title_back = (LinearLayout) findViewById(R.id.ll_page_title_back);
		lv_self_homepage_list = (ListView) findViewById(R.id.lv_self_homepage_list);

		headOptions = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.user_normal_headicon)
				.showImageForEmptyUri(R.drawable.user_normal_headicon)
				.showImageOnLoading(R.drawable.user_normal_headicon)
				.cacheInMemory(true).cacheOnDisk(true).build();

		picsOptions = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.posts_pics_default)
				.showImageForEmptyUri(R.drawable.posts_pics_default)
				.showImageOnLoading(R.drawable.posts_pics_default)
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(200, true, false, false))
				.build();

		postsDAO = new PostsDao(this.mContext);

		findSelfInfoViews();
		getLoadMoreView();

		// The header and footer are attached here, while the adapter is only set in setListener.
		// On older Android versions a header added after setAdapter throws, so this call must come
		// first. Passing false keeps the footer out of item selection.
		lv_self_homepage_list.addHeaderView(view_self_homepage_selfinfo);
		lv_self_homepage_list.addFooterView(listLoadMoreView, null, false);

		postsAdapter = new mPostsAdapter();

		// The screen width is captured once and used in getView to size the image rows.
		mobileWidth = getMobileWidth();
	}

	private int mobileWidth;

	/**
	 * Inflates the header separately, with a null parent, so that it can be passed to
	 * addHeaderView. Its text views are cached in fields for both setUserInfo overloads.
	 */
	private void findSelfInfoViews() {

		view_self_homepage_selfinfo = (LinearLayout) inflater.inflate(
				R.layout.view_self_homepage_selfinfo, null);
		civ_self_homepage_userhead = (CircleImageView) view_self_homepage_selfinfo
				.findViewById(R.id.civ_self_homepage_userhead);
		tv_self_homepage_user_nickname = (TextView) view_self_homepage_selfinfo
				.findViewById(R.id.tv_self_homepage_user_nickname);
		tv_self_homepage_city_name = (TextView) view_self_homepage_selfinfo
				.findViewById(R.id.tv_self_homepage_city_name);
		tv_self_homepage_community_name = (TextView) view_self_homepage_selfinfo
				.findViewById(R.id.tv_self_homepage_community_name);
		tv_self_homepage_intro = (TextView) view_self_homepage_selfinfo
				.findViewById(R.id.tv_self_homepage_intro);
		tv_self_homepage_posts_count = (TextView) view_self_homepage_selfinfo
				.findViewById(R.id.tv_self_homepage_posts_count);
	}

	/**
	 * Fills the header from the locally stored login profile, whose city and community name sit in
	 * a nested community-info object.
	 */
	private void setUserInfo(LoginUserInfo userInfo) {
		ImageLoader.getInstance().displayImage(userInfo.getHeadIcon(),
				civ_self_homepage_userhead, headOptions);
		tv_self_homepage_user_nickname.setText(userInfo.getName());
		tv_self_homepage_city_name.setText(userInfo.getCommunityInfo()
				.getCity());
		tv_self_homepage_community_name.setText(userInfo.getCommunityInfo()
				.getName());
		tv_self_homepage_intro.setText(userInfo.getIntro());
	}

	/**
	 * Same header fill for a profile parsed from the GET_USERINFO response; those fields are flat
	 * on the bean.
	 */
	private void setUserInfo(SelfHomePageUserInfo userInfo) {
		ImageLoader.getInstance().displayImage(userInfo.getHeadIcon(),
				civ_self_homepage_userhead, headOptions);
		tv_self_homepage_user_nickname.setText(userInfo.getNickName());
		tv_self_homepage_city_name.setText(userInfo.getCityName());
		tv_self_homepage_community_name.setText(userInfo.getCommunityName());
		tv_self_homepage_intro.setText(userInfo.getIntro());
	}

	/**
	 * Starts empty, so the adapter reports zero rows until the first setPosts.
	 */
	private List<Posts> postsList = new ArrayList<Posts>();

	/**
	 * Swaps in the given list reference rather than copying it, shows its size in the header
	 * count, and redraws the list. Example: a list of 3 posts sets the label to "3".
	 */
	private void setPosts(List<Posts> postsList) {
		tv_self_homepage_posts_count.setText("" + postsList.size());
		this.postsList = postsList;
		postsAdapter.notifyDataSetChanged();
	}

	@Override
	protected void setListener() {
		lv_self_homepage_list.setAdapter(postsAdapter);
		ll_page_title_back.setOnClickListener(this);

		view_self_homepage_selfinfo.setOnClickListener(this);
		// Hides the back button once the header scrolls off the top, so while firstVisibleItem is
		// not 0, and shows it again at the top. The visibility checks skip redundant setVisibility
		// calls on every scroll event.
		lv_self_homepage_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (firstVisibleItem != 0) {
					if (ll_page_title_back.getVisibility() == View.VISIBLE) {
						ll_page_title_back.setVisibility(View.GONE);
					}
				} else {
					if (ll_page_title_back.getVisibility() == View.GONE) {
						ll_page_title_back.setVisibility(View.VISIBLE);
					}
				}
			}
		});

		lv_self_homepage_list.setOnItemClickListener(this);
	}

	/**
	 * Chosen in checkUserInfo; onItemClick uses it to open a post detail as "native" (cached) or
	 * "net".
	 */
	private boolean isSelfHomePage = false;

	/**
	 * Loads the login profile first, because the adapter compares each post's community id with
	 * it. An empty or missing userId ends the screen. The profile owner gets the cached data at
	 * once and then a server refresh; any other user is loaded only over the network.
	 */
	private void checkUserInfo() {

		loginedUserInfo = SPField.UserInfoSP.getUserInfo(mContext);

		String userId = getIntent().getStringExtra(EXTRA_KEY_USERID);
		if (userId == null || TextUtils.isEmpty(userId)) {
			L.e(TAG, "参数userId为空");
			finish();
		} else {
			if (loginedUserInfo.getUserId().equals(userId)) {
				isSelfHomePage = true;
				setUserInfo(loginedUserInfo);
				setPosts(postsDAO.getAll(0, 3));
				getPostListFromServer(userId, true);
			} else {
				isSelfHomePage = false;
				getUserInfoFromServer(userId);
				getPostListFromServer(userId, false);
			}
		}
	}

	@Override
	protected void processLogic() {
		checkUserInfo();
	}

	/**
	 * Fetches another user's profile by uid and shows a progress dialog until either callback
	 * dismisses it. On a non-200 status, the footer shows the error text while the header keeps
	 * its layout defaults.
	 */
	private void getUserInfoFromServer(String userId) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", userId);

		GeneralGetRequest gsgr = new GeneralGetRequest(mContext,
				NetConfig.GET_USERINFO,
				new Response.Listener<GeneralResponse>() {

					@Override
					public void onResponse(GeneralResponse response) {
						switch (response.getStatus()) {
						case 200:
							SelfHomePageUserInfo userInfo = JSONObject
									.parseObject(response.getData(),
											SelfHomePageUserInfo.class);
							setUserInfo(userInfo);
							break;
						default:
							setLoadMoreView(false, LOAD_ERROR);
							break;
						}
						dismissPD();

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						showToast("数据加载失败,请稍后重试");
						setLoadMoreView(false, LOAD_ERROR);
						dismissPD();
					}
				}, params);
		showPD("");
		mQueue.add(gsgr);
	}


	/**
	 * Requests posts with limit "0" and tag "mine". For another user it adds uid; for the owner it
	 * adds count "1" and no uid. The footer shows loading while the request is queued.
	 */
	private void getPostListFromServer(final String userId,
			final boolean isSelf) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("limit", "0");
		params.put("tag", "mine");
		if (!isSelf) {
			params.put("uid", userId);
		} else {
			params.put("count", "1");
		}

		GeneralGetRequest gsgr = new GeneralGetRequest(mContext,
				NetConfig.POSTS,
				new Response.Listener<GeneralResponse>() {

					@Override
					public void onResponse(GeneralResponse response) {

						switch (response.getStatus()) {
						case 200:
							PostsList parseObject = JSONObject.parseObject(
									response.getData(), PostsList.class);
							// For the owner, cache group 3 is cleared and refilled from the
							// response. The list is then re-read from the DAO, so the screen shows
							// what was stored, and the total count from the server is saved to
							// preferences.
							if (isSelf) {
								postsDAO.deleteAll(3);
								postsDAO.insertAll(parseObject.getList(), 3);
								setPosts(postsDAO.getAll(0, 3));
								SPField.UserInfoSP.setPostsCount(mContext,
										parseObject.getCount());
							} else {
								setPosts(parseObject.getList());
							}
							// An empty result replaces the footer with the no-posts message.
							// Passing an empty string makes setLoadMoreView remove the footer
							// entirely.
							if (parseObject.getList().size() == 0) {
								setLoadMoreView(false, LOAD_NO_DATA);
							} else {
								setLoadMoreView(false, "");
							}
							break;
						default:
							setLoadMoreView(false, LOAD_ERROR);
							break;
						}
						dismissPD();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						showToast("数据加载失败,请稍后重试");
						setLoadMoreView(false, LOAD_ERROR);
					}
				}, params);
		setLoadMoreView(true, LOAD_LOADING);
		mQueue.add(gsgr);
	}

	@Override
	protected boolean isCheckNetwork() {
		return false;
	}

	@Override
	protected Context getActivityContext() {
		return this;
	}

	/**
	 * An isLike value of 0 selects the normal icon, and any other value selects the highlighted
	 * one. setBounds is required because setCompoundDrawables, unlike its intrinsic-bounds
	 * variant, draws a drawable without bounds at zero size.
	 */
	private Drawable getPraiseIcon(int isLike) {
		Drawable praiseIcon;
		if (isLike == 0) {
			praiseIcon = getResources()
					.getDrawable(
							R.drawable.general_posts_list_item_praise_normal_icon);
		} else {
			praiseIcon = getResources()
					.getDrawable(
							R.drawable.general_posts_list_item_praise_select_icon);
		}
		praiseIcon.setBounds(0, 0, praiseIcon.getMinimumWidth(),
				praiseIcon.getMinimumHeight());
		return praiseIcon;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position - 1 skips the self info header view
		if (isSelfHomePage) {
			startActivity(CircleOfNeighborsPostsDetailActivity.getOpenIntent(
					mContext, "native",
					postsList.get(position - 1).getPostsId(), 3));
		} else {
			startActivity(CircleOfNeighborsPostsDetailActivity.getOpenIntent(
					mContext, "net",
					postsList.get(position - 1).getPostsId(), 3));
		}
		// Passing 0 and 0 suppresses the transition animation between this list and the detail
		// screen.
		overridePendingTransition(0, 0);
	}

	/**
	 * Holds the views for both row variants: the image block and the text-only block. Each
	 * inflated row contains both, and getView shows one and hides the other.
	 */
	static class ViewHolder {
		RelativeLayout rl_posts_item_img;
		ImageView iv_posts_item_img_cover_img;
		TextView tv_posts_item_img_content, tv_posts_item_img_city,
				tv_posts_item_img_community, tv_posts_item_img_comment_num,
				tv_posts_item_img_praise_num;

		LinearLayout ll_posts_item_text;
		TextView tv_posts_item_text_content, tv_posts_item_text_city,
				tv_posts_item_text_community, tv_posts_item_text_comment_num,
				tv_posts_item_text_praise_num;

	}

	/**
	 * The row count equals postsList.size(); the header and footer are added by the ListView on
	 * top of that count.
	 */
	private class mPostsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return postsList.size();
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
			LinearLayout view;
			ViewHolder holder;
			// A recycled view is reused only if it is a LinearLayout whose tag is the ViewHolder;
			// otherwise a new row is inflated and its lookups are cached in the tag.
			if (convertView == null || !(convertView instanceof LinearLayout)) {
				view = (LinearLayout) LayoutInflater.from(mContext).inflate(
						R.layout.view_general_posts_list_item, null);
				holder = new ViewHolder();
				holder.rl_posts_item_img = (RelativeLayout) view
						.findViewById(R.id.rl_posts_item_img);
				// The image block height is three quarters of the screen width, and the integer
				// division happens first. Example: 1080 / 4 * 3 = 810, and 1081 also gives 810.
				holder.rl_posts_item_img
						.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT, mobileWidth / 4 * 3));
				holder.iv_posts_item_img_cover_img = (ImageView) view
						.findViewById(R.id.iv_posts_item_img_cover_img);
				holder.tv_posts_item_img_content = (TextView) view
						.findViewById(R.id.tv_posts_item_img_content);
				holder.tv_posts_item_img_city = (TextView) view
						.findViewById(R.id.tv_posts_item_img_city);
				holder.tv_posts_item_img_community = (TextView) view
						.findViewById(R.id.tv_posts_item_img_community);
				holder.tv_posts_item_img_comment_num = (TextView) view
						.findViewById(R.id.tv_posts_item_img_comment_num);
				holder.tv_posts_item_img_praise_num = (TextView) view
						.findViewById(R.id.tv_posts_item_img_praise_num);
				holder.ll_posts_item_text = (LinearLayout) view
						.findViewById(R.id.ll_posts_item_text);
				holder.tv_posts_item_text_content = (TextView) view
						.findViewById(R.id.tv_posts_item_text_content);
				holder.tv_posts_item_text_city = (TextView) view
						.findViewById(R.id.tv_posts_item_text_city);
				holder.tv_posts_item_text_community = (TextView) view
						.findViewById(R.id.tv_posts_item_text_community);
				holder.tv_posts_item_text_comment_num = (TextView) view
						.findViewById(R.id.tv_posts_item_text_comment_num);
				holder.tv_posts_item_text_praise_num = (TextView) view
						.findViewById(R.id.tv_posts_item_text_praise_num);
				view.setTag(holder);
			} else {
				view = (LinearLayout) convertView;
				holder = (ViewHolder) view.getTag();
			}

			Posts posts = postsList.get(position);
			// A post with no pictures uses the text-only layout. Otherwise the image layout is
			// used and the cover picture is loaded into it.
			if (posts.getPics().size() == 0) {

				holder.ll_posts_item_text.setVisibility(View.VISIBLE);
				holder.rl_posts_item_img.setVisibility(View.GONE);

				int isLike = posts.getIsLike();
				holder.tv_posts_item_text_praise_num.setText(Utils
						.getFormatLikeAndCommentNum(posts.getLikeCount()));
				holder.tv_posts_item_text_praise_num.setCompoundDrawables(
						getPraiseIcon(isLike), null, null, null);
				holder.tv_posts_item_text_content.setText(posts.getContent());
				// When the author's community id equals the logged-in user's, the city is hidden
				// and a fixed same-community label replaces the community name; otherwise both the
				// city and the community name are shown.
				if (posts.getAuthorInfo().getCommunityId() == loginedUserInfo
						.getCommunityInfo().getCommunityId()) {
					holder.tv_posts_item_text_city.setVisibility(View.GONE);
					holder.tv_posts_item_text_community.setText("同小区");
				} else {
					holder.tv_posts_item_text_city.setVisibility(View.VISIBLE);
					holder.tv_posts_item_text_city.setText(posts
							.getAuthorInfo().getCity());
					holder.tv_posts_item_text_community.setText(posts
							.getAuthorInfo().getCommunityName());
				}
				holder.tv_posts_item_text_comment_num.setText(Utils
						.getFormatLikeAndCommentNum(posts.getCommentCount()));
			} else {
				holder.ll_posts_item_text.setVisibility(View.GONE);
				holder.rl_posts_item_img.setVisibility(View.VISIBLE);

				int isLike = posts.getIsLike();
				holder.tv_posts_item_img_praise_num.setText(Utils
						.getFormatLikeAndCommentNum(posts.getLikeCount()));
				holder.tv_posts_item_img_praise_num.setCompoundDrawables(
						getPraiseIcon(isLike), null, null, null);
				holder.tv_posts_item_img_content.setText(posts.getContent());
				if (posts.getAuthorInfo().getCommunityId() == loginedUserInfo
						.getCommunityInfo().getCommunityId()) {
					holder.tv_posts_item_img_city.setVisibility(View.GONE);
					holder.tv_posts_item_img_community.setText("同小区");
				} else {
					holder.tv_posts_item_img_city.setVisibility(View.VISIBLE);
					holder.tv_posts_item_img_city.setText(posts.getAuthorInfo()
							.getCity());
					holder.tv_posts_item_img_community.setText(posts
							.getAuthorInfo().getCommunityName());
				}
				holder.tv_posts_item_img_comment_num.setText(Utils
						.getFormatLikeAndCommentNum(posts.getCommentCount()));

				ImageLoader.getInstance().displayImage(posts.getCoverPic(),
						holder.iv_posts_item_img_cover_img, picsOptions);
			}

			return view;
		}
	}

	private BaseAdapter postsAdapter;

	private PostsDao postsDAO;

	/**
	 * Both message kinds reload posts from cache group 3 and redraw the list, directly assigning
	 * postsList without updating the header count.
	 */
	private Handler h = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case MSG_WHAT_RELOAD_DB_INFO:
				postsList = postsDAO.getAll(0, 3);
				postsAdapter.notifyDataSetChanged();
				break;
			case MSG_WHAT_REFRESH_COMPLETE:
				postsList = postsDAO.getAll(0, 3);
				postsAdapter.notifyDataSetChanged();
				break;
			}
		}
	};

	private static final int MSG_WHAT_RELOAD_DB_INFO = 1;

	private static final int MSG_WHAT_REFRESH_COMPLETE = 2;

	/**
	 * Footer texts. Any non-empty one shows the footer with that message, and the empty string
	 * hides it.
	 */
	private static final String LOAD_ERROR = "加载数据失败,请稍后重试";
	private static final String LOAD_NO_DATA = "还没有发布过帖子";
	private static final String LOAD_NO_MORE = "已经到底了";
	private static final String LOAD_LOADING = "加载中";
	private static final String LOAD_NORMAL = "上拉加载更多";

	private RelativeLayout listLoadMoreView;

	private ProgressBar pb_list_loadmore;

	private TextView tv_list_loadmore;

	/**
	 * The null guard inflates the footer only once, so repeated calls return the same view that
	 * findViewById already attached.
	 */
	private void getLoadMoreView() {
		if (listLoadMoreView == null) {
			listLoadMoreView = (RelativeLayout) LayoutInflater.from(mContext)
					.inflate(R.layout.activity_lovelife_list_loadview, null);
			pb_list_loadmore = (ProgressBar) listLoadMoreView
					.findViewById(R.id.pb_list_loadmore);
			tv_list_loadmore = (TextView) listLoadMoreView
					.findViewById(R.id.tv_list_loadmore);
		}
	}

	/**
	 * An empty text hides and detaches the footer. Otherwise the footer is re-added if none is
	 * attached, and getFooterViewsCount prevents a duplicate. The progress bar shows only while
	 * showProgressBar is true.
	 */
	private void setLoadMoreView(boolean showProgressBar, String showText) {
		if (TextUtils.isEmpty(showText)) {
			listLoadMoreView.setVisibility(View.GONE);
			lv_self_homepage_list.removeFooterView(listLoadMoreView);
		} else {
			if (lv_self_homepage_list.getFooterViewsCount() == 0) {
				lv_self_homepage_list.addFooterView(listLoadMoreView, null,
						false);
			}
			listLoadMoreView.setVisibility(View.VISIBLE);
			pb_list_loadmore.setVisibility(showProgressBar ? View.VISIBLE
					: View.GONE);
			tv_list_loadmore.setText(showText);
		}
	}

	/**
	 * Set in checkUserInfo before any data request. getView reads its community id for every row.
	 */
	private LoginUserInfo loginedUserInfo;

}
