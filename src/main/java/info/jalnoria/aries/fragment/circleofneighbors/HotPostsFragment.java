/*
 * Shows a paged, pull-to-refresh list of hot neighbourhood posts, using the local PostsDao cache
 * (module 0) as the only source the adapter reads from. getHotPosts writes each server page into
 * the cache and then posts a message to the Handler h, which reloads postsList from the cache and
 * notifies the adapter. A pull or a tag change resets page to 1 and replaces the cache. Drawing
 * the last row in getView fetches the next page when hasNextPage is set and no request is in
 * flight. Likes use a separate POST or DELETE request guarded by isLikeing, and on success they
 * update the cached row. setListener, processLogic and setLoadMoreView all depend on the adapter,
 * DAO and footer created in findViewById.
 */
package info.jalnoria.aries.fragment.circleofneighbors;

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
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.bean.LoginUserInfo;
import info.jalnoria.aries.bean.posts.Posts;
import info.jalnoria.aries.bean.posts.PostsList;
import info.jalnoria.aries.dao.PostsDao;
import info.jalnoria.aries.event.PostsFragmentStatus;
import info.jalnoria.aries.fragment.BaseFragment;
import info.jalnoria.aries.net.GeneralDeleteRequest;
import info.jalnoria.aries.net.GeneralGetRequest;
import info.jalnoria.aries.net.GeneralPostRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.ui.circleofneighbors.CircleOfNeighborsActivity;
import info.jalnoria.aries.ui.circleofneighbors.CircleOfNeighborsPostsDetailActivity;
import info.jalnoria.aries.utils.L;
import info.jalnoria.aries.utils.PostTagsUtil;
import info.jalnoria.aries.utils.SPField;
import info.jalnoria.aries.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 邻里互动热门帖子
 *
 */
@UseVolley
public class HotPostsFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener,
        PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * 存放发帖的list
     */
    private List<Posts> postsList = new ArrayList<Posts>();
    /**
     * ListView
     */
    private ListView hot_posts_listview;
    /**
     * 是否在前端
     */
    private boolean isFront;
    /**
     * 手指拖动滑动时是否暂停图片加载
     */
    private boolean pauseOnScroll = false;
    /**
     * 快速滑动时是否暂停图片加载
     */
    private boolean pauseOnFling = true;
    /**
     * 自定义Adapter
     */
    private mPostsAdapter postsAdapter;
    /**
     * ImageLoader对象
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * DisplayImageOptions
     */
    private DisplayImageOptions options;
    /**
     * Back-to-top button: onScroll shows it once the list has scrolled about a screen, and the
     * scroll-state callback switches its background between the idle and scrolling shapes.
     */
    private ImageButton ib_hot_posts_back_to_top;
    /**
     * 下拉刷新的listview
     */
    private PullToRefreshListView ptrl_hot_posts;
    /**
     * 数据库储存
     */
    private PostsDao postsDAO;
    /**
     * 当前筛选话题标签的数字表示
     */
    private int currentTagId = 0;
    /**
     * 自定义点击监听 点赞/取消点赞
     */
    private mLikeClickListener mPraiseListener = new mLikeClickListener();
    /**
     * Message codes for h. RELOAD_DB_INFO re-reads the cache and redraws the list;
     * REFRESH_COMPLETE first ends the pull-to-refresh animation and then does the same reload.
     */
    private static final int MSG_WHAT_RELOAD_DB_INFO = 0x01;
    private static final int MSG_WHAT_REFRESH_COMPLETE = 0x02;
    /**
     * 处理点赞动画
     */
    private Animation praiseAnim;
	/**
	 * listview底部加载更多的view
	 */
	private RelativeLayout listLoadMoreView;

	/**
	 * Spinner in the footer row, shown only while a page request is being prepared or is in
	 * flight.
	 */
	private ProgressBar pb_list_loadmore;

	/**
	 * Footer text, always set together with the spinner by setLoadMoreView.
	 */
	private TextView tv_list_loadmore;
	/**
	 * 用户信息
	 */
	private LoginUserInfo userInfo;
	/**
	 * 手机屏幕宽度
	 */
	private int mobileWidth;
	/**
	 * Footer texts for the idle, loading, last-page, empty-result and error states.
	 */
	private static final String LOAD_NORMAL="上拉加载更多";
	private static final String LOAD_LOADING="加载中";
	private static final String LOAD_NO_MORE="已经到底了";
	private static final String LOAD_NO_DATA="sorry,还没人发这样的帖子";
	private static final String LOAD_ERROR="加载错误,请刷新重试";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up from mContentView later in findViewById, so it must be inflated here
        // first.
        mContentView = inflater.inflate(R.layout.fragment_hot_posts, container, false);
        // Registers for bus events so that PostsFragmentStatus reaches onEventStatusChanged;
        // onDestroy unregisters.
        BusProvider.getInstance().register(this);
        return mContentView;
    }
    @Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the cache that findViewById opened, then leaves the bus.
		postsDAO.close();
		BusProvider.getInstance().unregister(this);
	}

    /**
     * Shows the cached posts for the current tag first. If the cache is empty, it requests page 1
     * directly and the footer shows the loading text. Otherwise it puts the list into its
     * refreshing state instead, so the cached rows stay visible. The adapter reads the postsList
     * field on every call, so assigning a new list and notifying is enough to redraw.
     */
    @Override
    public void processLogic() {
        /**
         * 先去数据库查询 有没有数据 有就先显示数据库中的 没有就显示加载中 然后从网络加载
         */
        postsList = postsDAO.getAll(currentTagId,0);
        postsAdapter.notifyDataSetChanged();
        if (postsList.size() == 0) {
            getHotPosts(true);
        } else {
            ptrl_hot_posts.setRefreshing();
        }
    }

    /**
     * 初始化ImageLoader options
     */
    private void initImageLoaderOptions() {
        // Shows the default picture while loading, on failure and for an empty URI. Images are
        // cached in memory and on disk, and the 200 ms fade-in is applied only to images freshly
        // loaded from the network.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .showImageOnFail(R.drawable.posts_pics_default).showImageForEmptyUri(R.drawable.posts_pics_default)
                .showImageOnLoading(R.drawable.posts_pics_default)
                .displayer(new FadeInBitmapDisplayer(200, true, false, false)).build();
    }

    @Override
    protected void setListener() {
        // The adapter is set on the pull-to-refresh wrapper, not on the inner list; the wrapper
        // also receives item clicks and refresh callbacks.
        ptrl_hot_posts.setAdapter(postsAdapter);
        ptrl_hot_posts.setOnItemClickListener(this);
        ptrl_hot_posts.setOnRefreshListener(this);
        ib_hot_posts_back_to_top.setOnClickListener(this);
        // Image loading pauses during a fling (pauseOnFling is true) but not during a finger drag
        // (pauseOnScroll is false). It resumes when scrolling goes idle, so rows passed during a
        // fling get their images once the list stops.
        hot_posts_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        imageLoader.resume();
                        ib_hot_posts_back_to_top.setBackgroundResource(R.drawable.shape_back_to_top);
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        if (pauseOnScroll) {
                            imageLoader.pause();
                        }
                        break;
                    case SCROLL_STATE_FLING:
                        if (pauseOnFling) {
                            imageLoader.pause();
                        }
                        break;
                    default:
                        ib_hot_posts_back_to_top.setBackgroundResource(R.drawable.shape_back_to_top_scroll);
                        break;

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, with 6 rows visible the button appears once the first visible index
                // reaches 7, and it hides again when scrolled back to 6 or less.
                if (firstVisibleItem > visibleItemCount) {
                    if (ib_hot_posts_back_to_top.getVisibility() == View.GONE) {
                        ib_hot_posts_back_to_top.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (ib_hot_posts_back_to_top.getVisibility() == View.VISIBLE) {
                        ib_hot_posts_back_to_top.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    protected void findViewById() {
        // The options must exist before the adapter can display any cover image.
        initImageLoaderOptions();
        ptrl_hot_posts = (PullToRefreshListView) mContentView.findViewById(R.id.ptrl_hot_posts);
        praiseAnim = AnimationUtils.loadAnimation(mContext, R.anim.posts_item_praise_anim);

        // Only pulling down from the top refreshes; the next page is loaded from getView, not by
        // pulling up.
        ptrl_hot_posts.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        hot_posts_listview = ptrl_hot_posts.getRefreshableView();
        hot_posts_listview.setSelector(getResources().getDrawable(R.drawable.select_city_list_item_selector));


        ib_hot_posts_back_to_top = (ImageButton) mContentView.findViewById(R.id.ib_hot_posts_back_to_top);
        // The footer views must exist before any call to setLoadMoreView, which dereferences the
        // spinner and text without a null check.
        getLoadMoreView();
        // The footer is added as not selectable, so taps on it never reach onItemClick.
        hot_posts_listview.addFooterView(listLoadMoreView, null, false);
        postsAdapter = new mPostsAdapter();
        postsDAO = new PostsDao(mContext);
        // The user's community is compared in getView to label posts from the same community;
        // onShow and resume read it again.
        userInfo = SPField.UserInfoSP.getUserInfo(mContext);
        // The screen width sets the height of the image block in each row.
        mobileWidth = getMobileWidth();
		
    }

    /**
     * Paging state: limit is the page size, page is the next page to request, and hasNextPage
     * comes from the last successful response.
     */
    private int limit = 10;
    private int page = 1;
    private boolean hasNextPage;
    /**
     * 获取热门贴子
     */
    private void getHotPosts(final boolean isPull) {
    	// isLoading is set first so that getView cannot start a second page request while this one
    	// is out.
    	isLoading=true;
    	setLoadMoreView(true, LOAD_LOADING);
        if(isPull){
            // A pull starts again from page 1. A load-more keeps page, which was already advanced
            // after the previous successful response.
            page=1;
        }else{
        	onBDCountEvent("F00203");
        }
        // For example, the first pull on tag 0 sends limit=10, page=1, tag=0 and module=hot.
        Map<String, String> params = new HashMap<String, String>();
        params.put("limit", limit+"");
        params.put("page", page+"");
        params.put("tag", currentTagId+"");
        params.put("module","hot");
        GeneralGetRequest gsgr = new GeneralGetRequest(mContext, NetConfig.POSTS, new Response.Listener<GeneralResponse>() {

            @Override
            public void onResponse(GeneralResponse response) {
                switch (response.getStatus()) {
                    case 200:
                        PostsList parseObject = JSONObject.parseObject(response.getData(), PostsList.class);
                        hasNextPage = parseObject.isNext();
                        if (isPull) {
                            // A pull replaces the whole module-0 cache with this page, while a
                            // load-more appends to it; in both cases the list is redrawn through h
                            // from the cache, not from the response.
                            postsDAO.deleteAll(0);
                            postsDAO.insertAll(parseObject.getList(),0);
                            h.sendEmptyMessage(MSG_WHAT_REFRESH_COMPLETE);
                        } else {
                            postsDAO.insertAll(parseObject.getList(),0);
                            h.sendEmptyMessage(MSG_WHAT_RELOAD_DB_INFO);
                        }
                        // An empty page shows the no-data text. getView may later overwrite the
                        // footer text when it draws the last row.
                        if(parseObject.getList().size()==0){
                        	setLoadMoreView(false, LOAD_NO_DATA);
                        }else{
                        	setLoadMoreView(false, LOAD_NORMAL);
                        }
                        // page advances only when the server reports another page. For example,
                        // after page 1 with next true, page becomes 2 and the next load-more asks
                        // for page 2.
                        if(hasNextPage){
                            page++;
						}
                        break;

                    // A non-200 status still reloads from the cache, and on a pull it also ends
                    // the refresh animation, so the list shows whatever was cached.
                    default:
                        if (isPull) {
                            h.sendEmptyMessage(MSG_WHAT_REFRESH_COMPLETE);
                        } else {
                            h.sendEmptyMessage(MSG_WHAT_RELOAD_DB_INFO);
                        }
                        setLoadMoreView(false, LOAD_ERROR);
                        break;
                }
                // Both the success and status-error paths reset isLoading, so paging can resume
                // after any response.
                dismissPD();
                isLoading=false;
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error only the pull path ends the refresh animation; a failed
                // load-more leaves the rows unchanged and shows the error text.
                setLoadMoreView(false, LOAD_ERROR);
                if (isPull) {
                    h.sendEmptyMessage(MSG_WHAT_REFRESH_COMPLETE);
                }
                dismissPD();
                isLoading=false;
            }
        }, params);
        setLoadMoreView(true, LOAD_LOADING);
        mQueue.add(gsgr);
    }

    /**
     * isLoading is true from the start of getHotPosts until its response or error listener runs.
     */
    private boolean isLoading;
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // isFront records visibility so that resume only checks the tag while the fragment is
        // shown.
        isFront = !hidden;
        if (hidden) {
             onHide();
        } else {
             onShow();
        }
    }

    /**
     * Bus event: a show event runs resume, and any other event runs the empty pause.
     */
    @Subscribe
    public void onEventStatusChanged(PostsFragmentStatus event) {
        if (event.show) {
             resume();
        } else {
             pause();
        }
    }

    /**
     * Reads the login info again and reloads the cache. It checks for a tag change only when
     * visible, so a hidden fragment never starts a fetch from here.
     */
    private void resume() {
        userInfo = SPField.UserInfoSP.getUserInfo(mContext);
        h.sendEmptyMessage(MSG_WHAT_RELOAD_DB_INFO);
        if (isFront) {
            checkPostsTag();
        }
    }

    private void pause() {

    }

    /**
     * On becoming visible it picks up a tag change, which may start a page-1 fetch, then ends any
     * refresh animation and reloads from the cache.
     */
    private void onShow() {
        userInfo = SPField.UserInfoSP.getUserInfo(mContext);
        checkPostsTag();
        h.sendEmptyMessage(MSG_WHAT_REFRESH_COMPLETE);
    }

    private void onHide() {

    }

    /**
     * 检查贴子标签
     */
    private void checkPostsTag() {
        // The selected tag is a static field on the activity. When it differs from the tag shown
        // here, the list switches to it and refetches from page 1.
        if (currentTagId != CircleOfNeighborsActivity.selectTagId) {
            currentTagId = CircleOfNeighborsActivity.selectTagId;
            getHotPosts(true);
        }
    }

    /**
     * Handler bound to the looper of the thread that creates the fragment. All list updates pass
     * through it, and because it overrides dispatchMessage, every message is handled here
     * directly.
     */
    private Handler h = new Handler() {

        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_RELOAD_DB_INFO:
                    postsList = postsDAO.getAll(currentTagId,0);
                    postsAdapter.notifyDataSetChanged();
                    break;
                case MSG_WHAT_REFRESH_COMPLETE:
                    // The refresh animation ends before the reload, so the spinner stops even when
                    // the cache is unchanged.
                    ptrl_hot_posts.onRefreshComplete();
                    postsList = postsDAO.getAll(currentTagId,0);
                    postsAdapter.notifyDataSetChanged();
                    break;
                default:
                    ptrl_hot_posts.onRefreshComplete();
            }
        }

        ;
    };

    /**
     * adapter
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
        	// Drawing the last post starts the next page unless one is already loading. For
        	// example, with 10 rows, drawing position 9 while hasNextPage is set requests page 2;
        	// without a next page the footer shows the end text.
        	if(position==postsList.size()-1){
        		if(hasNextPage){
        			setLoadMoreView(false, LOAD_NORMAL);
            		if(!isLoading){
            			getHotPosts(false);
            			L.i("getView", "加载更多");
            		}
        		}else{
        			setLoadMoreView(false, LOAD_NO_MORE);
        			L.i("getView", "没有更多");
        		}
			}
            LinearLayout layout = null;
            ViewHolder holder = null;
            // A recycled row is reused only when it is a LinearLayout; its ViewHolder is kept in
            // the view's tag.
            if (convertView != null && convertView instanceof LinearLayout) {
                layout = (LinearLayout) convertView;
                holder = (ViewHolder) layout.getTag();
            }
            else {
                layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.view_general_posts_list_item,
                        null);
                holder = new ViewHolder();
                holder.rl_posts_item_img = (RelativeLayout) layout.findViewById(R.id.rl_posts_item_img);
                // The image block height is three quarters of the screen width, with integer
                // division first. For example, width 1080 gives 1080/4*3 = 270*3 = 810 px.
                holder.rl_posts_item_img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, mobileWidth /4 *3));
                holder.iv_posts_item_img_cover_img = (ImageView) layout.findViewById(R.id.iv_posts_item_img_cover_img);
                holder.tv_posts_item_img_content = (TextView) layout.findViewById(R.id.tv_posts_item_img_content);
                holder.tv_posts_item_img_city = (TextView) layout.findViewById(R.id.tv_posts_item_img_city);
                holder.tv_posts_item_img_tag = (TextView) layout.findViewById(R.id.tv_posts_item_img_tag);
                holder.tv_posts_item_img_community = (TextView) layout.findViewById(R.id.tv_posts_item_img_community);
                holder.tv_posts_item_img_comment_num = (TextView) layout.findViewById(R.id.tv_posts_item_img_comment_num);
                holder.tv_posts_item_img_praise_num = (TextView) layout.findViewById(R.id.tv_posts_item_img_praise_num);
                
                holder.ll_posts_item_text = (LinearLayout) layout.findViewById(R.id.ll_posts_item_text);
                holder.tv_posts_item_text_content = (TextView) layout.findViewById(R.id.tv_posts_item_text_content);
                holder.tv_posts_item_text_city = (TextView) layout.findViewById(R.id.tv_posts_item_text_city);
                holder.tv_posts_item_text_tag = (TextView) layout.findViewById(R.id.tv_posts_item_text_tag);
                holder.tv_posts_item_text_community = (TextView) layout.findViewById(R.id.tv_posts_item_text_community);
                holder.tv_posts_item_text_comment_num = (TextView) layout.findViewById(R.id.tv_posts_item_text_comment_num);
                holder.tv_posts_item_text_praise_num = (TextView) layout.findViewById(R.id.tv_posts_item_text_praise_num);
                layout.setTag(holder);
            }
            Posts posts = postsList.get(position);
            // A post without pictures uses the text layout. Each branch sets the visibility of
            // both blocks, so a recycled row never keeps the other mode.
            if (posts.getPics().size() == 0) {
                holder.ll_posts_item_text.setVisibility(View.VISIBLE);
                holder.rl_posts_item_img.setVisibility(View.GONE);
                int isLike = posts.getIsLike();
                holder.tv_posts_item_text_praise_num.setText(Utils.getFormatLikeAndCommentNum(posts.getLikeCount()));
                holder.tv_posts_item_text_praise_num.setCompoundDrawables(getPraiseIcon(isLike), null, null, null);
                // The row position is stored on the like counter so the shared mLikeClickListener
                // can find its post in postsList.
                holder.tv_posts_item_text_praise_num.setTag(position);
                holder.tv_posts_item_text_praise_num.setOnClickListener(mPraiseListener);
                
                holder.tv_posts_item_text_content.setText(posts.getContent());
                // A post from the user's own community hides the city and shows the same-community
                // label; any other post shows its author's city and community name.
                if (posts.getAuthorInfo().getCommunityId() == userInfo.getCommunityInfo().getCommunityId()) {
                    holder.tv_posts_item_text_city.setVisibility(View.GONE);
                    holder.tv_posts_item_text_community.setText("同小区");
                }
                else {
                    holder.tv_posts_item_text_city.setVisibility(View.VISIBLE);
                    holder.tv_posts_item_text_city.setText(posts.getAuthorInfo().getCity());
                    holder.tv_posts_item_text_community.setText(posts.getAuthorInfo().getCommunityName());
                }
                holder.tv_posts_item_text_tag.setVisibility(View.VISIBLE);
                setTag(holder.tv_posts_item_text_tag, posts.getPostsTag());
                holder.tv_posts_item_text_comment_num.setText(Utils.getFormatLikeAndCommentNum(posts.getCommentCount()));
            }
            else {
                holder.ll_posts_item_text.setVisibility(View.GONE);
                holder.rl_posts_item_img.setVisibility(View.VISIBLE);
                int isLike = posts.getIsLike();
                holder.tv_posts_item_img_praise_num.setText(Utils.getFormatLikeAndCommentNum(posts.getLikeCount()));
                holder.tv_posts_item_img_praise_num.setCompoundDrawables(getPraiseIcon(isLike), null, null, null);
                holder.tv_posts_item_img_praise_num.setTag(position);
                holder.tv_posts_item_img_praise_num.setOnClickListener(mPraiseListener);
                
                holder.tv_posts_item_img_content.setText(posts.getContent());
                if (posts.getAuthorInfo().getCommunityId() == userInfo.getCommunityInfo().getCommunityId()) {
                    holder.tv_posts_item_img_city.setVisibility(View.GONE);
                    holder.tv_posts_item_img_community.setText("同小区");
                }
                else {
                    holder.tv_posts_item_img_city.setVisibility(View.VISIBLE);
                    holder.tv_posts_item_img_city.setText(posts.getAuthorInfo().getCity());
                    holder.tv_posts_item_img_community.setText(posts.getAuthorInfo().getCommunityName());
                }
                holder.tv_posts_item_img_tag.setVisibility(View.VISIBLE);
                setTag(holder.tv_posts_item_img_tag, posts.getPostsTag());
                holder.tv_posts_item_img_comment_num.setText(Utils.getFormatLikeAndCommentNum(posts.getCommentCount()));
                // Only the image branch loads a cover; the shared options give the default picture
                // while it loads.
                imageLoader.displayImage(posts.getCoverPic(), holder.iv_posts_item_img_cover_img, options);
            }
            return layout;
        }

        /**
         * 设置贴子标签 公用方法
         * 
         * @param tv TextView
         * @param tag 贴子类型
         */
        private void setTag(TextView tv, int tag) {
            tv.setText(PostTagsUtil.getTagNameFromId(mContext, tag));
            int identifier = mContext.getResources().getIdentifier("posts_list_tag_bg" + tag, "drawable",
                    mContext.getPackageName());
            tv.setBackgroundResource(identifier);
        }
    }

    /**
     * Holds the views of both layouts of a row, found once when the row is inflated.
     */
    static class ViewHolder {
        LinearLayout ll_posts_item_text;//text标签根布局
        TextView tv_posts_item_text_content;//text贴子内容
        TextView tv_posts_item_text_city;//text 城市
        TextView tv_posts_item_text_tag;//text 标签
        TextView tv_posts_item_text_community;//text 小区
        TextView tv_posts_item_text_comment_num;//text 评论个数
        TextView tv_posts_item_text_praise_num;//text 赞 个数
        
        RelativeLayout rl_posts_item_img;//img标签根布局
        ImageView iv_posts_item_img_cover_img;//img 封面背景
        TextView tv_posts_item_img_content;//img 内容
        TextView tv_posts_item_img_city;//img 城市
        TextView tv_posts_item_img_tag;//img 标签
        TextView tv_posts_item_img_community;//img 小区
        TextView tv_posts_item_img_comment_num;//img 评论个数
        TextView tv_posts_item_img_praise_num;//img点赞个数
    }

    /**
     * 自定义点击监听 点赞/取消点赞
     *
     */
    private class mLikeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Users who are not logged in get a toast and no request is sent.
            if (!checkPermission()) {
                showToast("您还未登录,请登录后操作");
                return;
            }
            // isLikeing blocks further taps on any row until the current request's listener clears
            // it.
            if (!isLikeing) {
                isLikeing = true;
                final TextView l = (TextView) v;
                int position = (Integer) v.getTag();
                Posts posts = postsList.get(position);
                // An isLike of 0 means the post is not yet liked, so the tap sends a like; any
                // other value sends an unlike.
                final int isLike = Integer.valueOf(posts.getIsLike());
                setLike(posts.getPostsId(), isLike == 0);
                // The animation object is shared, so its listener is replaced on every tap to
                // capture this row's view and state.
                praiseAnim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // When the animation ends, the icon flips to the opposite state. The
                        // reload that follows redraws the row from the cached state, which changes
                        // only after the server has answered 200.
                        l.setCompoundDrawables(getPraiseIcon(isLike == 0 ? 1 : 0), null, null, null);
                        h.sendEmptyMessage(MSG_WHAT_RELOAD_DB_INFO);
                    }
                });
                l.startAnimation(praiseAnim);
            }
        }

        /**
         * 点赞/取消点赞
         * 
         * @param postsId 贴子id
         * @param isLike true为点赞, false为取消点赞
         */
        private void setLike(final String postsId, final boolean isLike) {
            onBDCountEvent("F00201");
            Map<String, String> params = new HashMap<String, String>();
            params.put("obj_id", postsId);
            params.put("obj_type", "1");
            if (isLike) {
                GeneralPostRequest gsgr = new GeneralPostRequest(mContext, NetConfig.POST_APPROBATIONS,
                        new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                GeneralResponse parseObject = JSONObject.parseObject(response, GeneralResponse.class);
                                switch (parseObject.getStatus()) {
                                    case 200:
                                        postsDAO.setLike(postsId, isLike);
                                        h.sendEmptyMessage(MSG_WHAT_RELOAD_DB_INFO);
                                        break;

                                    default:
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
                mQueue.add(gsgr);
            }
            else {
                GeneralDeleteRequest gsgr = new GeneralDeleteRequest(mContext, NetConfig.POST_APPROBATIONS,
                        new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                GeneralResponse parseObject = JSONObject.parseObject(response, GeneralResponse.class);
                                switch (parseObject.getStatus()) {
                                    case 200:
                                        postsDAO.setLike(postsId, isLike);
                                        h.sendEmptyMessage(MSG_WHAT_RELOAD_DB_INFO);
                                        break;

                                    default:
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
                mQueue.add(gsgr);
            }
        }
    }

    /**
     * isLikeing is true from a like tap until that request's response or error listener runs.
     */
    private boolean isLikeing = false;

    /**
     * Login state is read from shared preferences each time it is checked.
     */
    private boolean checkPermission() {
        return SPField.UserInfoSP.isLogin(mContext);
    }

    /**
     * 点赞/取消点赞 图片
     * 
     * @param isLike 0为未点赞
     * @return 设置好边界的图标
     */
    @SuppressWarnings("deprecation")
    private Drawable getPraiseIcon(int isLike) {
        Drawable praiseIcon;
        if (isLike == 0) {
            praiseIcon = getResources().getDrawable(R.drawable.general_posts_list_item_praise_normal_icon);
        }
        else {
            praiseIcon = getResources().getDrawable(R.drawable.general_posts_list_item_praise_select_icon);
        }
        praiseIcon.setBounds(0, 0, praiseIcon.getMinimumWidth(), praiseIcon.getMinimumHeight());
        return praiseIcon;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onBDCountEvent("F00202");
        // 跳转详情
        startActivity(CircleOfNeighborsPostsDetailActivity.getOpenIntent(mContext, "native", postsList.get(
                position - 1).getPostsId(), 0));
    }

    @Override
    protected Fragment getFragment() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_hot_posts_back_to_top:
                hot_posts_listview.setSelection(0);
                onBDCountEvent("F00205");
                break;
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull always refetches page 1 and replaces the cache for the current tag.
        getHotPosts(true);
        onBDCountEvent("F00204");
    }
    /**
	 * 获取底部加载更多的view
	 */
	private void getLoadMoreView() {
		// The footer is inflated only once, and it is reset to the idle text.
		if (listLoadMoreView == null) {
			listLoadMoreView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.activity_lovelife_list_loadview, null);
			pb_list_loadmore = (ProgressBar) listLoadMoreView.findViewById(R.id.pb_list_loadmore);
			tv_list_loadmore = (TextView) listLoadMoreView.findViewById(R.id.tv_list_loadmore);
			setLoadMoreView(false, LOAD_NORMAL);
		}
	}

	/**
	 * 加载更多显示的信息显示
	 * 
	 * @param showProgressBar 是否显示进度圈
	 * @param showText 显示的文字
	 */
	private void setLoadMoreView(boolean showProgressBar, String showText) {
		// The footer must first be created by getLoadMoreView, because the spinner and text are
		// used without a null check.
		pb_list_loadmore.setVisibility(showProgressBar?View.VISIBLE:View.GONE);
		tv_list_loadmore.setText(showText);
	}
}
