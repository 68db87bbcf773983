/*
 * Shows a paged list of community posts for the selected tag, and always draws the list from a
 * local PostsDao cache rather than straight from the network. getCommunityPosts writes each server
 * page into the DAO and then messages the handler, which re-reads postsList from the DAO and
 * refreshes the adapter. The adapter asks for the next page when it draws the last cached row.
 * Visibility changes and event-bus events compare currentTagId with
 * CircleOfNeighborsActivity.selectTagId and fetch again when they differ, while touch and fling
 * gestures are sent back out as CircleOfNeighborsTouchEvent. findViewById must run before
 * setListener and processLogic, because they use the views, adapter and DAO it creates.
 */
package info.jalnoria.aries.fragment.circleofneighbors;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.zsq.eventbus.BusProvider;
import com.zsq.eventbus.Subscribe;
import com.zsq.zsqpulltorefresh.PullToRefreshBase;
import com.zsq.zsqpulltorefresh.PullToRefreshBase.Mode;
import com.zsq.zsqpulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.zsq.zsqpulltorefresh.PullToRefreshListView;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import info.jalnoria.aries.R;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.bean.LoginUserInfo;
import info.jalnoria.aries.bean.posts.Posts;
import info.jalnoria.aries.bean.posts.PostsList;
import info.jalnoria.aries.dao.PostsDao;
import info.jalnoria.aries.event.ChangedTagEvent;
import info.jalnoria.aries.event.CircleOfNeighborsTouchEvent;
import info.jalnoria.aries.event.CircleOfNeighborsViewpagerIsShow;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @说明：社区帖子Fragment
 */
public class CommunityPostsNewFragment extends BaseFragment implements OnItemClickListener, OnClickListener, OnRefreshListener<ListView>, OnTouchListener {

    /**
     * Log tag used by checkPostsTag.
     */
    private static final String TAG = CommunityPostsNewFragment.class.getSimpleName();
    /**
     * 上拉加载
     */
    private static final String LOAD_NORMAL = "上拉加载更多";
    /**
     * 加载失败
     */
    private static final String LOAD_ERROR = "sorry,还没人发这样的帖子";
    /**
     * 没有更多了...
     */
    private static final String LOAD_NO_MORE = "没有更多了";
    /**
     * 加载中
     */
    private static final String LOAD_LOADING = "加载中";
    /**
     * 没有帖子
     */
    private static final String LOAD_NO_DATA = "sorry,还没人发这样的帖子";

    /**
     * 滚动时是否暂停加载图片
     */
    private static final boolean pauseOnScroll = false;
    /**
     * 飞速滚动时是否暂停加载图片
     */
    private static final boolean pauseOnFling = true;

    /**
     * One listener is shared by every row: it reads the row position from the clicked view's tag,
     * and its in-flight flag blocks a second like request from any row until the first one
     * finishes.
     */
    private mLikeClickListener mPraiseListener = new mLikeClickListener();

    private PullToRefreshListView ptrl_community_posts;
    /**
     * 底部刷新
     */
    private RelativeLayout listLoadMoreView;
    /**
     * Created once in getLoadMoreView; setLoadMoreView needs it and pb_list_loadmore to be
     * non-null.
     */
    private TextView tv_list_loadmore;// tab条目底部更多
    private ProgressBar pb_list_loadmore;// tab条目加载栏
    private ListView community_posts_listview;
    private ImageButton ib_community_posts_back_to_top;
    private LoginUserInfo userInfo;

    /**
     * 未选择城市界面
     */
    private LinearLayout ll_unselect_city_view;
    /**
     * 未登录界面
     */
    private LinearLayout ll_unlogin_view;

    /**
     * 存放帖子列表的页面
     */
    private RelativeLayout rl_list_content;
    private Button btn_go_login;
    private Button btn_go_select_city;

    private int mobileWidth;
    private PostsDao postsDAO;

    /**
     * A single Animation instance shared by all rows, so each like click replaces its listener
     * before starting it.
     */
    private Animation praiseAnim;

    private mPostsAdapter postsAdapter;
    /**
     * 当前选择的TAG ID
     */
    private int currentTagId = 0;
    /**
     * 当前是否在前台
     */
    private boolean isFront = false;

    // 获取帖子列表的参数，请求的每页行条目数，请求的页数
    private int limit = 10;
    /**
     * Next page to request, starting at 1; with limit 10 it forms the paging query. It is reset to
     * 1 by every pull and moved on only by a successful response that reports a next page.
     */
    private int page = 1;
    /**
     * Three option sets: post pictures, author head icons, and placeholder slots that have no
     * picture.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    private DisplayImageOptions headOptions;
    private DisplayImageOptions OccupyingOptions;
    /**
     * 是否有下一页
     */
    private boolean hasNextPage;
    /**
     * 是否正在加载，加载中不执行重复加载
     */
    private boolean isLoading;


    /**
     * Every UI refresh after a network call or like goes through this handler, so postsList is
     * replaced and the adapter notified in one place. Overriding dispatchMessage handles each
     * message directly. Both reload cases read the DAO with the current tag and the same second
     * argument 1 that the insert and delete calls use.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_RELOAD_DB_INFO:
                    // Swapping the field is enough, because the adapter reads postsList on every
                    // call.
                    postsList = postsDAO.getAll(currentTagId, 1);
                    postsAdapter.notifyDataSetChanged();
                    break;
                case MSG_WHAT_REFRESH_COMPLETE:
                    // Ends the pull indicator before reloading, so the spinner stops even if the
                    // reload shows no new rows.
                    ptrl_community_posts.onRefreshComplete();

                    postsList = postsDAO.getAll(currentTagId, 1);
                    postsAdapter.notifyDataSetChanged();
                    break;
                default:
                    // Any other message code only ends the pull indicator.
                    ptrl_community_posts.onRefreshComplete();
                    break;
            }
        }
    };

    /**
     * Always replaced as a whole from the DAO and never changed in place; adapter positions index
     * into it directly.
     */
    private List<Posts> postsList = new ArrayList<Posts>();

    /**
     * Y position of the current move and of the first touch-down, compared in onTouch.
     */
    private float mCurrentY;
    private float mFirstY;

    /**
     * 重新读取本地帖子数据
     */
    private static final int MSG_WHAT_RELOAD_DB_INFO = 0x01;
    /**
     * 下拉刷新完成并重新读取本地帖子数据
     */
    private static final int MSG_WHAT_REFRESH_COMPLETE = 0x02;

    /**
     * The system's scaled touch slop: vertical travel must exceed it before onTouch reports a
     * direction.
     */
    private int mTouchSlop;

    /**
     * 标签是否改变
     */
    private boolean isTagChanged = false;

    /**
     * 获取列表帖子的加载更多布局
     */
    private void getLoadMoreView() {
        // Inflated only once, so the same footer instance stays attached to the list and keeps the
        // text set on it later.
        if (listLoadMoreView == null) {
            listLoadMoreView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.activity_lovelife_list_loadview, null);
            pb_list_loadmore = (ProgressBar) listLoadMoreView.findViewById(R.id.pb_list_loadmore);
            tv_list_loadmore = (TextView) listLoadMoreView.findViewById(R.id.tv_list_loadmore);
            // Starts with the normal prompt and no progress bar.
            setLoadMoreView(false, LOAD_NORMAL);
        }
    }

    /**
     * 设置帖子列表加载更多布局的样式
     *
     * @param isShowProgressBar 是否显示加载条
     * @param str               条目显示文字
     */
    private void setLoadMoreView(boolean isShowProgressBar, String str) {
        // GONE rather than INVISIBLE, so the text moves into the space the bar leaves.
        pb_list_loadmore.setVisibility(isShowProgressBar ? View.VISIBLE : View.GONE);
        tv_list_loadmore.setText(str);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_community_posts, container, false);
        // Registered here and unregistered in onDestroy, so bus events arrive for the whole life
        // of the fragment, including while hidden.
        BusProvider.getInstance().register(this);
        return mContentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The DAO created in findViewById is closed here; no handler message may read it after
        // this.
        postsDAO.close();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void processLogic() {
        // Cached rows appear at once, before any network reply.
        postsList = postsDAO.getAll(currentTagId, 1);// 加载本地数据
        postsAdapter.notifyDataSetChanged();
        // 当用户已登录时，请求最新数据并加载
        if (SPField.UserInfoSP.isLogin(mContext)) {
            // With an empty cache it fetches page 1 directly. Otherwise it puts the
            // pull-to-refresh view into its refreshing state and keeps the cached rows on screen.
            // Nothing is fetched when the user is not logged in.
            if (postsList.size() == 0) {
                L.s(currentTagId + "---" + postsList.size());
                getCommunityPosts(true);// 刷新数据
            } else {
                // 刷新数据
                ptrl_community_posts.setRefreshing();
            }
        }
    }

    /**
     * 获取社区帖子列表数据
     *
     * @param isPull 是否是下拉加载
     */
    private void getCommunityPosts(final boolean isPull) {
        // Set before the request goes out, so repeated getView calls on the last row cannot queue
        // a second load-more. Both callbacks clear it.
        isLoading = true;

        if (isPull) {
            // A pull always restarts at page 1. A load-more uses the page already moved on by the
            // previous success.
            page = 1;
        } else {
            // Only load-more requests report this event code.
            onBDCountEvent("F00103");
        }
        // The footer shows progress for pulls as well as load-more, until a callback replaces the
        // text.
        setLoadMoreView(true, LOAD_LOADING);

        // Example: the third load-more on tag 0 sends limit=10, page=3, tag=0, module=community.
        final Map<String, String> getParams = new HashMap<String, String>();
        getParams.put("limit", limit + "");
        getParams.put("page", page + "");
        getParams.put("tag", currentTagId + "");
        getParams.put("module", "community");

        GeneralGetRequest request = new GeneralGetRequest(mContext, NetConfig.POSTS, new Listener<GeneralResponse>() {

            @Override
            public void onResponse(GeneralResponse response) {
                // Only status 200 counts as success. Any other status still reloads from the
                // cache, so the list keeps what it had.
                switch (response.getStatus()) {
                    case 200:
                        PostsList list = JSONObject.parseObject(response.getData(), PostsList.class);
                        hasNextPage = list.isNext();
                        // A pull clears the cache and stores the fresh first page. A load-more
                        // appends, so after the reload postsList holds every cached page.
                        if (isPull) {
                            postsDAO.deleteAll(1);
                            postsDAO.insertAll(list.getList(), 1);
                            handler.sendEmptyMessage(MSG_WHAT_REFRESH_COMPLETE);
                        } else {
                            postsDAO.insertAll(list.getList(), 1);
                            handler.sendEmptyMessage(MSG_WHAT_RELOAD_DB_INFO);
                        }
                        // The footer text follows only the page just received: an empty page shows
                        // the no-data text, anything else shows the normal prompt.
                        if (list.getList().size() == 0) {
                            setLoadMoreView(false, LOAD_NO_DATA);
                        } else {
                            setLoadMoreView(false, LOAD_NORMAL);
                        }
                        // Example: page 1 returns next=true, so page becomes 2 and the next
                        // load-more asks for page 2. When next is false, page stays where it is
                        // and getView stops asking.
                        if (hasNextPage) {
                            page++;
                        }
                        break;
                    default:
                        // On a failure status a pull still gets its indicator stopped through the
                        // refresh-complete message.
                        if (isPull) {
                            handler.sendEmptyMessage(MSG_WHAT_REFRESH_COMPLETE);
                        } else {
                            handler.sendEmptyMessage(MSG_WHAT_RELOAD_DB_INFO);
                        }
                        setLoadMoreView(false, LOAD_ERROR);
                        break;
                }
                // Closes any progress dialog opened by the base class, whichever branch ran.
                dismissPD();
                isLoading = false;
            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error only a pull gets a handler message, to stop its indicator. A
                // failed load-more leaves postsList unchanged and shows the error text in the
                // footer.
                setLoadMoreView(false, LOAD_ERROR);
                if (isPull) {
                    handler.sendEmptyMessage(MSG_WHAT_REFRESH_COMPLETE);
                }
                dismissPD();
                isLoading = false;
            }
        }, getParams);
        // Volley delivers both callbacks on the main thread, so they can touch views and the flags
        // directly.
        mQueue.add(request);
    }

    /**
     * Adapter over postsList. Row clicks read postsList themselves, so getItem and getItemId
     * return fixed values.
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

            // 添加加载更多项
            if (position == postsList.size() - 1) {
                // Drawing the last cached row doubles as the load-more trigger. Example: with 20
                // rows, drawing position 19 fetches the next page if the server reported one.
                // getView can run many times for the same row, so the isLoading check is what
                // prevents duplicate requests.
                if (hasNextPage) {
                    setLoadMoreView(false, LOAD_NORMAL);
                    if (!isLoading) {
                        getCommunityPosts(false);
                        L.i("getView", "加载更多");
                    }
                } else {
                    // With no further page the footer shows the end-of-list text, and nothing is
                    // fetched.
                    setLoadMoreView(false, LOAD_NO_MORE);
                    L.i("getView", "没有更多");
                }
            }

            ViewHolder holder;
            // A recycled view is reused only if it is a LinearLayout; anything else is replaced by
            // a freshly inflated row and holder.
            if (convertView == null || !(convertView instanceof LinearLayout)) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.view_general_posts_list_new_item, null);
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

                // The holder rides on the row's tag, so findViewById runs once per inflated row
                // rather than once per bind.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Adapter positions are zero-based here, unlike the ListView positions seen in
            // onItemClick.
            Posts posts = postsList.get(position);

            // 发表时间
            holder.announce_time.setText(Utils.getGapCount(new Date(posts.getTime()), new Date(System.currentTimeMillis())));

            // 添加帖子图片
            List<String> pics = posts.getPics();
            // getPics must not be null. An empty list hides the whole picture strip.
            if (pics.size() == 0) {
                holder.rl_posts_item_img.setVisibility(View.GONE);
            } else {
                holder.rl_posts_item_img.setVisibility(View.VISIBLE);

                // All four slots are set on every bind, so a recycled row never keeps an older
                // post's image. A null URI with OccupyingOptions shows the page background colour.
                // Example: two pictures load slots 1 and 2, and slots 3 and 4 show the background.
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
                    // More than four pictures: only the first four are shown.
                    default:
                        imageLoader.displayImage(posts.getPics().get(0), holder.posts_image_1, options);
                        imageLoader.displayImage(posts.getPics().get(1), holder.posts_image_2, options);
                        imageLoader.displayImage(posts.getPics().get(2), holder.posts_image_3, options);
                        imageLoader.displayImage(posts.getPics().get(3), holder.posts_image_4, options);
                        break;
                }

            }

            // 点赞与评论数目
            int isLike = posts.getIsLike();
            // The like count is formatted and its icon chosen from isLike; the count text itself
            // is not changed by a like click until the DAO is reloaded.
            holder.tv_posts_item_img_praise_num.setText(Utils.getFormatLikeAndCommentNum(posts.getLikeCount()));
            holder.tv_posts_item_img_praise_num.setCompoundDrawables(getPraiseIcon(isLike), null, null, null);
            // The tag is set again on every bind because recycled rows move to new positions; the
            // like listener reads it to find the post.
            holder.tv_posts_item_img_praise_num.setTag(position);
            holder.tv_posts_item_img_praise_num.setOnClickListener(mPraiseListener);

            // 添加帖子内容
            holder.posts_content.setText(posts.getContent());

            // 添加用户信息
            // 添加用户地址
            if (posts.getAuthorInfo().getCommunityName() != null) {
                // getAuthorInfo must not be null. A missing community name falls back to fixed
                // text.
                holder.user_address.setText(posts.getAuthorInfo().getCommunityName());
            } else {
                holder.user_address.setText("未获取到小区");
            }


            // 添加评论数目
            holder.tv_posts_item_img_comment_num.setText(Utils.getFormatLikeAndCommentNum(posts.getCommentCount()));

            // 添加用户头像
            imageLoader.displayImage(posts.getAuthorInfo().getHeadIcon(), holder.user_head_sculpture, headOptions);

            // 添加用户昵称
            if (posts.getAuthorInfo().getNickName() != null) {
                // A missing nickname falls back to fixed text.
                holder.user_name.setText(posts.getAuthorInfo().getNickName());
            } else {
                holder.user_name.setText("用户未设置昵称");
            }

            return convertView;
        }

        /**
         * Sets the tag name text, then looks up a drawable named posts_list_tag_bg followed by the
         * tag id at runtime. getIdentifier returns 0 when no such drawable exists, and
         * setBackgroundResource(0) removes the background.
         */
        private void setTag(TextView tv, int tag) {
            // 设置图片标签
            tv.setText(PostTagsUtil.getTagNameFromId(mContext, tag));
            int id = mContext.getResources().getIdentifier("posts_list_tag_bg" + tag, "drawable", mContext.getPackageName());
            tv.setBackgroundResource(id);
        }
    }

    /**
     * Holds the views of one inflated row, looked up once and reused when the row is recycled.
     */
    static class ViewHolder {
        // 以下为有图帖子ITEM标签
        TextView posts_content;
        TextView tv_posts_item_img_tag;
        TextView user_address;
        TextView user_name;
        ImageView posts_image_1;
        ImageView posts_image_2;
        ImageView posts_image_3;
        ImageView posts_image_4;
        TextView tv_posts_item_img_city;
        TextView tv_posts_item_img_comment_num;
        TextView tv_posts_item_img_praise_num;
        ImageView user_head_sculpture;
        TextView announce_time;
        LinearLayout rl_posts_item_img;
    }

    // 初始化图片加载器
    @SuppressWarnings("deprecation")
    private void initImageLoaderOptions() {
        // RGB_565 halves bitmap memory compared with ARGB_8888, and IN_SAMPLE_INT scales down by
        // whole-number factors. The displayer fades images in over 200 ms only when they come from
        // the network, not from disk or memory.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnFail(R.drawable.posts_pics_default)
                .showImageForEmptyUri(R.drawable.posts_pics_default).showImageOnLoading(R.drawable.posts_pics_default)
                .displayer(new FadeInBitmapDisplayer(200, true, false, false)).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
        // Same settings, but the default head icon is shown while loading, on failure and for an
        // empty URI.
        headOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnFail(R.drawable.user_normal_headicon)
                .showImageForEmptyUri(R.drawable.user_normal_headicon).showImageOnLoading(R.drawable.user_normal_headicon)
                .displayer(new FadeInBitmapDisplayer(200, true, false, false)).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
        // The background colour is used for every fallback, so slots given a null URI blend into
        // the page.
        OccupyingOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnFail(R.color.general_page_background)
                .showImageForEmptyUri(R.color.general_page_background).showImageOnLoading(R.color.general_page_background)
                .displayer(new FadeInBitmapDisplayer(200, true, false, false)).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }

    @Override
    protected void setListener() {
        // The adapter is set here, after findViewById has added the footer, because on older
        // Android versions footers must be added before the adapter.
        ptrl_community_posts.setAdapter(postsAdapter);
        ptrl_community_posts.setOnItemClickListener(this);// 条目点击事件
        ptrl_community_posts.setOnRefreshListener(this); // 用户点击下拉刷新事件

        ib_community_posts_back_to_top.setOnClickListener(this);
        btn_go_login.setOnClickListener(this);
        btn_go_select_city.setOnClickListener(this);

        // The touch listener returns false, so the list and pull-to-refresh still receive every
        // event.
        community_posts_listview.setOnTouchListener(this);
        community_posts_listview.setOnScrollListener(new OnScrollListener() {

            // state keeps the latest scroll state for onScroll, which only reports direction
            // during a fling. lastPosition is the first visible index at the previous callback.
            int state = SCROLL_STATE_IDLE;
            int lastPosition = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                state = scrollState;
                switch (scrollState) {
                    // 空闲状态
                    case SCROLL_STATE_IDLE:
                        // Image loading resumes once scrolling stops and is paused during flings,
                        // reducing decode work while rows fly past.
                        imageLoader.resume();
                        ib_community_posts_back_to_top.setBackgroundResource(R.drawable.shape_back_to_top);
                        break;
                    // 滚动状态
                    case SCROLL_STATE_TOUCH_SCROLL:
                        break;
                    // 触摸后滚动
                    case SCROLL_STATE_FLING:
                        imageLoader.pause();
                        break;
                    // Only reached for scroll-state values other than the three handled above.
                    default:
                        ib_community_posts_back_to_top.setBackgroundResource(R.drawable.shape_back_to_top_scroll);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The back-to-top button appears once the first visible index exceeds the number
                // of visible rows. Example: with 6 rows visible it shows at first index 7 and
                // hides again at 6 or less.
                if (firstVisibleItem > visibleItemCount) {
                    if (ib_community_posts_back_to_top.getVisibility() == View.GONE) {
                        ib_community_posts_back_to_top.setVisibility(View.VISIBLE);
                    }
                } else if (ib_community_posts_back_to_top.getVisibility() == View.VISIBLE) {
                    ib_community_posts_back_to_top.setVisibility(View.GONE);
                }

                // Direction is reported only during a fling and never at the very top. A growing
                // first index posts false and a shrinking one posts true.
                if (firstVisibleItem > 0) {
                    if ((firstVisibleItem > lastPosition) && (state == SCROLL_STATE_FLING)) {
                        BusProvider.getInstance().post(new CircleOfNeighborsTouchEvent(false));
                    }

                    if ((firstVisibleItem < lastPosition) && (state == SCROLL_STATE_FLING)) {
                        BusProvider.getInstance().post(new CircleOfNeighborsTouchEvent(true));
                    }
                }

                // Stored after the checks, so the next callback compares against this one.
                lastPosition = firstVisibleItem;
            }
        });

        ll_unlogin_view.setOnClickListener(this);
        ll_unselect_city_view.setOnClickListener(this);
    }

    @Override
    protected void findViewById() {
        // Image options are built before any row can be drawn.
        initImageLoaderOptions();
        mTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();

        ptrl_community_posts = (PullToRefreshListView) mContentView.findViewById(R.id.ptrl_community_posts);
        ll_unselect_city_view = (LinearLayout) mContentView.findViewById(R.id.ll_unselect_city_view);
        ll_unlogin_view = (LinearLayout) mContentView.findViewById(R.id.ll_unlogin_view);
        rl_list_content = (RelativeLayout) mContentView.findViewById(R.id.rl_list_content);
        btn_go_login = (Button) mContentView.findViewById(R.id.btn_go_login);
        btn_go_select_city = (Button) mContentView.findViewById(R.id.btn_go_select_city);

        praiseAnim = AnimationUtils.loadAnimation(mContext, R.anim.posts_item_praise_anim);

        // Pulling from the top only; loading at the bottom is handled by the footer and getView.
        ptrl_community_posts.setMode(Mode.PULL_FROM_START);
        community_posts_listview = ptrl_community_posts.getRefreshableView();

        // 添加底部加载更多
        getLoadMoreView();
        // Passing false makes the footer unselectable, so row clicks never land on it.
        community_posts_listview.addFooterView(listLoadMoreView, null, false);

        community_posts_listview.setSelector(getResources().getDrawable(R.drawable.select_city_list_item_selector));
        ib_community_posts_back_to_top = (ImageButton) mContentView.findViewById(R.id.ib_community_posts_back_to_top);
        postsAdapter = new mPostsAdapter();
        // The DAO lives from here until onDestroy closes it.
        postsDAO = new PostsDao(mContext);

        mobileWidth = getMobileWidth();
    }

    @Override
    protected Fragment getFragment() {
        return null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // isFront follows the hidden state, and resume and onEventStatusChanged depend on it.
        isFront = !hidden;
        if (hidden) {
            // 不在最前端界面显示
            onHide();
        } else {
            // 重新显示到最前端中
            onShow();
        }
    }

    @Subscribe
    public void onEventStatusChanged(PostsFragmentStatus event) {
        // Resumes only when the event asks to show and this fragment is in front; every other case
        // goes to pause.
        if (event.show && isFront) {
            isTagChanged = true;
            resume();
        } else {
            pause();
        }
    }

    @Subscribe
    public void isTagchange(ChangedTagEvent event) {
        // Only scrolls to the top; any refetch for the new tag happens in checkPostsTag.
        community_posts_listview.setSelection(0);
    }

    /**
     * 该Fragment是否就为显示
     */
    @Subscribe
    public void onIsFront(CircleOfNeighborsViewpagerIsShow event) {
        // Only a false GlideDirection marks the fragment as in front; true leaves isFront
        // unchanged.
        if (!event.GlideDirection) {
            isFront = true;
        }
    }

    /**
     * 发布成功之后滑到顶部
     */
    @Subscribe
    public void onEventOnReleaseSuccess(OpenCommunityPostTabEvent event) {
        community_posts_listview.setSelection(0);
    }

    private void resume() {
        // The cache is reloaded first, so the list is current before the tag check and login check
        // below.
        handler.sendEmptyMessage(MSG_WHAT_RELOAD_DB_INFO);

        // 如果当前界面为选择帖子Tag界面，判断如果选择的Tag有修改则进行重新刷新最近帖子列表
        if (isFront) {
            // May replace currentTagId and start a page-1 fetch for the new tag.
            checkPostsTag();
        }

        // 判断用户是否登录完成并且已选择社区，若如果完成则显示帖子内容列表，否则显示未登录或者未选择社区页面
        if (SPField.UserInfoSP.isLogin(mContext) && SPField.UserInfoSP.hasSelectCommunity(mContext)) {
            // Logged in with a community selected: the list is shown and both placeholder views
            // are hidden.
            rl_list_content.setVisibility(View.VISIBLE);
            ll_unlogin_view.setVisibility(View.GONE);
            ll_unselect_city_view.setVisibility(View.GONE);

            // 根据当前选择的Tag标签获取对应的帖子，并加载
            userInfo = SPField.UserInfoSP.getUserInfo(mContext);
            L.s("登录完成,刷新数据");
            // Fetches only when the cache holds nothing for the current tag; otherwise the cached
            // rows stay as they are.
            if (postsList.size() == 0) {
                getCommunityPosts(true);// 刷新数据
            }
        } else {
            // The list is hidden; not logged in shows the login view, and logged in without a
            // community shows the select-city view.
            rl_list_content.setVisibility(View.GONE);
            if (!SPField.UserInfoSP.isLogin(mContext)) {
                // 显示未登录页面
                ll_unlogin_view.setVisibility(View.VISIBLE);
            } else {
                // 隐藏未登录页面
                ll_unlogin_view.setVisibility(View.GONE);
                // 如果已经登录，判断是否已经选择城市，如果未选择，则显示未选择城市页面，否则隐藏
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
     * 切换到此界面显示后调用
     */
    private void onShow() {
        // With an unchanged tag the cache is simply reloaded. A changed tag has already started a
        // fetch, and its callback does the reload.
        userInfo = SPField.UserInfoSP.getUserInfo(mContext);
        if (!checkPostsTag()) {
            handler.sendEmptyMessage(MSG_WHAT_RELOAD_DB_INFO);
        }
    }

    /**
     * 此界面被隐藏后调用
     */
    private void onHide() {
    }

    /**
     * 根据选择的Tag标签获取对应的Tag
     */
    private boolean checkPostsTag() {
        boolean changed;

        // currentTagId is updated before the fetch, because getCommunityPosts sends it as the tag
        // and the handler reads the DAO with it. Example: current 0 and selected 3 sets
        // currentTagId to 3 and fetches page 1 of tag 3.
        if (currentTagId != CircleOfNeighborsActivity.selectTagId) {
            changed = true;
            currentTagId = CircleOfNeighborsActivity.selectTagId;
            getCommunityPosts(true);// 刷新数据
            L.d(TAG, "tag 改变,从新加载");
        } else {
            changed = false;
            // Clears the flag set by onEventStatusChanged when no change was found.
            isTagChanged = false;
            L.d(TAG, "tag 没变,刷新本地");
        }

        return changed;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The touch-down Y is recorded, and each move is compared with it, not with the previous
        // move.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mFirstY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mCurrentY = event.getY();
                // Moving the finger down past the slop posts true; moving up past it posts false,
                // but only when posts exist. Example: with a slop of 24 px, down at 500 and a move
                // to 530 gives 30 > 24, so true is posted. Every such move posts again, not just
                // the first.
                if (mCurrentY - mFirstY > mTouchSlop) {
                    BusProvider.getInstance().post(new CircleOfNeighborsTouchEvent(true));
                } else if (mFirstY - mCurrentY > mTouchSlop && postsList.size() != 0) {
                    BusProvider.getInstance().post(new CircleOfNeighborsTouchEvent(false));
                }
                break;
            default:
                break;
        }
        // Returning false leaves scrolling and pull-to-refresh to the list.
        return false;
    }

    /**
     * 判断当前用户时候已经对此帖子点赞，修改点赞样式
     *
     * @param isLike 是否已经点赞
     */
    private Drawable getPraiseIcon(int isLike) {
        Drawable praiseIcon;
        // 0 means not liked, and any other value is treated as liked.
        if (isLike == 0) {
            praiseIcon = getResources().getDrawable(R.drawable.general_posts_list_item_praise_normal_icon);
        } else {
            praiseIcon = getResources().getDrawable(R.drawable.general_posts_list_item_praise_select_icon);
        }
        // 这一步必须要做,否则不会显示.
        praiseIcon.setBounds(0, 0, praiseIcon.getMinimumWidth(), praiseIcon.getMinimumHeight());
        return praiseIcon;
    }

    // 可选小区帖子栏目点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reports this event code before opening the post.
        onBDCountEvent("F00102");
        // The ListView's position runs one ahead of postsList here, so position 1 opens postsList
        // entry 0. The trailing 1 matches the value used for the DAO calls.
        startActivity(CircleOfNeighborsPostsDetailActivity.getOpenIntent(mContext, "native", postsList.get(position - 1).getPostsId(), 1));
    }

    // Fragment点击事件监听
    @Override
    public void onClick(View v) {
        // The two placeholder layouts are also registered here, but their ids reach the default
        // branch and do nothing.
        switch (v.getId()) {
            case R.id.ib_community_posts_back_to_top:
                // Jumps to the top and posts true, as scrolling up does.
                community_posts_listview.setSelection(0);
                BusProvider.getInstance().post(new CircleOfNeighborsTouchEvent(true));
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
        // Posts true to the host, then fetches page 1, which replaces the cache.
        BusProvider.getInstance().post(new CircleOfNeighborsTouchEvent(true));
        getCommunityPosts(true);
        onBDCountEvent("F00104");
    }

    /**
     * @说明：小区帖子中点赞按钮点击事件(点赞后改变点赞样式)
     */
    private class mLikeClickListener implements OnClickListener {
        /**
         * Shared across every row, so while one like or unlike request is pending, clicks on any
         * row are ignored.
         */
        private boolean isLikeing = false;

        @Override
        public void onClick(View v) {
            if (!isLikeing) {
                isLikeing = true;
                final TextView praiseView = (TextView) v;

                // The position was stored on the view's tag by getView.
                final int position = (Integer) praiseView.getTag();

                Posts posts = postsList.get(position);
                final int isLike = posts.getIsLike();
                // The request is sent before the animation starts: isLike 0 sends a like, and any
                // other value sends an unlike.
                setLike(posts.getPostsId(), isLike == 0);
                // The listener is replaced on each click because praiseAnim is shared, and it
                // captures this click's view and like state.
                praiseAnim.setAnimationListener(new AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The icon flips when the animation ends, whatever the server answered.
                        // The reload that follows shows whatever the DAO holds at that moment, so
                        // the row may show the old state until the request completes.
                        praiseView.setCompoundDrawables(getPraiseIcon(isLike == 0 ? 1 : 0), null, null, null);
                        handler.sendEmptyMessage(MSG_WHAT_RELOAD_DB_INFO);
                    }
                });
                praiseView.startAnimation(praiseAnim);
            }
        }

        /**
         * 进行点赞操作
         *
         * @param isLike true为点赞，false为取消点赞，成功后同步修改本地数据库
         */
        private void setLike(final String postsId, final boolean isLike) {
            // Reports this event code for both likes and unlikes.
            onBDCountEvent("F00101");
            Map<String, String> postParams = new HashMap<String, String>();
            postParams.put("obj_id", postsId);
            postParams.put("obj_type", "1");
            // A like is sent as a POST and an unlike as a DELETE to the same endpoint with the
            // same parameters.
            if (isLike) {
                GeneralPostRequest request = new GeneralPostRequest(mContext, NetConfig.POST_APPROBATIONS, new Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The body is parsed as a GeneralResponse. Only status 200 updates the DAO
                        // and reloads the list; other statuses leave the cache unchanged without a
                        // message.
                        GeneralResponse generalResponse = JSONObject.parseObject(response, GeneralResponse.class);
                        switch (generalResponse.getStatus()) {
                            case 200:
                                postsDAO.setLike(postsId, isLike);
                                handler.sendEmptyMessage(MSG_WHAT_RELOAD_DB_INFO);
                                break;
                            default:
                                break;
                        }
                        // Cleared whether the request succeeded or not, so the next click is
                        // accepted.
                        isLikeing = false;
                    }
                }, new ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error shows a toast, leaves the cache unchanged and clears the
                        // flag.
                        showToast("点赞失败");
                        isLikeing = false;
                    }
                }, postParams);
                mQueue.add(request);
            } else {
                GeneralDeleteRequest request = new GeneralDeleteRequest(mContext, NetConfig.POST_APPROBATIONS, new Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        GeneralResponse generalResponse = JSONObject.parseObject(response, GeneralResponse.class);
                        switch (generalResponse.getStatus()) {
                            case 200:
                                postsDAO.setLike(postsId, isLike);
                                handler.sendEmptyMessage(MSG_WHAT_RELOAD_DB_INFO);
                                break;
                            default:
                                break;
                        }
                        isLikeing = false;
                    }
                }, new ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showToast("点赞失败");
                        isLikeing = false;
                    }
                }, postParams);
                mQueue.add(request);
            }
        }
    }

    /**
     * 判断用户是否登录
     *
     * @return 是否已登录
     */
    private boolean checkPermission() {
        // Reports only the stored login state; having a community selected is not checked.
        return SPField.UserInfoSP.isLogin(mContext);
    }
}
