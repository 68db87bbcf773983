/*
 * Shows the signed-in user's favorite posts in a pull-to-refresh list backed by a local PostsDao
 * cache. Every DAO call here passes 2 as the category argument, so the delete, insert and reads
 * all work on the same set of rows. The screen reads the cache on resume and in processLogic. A
 * pull or an empty cache sends a GET to NetConfig.POSTS, and a 200 response replaces the cached
 * rows, rereads them and stores the favorites count. The adapter draws each post as a text row or
 * an image row, depending on whether it has pictures, and tapping a row opens that post's detail
 * screen.
 */
package info.jalnoria.aries.ui.slidingmenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.zsq.zsqpulltorefresh.PullToRefreshBase;
import com.zsq.zsqpulltorefresh.PullToRefreshListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import info.jalnoria.aries.R;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.bean.LoginUserInfo;
import info.jalnoria.aries.bean.posts.Posts;
import info.jalnoria.aries.bean.posts.PostsList;
import info.jalnoria.aries.dao.PostsDao;
import info.jalnoria.aries.net.GeneralGetRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.ui.circleofneighbors.CircleOfNeighborsPostsDetailActivity;
import info.jalnoria.aries.utils.SPField;
import info.jalnoria.aries.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的收藏
 */

@UseVolley
public class FavoritePostsActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView> {

	private LinearLayout ll_page_title_back;

	private PullToRefreshListView prlv_posts_favorite;
	private ListView favorite_list;

	private BaseAdapter favoriteAdapter;
	private LayoutInflater inflater;
	/**
	 * Starts empty, so getCount returns 0 before the first setPosts. setPosts swaps the whole
	 * reference instead of editing this list.
	 */
	private List<Posts> favoriteList = new ArrayList<Posts>();

	/**
	 * Read once in findViewById; getView compares its community id with each author's community
	 * id.
	 */
	private LoginUserInfo userInfo;
	/**
	 * Created in findViewById and closed in onDestroy, so it is usable for the screen's whole
	 * lifetime.
	 */
	private PostsDao postsDAO;
	private DisplayImageOptions options;

	/**
	 * Cached once and used to set the image row height to three quarters of the screen width.
	 */
	private int mobileWidth;

	/**
	 * Made visible only when a successful server reply carries an empty list.
	 */
	private TextView tv;

	@Override
	public void onClick(View v) {
		// The back area in the title bar closes the screen; other ids are ignored.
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
		setContentView(R.layout.activity_slidingmenu_favorite_posts);
		// Runs before the list exists, so options is set before any getView call passes it to the
		// image loader.
		initImageLoaderOptions();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The parent's teardown runs first, then the DAO opened in findViewById is closed.
		postsDAO.close();
	}
	private void initImageLoaderOptions() {
		// Images are cached in memory and on disk, show the same default picture while loading, on
		// failure or for an empty URI, and fade in over 200 ms. RGB_565 uses 2 bytes per pixel
		// instead of 4.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnFail(R.drawable.posts_pics_default)
				.showImageForEmptyUri(R.drawable.posts_pics_default)
				.showImageOnLoading(R.drawable.posts_pics_default)
				.displayer(new FadeInBitmapDisplayer(200, true, false, false))
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}

	@Override
	protected void findViewById() {

		ll_page_title_back = (LinearLayout) findViewById(R.id.ll_page_title_back);
		prlv_posts_favorite = (PullToRefreshListView) findViewById(R.id.prlv_posts_favorite);
		tv = (TextView) findViewById(R.id.tv);
		inflater = getLayoutInflater();

		// getRefreshableView returns the inner ListView; the row selector is applied to it, not to
		// the wrapper.
		favorite_list = prlv_posts_favorite.getRefreshableView();

		userInfo = SPField.UserInfoSP.getUserInfo(mContext);
		postsDAO = new PostsDao(mContext);
		favoriteAdapter = new mFavoriteAdapter();

		mobileWidth = getMobileWidth();
	}

	@Override
	protected void setListener() {
		// The adapter is set on the pull-to-refresh wrapper, which passes it to the inner list.
		prlv_posts_favorite.setAdapter(favoriteAdapter);
		favorite_list
				.setSelector(R.drawable.select_city_list_item_selector);
		
		
		prlv_posts_favorite.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				onBDCountEvent("A01002");
				// The click position counts one row before the first post, so 1 is subtracted: the
				// first post arrives as position 1 and maps to index 0.
				startActivity(CircleOfNeighborsPostsDetailActivity
						.getOpenIntent(mContext, "native",
								favoriteList.get(position-1).getPostsId(), 2));
			}
		});
		prlv_posts_favorite.setOnRefreshListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Rereads the local favorites each time the screen comes to the foreground, so the list
		// matches the current cache contents.
		setPosts(postsDAO.getAll(0,
				2));
	}
	@Override
	protected void processLogic() {

		setPosts(postsDAO.getAll(0,
				2));
		// An empty cache is fetched straight from the server. Otherwise the cached list is already
		// on screen and the refresh indicator is started.
		if (favoriteList.size() == 0) {

			getFavoriteListFromServer();
		} else {
			prlv_posts_favorite.setRefreshing();
		}
	}

	private void setPosts(List<Posts> list) {

		// The adapter reads favoriteList on every call, so swapping the reference and notifying is
		// enough to redraw.
		this.favoriteList = list;
		favoriteAdapter.notifyDataSetChanged();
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
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Each manual pull logs an event, then makes the same server request that an empty cache
		// does.
		onBDCountEvent("A01001");
		getFavoriteListFromServer();
	}

	private void getFavoriteListFromServer() {
		// All three parameters are fixed strings, so every refresh sends an identical query.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("limit", "0");
		params.put("tag", "favorite");
		params.put("count", "1");
		GeneralGetRequest gsgr = new GeneralGetRequest(mContext, NetConfig.POSTS,
				new Response.Listener<GeneralResponse>() {

					@Override
					public void onResponse(GeneralResponse response) {

						// Only status 200 changes anything; any other status leaves the cache and
						// list as they were.
						switch (response.getStatus()) {
						case 200:
							PostsList parseObject = JSONObject.parseObject(
									response.getData(), PostsList.class);
							// Old rows are deleted before the new ones are inserted, and the list
							// is then reread from the DAO rather than taken from the parsed reply,
							// so the screen shows exactly what was stored.
							postsDAO.deleteAll(2);
							postsDAO.insertAll(parseObject.getList(), 2);
							setPosts(postsDAO.getAll(0, 2));
							SPField.UserInfoSP.setFavoritesCount(mContext,
									parseObject.getCount());
							if (parseObject.getList().size() == 0) {
								tv.setVisibility(View.VISIBLE);
							}
							break;

						default:
							break;
						}
						// Reached for every status, so the refresh indicator always stops after a
						// reply.
						prlv_posts_favorite.onRefreshComplete();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network or parse error the cached list stays on screen; only a
						// toast and the end of the refresh indicator follow.
						showToast("数据加载失败,请稍后重试");
						prlv_posts_favorite.onRefreshComplete();
					}
				}, params);
		// Queued asynchronously; the listeners above run later with the reply.
		mQueue.add(gsgr);
	}

	/**
	 * Holds the views of both row layouts. getView shows one layout and hides the other for each
	 * post.
	 */
	static class ViewHolder {
		// 图片帖子展示
		RelativeLayout rl_posts_item_img;
		ImageView iv_posts_item_img_cover_img;
		TextView tv_posts_item_img_content;
		TextView tv_posts_item_img_city;
		TextView tv_posts_item_img_community;
		TextView tv_posts_item_img_comment_num;
		TextView tv_posts_item_img_praise_num;

		// 纯文字帖子
		LinearLayout ll_posts_item_text;
		TextView tv_posts_item_text_content;
		TextView tv_posts_item_text_city;
		TextView tv_posts_item_text_community;
		TextView tv_posts_item_text_comment_num;
		TextView tv_posts_item_text_praise_num;
	}

	private class mFavoriteAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return favoriteList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns no item and id 0; the click listener indexes favoriteList directly instead.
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
			// A recycled view is reused only if it is a LinearLayout; its tag carries the holder
			// built when it was inflated.
			if (convertView != null && convertView instanceof LinearLayout) {
				rootView = (LinearLayout) convertView;
				holder = (ViewHolder) rootView.getTag();
			} else {

				rootView = (LinearLayout) inflater.inflate(
						R.layout.view_general_posts_list_item, null);
				holder = new ViewHolder();
				// 图片帖子布局
				holder.rl_posts_item_img = (RelativeLayout) rootView
						.findViewById(R.id.rl_posts_item_img);
				// The height is fixed at inflate time using integer division, e.g. width 1080
				// gives 1080/4*3 = 810 and width 1081 also gives 810.
				holder.rl_posts_item_img.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, mobileWidth / 4 * 3));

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
				// 纯文字帖子布局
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
				rootView.setTag(holder);
			}

			Posts posts = favoriteList.get(position);

			// A post with no pictures uses the text layout; any pictures switch to the image
			// layout. Each branch sets every shown field, so a recycled row keeps nothing from its
			// previous post.
			if (posts.getPics().size() == 0) {
				holder.ll_posts_item_text.setVisibility(View.VISIBLE);
				holder.rl_posts_item_img.setVisibility(View.GONE);

				int isLike = posts.getIsLike();// 0：未点赞 1：已点赞
				holder.tv_posts_item_text_praise_num.setText(Utils.getFormatLikeAndCommentNum(posts.getLikeCount()));
				holder.tv_posts_item_text_praise_num
						.setCompoundDrawables(getPraiseIcon(isLike), null, null,
								null);
				holder.tv_posts_item_text_content.setText(posts.getContent());
				// When the author is in the user's own community, the city is hidden and the
				// community label reads "同小区". Otherwise the city and community name are shown.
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
				holder.tv_posts_item_text_comment_num.setText(Utils.getFormatLikeAndCommentNum(posts.getCommentCount()));

			} else {
				holder.ll_posts_item_text.setVisibility(View.GONE);
				holder.rl_posts_item_img.setVisibility(View.VISIBLE);

				int isLike = posts.getIsLike();// 0：未点赞 1：已点赞
				holder.tv_posts_item_img_praise_num.setText(Utils.getFormatLikeAndCommentNum(posts.getLikeCount()));
				holder.tv_posts_item_img_praise_num
						.setCompoundDrawables(getPraiseIcon(isLike), null,
								null, null);
				holder.tv_posts_item_img_content.setText(posts.getContent());
				if (posts.getAuthorInfo().getCommunityId() == userInfo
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
				holder.tv_posts_item_img_comment_num.setText(Utils.getFormatLikeAndCommentNum(posts.getCommentCount()));
				// The cover picture loads asynchronously with the options built in
				// initImageLoaderOptions.
				ImageLoader.getInstance().displayImage(posts.getCoverPic(),
						holder.iv_posts_item_img_cover_img, options);
			}
			return rootView;
		}

		/**
		 * 0 selects the normal icon; any other value selects the selected icon.
		 */
		private Drawable getPraiseIcon(int isLike) {
			Drawable praiseIcon = null;
			if (isLike == 0) {
				praiseIcon = getResources().getDrawable(
						R.drawable.general_posts_list_item_praise_normal_icon);
			} else {
				praiseIcon = getResources()
						.getDrawable(
								R.drawable.general_posts_list_item_praise_select_icon);
			}
			// setCompoundDrawables draws a drawable at its current bounds, so the bounds are set
			// to the icon's minimum size here; without them the icon would have zero size.
			praiseIcon.setBounds(0, 0, praiseIcon.getMinimumWidth(),
					praiseIcon.getMinimumHeight());
			return praiseIcon;
		}

	}

}
