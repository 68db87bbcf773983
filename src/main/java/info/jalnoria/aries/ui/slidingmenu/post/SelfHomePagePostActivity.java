/*
 * Shows one user's home page: a header with profile details, a list of that user's posts, and a
 * footer that reports loading state. findViewById builds the header, footer, PostsDao and adapter;
 * setListener attaches them; processLogic runs checkUserInfo, which needs all of those fields.
 * When the intent's userId matches the locally stored login, the local profile and cached posts
 * (PostsDao table 3) show at once, and a server fetch then replaces that cache. For any other
 * userId, profile and posts come only from the server over Volley and are not cached. The adapter,
 * the handler and setPosts all share postsList, which is replaced as a whole rather than edited in
 * place.
 */
package info.jalnoria.aries.ui.slidingmenu.post;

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
 * 个人主页
 * 
 */

@UseVolley
public class SelfHomePagePostActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Intent extra holding the user whose page is shown; getOpenIntent writes it and checkUserInfo
	 * reads it.
	 */
	public static final String EXTRA_KEY_USERID = "userId";

	/**
	 * Message codes for the handler h; both cases run the same reload from the cached posts table.
	 */
	private static final int MSG_WHAT_RELOAD_DB_INFO = 0x01;
	private static final int MSG_WHAT_REFRESH_COMPLETE = 0x02;

    private static final String TAG = SelfHomePagePostActivity.class.getSimpleName();

	/**
	 * Footer texts passed to setLoadMoreView; an empty string hides the footer instead of showing
	 * text.
	 */
	private static final String LOAD_NO_MORE = "已经到底了";
    private static final String LOAD_NO_DATA = "还没有发布过帖子";
    private static final String LOAD_NORMAL = "上拉加载更多";
    private static final String LOAD_LOADING = "加载中";
    private static final String LOAD_ERROR = "加载数据失败,请稍后重试";

	private LinearLayout ll_page_title_back;

	private ListView lv_self_homepage_list;
	private LinearLayout view_self_homepage_selfinfo;

	private CircleImageView civ_self_homepage_userhead;
	private TextView tv_self_homepage_user_nickname;
	private TextView tv_self_homepage_city_name;
	private TextView tv_self_homepage_community_name;
	private TextView tv_self_homepage_intro;
	private TextView tv_self_homepage_posts_count;

	private LinearLayout ll_page_title_add_contact;
	
	private DisplayImageOptions headOptions;
	private DisplayImageOptions picsOptions;

	private LayoutInflater inflater;

	private LoginUserInfo loginedUserInfo;
	/**
	 * Backing list for mPostsAdapter; ListView positions are one higher than its indexes because
	 * of the profile header.
	 */
	private List<Posts> postsList = new ArrayList<Posts>();

	/**
	 * Used only to size each post's image area to three quarters of this width.
	 */
	private int mobileWidth;
	private PostsDao postsDAO;
	private BaseAdapter postsAdapter;

	/**
	 * Set by checkUserInfo; onItemClick uses it to open a post detail as "native" (cached) or
	 * "net" (server) data.
	 */
	private boolean isSelfHomePage = false;

    private RelativeLayout listLoadMoreView;
    private ProgressBar pb_list_loadmore;
    private TextView tv_list_loadmore;
	
	/**
	 * FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing instance of this page in
	 * the task.
	 */
	public static Intent getOpenIntent(Context mContext, String userId) {
		Intent intent = new Intent(mContext, SelfHomePagePostActivity.class);
		intent.putExtra(EXTRA_KEY_USERID, userId);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

	/**
	 * Both messages re-read the cached posts with getAll(0, 3) and refresh the list; unlike
	 * setPosts they leave the post count text unchanged.
	 */
	private Handler h = new Handler() {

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

			default:
				break;
			}
		};

	};

	/**
	 * Also receives clicks on the profile header (see setListener), which fall through to the
	 * default case.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_page_title_back:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_slidingmenu_self_homepage);
	}

	/**
	 * Makes later getIntent calls return the newest userId; nothing here runs checkUserInfo again,
	 * so the page content is not reloaded.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 重置 Intent
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (SPField.UserInfoSP.isLogin(mContext)) {
		}
	}

	@Override
	protected void onDestroy() {
		// The DAO is opened in findViewById, so this assumes that setup ran before the activity is
		// destroyed.
		super.onDestroy();
		postsDAO.close();
	}

	@Override
	protected void findViewById() {
        // Inflater used by findSelfInfoViews to build the profile header.
        inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ll_page_title_back = (LinearLayout) this
				.findViewById(R.id.ll_page_title_back);
		// The title back button is hidden on this page.
		ll_page_title_back.setVisibility(View.GONE);

        lv_self_homepage_list = (ListView) this.findViewById(R.id.lv_self_homepage_list);

		// 默认头像图片Options
		headOptions = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.user_normal_headicon)
				.showImageForEmptyUri(R.drawable.user_normal_headicon)
				.showImageOnLoading(R.drawable.user_normal_headicon)
				.cacheInMemory(true).cacheOnDisk(true)
				.build();

		// 默认帖子图片Options
		picsOptions = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.posts_pics_default)
				.showImageForEmptyUri(R.drawable.posts_pics_default)
				.showImageOnLoading(R.drawable.posts_pics_default)
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(200, true, false, false))
				.build();

		// Must exist before checkUserInfo, which reads the cache through it for the user's own
		// page.
		postsDAO = new PostsDao(mContext);
		// Header and footer views are created here because the ListView calls below need them.
		findSelfInfoViews();
        getLoadMoreView();
        // Header and footer are added before setListener calls setAdapter; older Android versions
        // reject addHeaderView after an adapter is set. The footer is not selectable, so it never
        // triggers onItemClick.
        lv_self_homepage_list.addHeaderView(view_self_homepage_selfinfo);
        lv_self_homepage_list.addFooterView(listLoadMoreView, null, false);
		postsAdapter = new mPostsAdapter();
		// Read before the adapter is attached in setListener, so getView always sees the width.
		mobileWidth = getMobileWidth();


	}

	/**
	 * 底部加载更多视图
	 */
	private void getLoadMoreView() {
		// Builds the footer once; later calls keep the same instance, which setLoadMoreView
		// removes and re-adds.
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
	 * Inflated without a parent; the header is added to the ListView later.
	 */
	private void findSelfInfoViews() {
        view_self_homepage_selfinfo = (LinearLayout) inflater
                .inflate(R.layout.view_self_homepage_selfinfo, null);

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
	 * 设置个人用户查看自己主页
	 *
	 * @param userInfo
	 */
	private void setUserInfo(LoginUserInfo userInfo) {
		// Own-page version: city and community come from the login's community info, so that
		// object must be present.
		ImageLoader.getInstance().displayImage(
				userInfo.getHeadIcon(),
				civ_self_homepage_userhead, headOptions);
		tv_self_homepage_user_nickname.setText(userInfo.getName());
		tv_self_homepage_city_name.setText(userInfo.getCommunityInfo().getCity());
		tv_self_homepage_community_name.setText(userInfo.getCommunityInfo()
				.getName());
		tv_self_homepage_intro.setText(userInfo.getIntro());
	}

	/**
	 * 设置从Server获取的其他用户信息
	 *
	 * @param userInfo
	 */
	private void setUserInfo(SelfHomePageUserInfo userInfo) {
		// Other-user version: reads the flat fields parsed from the server's user info response.
		ImageLoader.getInstance().displayImage(
				userInfo.getHeadIcon(),
				civ_self_homepage_userhead, headOptions);
		tv_self_homepage_user_nickname.setText(userInfo.getNickName());
		tv_self_homepage_city_name.setText(userInfo.getCityName());
		tv_self_homepage_community_name.setText(userInfo.getCommunityName());
		tv_self_homepage_intro.setText(userInfo.getIntro());
	}

	/**
	 * The count shown is the size of the list passed in, so on the own page it is the number of
	 * cached rows after the refresh.
	 */
	private void setPosts(List<Posts> postsList) {
		tv_self_homepage_posts_count.setText(postsList.size() + "");
		this.postsList = postsList;
		postsAdapter.notifyDataSetChanged();
	}

	@Override
	protected void setListener() {
		lv_self_homepage_list.setAdapter(postsAdapter);
        // Header clicks go to onClick, which has no case for this view's id.
        view_self_homepage_selfinfo.setOnClickListener(this);
        lv_self_homepage_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
        // Rows open post details through onItemClick below.
        lv_self_homepage_list.setOnItemClickListener(this);
	}

	/**
	 * 根据传入的userId判断是否为本人主页
	 *
	 * 1>本人：显示本地用户信息和缓存的帖子，再从Server更新帖子列表
	 * 2>其他用户：从Server获取个人信息和帖子列表
	 *
	 */
	private void checkUserInfo() {
		// 本地的已登陆用户信息
		loginedUserInfo = SPField.UserInfoSP.getUserInfo(mContext);

		// A null or empty userId logs an error and closes the page without loading anything.
		String userId = getIntent().getStringExtra(EXTRA_KEY_USERID);
		if (userId != null && !TextUtils.isEmpty(userId)) {
			// The stored login must not be null here; the string comparison decides which branch
			// runs.
			if (loginedUserInfo.getUserId().equals(userId)) {
				isSelfHomePage = true;
				setUserInfo(loginedUserInfo);
				// Cached posts are shown right away, then getPostListFromServer replaces them when
				// the response arrives.
				setPosts(postsDAO.getAll(0, 3));
				getPostListFromServer(userId, true);
			} else {
				isSelfHomePage = false;
				// Two independent requests; either can finish first, since they only touch the
				// header or the list.
				getUserInfoFromServer(userId);
				getPostListFromServer(userId, false);
			}
		} else {
			L.e(TAG, "参数userId为空");
			finish();
		}
	}

	@Override
	protected void processLogic() {
		checkUserInfo();
	}

	/**
	 * 从Server获取用户信息
	 */
	private void getUserInfoFromServer(String mUserId) {

		// The server identifies the target user by "uid".
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", mUserId);

		GeneralGetRequest gsgr = new GeneralGetRequest(mContext,
				NetConfig.GET_USERINFO,
				new Response.Listener<GeneralResponse>() {
					public void onResponse(GeneralResponse response) {
						// Status 200 parses the data into the header; any other status shows the
						// error text in the footer. The progress dialog is dismissed in both
						// cases.
						switch (response.getStatus()) {
						case 200:
							SelfHomePageUserInfo userInfo = JSONObject
									.parseObject(response.getData(),
											SelfHomePageUserInfo.class);
							setUserInfo(userInfo);
							break;
                        default:
                            setLoadMoreView(false, LOAD_ERROR);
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
		// The dialog opened here is closed by whichever listener runs.
		showPD("");
		mQueue.add(gsgr);

	}

	/**
	 * 从Server获取用户发布的帖子列表
	 */
	private void getPostListFromServer(String mUserId, final boolean isSelf) {

		HashMap<String, String> params = new HashMap<String, String>();
		// Every request sends limit "0" and tag "mine"; other users add their uid, while the own
		// page sends count "1" and saves the returned count.
		params.put("limit", "0");
		params.put("tag", "mine");

		if (!isSelf) {
			params.put("uid", mUserId);
		} else {
			params.put("count", "1");
		}

		GeneralGetRequest gsgr = new GeneralGetRequest(mContext,
				NetConfig.POSTS, new Response.Listener<GeneralResponse>() {
					public void onResponse(GeneralResponse response) {
						switch (response.getStatus()) {
						case 200:
							PostsList parseObject = JSONObject.parseObject(
									response.getData(), PostsList.class);
							// On the own page the response replaces the whole cache: delete table
							// 3, insert the new list, then display what was read back from the
							// database.
							if (isSelf) {

								// 删除原本Table中所有数据,用来缓存抓取回来的Posts内容
								postsDAO.deleteAll(3);

								postsDAO.insertAll(parseObject.getList(), 3);
								// 读取新保存的Posts
								setPosts(postsDAO.getAll(0, 3));
								// 保存帖子Count
								SPField.UserInfoSP.setPostsCount(mContext,
										parseObject.getCount());
							} else {
								setPosts(parseObject.getList());
							}
							// An empty list shows the no-posts text; otherwise the empty string
							// hides the footer completely.
							if (parseObject.getList().size() == 0) {
								setLoadMoreView(false,
										LOAD_NO_DATA);
                            } else {
								setLoadMoreView(false, "");
							}

							break;
                        // A non-200 status keeps the current list and shows the error text in the
                        // footer.
                        default:
                            setLoadMoreView(false, LOAD_ERROR);
                            break;
						}

						dismissPD();
					}
				}, new Response.ErrorListener() {
                    // Network failures leave the list as it was and replace the loading text with
                    // the error text.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showToast("数据加载失败,请稍后重试");
                        setLoadMoreView(false, LOAD_ERROR);
                    }
                }, params);
		// Shows the spinner and loading text before the request is queued, so the footer is
		// visible while waiting.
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
	 * isLike 0 selects the normal icon; any other value, such as 1, selects the highlighted one.
	 */
	private Drawable getPraiseIcon(int isLike) {
		Drawable praiseIcon;
		if (isLike == 0) {
			praiseIcon = getResources().getDrawable(
					R.drawable.general_posts_list_item_praise_normal_icon);
		} else {
			praiseIcon = getResources().getDrawable(
					R.drawable.general_posts_list_item_praise_select_icon);
		}

		// 这一步必须要做,否则不会显示.
		praiseIcon.setBounds(0, 0, praiseIcon.getMinimumWidth(),
				praiseIcon.getMinimumHeight());
		return praiseIcon;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
        // position minus one skips the header row, for example position 1 opens postsList index 0.
        // Both branches pass the post id and 3; only the data source string differs.
        if (isSelfHomePage) {
			startActivity(CircleOfNeighborsPostsDetailActivity.getOpenIntent(
					mContext, "native", postsList.get(position - 1)
							.getPostsId(), 3));
		} else {
			// 这里是从Server获取的帖子列表
			startActivity(CircleOfNeighborsPostsDetailActivity.getOpenIntent(
					mContext, "net", postsList.get(position - 1).getPostsId(), 3));
		}
		// Passing 0 for both animations opens the detail page with no transition.
		overridePendingTransition(0, 0);
	}


	/**
	 * getItem returns null and getItemId returns 0; onItemClick reads postsList directly, so
	 * neither is used.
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

			LinearLayout rootView;
			ViewHolder holder;

			// A recycled LinearLayout row is reused along with the ViewHolder stored in its tag;
			// otherwise a new row is inflated and its holder filled.
			if (convertView == null || !(convertView instanceof LinearLayout)) {
				rootView = (LinearLayout) LayoutInflater.from(mContext)
						.inflate(R.layout.view_general_posts_list_item, null);
                holder = new ViewHolder();

				// Integer division runs first: a width of 1080 gives 1080 / 4 = 270, then 270 * 3
				// = 810; 1083 also gives 810.
				holder.rl_posts_item_img = (RelativeLayout) rootView
						.findViewById(R.id.rl_posts_item_img);
				// 高度为屏幕宽度的3/4
				holder.rl_posts_item_img
						.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, mobileWidth / 4 * 3));
				holder.iv_posts_item_img_cover_img = (ImageView) rootView
						.findViewById(R.id.iv_posts_item_img_cover_img);
				holder.tv_posts_item_img_content = (TextView) rootView
						.findViewById(R.id.tv_posts_item_img_content);
				holder.tv_posts_item_img_city = (TextView) rootView
						.findViewById(R.id.tv_posts_item_img_city);
				holder.tv_posts_item_img_community = (TextView) rootView
						.findViewById(R.id.tv_posts_item_img_community);
				holder.tv_posts_item_img_comment_num = (TextView) rootView
						.findViewById(R.id.tv_posts_item_img_comment_num);
				holder.tv_posts_item_img_praise_num = (TextView) rootView
						.findViewById(R.id.tv_posts_item_img_praise_num);
				holder.ll_posts_item_text = (LinearLayout) rootView
						.findViewById(R.id.ll_posts_item_text);
				holder.tv_posts_item_text_content = (TextView) rootView
						.findViewById(R.id.tv_posts_item_text_content);
				holder.tv_posts_item_text_city = (TextView) rootView
						.findViewById(R.id.tv_posts_item_text_city);
				holder.tv_posts_item_text_community = (TextView) rootView
						.findViewById(R.id.tv_posts_item_text_community);
				holder.tv_posts_item_text_comment_num = (TextView) rootView
						.findViewById(R.id.tv_posts_item_text_comment_num);
				holder.tv_posts_item_text_praise_num = (TextView) rootView
						.findViewById(R.id.tv_posts_item_text_praise_num);

				// Stores the holder so later recycled rows skip the findViewById lookups.
				rootView.setTag(holder);
			} else {
				rootView = (LinearLayout) convertView;
				holder = (ViewHolder) rootView.getTag();
			}

			// Rows may be recycled from either variant, so each branch resets the visibility, text
			// and icon of every field it uses.
			Posts posts = postsList.get(position);
			// A post with no pictures uses the text-only layout; one or more pictures selects the
			// image layout, which shows only the cover picture.
			if (posts.getPics().size() == 0) {
				// 纯文字
				holder.ll_posts_item_text.setVisibility(View.VISIBLE);
				holder.rl_posts_item_img.setVisibility(View.GONE);
				// Praise
				int isLike = posts.getIsLike();
				// The like count and the comment count are formatted the same way through Utils.
				holder.tv_posts_item_text_praise_num.setText(Utils
						.getFormatLikeAndCommentNum(posts.getLikeCount()));
				holder.tv_posts_item_text_praise_num.setCompoundDrawables(
						getPraiseIcon(isLike), null, null, null);
				// Content
				holder.tv_posts_item_text_content.setText(posts.getContent());
				// City & Community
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
				// Comment
				holder.tv_posts_item_text_comment_num
						.setText(Utils.getFormatLikeAndCommentNum(posts
								.getCommentCount()));

			} else {
				// 图片加文字, 这里显示1张封面图

				holder.ll_posts_item_text.setVisibility(View.GONE);
				holder.rl_posts_item_img.setVisibility(View.VISIBLE);
				// Praise
				int isLike = posts.getIsLike();
				holder.tv_posts_item_img_praise_num.setText(Utils
						.getFormatLikeAndCommentNum(posts.getLikeCount()));
				holder.tv_posts_item_img_praise_num.setCompoundDrawables(
						getPraiseIcon(isLike), null, null, null);
				// Content
				holder.tv_posts_item_img_content.setText(posts.getContent());
				// City & Community
				if (posts.getAuthorInfo().getCommunityId() == loginedUserInfo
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
				// Comment
				holder.tv_posts_item_img_comment_num
						.setText(Utils.getFormatLikeAndCommentNum(posts
								.getCommentCount()));

				// Pics
				ImageLoader.getInstance().displayImage(posts.getCoverPic(),
						holder.iv_posts_item_img_cover_img, picsOptions);
			}

			return rootView;
		}

	}

	/**
	 * Holds the views of both row variants; getView shows one group and hides the other.
	 */
	static class ViewHolder {
		RelativeLayout rl_posts_item_img;
		ImageView iv_posts_item_img_cover_img;
		TextView tv_posts_item_img_content;
		TextView tv_posts_item_img_city;
		TextView tv_posts_item_img_community;
		TextView tv_posts_item_img_comment_num;
		TextView tv_posts_item_img_praise_num;

		LinearLayout ll_posts_item_text;
		TextView tv_posts_item_text_content;
		TextView tv_posts_item_text_city;
		TextView tv_posts_item_text_community;
		TextView tv_posts_item_text_comment_num;
		TextView tv_posts_item_text_praise_num;
	}

    /**
     * 设置底部加载更多视图的状态
     *
     * @param showProgressBar
     *            是否显示加载中的进度条
     * @param showText
     *            进度条文字
     */
    private void setLoadMoreView(boolean showProgressBar, String showText) {

        // An empty text hides and detaches the footer; any other text re-attaches it if the list
        // has no footer, which means only this footer was removed earlier.
        if (TextUtils.isEmpty(showText)) {
            listLoadMoreView.setVisibility(View.GONE);
            lv_self_homepage_list.removeFooterView(listLoadMoreView);
        } else {
            if (lv_self_homepage_list.getFooterViewsCount() == 0) {
                lv_self_homepage_list.addFooterView(listLoadMoreView, null,
                        false);
            }

            listLoadMoreView.setVisibility(View.VISIBLE);
            // The spinner shows only while loading; error and no-data states show text alone.
            pb_list_loadmore.setVisibility(showProgressBar ? View.VISIBLE
                    : View.GONE);
            tv_list_loadmore.setText(showText);

        }
    }

}
