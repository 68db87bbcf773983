/*
 * Shows a pull-to-refresh list of hot posts for the currently selected tag, backed by a local
 * PostsDao cache that every screen update reads from. Volley requests in getHotPosts write each
 * page into the cache and then post a message to the handler h, which re-reads postsList from the
 * DAO and refreshes mPostsAdapter; binding the last row asks for the next page. Visibility and tag
 * changes reach the fragment through event-bus subscriptions, and the fragment posts
 * CircleOfNeighborsTouchEvent back as the user drags, scrolls or refreshes. Like taps go through
 * mLikeClickListener, which sends a like or unlike request, animates the icon and stores the
 * result in the cache. findViewById must run before setListener and processLogic, since those use
 * the adapter, views and DAO it creates.
 */
package info.jalnoria.aries.fragment.circleofneighbors;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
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
import info.jalnoria.aries.event.ChangedTagEvent;
import info.jalnoria.aries.event.CircleOfNeighborsTouchEvent;
import info.jalnoria.aries.event.CircleOfNeighborsViewpagerIsShow;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the item-click, click, refresh and touch listener interfaces itself, so setListener
 * registers this one instance on the list, the refresh view and the back-to-top button.
 */
@UseVolley
public class HotPostsNewFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView>, View.OnTouchListener {

    private PullToRefreshListView ptrl_hot_posts;
    private ListView hot_posts_listview;
    private ImageButton ib_hot_posts_back_to_top;
    private Animation praiseAnim;
    private mPostsAdapter postsAdapter;
    private mLikeClickListener mPraiseListener = new mLikeClickListener();

    private PostsDao postsDAO;
    private LoginUserInfo userInfo;
    /**
     * Tag id whose posts are requested and read from the cache; starts at 0 and is replaced by
     * checkPostsTag when CircleOfNeighborsActivity.selectTagId differs.
     */
    private int currentTagId = 0;
    /**
     * True while the fragment is in front; set by onHiddenChanged and onIsFront, and read by
     * onEventStatusChanged and resume before they reload or refetch.
     */
    private boolean isFront = false;

    private static final String LOAD_LOADING = "加载中";
    private static final String LOAD_ERROR = "sorry,还没人发这样的帖子";
    private static final String LOAD_NORMAL = "上拉加载更多";
    private static final String LOAD_NO_MORE = "没有更多了";
    private static final String LOAD_NO_DATA = "sorry,还没人发这样的帖子";

    /**
     * Page size sent as the limit parameter; page is the next page number to request, reset to 1
     * by a pull refresh and advanced only when the server reports a next page.
     */
    private int limit = 10;
    private int page = 1;
    private boolean isTagChanged = false;

    /**
     * Message codes for h: RELOAD only re-reads the cache, while REFRESH_COMPLETE also ends the
     * pull-to-refresh animation; any other code only ends the animation.
     */
    private static final int MSG_WHAT_RELOAD_DB_INFO = 1;
    private static final int MSG_WHAT_REFRESH_COMPLETE = 2;

    private static final boolean pauseOnFling = true;
    private static final boolean pauseOnScroll = false;

    private CircleOfNeighborsActivity cona;
    /**
     * Each list change goes through this handler, so postsList is replaced and the adapter
     * notified on the looper of the thread that created the fragment, after the DAO has been
     * written.
     */
    private Handler h = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_RELOAD_DB_INFO:
                    // postsList is replaced by a fresh list from the DAO rather than edited in
                    // place; the 0 matches the value getHotPosts passes to deleteAll and
                    // insertAll.
                    postsList = postsDAO.getAll(currentTagId, 0);
                    postsAdapter.notifyDataSetChanged();
                    break;
                case MSG_WHAT_REFRESH_COMPLETE:
                    ptrl_hot_posts.onRefreshComplete();
                    postsList = postsDAO.getAll(currentTagId, 0);
                    postsAdapter.notifyDataSetChanged();
                    break;
                default:
                    ptrl_hot_posts.onRefreshComplete();
                    break;
            }
        }
    };

    /**
     * Starts empty so getCount and onTouch work before the first cache read; processLogic and h
     * replace it as a whole.
     */
    private List<Posts> postsList = new ArrayList<>();
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private String intervalTime;

    private DisplayImageOptions options;
    private DisplayImageOptions headOptions;
    private DisplayImageOptions OccupyingOptions;
    /**
     * Mirrors the isNext flag of the last successful response; getView reads it to decide between
     * loading another page and showing LOAD_NO_MORE.
     */
    private boolean hasNextPage;
    private RelativeLayout listLoadMoreView;
    private ProgressBar pb_list_loadmore;
    private TextView tv_list_loadmore;
    /**
     * True from the start of getHotPosts until either of its callbacks finishes, so getView does
     * not start a second page request while one is running.
     */
    private boolean isLoading;
    /**
     * Set while a like or unlike request is in flight; taps on any row's praise count are ignored
     * until that request's callback clears it.
     */
    private boolean isLikeing = false;
    private boolean mIsScrollToUp = false;
    /**
     * Vertical drag distance in pixels that onTouch must exceed before it posts an event; mFirstY
     * and mCurrentY hold the down and latest move positions.
     */
    private int mTouchSlop;
    private float mFirstY;
    private float mCurrentY;
    private int mobileWidth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_hot_posts, container, false);
        // Registers with the bus here and unregisters in onDestroy, so subscribed events can
        // arrive at any point in between, including while the fragment is hidden.
        BusProvider.getInstance().register(this);
        return mContentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the DAO created in findViewById; no cache read may follow this.
        postsDAO.close();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected Fragment getFragment() {
        return null;
    }

    @Override
    public void processLogic() {
        // Shows cached rows for the current tag at once. With an empty cache it fetches page 1
        // directly; otherwise it puts the view into its refreshing state instead of calling
        // getHotPosts itself.
        postsList = postsDAO.getAll(currentTagId, 0);
        postsAdapter.notifyDataSetChanged();
        if (postsList.size() == 0) {
            getHotPosts(true);
        } else {
            ptrl_hot_posts.setRefreshing();
        }
    }


    /**
     * Builds three option sets: headOptions for avatars, options for post pictures and
     * OccupyingOptions for unused picture slots. getView gives those slots a null URI, so the
     * empty-URI placeholder, the page background colour, replaces any picture left from a recycled
     * row. All three cache in memory and on disk, decode as RGB_565 and fade in over 200 ms.
     */
    private void initImageLoaderOptions() {
        headOptions = new DisplayImageOptions.Builder().
                cacheInMemory(true).
                cacheOnDisk(true)
                .showImageOnFail(R.drawable.user_normal_headicon)
                .showImageForEmptyUri(R.drawable.user_normal_headicon)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageOnLoading(R.drawable.user_normal_headicon)
                .displayer(new FadeInBitmapDisplayer(200, true, false, false))
                .build();
        options = new DisplayImageOptions.Builder().
                cacheInMemory(true).
                cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageOnFail(R.drawable.posts_pics_default)
                .showImageForEmptyUri(R.drawable.posts_pics_default)
                .showImageOnLoading(R.drawable.posts_pics_default)
                .displayer(new FadeInBitmapDisplayer(200, true, false, false))
                .build();
        OccupyingOptions = new DisplayImageOptions.Builder().
                cacheInMemory(true).
                cacheOnDisk(true)
                .showImageOnFail(R.color.general_page_background)
                .showImageForEmptyUri(R.color.general_page_background)
                .showImageOnLoading(R.color.general_page_background)
                .displayer(new FadeInBitmapDisplayer(200, true, false, false))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }

    @Override
    protected void setListener() {
        // The adapter is set through the refresh view, whose inner ListView already carries the
        // footer added in findViewById.
        ptrl_hot_posts.setAdapter(postsAdapter);
        ptrl_hot_posts.setOnItemClickListener(this);
        ptrl_hot_posts.setOnRefreshListener(this);
        ib_hot_posts_back_to_top.setOnClickListener(this);
        hot_posts_listview.setOnTouchListener(this);
        hot_posts_listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            int lastPosition = 0;
            int state = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // When scrolling stops, image loading resumes after a fling paused it, and the
                    // back-to-top button gets its idle background.
                    case SCROLL_STATE_IDLE:
                        imageLoader.resume();
                        ib_hot_posts_back_to_top.setBackgroundResource(R.drawable.shape_back_to_top);
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:

                        break;
                    case SCROLL_STATE_FLING:

                        imageLoader.pause();
                        break;
                    default:
                        ib_hot_posts_back_to_top.setBackgroundResource(R.drawable.shape_back_to_top_scroll);
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The back-to-top button appears once the first visible index exceeds the number
                // of visible rows, about one screen down; for example with 5 rows visible it shows
                // when the first visible index is 6 and hides again at 5.
                if (firstVisibleItem > visibleItemCount) {
                    if (ib_hot_posts_back_to_top.getVisibility() == View.GONE) {
                        ib_hot_posts_back_to_top.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (ib_hot_posts_back_to_top.getVisibility() == View.VISIBLE) {
                        ib_hot_posts_back_to_top.setVisibility(View.GONE);
                    }
                }
                if (firstVisibleItem > 0) {
                    if (firstVisibleItem > lastPosition && state == 2) {//向上
                        BusProvider.getInstance().post(new CircleOfNeighborsTouchEvent(false));
                    }
                    if (firstVisibleItem < lastPosition && state == 2) {//向下
                        BusProvider.getInstance().post(new CircleOfNeighborsTouchEvent(true));
                    }
                }
                // Keeps the previous first visible index so the next call can compare it and tell
                // the scroll direction.
                lastPosition = firstVisibleItem;
            }
        });
    }

    /**
     * Posts CircleOfNeighborsTouchEvent(true) when the finger moves down by more than mTouchSlop
     * from where it went down, and false when it moves up by more than that, the latter only when
     * there are posts. Returns false so the ListView still receives every event and scrolls
     * normally.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mFirstY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mCurrentY = event.getY();
                if (mCurrentY - mFirstY > mTouchSlop) {
                    BusProvider.getInstance().post(new CircleOfNeighborsTouchEvent(true));
                } else if (mFirstY - mCurrentY > mTouchSlop) {
                    if (postsList.size() != 0) {
                        BusProvider.getInstance().post(new CircleOfNeighborsTouchEvent(false));
                    }

                }
                break;
            default:
                break;

        }
        return false;
    }

    @Override
    protected void findViewById() {
        // The cast ties this fragment to CircleOfNeighborsActivity; attaching it to another
        // activity throws ClassCastException.
        cona = (CircleOfNeighborsActivity) mActivity;
        initImageLoaderOptions();
        ptrl_hot_posts = (PullToRefreshListView) mContentView.findViewById(R.id.ptrl_hot_posts);
        praiseAnim = AnimationUtils.loadAnimation(mContext, R.anim.posts_item_praise_anim);
        // Only pull-from-start is enabled; further pages load through getView and the footer, not
        // by pulling from the end.
        ptrl_hot_posts.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        hot_posts_listview = ptrl_hot_posts.getRefreshableView();
        hot_posts_listview.setSelector(getResources().getDrawable(R.drawable.select_city_list_item_selector));
        ib_hot_posts_back_to_top = (ImageButton) mContentView.findViewById(R.id.ib_hot_posts_back_to_top);
        // The footer must exist before addFooterView and before any setLoadMoreView call, since
        // that method uses pb_list_loadmore and tv_list_loadmore.
        getLoadMoreView();
        // Passing false makes the footer not selectable, so tapping it does not reach onItemClick.
        hot_posts_listview.addFooterView(listLoadMoreView, null, false);
        postsAdapter = new mPostsAdapter();
        postsDAO = new PostsDao(mContext);
        userInfo = SPField.UserInfoSP.getUserInfo(mContext);
        mobileWidth = getMobileWidth();
    }

    /**
     * Requests one page of hot posts for currentTagId. A pull restarts at page 1 and, on status
     * 200, replaces the cached rows before ending the refresh; a load-more appends its page to the
     * cache and only reloads. Page advances only if the server reported a next page: after a first
     * pull with next true, page becomes 2 and the next load-more asks for page 2; with next false
     * it stays 1 and getView shows LOAD_NO_MORE.
     */
    private void getHotPosts(final boolean isPull) {
        isLoading = true;
        if (isPull) {
            page = 1;
        } else {
            // onBDCountEvent receives this code here only for load-more requests; a pull started
            // by the user reports its own code in onRefresh.
            onBDCountEvent("F00203");
        }
        HashMap<String, String> params = new HashMap<>();
        // All parameters go out as strings, so each int is concatenated with an empty string.
        params.put("limit", limit + "");
        params.put("page", page + "");
        params.put("tag", currentTagId + "");
        params.put("module", "hot");
        GeneralGetRequest gsgr = new GeneralGetRequest(mContext, NetConfig.POSTS,
                new Response.Listener<GeneralResponse>() {
                    @Override
                    public void onResponse(GeneralResponse response) {
                        switch (response.getStatus()) {
                            case 200:
                                PostsList parseObject = JSONObject.parseObject(response.getData(), PostsList.class);
                                hasNextPage = parseObject.isNext();
                                if (isPull) {
                                    // Deleting before inserting makes a pull replace the cached
                                    // rows instead of appending to them.
                                    postsDAO.deleteAll(0);
                                    postsDAO.insertAll(parseObject.getList(), 0);
                                    // Both branches post to h instead of touching postsList here,
                                    // so the reload reads what was just written.
                                    h.sendEmptyMessage(MSG_WHAT_REFRESH_COMPLETE);
                                } else {
                                    postsDAO.insertAll(parseObject.getList(), 0);
                                    h.sendEmptyMessage(MSG_WHAT_RELOAD_DB_INFO);
                                }
                                // An empty page shows LOAD_NO_DATA in the footer, any other page
                                // LOAD_NORMAL.
                                if (parseObject.getList().size() == 0) {
                                    setLoadMoreView(false, LOAD_NO_DATA);
                                } else {
                                    setLoadMoreView(false, LOAD_NORMAL);
                                }
                                if (hasNextPage) {
                                    page++;
                                }
                                break;
                            // A non-200 status still reloads from the cache and ends a pull
                            // refresh, so the list keeps its stored rows and the spinner stops.
                            default:
                                if (isPull) {
                                    h.sendEmptyMessage(MSG_WHAT_REFRESH_COMPLETE);
                                } else {
                                    h.sendEmptyMessage(MSG_WHAT_RELOAD_DB_INFO);
                                }
                                setLoadMoreView(false, LOAD_ERROR);
                                break;
                        }
                        dismissPD();
                        isLoading = false;
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setLoadMoreView(false, LOAD_ERROR);
                        if (isPull) {
                            h.sendEmptyMessage(MSG_WHAT_REFRESH_COMPLETE);
                        }
                        dismissPD();
                        isLoading = false;
                    }
                }, params
        );
        mQueue.add(gsgr);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isFront = !hidden;
        if (hidden) {
            onHide();
        } else {
            onShow();
        }
    }

    @Subscribe
    public void onEventStatusChanged(PostsFragmentStatus event) {
        // 页面是否可见
        if (event.show && isFront) {
            isTagChanged = true;
            resume();
        } else {
            pause();
        }
    }

    @Subscribe
    public void isTagchange(ChangedTagEvent event) {
        // A tag change only scrolls back to the first row here; the refetch for the new tag
        // happens in checkPostsTag when the page is resumed or shown.
        hot_posts_listview.setSelection(0);
    }

    @Subscribe
    public void onIsFront(CircleOfNeighborsViewpagerIsShow event) {
        // Only a true GlideDirection marks the fragment as in front; a false value leaves isFront
        // unchanged.
        if (event.GlideDirection) {
            isFront = true;
        }
    }

    //页面可见
    private void resume() {
        // Re-reads the logged-in user, reloads the cache and, when in front, checks the tag; the
        // reload is posted before any refetch, so the cached rows stay visible until the new page
        // arrives.
        userInfo = SPField.UserInfoSP.getUserInfo(mContext);
        h.sendEmptyMessage(MSG_WHAT_RELOAD_DB_INFO);
        if (isFront) {
            checkPostsTag();
        }
    }

    //页面暂停
    private void pause() {
    }

    // 页面可见
    private void onShow() {
        // Unlike resume, this checks the tag without testing isFront and posts REFRESH_COMPLETE,
        // which also stops a running pull animation.
        userInfo = SPField.UserInfoSP.getUserInfo(mContext);
        checkPostsTag();
        h.sendEmptyMessage(MSG_WHAT_REFRESH_COMPLETE);
    }

    //页面隐藏
    private void onHide() {
    }

    private void checkPostsTag() {
        // Compares with the activity's static selectTagId; on a change the new tag is adopted and
        // page 1 is fetched, replacing the cache. Example: currentTagId 0 and selectTagId 3 sends
        // tag 3, page 1.
        if (currentTagId != CircleOfNeighborsActivity.selectTagId) {
            currentTagId = CircleOfNeighborsActivity.selectTagId;
            getHotPosts(true);
        } else {
            isTagChanged = false;
        }
    }

    /**
     * isLike 0 gives the normal icon and any other value the selected one. setBounds is needed
     * because setCompoundDrawables draws a drawable only within bounds already set on it.
     */
    private Drawable getPraiseIcon(int isLike) {
        Drawable praiseIcon;
        if (isLike == 0) {
            praiseIcon = getResources().getDrawable(R.drawable.general_posts_list_item_praise_normal_icon);
        } else {
            praiseIcon = getResources().getDrawable(R.drawable.general_posts_list_item_praise_select_icon);
        }
        praiseIcon.setBounds(0, 0, praiseIcon.getMinimumWidth(), praiseIcon.getMinimumHeight());
        return praiseIcon;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onBDCountEvent("F00202");
        // The code subtracts one from the adapter position before indexing postsList, so position
        // 1 opens the first post.
        startActivity(CircleOfNeighborsPostsDetailActivity.getOpenIntent(mContext, "native", postsList.get(position - 1).getPostsId(), 0));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_hot_posts_back_to_top:
                // Jumps to the first row and posts CircleOfNeighborsTouchEvent(true), the same
                // value a downward drag posts.
                hot_posts_listview.setSelection(0);
                onBDCountEvent("F00205");
                BusProvider.getInstance().post(new CircleOfNeighborsTouchEvent(true));
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Posts the same event as a downward drag, then fetches page 1 through the pull path.
        BusProvider.getInstance().post(new CircleOfNeighborsTouchEvent(true));
        getHotPosts(true);
        onBDCountEvent("F00204");
    }

    private void getLoadMoreView() {
        // Inflates the footer only once; later calls keep the existing views and text.
        if (listLoadMoreView == null) {
            listLoadMoreView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.activity_lovelife_list_loadview, null);
            pb_list_loadmore = (ProgressBar) listLoadMoreView.findViewById(R.id.pb_list_loadmore);
            tv_list_loadmore = (TextView) listLoadMoreView.findViewById(R.id.tv_list_loadmore);
            setLoadMoreView(false, LOAD_NORMAL);
        }
    }

    /**
     * Every caller in this class passes false, so the progress bar stays hidden and only the text
     * changes.
     */
    private void setLoadMoreView(boolean showProgressBar, String showText) {
        pb_list_loadmore.setVisibility(showProgressBar ? View.VISIBLE : View.GONE);
        tv_list_loadmore.setText(showText);
    }

    /**
     * Liking is allowed only when SPField reports a logged-in user.
     */
    private boolean checkPermission() {
        return SPField.UserInfoSP.isLogin(mContext);
    }

    private class mPostsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Counts only posts; the footer row is added by the ListView, not by this adapter.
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
            // 显示到最后一条时加载下一页
            if (position == postsList.size() - 1) {
                if (hasNextPage) {
                    setLoadMoreView(false, LOAD_NORMAL);
                    if (!isLoading) {
                        getHotPosts(false);
                        L.i("getView", "加载更多");
                    }
                } else {
                    setLoadMoreView(false, LOAD_NO_MORE);
                    L.i("getView", "没有更多");
                }
            }
            ViewHolder holder;
            // A recycled view is reused only if it is a LinearLayout, the root this adapter
            // inflates; its ViewHolder comes from the tag set when it was first created.
            if (convertView != null && convertView instanceof LinearLayout) {
                LinearLayout layout = (LinearLayout) convertView;
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.view_general_posts_list_new_item, null);
                holder = new ViewHolder();
                holder.rl_posts_item_img = (LinearLayout) convertView.findViewById(R.id.rl_posts_item_img);
                holder.posts_image_1 = (ImageView) convertView.findViewById(R.id.posts_image_1);
                holder.posts_image_2 = (ImageView) convertView.findViewById(R.id.posts_image_2);
                holder.posts_image_3 = (ImageView) convertView.findViewById(R.id.posts_image_3);
                holder.posts_image_4 = (ImageView) convertView.findViewById(R.id.posts_image_4);
                holder.posts_content = (TextView) convertView.findViewById(R.id.posts_content);
                holder.announce_time = (TextView) convertView.findViewById(R.id.announce_time);
                holder.user_address = (TextView) convertView.findViewById(R.id.user_address);
                holder.tv_posts_item_img_comment_num = (TextView) convertView.findViewById(R.id.tv_posts_item_img_comment_num);
                holder.tv_posts_item_img_praise_num = (TextView) convertView.findViewById(R.id.tv_posts_item_img_praise_num);
                holder.user_head_sculpture = (ImageView) convertView.findViewById(R.id.user_head_sculpture);
                holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
                convertView.setTag(holder);
            }

            Posts posts = postsList.get(position);
            // The announce time shows the text Utils.getGapCount builds from the post time and the
            // current time.
            holder.announce_time.setText(Utils.getGapCount(new Date(posts.getTime()), new Date(System.currentTimeMillis())));
            // No pictures hides the whole picture row. One to three pictures fill the first slots
            // and clear the rest with null URIs so a recycled row shows no stale image; four or
            // more show only the first four.
            if (posts.getPics().size() == 0) {
                holder.rl_posts_item_img.setVisibility(View.GONE);
            } else {
                holder.rl_posts_item_img.setVisibility(View.VISIBLE);
                switch (posts.getPics().size()) {
                    case 1:
                        imageLoader.displayImage(posts.getPics().get(0), holder.posts_image_1, options);
                        imageLoader.displayImage(null, holder.posts_image_2, OccupyingOptions);
                        imageLoader.displayImage(null, holder.posts_image_3, OccupyingOptions);
                        imageLoader.displayImage(null, holder.posts_image_4, OccupyingOptions);
                        break;
                    case 2:
                        imageLoader.displayImage(posts.getPics().get(0), holder.posts_image_1, options);
                        imageLoader.displayImage(posts.getPics().get(1), holder.posts_image_2, options);
                        imageLoader.displayImage(null, holder.posts_image_3, OccupyingOptions);
                        imageLoader.displayImage(null, holder.posts_image_4, OccupyingOptions);
                        break;
                    case 3:
                        imageLoader.displayImage(posts.getPics().get(0), holder.posts_image_1, options);
                        imageLoader.displayImage(posts.getPics().get(1), holder.posts_image_2, options);
                        imageLoader.displayImage(posts.getPics().get(2), holder.posts_image_3, options);
                        imageLoader.displayImage(null, holder.posts_image_4, OccupyingOptions);
                        break;
                    case 4:
                        imageLoader.displayImage(posts.getPics().get(0), holder.posts_image_1, options);
                        imageLoader.displayImage(posts.getPics().get(1), holder.posts_image_2, options);
                        imageLoader.displayImage(posts.getPics().get(2), holder.posts_image_3, options);
                        imageLoader.displayImage(posts.getPics().get(3), holder.posts_image_4, options);
                        break;
                    default:
                        imageLoader.displayImage(posts.getPics().get(0), holder.posts_image_1, options);
                        imageLoader.displayImage(posts.getPics().get(1), holder.posts_image_2, options);
                        imageLoader.displayImage(posts.getPics().get(2), holder.posts_image_3, options);
                        imageLoader.displayImage(posts.getPics().get(3), holder.posts_image_4, options);
                        break;
                }
            }
            int isLike = posts.getIsLike();
            holder.tv_posts_item_img_praise_num.setText(Utils.getFormatLikeAndCommentNum(posts.getLikeCount()));
            holder.tv_posts_item_img_praise_num.setCompoundDrawables(getPraiseIcon(isLike), null, null, null);
            // The row position is stored on the praise view and read back by the shared
            // mPraiseListener to find the post; it is set on each bind so recycled views point at
            // their current row.
            holder.tv_posts_item_img_praise_num.setTag(position);
            holder.tv_posts_item_img_praise_num.setOnClickListener(mPraiseListener);
            holder.posts_content.setText(posts.getContent());
            // A missing community name or nickname falls back to fixed placeholder text, so a
            // recycled row never keeps the previous post's value.
            if (posts.getAuthorInfo().getCommunityName() != null) {
                holder.user_address.setText(posts.getAuthorInfo().getCommunityName());
            } else {
                holder.user_address.setText("未获取到小区");
            }
            holder.tv_posts_item_img_comment_num.setText(Utils.getFormatLikeAndCommentNum(posts.getCommentCount()));
            imageLoader.displayImage(posts.getAuthorInfo().getHeadIcon(), holder.user_head_sculpture, headOptions);
            if (posts.getAuthorInfo().getNickName() != null) {
                holder.user_name.setText(posts.getAuthorInfo().getNickName());
            } else {
                holder.user_name.setText("用户未设置昵称");
            }

            return convertView;
        }

        /**
         * Builds a drawable name from a prefix plus the tag id and looks it up by name; if no
         * drawable has that name, getIdentifier returns 0 and setBackgroundResource(0) clears the
         * background.
         */
        private void setTag(TextView tv, int tag) {
            tv.setText(PostTagsUtil.getTagNameFromId(mContext, tag));
            int identifier = mContext.getResources().getIdentifier("posts_list_tag_bg" + tag, "drawable", mContext.getPackageName());
            tv.setBackgroundResource(identifier);
        }

    }

    /**
     * Holds the child views of one row so getView looks them up once per inflated row instead of
     * on every bind.
     */
    static class ViewHolder {
        ImageView user_head_sculpture;
        TextView user_name;
        TextView user_address;
        TextView announce_time;
        TextView posts_content;
        ImageView posts_image_1;
        ImageView posts_image_2;
        ImageView posts_image_3;
        ImageView posts_image_4;
        LinearLayout rl_posts_item_img;
        TextView tv_posts_item_img_comment_num;
        TextView tv_posts_item_img_praise_num;
        TextView tv_posts_item_img_city;
        TextView tv_posts_item_img_tag;
    }

    /**
     * Handles taps on a row's praise count: checks login, sends a like or unlike, and animates the
     * icon.
     */
    private class mLikeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (!checkPermission()) {
                showToast("您还未登录,请登录后操作");
            } else {
                // Only one like request runs at a time; isLikeing is cleared only in the network
                // callbacks, not when the animation ends.
                if (!isLikeing) {
                    isLikeing = true;
                    final TextView l = (TextView) v;
                    int position = (Integer) v.getTag();
                    final Posts posts = postsList.get(position);
                    // isLike 0 means the post is not yet liked, so the tap sends a like; any other
                    // value sends an unlike.
                    final int isLike = Integer.valueOf(posts.getIsLike());
                    setLike(posts.getPostsId(), isLike == 0);
                    // The listener is set on the shared praiseAnim on every tap, replacing the
                    // previous one. At the end it shows the toggled icon and reloads the cache,
                    // which rebinds the row from stored state, so the old icon can return until
                    // the request succeeds and its own reload runs.
                    praiseAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            l.setCompoundDrawables(getPraiseIcon(isLike == 0 ? 1 : 0), null, null, null);
                            h.sendEmptyMessage(MSG_WHAT_RELOAD_DB_INFO);
                        }
                    });
                    l.startAnimation(praiseAnim);
                }
            }
        }

        /**
         * isLike true sends a POST and false a DELETE to the same approbations URL, with obj_id
         * set to the post id and obj_type "1". Only a 200 status writes the new state to the cache
         * and reloads; other statuses change nothing, and a network error shows a toast. Every
         * path clears isLikeing.
         */
        private void setLike(final String postsId, final boolean isLike) {
            onBDCountEvent("F00201");
            HashMap<String, String> params = new HashMap<>();
            params.put("obj_id", postsId);
            params.put("obj_type", "1");
            if (isLike) {
                GeneralPostRequest gsgr = new GeneralPostRequest(mContext, NetConfig.POST_APPROBATIONS,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // The raw body is parsed as a GeneralResponse before its status is
                                // read.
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
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                showToast("点赞失败");
                                isLikeing = false;
                            }
                        }, params);
                mQueue.add(gsgr);
            } else {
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
                        },
                        new Response.ErrorListener() {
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

}
