/*
 * Shows one post's detail screen: the post body as a list header, a paged list of replies under
 * it, a reply box, a like toggle, and an add-friend or chat button for the author. Loading starts
 * in processLogic through initPosts, which either reads the post from PostsDao or fetches it from
 * the server; once the post is shown, getPostCommentFromServer loads the first page of replies,
 * and the reply adapter's getView asks for later pages when the last row is drawn. The fields
 * page, hasNextPage and isLoading carry the paging state between the request callbacks and the
 * adapter. postInfo and type are shared by the like, refresh and header-rendering paths.
 * findViewById creates the views, adapters and DAOs that setListener and processLogic use, so it
 * has to run first, and onDestroy closes the three DAOs.
 */
package info.jalnoria.aries.ui.circleofneighbors;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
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
import info.jalnoria.aries.bean.posts.CommentList;
import info.jalnoria.aries.bean.posts.Posts;
import info.jalnoria.aries.bean.posts.PostsAuthorInfo;
import info.jalnoria.aries.bean.posts.PostsComment;
import info.jalnoria.aries.chat.dao.UserFriendDao;
import info.jalnoria.aries.chat.ui.ChatActivity;
import info.jalnoria.aries.chat.ui.GetReasonActivity;
import info.jalnoria.aries.dao.PersonalCommentDao;
import info.jalnoria.aries.dao.PostsDao;
import info.jalnoria.aries.net.GeneralDeleteRequest;
import info.jalnoria.aries.net.GeneralGetRequest;
import info.jalnoria.aries.net.GeneralPostRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.ui.slidingmenu.SelfHomePageActivity;
import info.jalnoria.aries.ui.slidingmenu.personalinfomation.ModifyNickNameActivity;
import info.jalnoria.aries.utils.L;
import info.jalnoria.aries.utils.SPField;
import info.jalnoria.aries.utils.ThreadPoolManager;
import info.jalnoria.aries.utils.Utils;
import info.jalnoria.aries.view.CircleImageView;
import info.jalnoria.aries.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能描述：晒晒详情页
 */
@UseVolley
public class CircleOfNeighborsPostsDetailActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * 该常量用于标识刚加载进来继续传递的intent中的postId
     */
    public static final String EXTRA_KEY_POSTS_ID = "postId";

    /**
     * 该常量用于标识刚加载进来继续传递的intent中的来源,如果是外部进入原生晒晒详情,必须携带此key
     */
    public static final String EXTRA_KEY_FROM_TYPE = "type";

    /**
     * 打开帖子详情页面,优先加载本地数据
     */
    public static final String ACTION_OPEN_NATIVE_INFO = "native";
    /**
     * 打开帖子详情页面,加载网络数据
     */
    public static final String ACTION_OPEN_NET_INFO = "net";

    private static final String TAG = CircleOfNeighborsPostsDetailActivity.class.getSimpleName();

    /**
     * 加载中
     */
    private static final String LOAD_LOADING = "加载中";
    /**
     * 可加载更多
     */
    private static final String LOAD_NORMAL = "上拉加载更多";
    /**
     * 没有更多数据
     */
    private static final String LOAD_NO_MORE = "已经到底了";
    /**
     * 网络错误
     */
    private static final String LOAD_ERROR = "数据加载失败,请检查网络并稍后重试";
    /**
     * 暂无回复
     */
    private static final String LOAD_NO_DATA = "还没有人发布回复,赶快回复吧";

    /**
     * Message code that the add-friend pool task sends to disPd. It must differ from WHAT_ADD_FAIL
     * so the handler can tell success from failure.
     */
    private static final int WHAT_ADD_OK = 2;

    private static final int WHAT_ADD_FAIL = 3;

    private LinearLayout ll_page_title_back;

    /**
     * Post body view, inflated on its own in findPostsContentViews and added as the list header,
     * so it scrolls together with the replies.
     */
    private LinearLayout ll_posts_content;

    private LinearLayout ll_posts_detail_root;

    private LinearLayout ll_posts_detail_praise;

    /**
     * Reply input bar. setPostInfo keeps it hidden until a post is available.
     */
    private LinearLayout ll_post_detail_comment_layout;

    /**
     * Inner ListView taken from prlv_posts_detail. The header and footer views are attached to it
     * directly.
     */
    private ListView lv_posts_detail;

    private PullToRefreshListView prlv_posts_detail;

    private ImageButton ib_posts_detail_more;

    private EditText et_posts_detail_comment;

    //****************postContent***********************

    private CircleImageView civ_posts_detail_user_headicon;

    private TextView tv_posts_detail_nickname;

    private TextView tv_posts_detail_city;

    private TextView tv_posts_detail_communtiy;

    private TextView tv_posts_detail_send_time;

    private TextView tv_posts_detail_praise_num;

    private ImageView iv_posts_detail_praise;

    private TextView tv_posts_detail_content;

    private MyGridView mgv_posts_detail_imgs;

    /**
     * Footer row under the replies. setLoadMoreView sets its progress bar and text to match the
     * paging state.
     */
    private RelativeLayout listLoadMoreView;

    private ProgressBar pb_list_loadmore;

    private TextView tv_list_loadmore;

    /**
     * Author action button. checkUser sets its text to add friend or send message, and setPostInfo
     * hides it when the author is the logged-in user.
     */
    private Button add_friend;
    private DisplayImageOptions headOptions;

    private DisplayImageOptions picsOptions;

    private Button btn_posts_detail_send_comment;

    /**
     * Side length in pixels of each square picture cell, computed once in findPostsContentViews.
     */
    private int imageWidth;

    private LayoutInflater inflater;

    private mLikeClickListener likeClickListener = new mLikeClickListener();

    private mPersonClickListener personClickListener = new mPersonClickListener();

    private mCommentClickListener commentClickListener;

    private mCommentAdapter mCommentAdapter;

    private PicAdapter postPicAdapter;

    /**
     * Refreshed in every onResume. The reply adapter compares each reply author with it to decide
     * whether to show the reply button.
     */
    private LoginUserInfo loginedUserInfo;

    private String postId;

    /**
     * Source type used as part of the PostsDao key. It is set to 4 whenever the post has to come
     * from the server, and that value is then used for the local insert and the later lookups.
     */
    private int type;

    /**
     * Id of the reply being answered. Empty means the new reply goes to the post itself; the
     * keyboard layout listener resets it to empty when the keyboard closes.
     */
    private String commentObjectId = "";

    /**
     * True while the soft keyboard is judged open by the global layout listener. Taps and scrolls
     * use it to decide whether to hide the keyboard.
     */
    private boolean softInputStatus = false;

    private PostsDao pd;

    private PersonalCommentDao pcd;

    private UserFriendDao ufd;

    /**
     * Null until a post is loaded from the DAO or the server. setPostInfo and PicAdapter both
     * branch on null.
     */
    private Posts postInfo = null;

    /**
     * Backing list for mCommentAdapter. A first-page load replaces the whole reference, a
     * load-more appends to it, and a newly sent reply is inserted at index 0.
     */
    private List<PostsComment> commentList = new ArrayList<>();

    private boolean hasNextPage = true;

    private boolean isLoading = false;

    /**
     * Next page number to request. A non-load-more fetch resets it to 1, and it advances only when
     * the server reports a further page.
     */
    private int page = 1;

    /**
     * Replies per page sent as the limit parameter.
     */
    private int limit = 10;

    /**
     * Time of the last accepted tap on the more button, used for a 1000 ms debounce.
     */
    private long lastMenuClickTime = 0;
    /**
     * One animation shared by every like tap. Its listener is replaced on each tap.
     */
    private Animation praiseAnim;

    /**
     * 好友请求处理的
     */
    private Handler disPd = new Handler() {
        // Runs on the UI thread, because the Handler is created while the activity is constructed.
        // The toast and dialog calls therefore happen there rather than on the pool thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_ADD_OK:
                    showToast(getResources().getString(R.string.friend_send_successful));
                    dismissPD();
                    break;
                case WHAT_ADD_FAIL:
                    showToast(getResources().getString(R.string.friend_send_fail));
                    dismissPD();
                    break;
            }
        }
    };
    /**
     * Keeps only one like or unlike request in flight. Both the response and the error callbacks
     * clear it.
     */
    private boolean isLikeing = false;
    private boolean isFriend;
    private String userId;
    /**
     * Author id as used by the chat contact list, derived in setPostInfo.
     */
    private String userHXId;

    /**
     * Builds the launch intent. The source type is stored only for the native action; for the net
     * action, e.g. getOpenIntent(ctx, "net", "42", 1), the 1 is dropped and initPosts sets type to
     * 4. CLEAR_TOP closes any activities above an existing instance of this screen in the task.
     */
    public static Intent getOpenIntent(Context context, String action, String postId, int type) {
        Intent intent = new Intent(context, CircleOfNeighborsPostsDetailActivity.class);
        intent.putExtra(EXTRA_KEY_POSTS_ID, postId);
        intent.setAction(action);
        if (action.equals(ACTION_OPEN_NATIVE_INFO)) {
            intent.putExtra(EXTRA_KEY_FROM_TYPE, type);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * 点击事件的处理
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_page_title_back:
                finish();
                break;
            case R.id.ib_posts_detail_more:
                onBDCountEvent("A00214");
                // Debounce: taps within 1000 ms of the last accepted one are ignored. For example,
                // taps at t=0 and t=600 open the menu once, while a tap at t=1000 opens it again.
                if (System.currentTimeMillis() - lastMenuClickTime >= 1000) {
                    lastMenuClickTime = System.currentTimeMillis();
                    // postInfo stays null until loading succeeds, so the menu cannot open before
                    // then.
                    if (postInfo != null) {
                        Intent intent = new Intent(mContext, PostsDetailMoreActivity.class);
                        intent.putExtra("posts", postInfo.toJsonString());
                        // Uses request code 0. onActivityResult handles result code 100 by closing
                        // this screen.
                        startActivityForResult(intent, 0);
                    }
                }
                break;
            case R.id.btn_posts_detail_send_comment:
                // The login check comes before the nickname check, so a logged-out user is never
                // sent to the nickname screen.
                if (!checkPermission()) {
                    showToast("您还未登录,请登录后操作");
                    break;
                }
                if (TextUtils.isEmpty(SPField.UserInfoSP.getUserInfo(mContext).getName())) {
                    showToast("您还未设置昵称,请设置后操作");
                    startActivity(new Intent(this, ModifyNickNameActivity.class));
                    break;
                }
                onBDCountEvent("A00212");
                // The text is trimmed, so a reply made only of whitespace counts as empty and is
                // rejected below.
                String commentString = et_posts_detail_comment.getText().toString().trim();
                if (TextUtils.isEmpty(commentString)) {
                    showToast("回复内容不能为空!");
                    break;
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("commentContent", commentString);
                params.put("postsId", postId);
                // toCommentId is sent only when a reply row was tapped first. Otherwise the server
                // receives just the post id and the reply goes to the post.
                if (!TextUtils.isEmpty(commentObjectId)) {
                    params.put("toCommentId", commentObjectId);
                    L.s("回复别人的回复");
                } else {
                    L.s("回复帖子");
                }
                GeneralPostRequest commentRequest = new GeneralPostRequest(
                        mContext,
                        NetConfig.COMMENTS,
                        new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {

                                GeneralResponse result = JSONObject.parseObject(response,
                                        GeneralResponse.class);
                                switch (result.getStatus()) {
                                    case 200:
                                        PostsComment comment = JSONObject.parseObject(
                                                result.getData(), PostsComment.class);
                                        // The new reply is placed at index 0 and the adapter is
                                        // notified, so it appears at the top without reloading the
                                        // list.
                                        commentList.add(0, comment);
                                        // Besides updating the screen, a successful reply bumps
                                        // the post's comment count in PostsDao, stores the reply
                                        // in PersonalCommentDao and raises the user's comment
                                        // count in preferences.
                                        pd.addCommentCount(postId);
                                        mCommentAdapter.notifyDataSetChanged();
                                        et_posts_detail_comment.setText("");
                                        pcd.insert(comment);
                                        SPField.UserInfoSP.addCommentsCount(mContext);
                                        onBDCountEvent("A00213");
                                        break;
                                    default:
                                        showToast(result.getMessage());
                                        break;
                                }
                                // The progress dialog opened before sending is dismissed for every
                                // status. The error listener dismisses it as well.
                                dismissPD();
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissPD();
                        showToast("网络错误,请稍后重试");
                    }
                }, params
                );
                // The dialog is shown before the request is queued, so both callbacks always have
                // one to dismiss.
                showPD("提交中...");
                mQueue.add(commentRequest);
                break;
            case R.id.add_friend:
                // A friend opens chat with the derived id. A non-friend is sent to
                // GetReasonActivity with request code 0, and its RESULT_OK leads to addFriend.
                if (isFriend) {
                    startActivity(new Intent(mContext, ChatActivity.class).putExtra("userId", userHXId));
                } else {
                    startActivityForResult(new Intent(mContext, GetReasonActivity.class).putExtra("reason", userHXId), 0);
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the DAOs opened in findViewById.
        pd.close();
        pcd.close();
        ufd.close();
        L.s("onDestroy");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on resultCode alone, because both child screens use request code 0. RESULT_OK
        // reads the "reason" extra and sends a friend request, 100 closes this screen, and other
        // codes are ignored.
        switch (resultCode) {
            case RESULT_OK:
                String reason = data.getStringExtra("reason");
                addFriend(reason);
                break;
            case 100:
                finish();
                break;
        }
    }

    /**
     * Runs the chat SDK's addContact on a ThreadPoolManager thread and reports the outcome to
     * disPd. disPd shows a toast and dismisses the dialog opened here.
     */
    private void addFriend(final String reason) {
        showPD("添加好友");
        ThreadPoolManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {

                try {
                    EMContactManager.getInstance().addContact(userHXId, reason);
                    disPd.sendEmptyMessage(WHAT_ADD_OK);
                } catch (EaseMobException e) {
                    e.printStackTrace();
                    Utils.ExceptionPrintln(e);
                    disPd.sendEmptyMessage(WHAT_ADD_FAIL);
                }
            }
        });
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_circle_of_neighbors_posts_detail);
        L.s("loadViewLayout");
    }


    /**
     * 解析intent参数:native优先读取本地数据,本地没有则获取服务器数据;
     * net直接获取服务器数据
     */
    private void initPosts() {
        // 先显示加载状态
        setPostInfo();
        Intent intent = getIntent();
        postId = intent.getStringExtra(EXTRA_KEY_POSTS_ID);
        if (ACTION_OPEN_NATIVE_INFO.equals(intent.getAction())) {
            type = intent.getIntExtra(EXTRA_KEY_FROM_TYPE, 0);
            // The local lookup is keyed by both post id and source type, so the same id stored
            // under another type is not found.
            postInfo = pd.getPostInfo(postId, type);
            if (postInfo == null) {
                // When there is no local copy, type becomes 4 before the fetch, and
                // getPostInfoFromServer stores the fetched post under that type.
                type = 4;
                getPostInfoFromServer(postId);
            } else {
                setPostInfo();
                // With a local copy, only the replies are fetched. The post itself is refreshed
                // only by a pull-to-refresh.
                getPostCommentFromServer(postId, false);
            }
        } else if (ACTION_OPEN_NET_INFO.equals(intent.getAction())) {
            type = 4;
            getPostInfoFromServer(postId);
        } else {
            L.e(TAG, "错误的ACTION");
        }
    }

    /**
     * 从服务器获取帖子详情
     *
     * @param postId
     */
    private void getPostInfoFromServer(final String postId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", postId);
        GeneralGetRequest gsgr = new GeneralGetRequest(
                mContext,
                NetConfig.POSTS,
                new Response.Listener<GeneralResponse>() {

                    @Override
                    public void onResponse(GeneralResponse response) {

                        switch (response.getStatus()) {
                            case 200:
                                // Computed before postInfo is overwritten, so the post is inserted
                                // into PostsDao only when none was held before. A refresh of a
                                // post that was already shown just replaces it in memory.
                                boolean isFirstLoad = postInfo == null;
                                postInfo = JSONObject.parseObject(response.getData(),
                                        Posts.class);
                                if (isFirstLoad) {
                                    pd.insert(postInfo, type);
                                }
                                setPostInfo();
                                /**
                                 * 获取二级评论列表
                                 */
                                getPostCommentFromServer(postId, false);
                                break;
                            // A 404 shows the message in the footer. If no post had been shown,
                            // the header and input stay hidden because setPostInfo is not called.
                            case 404:
                                setLoadMoreView(false,
                                        "您所查看的帖子不存在或已被删除!");
                                break;

                            default:
                                showToast(response.getMessage());
                                break;
                        }
                        // Called for every status, and again in the error listener, so the
                        // pull-to-refresh header always stops spinning.
                        prlv_posts_detail.onRefreshComplete();

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                setLoadMoreView(false,
                        "数据加载失败,请检查网络并稍后重试");
                prlv_posts_detail.onRefreshComplete();
            }
        }, params
        );
        mQueue.add(gsgr);
    }

    /**
     * 获取二级评论列表
     *
     * @param postId
     */
    private void getPostCommentFromServer(String postId,
                                          final boolean isLoadMore) {
        // Fetches one page of replies for the post. isLoading is set before the request is queued
        // so the adapter's getView cannot start a second fetch meanwhile.
        setLoadMoreView(true, "加载中");
        isLoading = true;
        // A non-load-more call always starts again from page 1.
        if (!isLoadMore) {
            page = 1;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("aid", postId);
        params.put("page", page + "");
        params.put("limit", limit + "");
        GeneralGetRequest gsgr = new GeneralGetRequest(
                mContext,
                NetConfig.COMMENTS,
                new Response.Listener<GeneralResponse>() {

                    @Override
                    public void onResponse(GeneralResponse response) {
                        switch (response.getStatus()) {
                            case 200:
                                CommentList list = JSONObject.parseObject(
                                        response.getData(), CommentList.class);
                                hasNextPage = list.isNext();
                                if (isLoadMore) {
                                    commentList.addAll(list.getList());
                                } else {
                                    // A first-page load replaces the list reference. The adapter
                                    // reads the commentList field on every call, so it sees the
                                    // new list after the notify.
                                    commentList = list.getList();
                                }
                                mCommentAdapter.notifyDataSetChanged();
                                // Only this page's size is checked, so a load-more that returns
                                // zero rows also shows the no-replies-yet text.
                                if (list.getList().size() == 0) {
                                    setLoadMoreView(false, "还没有人发布回复,赶快回复吧");
                                } else {
                                    setLoadMoreView(false, "上拉加载更多");
                                }
                                // page advances only when the server reports another page. For
                                // example, page 1 answered with isNext true makes the next request
                                // ask for page 2, while isNext false leaves page at 1.
                                if (hasNextPage) {
                                    page = page + 1;
                                }
                                break;
                            default:
                                setLoadMoreView(false, "数据加载失败,请检查网络并稍后重试");
                                break;
                        }
                        // Cleared after every status, and in the error listener, so paging can
                        // resume after a failure.
                        isLoading = false;
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                setLoadMoreView(false, "数据加载失败,请检查网络并稍后重试");
                isLoading = false;
            }
        }, params
        );
        mQueue.add(gsgr);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so a login or logout done on another screen is reflected in
        // which reply buttons the adapter shows.
        loginedUserInfo = SPField.UserInfoSP.getUserInfo(mContext);
    }

    /**
     * Fills the header from postInfo. When postInfo is null it hides the header and the input bar
     * and shows the loading text in the footer. initPosts calls it first with a null post to show
     * that loading state.
     */
    private void setPostInfo() {
        if (postInfo != null) {
            ll_posts_content.setVisibility(View.VISIBLE);
            ll_post_detail_comment_layout.setVisibility(View.VISIBLE);
            PostsAuthorInfo authorInfo = postInfo.getAuthorInfo();
            ImageLoader.getInstance().displayImage(authorInfo.getHeadIcon(),
                    civ_posts_detail_user_headicon, headOptions);
            civ_posts_detail_user_headicon.setTag(authorInfo.getUserId());
            userId = authorInfo.getUserId();
            // Adds 200000 to the numeric author id to form the contact id used for chat and friend
            // requests; for example, id "15" becomes "200015".
            userHXId = (Integer.parseInt(authorInfo.getUserId()) + 200000) + "";
            if (userId.equals(SPField.UserInfoSP.getUserInfo(mContext).getUserId())) {
                add_friend.setVisibility(View.GONE);
            } else {
                add_friend.setVisibility(View.VISIBLE);
            }
            civ_posts_detail_user_headicon.setOnClickListener(personClickListener);
            tv_posts_detail_nickname.setText(authorInfo.getNickName());
            tv_posts_detail_nickname.setTag(authorInfo.getUserId());
            tv_posts_detail_nickname.setOnClickListener(personClickListener);

            int myCommunityId = SPField.UserInfoSP.getCommunityId(mContext);
            // Authors in the viewer's own community get a fixed same-community label and no city.
            // Otherwise the city and the community name are shown.
            if (authorInfo.getCommunityId() == myCommunityId) {
                tv_posts_detail_city.setVisibility(View.GONE);
                tv_posts_detail_communtiy.setText("同小区");
            } else {
                tv_posts_detail_city.setVisibility(View.VISIBLE);
                tv_posts_detail_city.setText(authorInfo.getCity());
                tv_posts_detail_communtiy.setText(authorInfo.getCommunityName());
            }
            ufd.getAll();
            tv_posts_detail_send_time.setText(Utils.getFormatDate(
                    postInfo.getTime(), "MM-dd HH:mm"));
            tv_posts_detail_praise_num.setText(Utils
                    .getFormatLikeAndCommentNum(postInfo.getLikeCount()));
            // 0 means the viewer has not liked the post. The value is kept as the icon's tag so
            // mLikeClickListener can read the current state.
            int isLike = postInfo.getIsLike();
            iv_posts_detail_praise.setTag(isLike);
            ll_posts_detail_praise.setTag(postInfo.getPostsId());
            iv_posts_detail_praise.setImageResource(isLike == 0 ? R.drawable.general_posts_list_item_praise_normal_icon
                    : R.drawable.general_posts_list_item_praise_select_icon);
            ll_posts_detail_praise.setOnClickListener(likeClickListener);
            add_friend.setOnClickListener(this);
            tv_posts_detail_content.setText(postInfo.getContent());
            // Re-checks the friend list each time the header is drawn, so the button text follows
            // friendships changed on other screens.
            checkUser();
            // The picture grid count depends on postInfo, so the grid is notified whenever the
            // post changes.
            postPicAdapter.notifyDataSetChanged();
        } else {
            ll_posts_content.setVisibility(View.GONE);
            setLoadMoreView(true, LOAD_LOADING);
            ll_post_detail_comment_layout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void findViewById() {
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Avatar options: one default avatar for loading, failure and empty URLs. RGB_565 uses
        // half the memory of ARGB_8888 for each decoded bitmap.
        headOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.user_normal_headicon)
                .showImageForEmptyUri(R.drawable.user_normal_headicon)
                .showImageOnLoading(R.drawable.user_normal_headicon)
                .cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheOnDisk(true).build();
        picsOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.posts_pics_default)
                .showImageForEmptyUri(R.drawable.posts_pics_default)
                .showImageOnLoading(R.drawable.posts_pics_default)
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .displayer(new FadeInBitmapDisplayer(200, true, false, false))
                .build();
        praiseAnim = AnimationUtils.loadAnimation(mContext, R.anim.posts_item_praise_anim);
        ll_page_title_back = (LinearLayout) findViewById(R.id.ll_page_title_back);
        ll_posts_detail_root = (LinearLayout) findViewById(R.id.ll_posts_detail_root);
        ll_post_detail_comment_layout = (LinearLayout) findViewById(R.id.ll_post_detail_comment_layout);
        ib_posts_detail_more = (ImageButton) findViewById(R.id.ib_posts_detail_more);
        et_posts_detail_comment = (EditText) findViewById(R.id.et_posts_detail_comment);
        prlv_posts_detail = (PullToRefreshListView) findViewById(R.id.prlv_posts_detail);
        btn_posts_detail_send_comment = (Button) findViewById(R.id.btn_posts_detail_send_comment);
        lv_posts_detail = prlv_posts_detail.getRefreshableView();
        findPostsContentViews();
        getLoadMoreView();
        // Header and footer are attached here, before setListener sets the adapter; older Android
        // versions require headers to be added before setAdapter.
        lv_posts_detail.addHeaderView(ll_posts_content);
        // The footer is added as not selectable, so tapping it does not trigger an item click.
        lv_posts_detail
                .addFooterView(listLoadMoreView, null, false);
        pd = new PostsDao(mContext);
        pcd = new PersonalCommentDao(mContext);
        ufd = new UserFriendDao(mContext);
        commentClickListener = new mCommentClickListener();
    }

    private void findPostsContentViews() {
        ll_posts_content = (LinearLayout) inflater.inflate(
                R.layout.view_posts_detail_content, null);
        civ_posts_detail_user_headicon = (CircleImageView) ll_posts_content
                .findViewById(R.id.civ_posts_detail_user_headicon);
        tv_posts_detail_nickname = (TextView) ll_posts_content
                .findViewById(R.id.tv_posts_detail_nickname);
        tv_posts_detail_city = (TextView) ll_posts_content
                .findViewById(R.id.tv_posts_detail_city);
        tv_posts_detail_communtiy = (TextView) ll_posts_content
                .findViewById(R.id.tv_posts_detail_communtiy);
        tv_posts_detail_send_time = (TextView) ll_posts_content
                .findViewById(R.id.tv_posts_detail_send_time);
        tv_posts_detail_praise_num = (TextView) ll_posts_content
                .findViewById(R.id.tv_posts_detail_praise_num);
        ll_posts_detail_praise = (LinearLayout) ll_posts_content
                .findViewById(R.id.ll_posts_detail_praise);
        iv_posts_detail_praise = (ImageView) ll_posts_content
                .findViewById(R.id.iv_posts_detail_praise);
        tv_posts_detail_content = (TextView) ll_posts_content
                .findViewById(R.id.tv_posts_detail_content);
        mgv_posts_detail_imgs = (MyGridView) ll_posts_content
                .findViewById(R.id.mgv_posts_detail_imgs);
        add_friend = (Button) ll_posts_content.findViewById(R.id.add_friend);
        mCommentAdapter = new mCommentAdapter();
        postPicAdapter = new PicAdapter();
        // Fits three square pictures in a row after removing both page margins and two 10 dp gaps.
        // For example, a 1080 px screen, 30 px margins and 30 px gaps give (1080 - 60 - 60) / 3 =
        // 320.
        imageWidth = (int) ((getMobileWidth()
                - 2 * getResources().getDimension(
                R.dimen.general_page_margin_sides) - Utils.dip2px(
                mContext, 10) * 2) / 3);
    }

    @Override
    protected void setListener() {
        mgv_posts_detail_imgs.setAdapter(postPicAdapter);
        mgv_posts_detail_imgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                L.s("image:" + position);
                // Hides the keyboard before opening the picture preview, which receives the full
                // URL list and the tapped index.
                if (softInputStatus) {
                    setKeyboard(false);
                }
                onBDCountEvent("A00209");
                Intent intent = new Intent(mContext,
                        PreviewPictureActivity.class);
                // The cast needs getPics to return an actual ArrayList instance.
                intent.putStringArrayListExtra("imgList",
                        (ArrayList<String>) postInfo.getPics());
                intent.putExtra("touchIndex", position);
                mContext.startActivity(intent);
            }
        });
        prlv_posts_detail.setAdapter(mCommentAdapter);

        // Row taps have no action of their own; they only close an open keyboard.
        prlv_posts_detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                L.s("item:" + position);
                if (softInputStatus) {
                    setKeyboard(false);
                }
            }
        });
        prlv_posts_detail.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a finger-driven scroll closes the keyboard. A fling or an idle state does
                // not.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                        && softInputStatus) {
                    setKeyboard(false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
        prlv_posts_detail.setOnRefreshListener(this);
        ll_page_title_back.setOnClickListener(this);

        ib_posts_detail_more.setOnClickListener(this);
        btn_posts_detail_send_comment.setOnClickListener(this);
        // Runs on every layout pass. It compares the root view height with this layout's height to
        // track the keyboard, and it resets the reply target whenever the keyboard closes, so
        // closing the keyboard cancels a reply to a reply.
        ll_posts_detail_root
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // 根布局高度差超过100认为软键盘弹出
                                if (ll_posts_detail_root.getRootView()
                                        .getHeight()
                                        - ll_posts_detail_root.getHeight() > 100) {
                                    softInputStatus = true;
                                    et_posts_detail_comment.requestFocus();
                                    onBDCountEvent("A00211");
                                } else {
                                    softInputStatus = false;
                                    et_posts_detail_comment.clearFocus();
                                    et_posts_detail_comment
                                            .setHint(R.string.post_detail_comment_normal_hint);
                                    commentObjectId = "";
                                }
                            }
                        });
        // Tapping the post body closes an open keyboard.
        ll_posts_content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (softInputStatus) {
                    setKeyboard(false);
                }
            }
        });
        et_posts_detail_comment.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                // Warns on each edit once the text reaches 249 characters. This watcher does not
                // cut the text itself.
                if (input.length() >= 249) {
                    showToast("最多输入250个字");
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        L.d(TAG, "processLogic");
        // Entry point for loading the data. initPosts depends on the views and DAOs already
        // created in findViewById.
        initPosts();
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
     * Toggles the like state. The request is sent at once and an animation plays on the tapped
     * layout; isLikeing blocks further taps until the request finishes.
     */
    private class mLikeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            onBDCountEvent("A00208");
            if (!checkPermission()) {
                showToast("您还未登录,请登录后操作");
            } else {
                if (!isLikeing) {
                    isLikeing = true;
                    LinearLayout layout = (LinearLayout) v;
                    // Expects the icon to be the first child of the tapped layout, carrying the
                    // like state tag set in setPostInfo.
                    final ImageView praiseIcon = (ImageView) layout.getChildAt(0);
                    final int isLike = (Integer) praiseIcon.getTag();
                    setLike(postId, isLike == 0);
                    // praiseAnim is shared, so its listener is replaced on each tap to capture
                    // this tap's icon and state.
                    praiseAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // At the end of the animation the icon is flipped immediately, and
                            // then setPostInfo redraws the header from the current postInfo.
                            praiseIcon.setImageResource(isLike == 0 ? R.drawable.general_posts_list_item_praise_select_icon
                                    : R.drawable.general_posts_list_item_praise_normal_icon);
                            setPostInfo();
                        }
                    });
                    layout.startAnimation(praiseAnim);
                }
            }
        }

        /**
         * 设置点赞状态
         *
         * @param isLike
         */
        private void setLike(final String postsId, final boolean isLike) {
            HashMap<String, String> params = new HashMap<>();
            params.put("obj_id", postsId);
            params.put("obj_type", "1");
            if (isLike) {
                GeneralPostRequest gsgr = new GeneralPostRequest(
                        mContext,
                        NetConfig.POST_APPROBATIONS,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                GeneralResponse result = JSONObject.parseObject(response, GeneralResponse.class);
                                switch (result.getStatus()) {
                                    case 200:
                                        pd.setLike(postsId, isLike);
                                        postInfo = pd.getPostInfo(postsId, type);
                                        setPostInfo();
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
                }, params
                );
                mQueue.add(gsgr);
            } else {
                GeneralDeleteRequest gsgr = new GeneralDeleteRequest(
                        mContext,
                        NetConfig.POST_APPROBATIONS,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                GeneralResponse result = JSONObject.parseObject(response, GeneralResponse.class);
                                switch (result.getStatus()) {
                                    case 200:
                                        pd.setLike(postsId, isLike);
                                        postInfo = pd.getPostInfo(postsId, type);
                                        setPostInfo();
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
                }, params
                );
                mQueue.add(gsgr);
            }
        }
    }

    /**
     * Opens the home page of the user whose id is stored in the tapped view's tag. setPostInfo and
     * the reply adapter set these tags. Logged-out users get a toast instead.
     */
    private class mPersonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            onBDCountEvent("A00207");
            if (!checkPermission()) {
                showToast("您还未登录,请登录后操作");
            } else {
                String userId = (String) v.getTag();
                startActivity(SelfHomePageActivity.getOpenIntent(mContext, userId));
                // Passing 0 for both animations makes the switch to the home page instant.
                overridePendingTransition(0, 0);
            }
        }

    }

    /**
     * Starts a reply to a reply. It reads the row position from the tag set in getView, shows the
     * target's nickname as the hint, stores the reply id in commentObjectId and opens the
     * keyboard.
     */
    private class mCommentClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            onBDCountEvent("A00210");
            int position = (Integer) v.getTag();
            PostsComment comment = commentList.get(position);
            et_posts_detail_comment.setHint("回复:"
                    + comment.getAuthorInfo().getNickName());
            commentObjectId = comment.getCommentId();
            setKeyboard(true);
        }
    }

    /**
     * true toggles the soft keyboard. false hides it from the reply field's window, clears focus
     * and restores the default hint; commentObjectId is cleared by the layout listener, not here.
     */
    private void setKeyboard(boolean flag) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (flag) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            imm.hideSoftInputFromWindow(et_posts_detail_comment.getWindowToken(), 0);
            et_posts_detail_comment.clearFocus();
            et_posts_detail_comment
                    .setHint(R.string.post_detail_comment_normal_hint);
        }
    }

    /**
     * Builds reply rows from commentList and also drives paging: drawing the last row either
     * requests the next page or marks the end of the list.
     */
    private class mCommentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return commentList.size();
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
            L.i("getView", position + "***" + commentList.size());

            // For example, with 10 rows, drawing position 9 requests the next page when
            // hasNextPage is true and isLoading is false; when hasNextPage is false, the footer
            // shows the no-more text instead.
            if (position == commentList.size() - 1) {
                if (hasNextPage) {
                    if (!isLoading) {
                        getPostCommentFromServer(postId, true);
                        L.i("getView", "加载更多");
                    }
                } else {
                    setLoadMoreView(false, LOAD_NO_MORE);
                    L.i("getView", "没有更多");
                }
            }
            LinearLayout rootView;
            ViewHolder holder;
            // Reuses the recycled row and its ViewHolder when one is a LinearLayout, and inflates
            // a new one otherwise.
            if (convertView == null || !(convertView instanceof LinearLayout)) {
                rootView = (LinearLayout) inflater.inflate(
                        R.layout.view_posts_detail_comment, null);
                holder = new ViewHolder();
                holder.civ_posts_comment_user_headicon = (CircleImageView) rootView
                        .findViewById(R.id.civ_posts_comment_user_headicon);
                holder.tv_posts_comment_author_nickname = (TextView) rootView
                        .findViewById(R.id.tv_posts_comment_author_nickname);
                holder.ll_posts_comment_by = (LinearLayout) rootView
                        .findViewById(R.id.ll_posts_comment_by);
                holder.tv_posts_comment_by_nickname = (TextView) rootView
                        .findViewById(R.id.tv_posts_comment_by_nickname);
                holder.tv_posts_comment_content = (TextView) rootView
                        .findViewById(R.id.tv_posts_comment_content);
                holder.tv_posts_comment_time = (TextView) rootView
                        .findViewById(R.id.tv_posts_comment_time);
                holder.ll_posts_comment_comment = (LinearLayout) rootView
                        .findViewById(R.id.ll_posts_comment_comment);
                rootView.setTag(holder);
            } else {
                rootView = (LinearLayout) convertView;
                holder = (ViewHolder) convertView.getTag();
            }
            PostsComment postsComment = commentList.get(position);
            // The reply button appears only on replies written by someone other than the logged-in
            // user. Its tag holds the row position for mCommentClickListener.
            if (postsComment.getAuthorInfo().getUserId() != null) {
                if (!postsComment.getAuthorInfo().getUserId()
                        .equals(loginedUserInfo.getUserId())) {
                    holder.ll_posts_comment_comment.setVisibility(View.VISIBLE);
                    holder.ll_posts_comment_comment.setTag(position);
                    holder.ll_posts_comment_comment.setOnClickListener(commentClickListener);
                } else {
                    holder.ll_posts_comment_comment.setVisibility(View.GONE);
                }
            }
            ImageLoader.getInstance().displayImage(
                    postsComment.getAuthorInfo().getHeadIcon(),
                    holder.civ_posts_comment_user_headicon, headOptions);
            if (postsComment.getAuthorInfo().getUserId() != null) {
                holder.civ_posts_comment_user_headicon
                        .setTag(postsComment.getAuthorInfo().getUserId());
                holder.civ_posts_comment_user_headicon
                        .setOnClickListener(personClickListener);

                holder.tv_posts_comment_author_nickname
                        .setText(postsComment.getAuthorInfo().getNickName());
                holder.tv_posts_comment_author_nickname
                        .setTag(postsComment.getAuthorInfo().getUserId());
                holder.tv_posts_comment_author_nickname
                        .setOnClickListener(personClickListener);
            }
            // Type 0 hides the reply-to part of the row. Any other type shows the nickname of the
            // reply's target, which can be tapped to open that user.
            if (postsComment.getCommentType() == 0) {
                holder.ll_posts_comment_by.setVisibility(View.GONE);
            } else {
                holder.ll_posts_comment_by.setVisibility(View.VISIBLE);
                if (postsComment.getToAuthorInfo().getUserId() != null) {
                    holder.tv_posts_comment_by_nickname
                            .setText(postsComment.getToAuthorInfo().getNickName());
                    holder.tv_posts_comment_by_nickname
                            .setTag(postsComment.getToAuthorInfo().getUserId());
                    holder.tv_posts_comment_by_nickname
                            .setOnClickListener(personClickListener);
                }
            }
            holder.tv_posts_comment_content.setText(postsComment
                    .getCommentContent());
            holder.tv_posts_comment_time.setText(Utils.getFormatDate(
                    postsComment.getCommentTime(), "MM-dd HH:mm"));
            return rootView;
        }

    }

    /**
     * Caches one reply row's subviews. It is stored as the row's tag so recycled rows skip the
     * findViewById calls.
     */
    static class ViewHolder {
        CircleImageView civ_posts_comment_user_headicon;

        TextView tv_posts_comment_author_nickname;

        LinearLayout ll_posts_comment_by;

        TextView tv_posts_comment_by_nickname;

        TextView tv_posts_comment_content;

        TextView tv_posts_comment_time;

        LinearLayout ll_posts_comment_comment;
    }

    /**
     * Feeds the picture grid. It reports zero items while postInfo is null, so the grid stays
     * empty until a post is loaded.
     */
    private class PicAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return postInfo == null ? 0 : postInfo.getPics().size();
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
            // Inflates a fresh cell on each call and sizes it to a square of imageWidth. The
            // placeholder is shown immediately, before the URL load finishes.
            FrameLayout view = (FrameLayout) LayoutInflater.from(
                    mContext).inflate(R.layout.activity_release_image_item,
                    null);
            ImageView iv_release_pic_img = (ImageView) view.findViewById(R.id.iv_release_pic_img);
            view.setLayoutParams(new AbsListView.LayoutParams(imageWidth, imageWidth));
            iv_release_pic_img.setImageResource(R.drawable.posts_pics_default);
            ImageLoader.getInstance().displayImage(postInfo.getPics().get(position),
                    iv_release_pic_img, picsOptions);
            return view;
        }

    }

    /**
     * 获取用于加载的View
     */
    private void getLoadMoreView() {
        // Inflates the footer only once, so repeated calls keep the same view that was added to
        // the list.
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
     * 设置加载视图
     *
     * @param showProgressBar
     * @param showText
     */
    private void setLoadMoreView(boolean showProgressBar, String showText) {
        pb_list_loadmore.setVisibility(showProgressBar ? View.VISIBLE
                : View.GONE);
        tv_list_loadmore.setText(showText);
    }

    /**
     * 下拉刷新
     *
     * @param refreshView
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        onBDCountEvent("A00215");
        getPostInfoFromServer(postId);
    }

    /**
     * 检测用户登录
     *
     * @return true 表示登录
     */
    private boolean checkPermission() {
        return SPField.UserInfoSP.isLogin(mContext);
    }

    /**
     * Sets isFriend by checking whether the derived contact id appears in the friend list from
     * UserFriendDao, then updates the button text. It has to run after setPostInfo has set
     * userHXId.
     */
    private void checkUser() {
        List<String> contacts = ufd.getAll();
        if (contacts.contains(userHXId)) {
            isFriend = true;

        } else {
            isFriend = false;
        }
        updateButtonStatus();
    }

    /**
     * Chooses the send-message label for friends and the add-friend label otherwise. onClick uses
     * the same isFriend flag to pick chat or a friend request.
     */
    private void updateButtonStatus() {
        if (isFriend) {
            add_friend.setText(R.string.user_detail_send_msg);
        } else {
            add_friend.setText(R.string.user_detail_add_friend);
        }
    }
}
