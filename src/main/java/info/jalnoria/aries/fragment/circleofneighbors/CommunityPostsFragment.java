/*
 * Shows a paged, pull-to-refresh list of neighbourhood posts, filtered by the tag selected in
 * CircleOfNeighborsActivity, and lets the user like or unlike each post. Network results from
 * getCommunityPosts are written to PostsDao first, and the list is then re-read from the DAO
 * through the Handler h, so postsList always mirrors the database. Scrolling to the last row makes
 * the adapter request the next page, guarded by isLoading and hasNextPage. Bus events and
 * hide/show callbacks drive resume and onShow, which re-check login, community and tag state
 * before reloading. Likes go through mLikeClickListener, which plays an animation and posts or
 * deletes an approbation.
 */
package info.jalnoria.aries.fragment.circleofneighbors;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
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
import com.zsq.eventbus.BusProvider;
import com.zsq.eventbus.Subscribe;
import com.zsq.zsqpulltorefresh.PullToRefreshBase;
import com.zsq.zsqpulltorefresh.PullToRefreshListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import info.jalnoria.aries.R;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.bean.LoginUserInfo;
import info.jalnoria.aries.bean.posts.Posts;
import info.jalnoria.aries.bean.posts.PostsList;
import info.jalnoria.aries.dao.PostsDao;
import info.jalnoria.aries.event.OpenCommunityPostTabEvent;
import info.jalnoria.aries.event.PostsFragmentStatus;
import info.jalnoria.aries.fragment.BaseFragment;
import info.jalnoria.aries.net.GeneralDeleteRequest;
import info.jalnoria.aries.net.GeneralGetRequest;
import info.jalnoria.aries.net.GeneralPostRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.ui.account.SelectCityActivity;
import info.jalnoria.aries.ui.circleofneighbors.CircleOfNeighborsActivity;
import info.jalnoria.aries.ui.circleofneighbors.CircleOfNeighborsPostsDetailActivity;
import info.jalnoria.aries.utils.L;
import info.jalnoria.aries.utils.PostTagsUtil;
import info.jalnoria.aries.utils.SPField;
import info.jalnoria.aries.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The fragment is itself the item-click, click and refresh listener, so setListener passes this to
 * every view that needs one.
 */
public class CommunityPostsFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, View.OnClickListener,
		PullToRefreshBase.OnRefreshListener<ListView> {
	private static final String TAG = CommunityPostsFragment.class
			.getSimpleName();
	/**
	 * Pull-to-refresh wrapper; its inner ListView is kept separately in community_posts_listview,
	 * taken from getRefreshableView.
	 */
	private PullToRefreshListView ptrl_community_posts;
	private ListView community_posts_listview;
	private mPostsAdapter postsAdapter;
	/**
	 * One shared listener for the like counters of every row; it finds the post through the
	 * position stored in the clicked view's tag.
	 */
	private mLikeClickListener mPraiseListener = new mLikeClickListener();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Built in initImageLoaderOptions, which findViewById runs before any row can be bound.
	 */
	private DisplayImageOptions options;

	private ImageButton ib_community_posts_back_to_top;
	// 用户
	private LoginUserInfo userInfo;
	private RelativeLayout rl_list_content;

	private LinearLayout ll_unlogin_view;
	private LinearLayout ll_unselect_city_view;

	private Button btn_go_login;
	private Button btn_go_select_city;

	private Animation praiseAnim;// 点赞动画
	/**
	 * Kept in step with CircleOfNeighborsActivity.selectTagId by checkPostsTag; used both as the
	 * request's tag parameter and as the DAO query key.
	 */
	private int currentTagId = 0;// 当前显示帖子类型id
	private int mobileWidth;
	/**
	 * Set in onHiddenChanged; resume checks for a tag change only while this is true.
	 */
	private boolean isFront = false;// 是否应该显示再当前的fragment
	// 数据
	private boolean hasNextPage;// 是否有下一页
	/**
	 * Set before each request and cleared in both callbacks, so getView cannot start a second
	 * load-more while one is in flight.
	 */
	private boolean isLoading;// 是否恢在加载更多中
	private PostsDao postsDAO;

	/**
	 * Page size sent as limit, and page number sent as page. Page returns to 1 on every pull
	 * refresh and goes up by one only after a successful page that reports a next page. For
	 * example, page 1 arrives with next true, so the following load-more asks for page 2.
	 */
	private int limit = 10;
	private int page = 1;

	/**
	 * Footer row views, created once by getLoadMoreView and updated only through setLoadMoreView.
	 */
	private RelativeLayout listLoadMoreView;
	private ProgressBar pb_list_loadmore;
	private TextView tv_list_loadmore;

	// 上拉加载文字
	private static final String LOAD_NORMAL = "上拉加载更多";
	/**
	 * Footer texts shown by setLoadMoreView for the loading, failure, end-of-list and empty-result
	 * states.
	 */
	private static final String LOAD_LOADING = "加载中";
	private static final String LOAD_ERROR = "加载错误,请刷新重试";
	private static final String LOAD_NO_MORE = "已经到底了";
	private static final String LOAD_NO_DATA = "sorry,还没人发这样的帖子";

	// ================message================
	private static final int MSG_WHAT_RELOAD_DB_INFO = 0x01;
	private static final int MSG_WHAT_REFRESH_COMPLETE = 0x02;
	// ================message end================

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// findViewById below looks up every view in this inflated root.
		mContentView = inflater.inflate(R.layout.fragment_community_posts,
				container, false);
		// Registration lets the @Subscribe methods receive bus events; onDestroy undoes it.
		BusProvider.getInstance().register(this);
		return mContentView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// postsDAO is opened in findViewById and closed here when the fragment is destroyed.
		postsDAO.close();
		BusProvider.getInstance().unregister(this);
	}

	@Override
	public void processLogic() {
		// Fills the list from cached rows for the current tag before any network call.
		postsList = postsDAO.getAll(currentTagId, 1);
		postsAdapter.notifyDataSetChanged();

		// With no cached rows the first page is fetched directly; otherwise the list is put into
		// its refreshing state.
		if (SPField.UserInfoSP.isLogin(mContext)) {
			// 未加载过数据,进行加载
			if (postsList.size() == 0){
				L.s(currentTagId + "---" + postsList.size());
				getCommunityPosts(true);
			}else
			ptrl_community_posts.setRefreshing();
		}

	}

	/**
	 * 加载社区帖子信息
	 * 
	 * @param isPull
	 *            是否为下拉刷新
	 */
	private void getCommunityPosts(final boolean isPull) {
		// Marked before the request is queued, so rows bound while it runs do not trigger another
		// load.
		isLoading = true;
		// A pull restarts paging at page 1. A load-more keeps the current page and records a count
		// event.
		if (isPull) {
			page = 1;
		} else {
			onBDCountEvent("F00103");
		}
		// 显示菊花
		setLoadMoreView(true, LOAD_LOADING);
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("limit", "" + limit);
		params.put("page", "" + page);
		params.put("tag", "" + currentTagId);
		params.put("module", "community");

		GeneralGetRequest request = new GeneralGetRequest(mContext,
				NetConfig.POSTS, new Response.Listener<GeneralResponse>() {

					@Override
					public void onResponse(GeneralResponse response) {
						// Only status 200 is parsed. Any other status still finishes the refresh
						// or reload and shows the error text in the footer.
						switch (response.getStatus()) {
						case 200:
							PostsList parseObject = JSONObject.parseObject(
									response.getData(), PostsList.class);
							hasNextPage = parseObject.isNext();
							// The pull result replaces the DAO contents, and a load-more result is
							// appended. Either way postsList is re-read only later, through h.
							if (isPull) {
								// 刷新请求发起的,需要删除历史数据,并且重置加载页数
								postsDAO.deleteAll(1);
								// 保存到数据库
								postsDAO.insertAll(parseObject.getList(), 1);
								h.sendEmptyMessage(MSG_WHAT_REFRESH_COMPLETE);
							} else {
								// 保存列表
								postsDAO.insertAll(parseObject.getList(), 1);
								h.sendEmptyMessage(MSG_WHAT_RELOAD_DB_INFO);
							}

							// 没有数据了
							if (parseObject.getList().size() == 0) {
								setLoadMoreView(false, LOAD_NO_DATA);
							} else
								setLoadMoreView(false, LOAD_NORMAL);

							// 页码增加1
							if (hasNextPage) {
								page += 1;
							}

							break;
						default:
							if (isPull) {
								h.sendEmptyMessage(MSG_WHAT_REFRESH_COMPLETE);
							} else {
								h.sendEmptyMessage(MSG_WHAT_RELOAD_DB_INFO);
							}
							setLoadMoreView(false, LOAD_ERROR);
							break;
						}
						// Runs for both the success and non-200 paths; the error listener below
						// does the same.
						dismissPD();
						isLoading = false;
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						setLoadMoreView(false, LOAD_ERROR);
						// On a failed load-more no message is sent, so postsList stays as it was
						// and only the footer shows the error.
						if (isPull) {
							h.sendEmptyMessage(MSG_WHAT_REFRESH_COMPLETE);
						}
						dismissPD();
						isLoading = false;
					}
				}, params);
		setLoadMoreView(true, LOAD_LOADING);
		mQueue.add(request);
	}

	/**
	 * Memory and disk caching with one placeholder for loading, empty URI and failure.
	 * FadeInBitmapDisplayer(200, true, false, false) fades in over 200 ms only for images coming
	 * from the network.
	 */
	private void initImageLoaderOptions() {
		// 配置ImageLoader
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnFail(R.drawable.posts_pics_default)
				.showImageForEmptyUri(R.drawable.posts_pics_default)
				.showImageOnLoading(R.drawable.posts_pics_default)
				.displayer(new FadeInBitmapDisplayer(200, true, false, false))
				.build();
	}

	@Override
	protected void setListener() {
		// 设置适配器
		ptrl_community_posts.setAdapter(postsAdapter);
		ptrl_community_posts.setOnItemClickListener(this);
		ptrl_community_posts.setOnRefreshListener(this);

		ib_community_posts_back_to_top.setOnClickListener(this);
		btn_go_login.setOnClickListener(this);
		btn_go_select_city.setOnClickListener(this);

		community_posts_listview
				.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						// Image loading pauses while the list flings and resumes when it stops, so
						// fast scrolling does not start decodes for rows that pass by. The
						// back-to-top button's background also switches with the scroll state.
						switch (scrollState) {
						case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
							imageLoader.pause();
							break;
						case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
							imageLoader.resume();
							ib_community_posts_back_to_top
									.setBackgroundResource(R.drawable.shape_back_to_top);
							break;
						case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
							break;
						default:
							ib_community_posts_back_to_top
									.setBackgroundResource(R.drawable.shape_back_to_top_scroll);
							break;
						}
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
						// Shows back-to-top once the first visible index is larger than the number
						// of visible rows. For example, with 6 rows on screen, index 7 shows it
						// and index 4 hides it. Checking the current visibility first avoids
						// calling setVisibility on every scroll event.
						if (firstVisibleItem > visibleItemCount) {
							if (ib_community_posts_back_to_top.getVisibility() == View.GONE) {
								ib_community_posts_back_to_top
										.setVisibility(View.VISIBLE);
							}
						} else {
							if (ib_community_posts_back_to_top.getVisibility() == View.VISIBLE) {
								ib_community_posts_back_to_top
										.setVisibility(View.GONE);
							}
						}
					}
				});

		ll_unlogin_view.setOnClickListener(this);
		ll_unselect_city_view.setOnClickListener(this);

	}

	@Override
	protected void findViewById() {
		// Options must be ready before the adapter binds any image row.
		initImageLoaderOptions();

		ptrl_community_posts = (PullToRefreshListView) mContentView
				.findViewById(R.id.ptrl_community_posts);

		ll_unselect_city_view = (LinearLayout) mContentView
				.findViewById(R.id.ll_unselect_city_view);
		ll_unlogin_view = (LinearLayout) mContentView
				.findViewById(R.id.ll_unlogin_view);
		rl_list_content = (RelativeLayout) mContentView
				.findViewById(R.id.rl_list_content);

		btn_go_login = (Button) mContentView.findViewById(R.id.btn_go_login);
		btn_go_select_city = (Button) mContentView
				.findViewById(R.id.btn_go_select_city);

		praiseAnim = AnimationUtils.loadAnimation(mContext,
				R.anim.posts_item_praise_anim);

		// Only pull-down refresh is enabled; loading further pages is driven by getView reaching
		// the last row.
		ptrl_community_posts.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		community_posts_listview = ptrl_community_posts.getRefreshableView();

		// 添加“加载更多”视图
		getLoadMoreView();
		// Added as a non-selectable footer. It is added here, before setListener sets the adapter,
		// as older ListView versions require footers to be added before setAdapter.
		community_posts_listview.addFooterView(listLoadMoreView, null, false);

		community_posts_listview.setSelector(getResources().getDrawable(
				R.drawable.select_city_list_item_selector));
		ib_community_posts_back_to_top = (ImageButton) mContentView
				.findViewById(R.id.ib_community_posts_back_to_top);
		postsAdapter = new mPostsAdapter();
		postsDAO = new PostsDao(mContext);
		// The screen width later sets the height of image rows.
		mobileWidth = getMobileWidth();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// isFront follows visibility so that resume only checks the tag while this fragment is
		// showing.
		isFront = !hidden;
		if (hidden)
			onHide();
		else
			onShow();
	}

	@Subscribe
	public void onEventStatusChanged(PostsFragmentStatus event) {
		// A show event runs the full resume path; pause does nothing.
		if (event.show) {
			resume();
		} else
			pause();
	}
	
	@Subscribe
	public void onEventOnReleaseSuccess(OpenCommunityPostTabEvent event) {
		// Scrolls back to the first row when this event arrives.
		community_posts_listview.setSelection(0);
	}

	private void resume() {
		// The reload is queued on h, so the postsList.size() check below still sees the list as it
		// was before this call.
		h.sendEmptyMessage(MSG_WHAT_RELOAD_DB_INFO);
		// 仅在该fragment显示时检查帖子类型
		if (isFront)
			checkPostsTag();
		// Content is shown only when the user is logged in and has a community. A first page is
		// fetched only if no posts are loaded yet.
		if (SPField.UserInfoSP.isLogin(mContext)
				&& SPField.UserInfoSP.hasSelectCommunity(mContext)) {
			// 已经登录并且选择到了小区
			rl_list_content.setVisibility(View.VISIBLE);
			ll_unlogin_view.setVisibility(View.GONE);
			ll_unselect_city_view.setVisibility(View.GONE);

			userInfo = SPField.UserInfoSP.getUserInfo(mContext);

			L.s("登录完成,刷新数据");
			if (postsList.size() == 0)
				getCommunityPosts(true);

		} else {
			rl_list_content.setVisibility(View.GONE);
			// 根据需要选择显示登录提示或者选择小区提示.
			if (!SPField.UserInfoSP.isLogin(mContext)) {
				ll_unlogin_view.setVisibility(View.VISIBLE);
			} else {
				ll_unlogin_view.setVisibility(View.GONE);
				if (!SPField.UserInfoSP.hasSelectCommunity(mContext)) {
					ll_unselect_city_view.setVisibility(View.VISIBLE);
				} else {
					ll_unselect_city_view.setVisibility(View.GONE);
				}
			}
		}
	}

	private void pause() {
	}

	/**
	 * 当前Fragment显示
	 * 
	 */
	private void onShow() {
		// Refreshes userInfo so that getView compares community ids against current data.
		userInfo = SPField.UserInfoSP.getUserInfo(mContext);
		boolean needUpdate = checkPostsTag();
		// If the tag changed, checkPostsTag has already started a full reload, so only the
		// unchanged case re-reads the DAO.
		if (!needUpdate)
			h.sendEmptyMessage(MSG_WHAT_RELOAD_DB_INFO);
	}

	/**
	 * 当前Fragment隐藏时回调的方法
	 */
	private void onHide() {
	}

	/**
	 * 检测当前显示的帖子类型是否发生了改变
	 * 
	 * @return true 为发生了变化,重新加载. false 没变,刷新本地
	 */
	private boolean checkPostsTag() {
		// Example: currentTagId 0 and selectTagId 3 sets currentTagId to 3, starts a page-1 fetch
		// and returns true. Equal ids return false without any request.
		boolean needUpdate = true;
		if (currentTagId != CircleOfNeighborsActivity.selectTagId) {
			currentTagId = CircleOfNeighborsActivity.selectTagId;
			// 重新加载帖子
			getCommunityPosts(true);
			L.d(TAG, "tag 改变,从新加载");
		} else {
			needUpdate = false;
			L.d(TAG, "tag 没变,刷新本地");
		}
		return needUpdate;
	}

	private Drawable getPraiseIcon(int isLike) {

		Drawable praiseIcon;
		// An isLike of 0 picks the normal icon; any other value picks the selected one.
		if (isLike == 0)
			praiseIcon = getResources().getDrawable(
					R.drawable.general_posts_list_item_praise_normal_icon);
		else
			praiseIcon = getResources().getDrawable(
					R.drawable.general_posts_list_item_praise_select_icon);

		// Bounds are required because setCompoundDrawables draws nothing for a drawable that has
		// no bounds.
		praiseIcon.setBounds(0, 0, praiseIcon.getMinimumWidth(),
				praiseIcon.getMinimumHeight());
		return praiseIcon;
	}

	/**
	 * Reads the postsList field on every call, so assigning a new list and calling
	 * notifyDataSetChanged is enough to refresh it. onItemClick indexes postsList directly instead
	 * of calling getItem.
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
			// Binding the last row starts the next page when one exists and no load is running.
			// Example: 10 posts loaded and hasNextPage true, so binding position 9 calls
			// getCommunityPosts(false).
			if (position == postsList.size() - 1) {
				if (hasNextPage) {
					setLoadMoreView(false, LOAD_NORMAL);
					if(!isLoading){
						getCommunityPosts(false);
						L.i("getView", "加载更多");
					}
				} else {
					setLoadMoreView(false, LOAD_NO_MORE);
					L.i("getView", "没有更多");
				}
			}

			ViewHolder holder;
			LinearLayout postsConvertView;
			// Only LinearLayout rows are reused, and they carry the ViewHolder set in their tag
			// when they were first inflated.
			if (convertView != null && convertView instanceof LinearLayout) {
				postsConvertView = (LinearLayout) convertView;
				holder = (ViewHolder) postsConvertView.getTag();
			} else {
				postsConvertView = (LinearLayout) LayoutInflater.from(mContext)
						.inflate(R.layout.view_general_posts_list_item, null);
				holder = new ViewHolder();

				holder.rl_posts_item_img = (RelativeLayout) postsConvertView
						.findViewById(R.id.rl_posts_item_img);
				// The image area is 3/4 of the screen width; division happens first, so a width of
				// 1082 gives 1082/4 = 270, and 270 × 3 = 810.
				holder.rl_posts_item_img.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, mobileWidth / 4 * 3));

				holder.iv_posts_item_img_cover_img = (ImageView) postsConvertView
						.findViewById(R.id.iv_posts_item_img_cover_img);
				holder.tv_posts_item_img_content = (TextView) postsConvertView
						.findViewById(R.id.tv_posts_item_img_content);
				holder.tv_posts_item_img_city = (TextView) postsConvertView
						.findViewById(R.id.tv_posts_item_img_city);
				holder.tv_posts_item_img_tag = (TextView) postsConvertView
						.findViewById(R.id.tv_posts_item_img_tag);
				holder.tv_posts_item_img_community = (TextView) postsConvertView
						.findViewById(R.id.tv_posts_item_img_community);
				holder.tv_posts_item_img_comment_num = (TextView) postsConvertView
						.findViewById(R.id.tv_posts_item_img_comment_num);
				holder.tv_posts_item_img_praise_num = (TextView) postsConvertView
						.findViewById(R.id.tv_posts_item_img_praise_num);

				holder.ll_posts_item_text = (LinearLayout) postsConvertView
						.findViewById(R.id.ll_posts_item_text);
				holder.tv_posts_item_text_content = (TextView) postsConvertView
						.findViewById(R.id.tv_posts_item_text_content);
				holder.tv_posts_item_text_city = (TextView) postsConvertView
						.findViewById(R.id.tv_posts_item_text_city);
				holder.tv_posts_item_text_tag = (TextView) postsConvertView
						.findViewById(R.id.tv_posts_item_text_tag);
				holder.tv_posts_item_text_community = (TextView) postsConvertView
						.findViewById(R.id.tv_posts_item_text_community);
				holder.tv_posts_item_text_comment_num = (TextView) postsConvertView
						.findViewById(R.id.tv_posts_item_text_comment_num);
				holder.tv_posts_item_text_praise_num = (TextView) postsConvertView
						.findViewById(R.id.tv_posts_item_text_praise_num);

				postsConvertView.setTag(holder);
			}
			Posts posts = postsList.get(position);
			// Each row holds both a text layout and an image layout. A post with no pictures shows
			// the text one; otherwise the image one shows and also loads the cover picture.
			if (posts.getPics().size() == 0) {
				holder.ll_posts_item_text.setVisibility(View.VISIBLE);
				holder.rl_posts_item_img.setVisibility(View.GONE);

				int isLike = posts.getIsLike();

				holder.tv_posts_item_text_praise_num.setText(Utils
						.getFormatLikeAndCommentNum(posts.getLikeCount()));
				holder.tv_posts_item_text_praise_num.setCompoundDrawables(
						getPraiseIcon(isLike), null, null, null);

				// The position is stored on every bind because recycled rows move between posts;
				// mLikeClickListener reads it back.
				holder.tv_posts_item_text_praise_num.setTag(position);
				holder.tv_posts_item_text_praise_num
						.setOnClickListener(mPraiseListener);

				holder.tv_posts_item_text_content.setText(posts.getContent());
				// Needs userInfo from resume or onShow. Authors from the same community get the
				// fixed same-community label instead of city and community name.
				if (posts.getAuthorInfo().getCommunityId() == userInfo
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

				holder.tv_posts_item_text_tag.setVisibility(View.VISIBLE);
				setTag(holder.tv_posts_item_text_tag, posts.getPostsTag());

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
				holder.tv_posts_item_img_praise_num.setTag(position);
				holder.tv_posts_item_img_praise_num
						.setOnClickListener(mPraiseListener);

				holder.tv_posts_item_img_content.setText(posts.getContent());
				if (posts.getAuthorInfo().getCommunityId() == userInfo
						.getCommunityInfo().getCommunityId()) {
					holder.tv_posts_item_img_city.setVisibility(View.GONE);
					holder.tv_posts_item_img_community.setText("同小区");
				} else {
					holder.tv_posts_item_img_city.setVisibility(View.VISIBLE);
					holder.tv_posts_item_img_city.setText(posts
							.getAuthorInfo().getCity());
					holder.tv_posts_item_img_community.setText(posts
							.getAuthorInfo().getCommunityName());
				}

				holder.tv_posts_item_img_tag.setVisibility(View.VISIBLE);
				// Same tag rendering as the text layout, applied to the image layout's label.
				setTag(holder.tv_posts_item_img_tag, posts.getPostsTag());

				holder.tv_posts_item_img_comment_num.setText(Utils
						.getFormatLikeAndCommentNum(posts.getCommentCount()));

				// Cover images load asynchronously with the shared options, and they are paused
				// during flings by the scroll listener.
				imageLoader.displayImage(posts.getCoverPic(),
						holder.iv_posts_item_img_cover_img, options);
			}

			return postsConvertView;
		}

		/**
		 * Sets the tag's name and looks up a drawable named posts_list_tag_bg plus the tag id.
		 * getIdentifier returns 0 when no such drawable exists, and setBackgroundResource(0)
		 * removes the background.
		 */
		private void setTag(TextView tv, int tag) {
			tv.setText(PostTagsUtil.getTagNameFromId(
					mContext, tag));
			int val = mContext.getResources().getIdentifier(
					"posts_list_tag_bg" + tag, "drawable",
					mContext.getPackageName());
			tv.setBackgroundResource(val);
		}

	}

	/**
	 * Holds views for both row layouts, so a single inflated row can switch between them.
	 */
	static class ViewHolder {
		RelativeLayout rl_posts_item_img;
		ImageView iv_posts_item_img_cover_img;
		TextView tv_posts_item_img_content;
		TextView tv_posts_item_img_city;
		TextView tv_posts_item_img_tag;
		TextView tv_posts_item_img_community;
		TextView tv_posts_item_img_comment_num;
		TextView tv_posts_item_img_praise_num;

		LinearLayout ll_posts_item_text;
		TextView tv_posts_item_text_content;
		TextView tv_posts_item_text_city;
		TextView tv_posts_item_text_tag;
		TextView tv_posts_item_text_community;
		TextView tv_posts_item_text_comment_num;
		TextView tv_posts_item_text_praise_num;
	}

	/**
	 * Replaced as a whole by the DAO reads in processLogic and h, and is not edited in place in
	 * this file.
	 */
	private List<Posts> postsList = new ArrayList<Posts>();

	// 是否正在提交点赞请求
	private boolean isLikeing = false;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		onBDCountEvent("F00102");
		// 点击每一项帖子,打开帖子详情
		startActivity(CircleOfNeighborsPostsDetailActivity.getOpenIntent(
				mContext, "native",
				postsList.get(position - 1).getPostsId(),
				1));
	}

	@Override
	public void onClick(View v) {
		// The two hint containers are registered too but fall through to default, so taps on them
		// do nothing here.
		switch (v.getId()) {
		case R.id.ib_community_posts_back_to_top:
			community_posts_listview.setSelection(0);
			onBDCountEvent("F00105");
			break;
		case R.id.btn_go_login:
			startActivity(new Intent(mContext, LoginActivity.class));
			break;
		case R.id.btn_go_select_city:
			startActivity(new Intent(mContext, SelectCityActivity.class));
			break;
		default:
			break;

		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull gesture always reloads from page 1, replacing the cached posts.
		getCommunityPosts(true);
		onBDCountEvent("F00104");
	}

	/**
	 * Every re-read of postsList goes through here, so the DAO read and notifyDataSetChanged
	 * always run together on the Handler's thread. It overrides dispatchMessage, so every message
	 * sent to h lands here.
	 */
	private Handler h = new Handler() {
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case MSG_WHAT_RELOAD_DB_INFO:
				postsList = postsDAO.getAll(currentTagId, 1);
				postsAdapter.notifyDataSetChanged();
				break;
			case MSG_WHAT_REFRESH_COMPLETE:
				ptrl_community_posts.onRefreshComplete();
				postsList = postsDAO.getAll(currentTagId, 1);
				postsAdapter.notifyDataSetChanged();
				break;
			default:
				ptrl_community_posts.onRefreshComplete();
				break;
			}
		};
	};

	/**
	 * A tap sends a like for a post whose isLike is 0 and an unlike otherwise. After the animation
	 * the icon flips to the opposite state and the list is re-read from the DAO, whose flag
	 * changes only on a 200 reply.
	 */
	private class mLikeClickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (!isLikeing) {
				isLikeing = true;
				final TextView praiseView = (TextView) v;
				// The Integer position comes from the tag that getView sets on the praise view.
				final int position = (Integer) praiseView.getTag();
				Posts posts = postsList.get(position);
				final int isLike = posts.getIsLike();

				setLike(posts.getPostsId(), isLike == 0);
				// 开启动画
				praiseAnim.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						praiseView.setCompoundDrawables(
								getPraiseIcon(isLike == 0 ? 1 : 0), null, null,
								null);
						h.sendEmptyMessage(MSG_WHAT_RELOAD_DB_INFO);
					}
				});
				praiseView.startAnimation(praiseAnim);
			}
		}

		/**
		 * A like is a POST and an unlike a DELETE, both to the same endpoint with the post id as
		 * obj_id. A 200 reply updates the DAO flag and reloads. Other statuses only release
		 * isLikeing, and network errors also show a toast.
		 */
		private void setLike(final String postsId, final boolean isLike) {
			onBDCountEvent("F00101");

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("obj_id", postsId);
			params.put("obj_type", "1");
			if (isLike) {
				GeneralPostRequest request = new GeneralPostRequest(mContext,
						NetConfig.POST_APPROBATIONS,
						new Response.Listener<String>() {

							@Override
							public void onResponse(String string) {
								GeneralResponse rsp = JSONObject.parseObject(
										string, GeneralResponse.class);
								switch (rsp.getStatus()) {
								case 200:
									postsDAO.setLike(postsId, isLike);
									h.sendEmptyMessage(MSG_WHAT_RELOAD_DB_INFO);
									break;
								}
								isLikeing = false;
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								showToast("点赞失败");
								isLikeing = false;
							}
						}, params);
				mQueue.add(request);
			} else {
				GeneralDeleteRequest request = new GeneralDeleteRequest(
						mContext, NetConfig.POST_APPROBATIONS,
						new Response.Listener<String>() {

							@Override
							public void onResponse(String string) {
								GeneralResponse rsp = JSONObject.parseObject(
										string, GeneralResponse.class);
								switch (rsp.getStatus()) {
								case 200:
									postsDAO.setLike(postsId, isLike);
									h.sendEmptyMessage(MSG_WHAT_RELOAD_DB_INFO);
									break;
								}
								isLikeing = false;
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								showToast("点赞失败");
								isLikeing = false;

							}
						}, params);
				mQueue.add(request);
			}
		}
	}

	/**
	 * Inflates the footer once and starts it with the normal prompt; later calls do nothing.
	 */
	private void getLoadMoreView() {
		if (listLoadMoreView == null) {
			listLoadMoreView = (RelativeLayout) LayoutInflater.from(mContext)
					.inflate(R.layout.activity_lovelife_list_loadview, null);
			pb_list_loadmore = (ProgressBar) listLoadMoreView
					.findViewById(R.id.pb_list_loadmore);
			tv_list_loadmore = (TextView) listLoadMoreView
					.findViewById(R.id.tv_list_loadmore);

			setLoadMoreView(false, LOAD_NORMAL);
		}
	}

	/**
	 * 设置"加载更多"视图更改
	 * @param showProgressBar 是否显示进度条
	 * @param showText 需要显示的文本
	 */
	private void setLoadMoreView(boolean showProgressBar, String showText) {
		pb_list_loadmore.setVisibility(showProgressBar ? View.VISIBLE : View.GONE);
		tv_list_loadmore.setText(showText);
		
	}

	private boolean checkPermission() {
		// Mirrors the login check used in processLogic and resume.
		return SPField.UserInfoSP.isLogin(mContext);
	}

	@Override
	protected Fragment getFragment() {
		// Returns null for the BaseFragment hook.
		return null;
	}
}
