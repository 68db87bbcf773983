/*
 * Shows the signed-in user's own comments in a pull-to-refresh list, paging them from the server
 * and mirroring them into a local store. The base-class hooks split the setup: loadViewLayout
 * builds the image options, findViewById wires views and fills mComments from the store,
 * setListener attaches the adapter, and processLogic starts the first load, so findViewById must
 * run before the other two. getCommentListFromServer fetches one page, and a pull refresh resets
 * to page 1 and replaces both the store and the list. The adapter starts load-more when it binds
 * the last row, guarded by the shared page, hasNextPage and isLoading fields, while the footer row
 * shows the load state.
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
import info.jalnoria.aries.bean.posts.CommentList;
import info.jalnoria.aries.bean.posts.PostsComment;
import info.jalnoria.aries.dao.PersonalCommentDao;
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

@UseVolley
public class SelfCommentActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * Footer texts shown by setLoadMoreView; the first is used while a request is in flight, the
     * others after it ends.
     */
    private static final String LOAD_LOADING = "加载中";
    private static final String LOAD_NORMAL = "上拉加载更多";
    private static final String LOAD_NO_DATA = "sorry,您还没有发表过任何评论";
    private static final String LOAD_NO_MORE = "已经到底了";
    private LinearLayout ll_page_title_back;
    private PullToRefreshListView prlv_my_comment_list;
    private LayoutInflater inflater;
    private MessageAdapter messageAdapter;
    private DisplayImageOptions headIconOptions; // 头像加载选项
    private DisplayImageOptions postCoverOptions; // 帖子封面加载选项
    private LoginUserInfo mUserInfo;
    private List<PostsComment> mComments = new ArrayList<PostsComment>();
    private PersonalCommentDao pcd;
    /**
     * Page size sent as "limit"; page is the 1-based page the next request asks for, advanced only
     * after a successful response that reports more data.
     */
    private int limit = 10;
    private int page = 1;
    /**
     * Copied from the server's isNext flag on each success and read by getView to decide whether
     * binding the last row fetches more.
     */
    private boolean hasNextPage;
    private ListView comment_list;
    private TextView tv_list_loadmore;
    private ProgressBar pb_list_loadmore;
    private RelativeLayout listLoadMoreView;
    /**
     * Set while a request is outstanding so that repeated binds of the last row during scrolling
     * do not send duplicate load-more requests.
     */
    private boolean isLoading;
    /**
     * One shared listener instance per kind serves every row; each click reads its data from the
     * clicked view's tag, set on every bind.
     */
    private mPersonClickListener personClick = new mPersonClickListener();
    private mPostsClickListener postClick = new mPostsClickListener();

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
        setContentView(R.layout.activity_slidingmenu_self_comment);
        initImageLoaderOptions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The store was opened in findViewById, so it is closed here, after the base class has
        // finished its own teardown.
        pcd.close();
    }

    /**
     * 
     * @描述：初始化图片加载配置
     *
     */
    private void initImageLoaderOptions() {
        headIconOptions = new DisplayImageOptions.Builder() // 头像加载选项
                .showImageOnLoading(R.drawable.user_normal_headicon) // 图片加载的时候一盏显示的Icon
                .showImageForEmptyUri(R.drawable.user_normal_headicon)// 图片Uri为空的时候的Icon
                .showImageOnFail(R.drawable.user_normal_headicon) // 图片加载失败的时候显示的Icon
                .imageScaleType(ImageScaleType.EXACTLY)// 图片缩放类型,与布局中的ScaleType对应
                .cacheInMemory(true) // 是否在内存缓存
                .build();
        postCoverOptions = new DisplayImageOptions.Builder() // 帖子封面加载选项
                .showImageOnLoading(R.drawable.message_list_posts_cover_img) // 图片加载的时候一盏显示的Icon
                .showImageForEmptyUri(R.drawable.message_list_posts_cover_img)// 图片Uri为空的时候的Icon
                .showImageOnFail(R.drawable.message_list_posts_cover_img) // 图片加载失败的时候显示的Icon
                .imageScaleType(ImageScaleType.EXACTLY)// 图片缩放类型,与布局中的ScaleType对应
                .cacheInMemory(true) // 是否在内存缓存
                .build();
    }

    @Override
    protected void findViewById() {
        ll_page_title_back = (LinearLayout) findViewById(R.id.ll_page_title_back);
        prlv_my_comment_list = (PullToRefreshListView) findViewById(R.id.prlv_my_comment_list);
        inflater = getLayoutInflater();
        messageAdapter = new MessageAdapter();
        pcd = new PersonalCommentDao(mContext);
        comment_list = prlv_my_comment_list.getRefreshableView();
        // Must run before addFooterView, because it creates listLoadMoreView and the footer
        // widgets that setLoadMoreView writes to.
        this.getLoadMoreView();
        // Added as not selectable with no data, so tapping the footer does not reach the item
        // click listener.
        comment_list.addFooterView(listLoadMoreView, null, false);
        mUserInfo = SPField.UserInfoSP.getUserInfo(mContext);
        // Replaces the empty initial list with the stored comments, so cached rows can be shown
        // before any network reply; this is the same list the adapter reads and the callbacks
        // change.
        mComments = pcd.getAll();
    }

    @Override
    protected void setListener() {
        // The 10dp gap between rows is converted to pixels for the current screen density.
        comment_list.setDividerHeight(Utils.dip2px(mContext, 10.0F));
        prlv_my_comment_list.setAdapter(messageAdapter);
        prlv_my_comment_list.setOnRefreshListener(this);
        prlv_my_comment_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Item clicks only log the position; navigation happens through the per-view click
                // listeners set in getView.
                L.s("message:" + position);
            }
        });
    }

    @Override
    protected void processLogic() {
        // With nothing cached, it fetches page 1 directly; otherwise it puts the list into its
        // refreshing state over the cached rows.
        if (mComments.size() == 0) {
            getCommentListFromServer(true);
        } else {
            prlv_my_comment_list.setRefreshing();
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

    /**
     * On a pull (isPull true), it restarts at page 1 and asks for the total count, and on success
     * it clears the store and the list before adding the page. On load-more, it appends the
     * current page. For example, with limit 10, a pull sends page=1, and if isNext is true, page
     * becomes 2, so the next last-row bind sends page=2.
     */
    private void getCommentListFromServer(final boolean isPull) {
        // 数据加载中...
        this.setLoadMoreView(true, LOAD_LOADING);
        isLoading = true;
        HashMap<String, String> params = new HashMap<String, String>();
        if (isPull) {
            // 如果是下拉刷新，重新从第一页开始
            page = 1;
            // The total is requested only on a pull, which matches the callback storing it only
            // when isPull is true.
            params.put("count", 1 + ""); // 是否需要获取总数据个数
        }
        params.put("page", page + "");
        params.put("limit", limit + "");
        GeneralGetRequest gsgr = new GeneralGetRequest(mContext, NetConfig.COMMENTS, new Response.Listener<GeneralResponse>() {

            @Override
            public void onResponse(GeneralResponse response) {
                switch (response.getStatus()) {
                case 200: // 数据加载成功
                    CommentList list = JSONObject.parseObject(response.getData(), CommentList.class);
                    // Updated before notifyDataSetChanged so that the getView calls it triggers
                    // see the new value.
                    hasNextPage = list.isNext();
                    if (isPull) {
                        // 如果是下拉刷新，就清空原有数据
                        pcd.deleteAll();
                        mComments.clear();
                        SPField.UserInfoSP.setCommentsCount(mContext, list.getCount());
                    }
                    pcd.insertAll(list.getList());
                    mComments.addAll(list.getList());
                    messageAdapter.notifyDataSetChanged();
                    // An empty page shows the no-comments text; a later bind of the last row in
                    // getView can overwrite the footer text again.
                    if (list.getList().size() == 0) {
                        SelfCommentActivity.this.setLoadMoreView(false, LOAD_NO_DATA);
                    } else {
                        SelfCommentActivity.this.setLoadMoreView(false, LOAD_NORMAL);
                    }
                    // 更新下一页的页码
                    if (hasNextPage) {
                        page++;
                    }
                    break;
                // Any status other than 200 leaves the list, the store and page unchanged and only
                // reports the failure in the footer.
                default:
                    SelfCommentActivity.this.setLoadMoreView(false, "数据加载失败,请稍后重试");
                    break;
                }
                // Cleared on both outcomes so the next bind of the last row may load again;
                // onRefreshComplete is needed only when the pull header was shown.
                isLoading = false;
                if (isPull) {
                    prlv_my_comment_list.onRefreshComplete();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                SelfCommentActivity.this.setLoadMoreView(false, "数据加载失败,请稍后重试");
                dismissPD();
                isLoading = false;
                if (isPull) {
                    prlv_my_comment_list.onRefreshComplete();
                }
            }
        }, params);
        // Volley delivers both listeners on the main thread, so they can update views and
        // mComments directly.
        mQueue.add(gsgr);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Records a usage event, then reloads from page 1.
        this.onBDCountEvent("A00901");
        getCommentListFromServer(true);
    }

    /***
     * 
     * @描述：加载更多的View构造
     *
     */
    private void getLoadMoreView() {
        // 页尾视图，异步加载数据时显示
        if (listLoadMoreView == null) {
            listLoadMoreView = (RelativeLayout) LayoutInflater.from(mContext).inflate(
                    R.layout.activity_lovelife_list_loadview, null);
            pb_list_loadmore = (ProgressBar) listLoadMoreView.findViewById(R.id.pb_list_loadmore);
            tv_list_loadmore = (TextView) listLoadMoreView.findViewById(R.id.tv_list_loadmore);
            // Starts the footer in its idle state with the progress bar hidden.
            this.setLoadMoreView(false, LOAD_NORMAL);
        }
    }

    /**
     * 
     * @描述：匹配加载更多页面的信息展示并显示
     * @param isLoading:是否显示进度条
     * @param content:显示的文字内容
     * @return void
     *
     */
    private void setLoadMoreView(boolean isLoading, String content) {
        if (isLoading) {
            pb_list_loadmore.setVisibility(View.VISIBLE);
        } else {
            pb_list_loadmore.setVisibility(View.GONE);
        }
        tv_list_loadmore.setText(content);
    }

    /**
     * Reads mComments directly, so any change to that list must be followed by
     * notifyDataSetChanged; getItem and getItemId carry no data.
     */
    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mComments.size();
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
            // Binding the last row doubles as the load-more trigger. For example, with 10 rows,
            // binding position 9 while hasNextPage is true and no request is running fetches the
            // next page. Without a next page, the footer says the end was reached. An empty list
            // binds no rows, so nothing is triggered here.
            if (position == mComments.size() - 1) {
                if (hasNextPage) {
                    SelfCommentActivity.this.setLoadMoreView(false, LOAD_NORMAL);
                    if (!isLoading) {
                        getCommentListFromServer(false);
                        L.i("getView", "加载更多");
                    }
                } else {
                    SelfCommentActivity.this.setLoadMoreView(false, LOAD_NO_MORE);
                    L.i("getView", "没有更多");
                }
            }
            LinearLayout rootView = null;
            ViewHolder holder;
            // Only a recycled LinearLayout, which is the row layout, is reused together with its
            // holder; anything else gets a fresh row.
            if (convertView != null && convertView instanceof LinearLayout) {
                rootView = (LinearLayout) convertView;
                holder = (ViewHolder) convertView.getTag();
            } else {
                rootView = (LinearLayout) inflater.inflate(R.layout.view_self_comment_list_item, null);
                holder = new ViewHolder();
                holder.civ_self_comment_item_my_headicon = (CircleImageView) rootView.findViewById(R.id.civ_self_comment_item_my_headicon);
                holder.tv_self_comment_item_my_nickname = (TextView) rootView.findViewById(R.id.tv_self_comment_item_my_nickname);
                holder.ll_self_comment_item_comment_to = (LinearLayout) rootView.findViewById(R.id.ll_self_comment_item_comment_to);
                holder.tv_messages_action = (TextView) rootView.findViewById(R.id.tv_messages_action);
                holder.tv_self_comment_item_comment_to_nickname = (TextView) rootView.findViewById(R.id.tv_self_comment_item_comment_to_nickname);
                holder.tv_self_comment_item_comment_content = (TextView) rootView.findViewById(R.id.tv_self_comment_item_comment_content);
                holder.tv_self_comment_item_comment_by_content = (TextView) rootView.findViewById(R.id.tv_self_comment_item_comment_by_content);
                holder.iv_self_comment_item_posts_cover = (ImageView) rootView.findViewById(R.id.iv_self_comment_item_posts_cover);
                holder.ll_self_comment_item_posts = (LinearLayout) rootView.findViewById(R.id.ll_self_comment_item_posts);
                holder.tv_self_comment_item_posts_content = (TextView) rootView.findViewById(R.id.tv_self_comment_item_posts_content);
                holder.tv_self_comment_item_comment_send_time = (TextView) rootView.findViewById(R.id.tv_self_comment_item_comment_send_time);
                rootView.setTag(holder);
            }
            PostsComment myComment = mComments.get(position);
            ImageLoader.getInstance().displayImage(myComment.getAuthorInfo().getHeadIcon(), holder.civ_self_comment_item_my_headicon,
                    headIconOptions);
            // The author is always the signed-in user, so the label is fixed, while the tag keeps
            // the real user id for personClick.
            holder.tv_self_comment_item_my_nickname.setText("我");
            holder.tv_self_comment_item_my_nickname.setTag(myComment.getAuthorInfo().getUserId());
            holder.tv_self_comment_item_my_nickname.setOnClickListener(personClick);
            holder.civ_self_comment_item_my_headicon.setTag(myComment.getAuthorInfo().getUserId());
            holder.civ_self_comment_item_my_headicon.setOnClickListener(personClick);

            // Type 0 hides the reply section; any other value shows who was replied to and the
            // quoted parent comment.
            int commentType = myComment.getCommentType();
            if (commentType == 0) { // 评论的是帖子
                holder.ll_self_comment_item_comment_to.setVisibility(View.GONE);
                holder.tv_self_comment_item_comment_by_content.setVisibility(View.GONE);
            } else {
                holder.ll_self_comment_item_comment_to.setVisibility(View.VISIBLE);
                holder.tv_self_comment_item_comment_by_content.setVisibility(View.VISIBLE);
                holder.tv_self_comment_item_comment_to_nickname.setText(myComment.getToAuthorInfo().getNickName());
                holder.tv_self_comment_item_comment_to_nickname.setTag(myComment.getToAuthorInfo().getUserId());
                holder.tv_self_comment_item_comment_to_nickname.setOnClickListener(personClick);
                String content;
                // With no parent object, or a parent of type 0, the quote reads "Nick: text", and
                // the text is empty when the parent object is null.
                if (myComment.getCommentObject() == null || myComment.getCommentObject().getCommentType() == 0) { // 回复的第一条评论(即针对一个帖子发表的评论)
                    content = "<font color=#80c269>" + myComment.getToAuthorInfo().getNickName() + ":&nbsp;</font>"
                            + (myComment.getCommentObject() == null ? "" : myComment.getCommentObject().getCommentContent());
                } else { // 回复的二级评论(即对其他人发表的评论进行回复)
                    String parentNickName;
                    // The parent's target is compared with the stored signed-in user id, so a
                    // reply to one's own comment shows "我" instead of a nickname. This gives, for
                    // example, "A 回复 我: text".
                    if (myComment.getCommentObject().getToAuthorInfo().getUserId().equals(mUserInfo.getUserId())) {
                        // 如果之前的评论是本人发表的则显示 我
                        parentNickName = "我";
                    } else {
                        // 否则正常显示 之前评论人的昵称
                        parentNickName = myComment.getCommentObject().getToAuthorInfo().getNickName();
                    }
                    content = "<font color=#80c269>" + myComment.getToAuthorInfo().getNickName() + "</font>&nbsp;回复&nbsp;<font "
                            + "color=#80c269>" + parentNickName + ":&nbsp;</font>" + myComment.getCommentObject().getCommentContent();
                }
                // Html.fromHtml turns the font tags into coloured spans and &nbsp; into spaces.
                holder.tv_self_comment_item_comment_by_content.setText(Html.fromHtml(content, null, null));
            }
            holder.tv_self_comment_item_comment_content.setText(myComment.getCommentContent());

            // 帖子信息
            holder.ll_self_comment_item_posts.setTag(myComment.getCommentPosts().getPostsId());
            holder.ll_self_comment_item_posts.setOnClickListener(postClick);
            ImageLoader.getInstance().displayImage(myComment.getCommentPosts().getCoverPic(), holder.iv_self_comment_item_posts_cover,
                    postCoverOptions);
            holder.tv_self_comment_item_posts_content.setText(myComment.getCommentPosts().getContent());
            // The comment time is parsed as a long and shown as month-day hour:minute.
            holder.tv_self_comment_item_comment_send_time.setText(Utils.getFormatDate(Long.valueOf(myComment.getCommentTime()), "MM-dd HH:mm"));
            return rootView;
        }
    }

    /**
     * ListView的条目相应的ViewHolder
     */
    private static class ViewHolder {
        CircleImageView civ_self_comment_item_my_headicon;
        TextView tv_self_comment_item_my_nickname;
        LinearLayout ll_self_comment_item_comment_to;
        TextView tv_messages_action;
        TextView tv_self_comment_item_comment_to_nickname;
        TextView tv_self_comment_item_comment_content;
        TextView tv_self_comment_item_comment_by_content;
        ImageView iv_self_comment_item_posts_cover;
        LinearLayout ll_self_comment_item_posts;
        TextView tv_self_comment_item_posts_content;
        TextView tv_self_comment_item_comment_send_time;
    }

    /**
     * 
     * @描述：个人信息点击事件监听器
     *
     */
    private class mPersonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Records a usage event and reads the user id that getView put in the clicked view's
            // tag.
            SelfCommentActivity.this.onBDCountEvent("A00902");
            // 获取条目数据的标签
            String tag = (String) v.getTag();
        }
    }

    /**
     * 
     * @描述：帖子点击事件
     *
     */
    private class mPostsClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Opens the post detail screen for the post id taken from the clicked view's tag.
            SelfCommentActivity.this.onBDCountEvent("A00903");
            // 获取条目数据的标签
            String postId = (String) v.getTag();
            startActivity(CircleOfNeighborsPostsDetailActivity.getOpenIntent(mContext, "net", postId, 0));
        }
    }
}
