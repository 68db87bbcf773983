/*
 * Shows the list of community notification messages, using a local CommunityNotifyDao as a cache
 * that the list is always read back from. On first display the cached rows are shown, and the
 * server is asked for page 1 only if the cache is empty. Network pages are written into the DAO; a
 * pull-to-refresh first deletes everything, while a later page is appended. After each load, a
 * Handler message re-reads the whole list from the DAO and notifies the adapter. The adapter asks
 * for the next page when the last row is drawn, and plays a scale animation on the first screen of
 * rows while the list is briefly kept untouchable.
 */
package info.jalnoria.aries.fragment.communitynotify;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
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
import com.zsq.zsqpulltorefresh.PullToRefreshBase;
import com.zsq.zsqpulltorefresh.PullToRefreshListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import info.jalnoria.aries.R;
import info.jalnoria.aries.bean.CommunityNotifyMessage;
import info.jalnoria.aries.bean.CommunityNotifyMessageList;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.dao.CommunityNotifyDao;
import info.jalnoria.aries.fragment.BaseFragment;
import info.jalnoria.aries.net.GeneralGetRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.ui.lazyhelp.CommunityMessageActivity;
import info.jalnoria.aries.utils.L;
import info.jalnoria.aries.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Gets its views, DAO and host activity in findViewById, so that must run before setListener and
 * processLogic, which use mAdapter, cnd and cma.
 */
public class CommunityNotifyListFragment extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * Handler message codes: 0 only notifies the adapter, 1 reloads msgList from the DAO and then
     * posts 0, and 2 re-enables the list after the opening animations.
     */
    protected static final int WHAT_REFRUSH_LISTVIEW = 0;
    protected static final int WHAT_REFRUSH_LIST = 1;
    protected static final int LIST_CAN_TOUCH = 2;
    protected static final String TAG = CommunityNotifyListFragment.class
            .getSimpleName();
    /**
     * Footer texts: loading, load failed, pull up for more, end of list, and no messages at all.
     */
    private static final String LOAD_LOADING = "加载中";
    private static final String LOAD_ERROR = "加载错误,请刷新重试";
    private static final String LOAD_NORMAL = "上拉加载更多";
    private static final String LOAD_NO_MORE = "已经到底了";
    private static final String LOAD_NO_DATA = "sorry,还没有任何通知消息!";
    private static final int MIN_MSG_COUNT = 30;
    /**
     * Animation timing in milliseconds: each row scales for 250 and starts 150 later per row
     * position.
     */
    private static final int ANIMATION_RIGHT_TIME = 250;
    private static final int ANIMATION_RIGHT_DELAY_TIME = 150;

    private LinearLayout ll_page_title_back;
    private PullToRefreshListView ptrl_community_notify_msg;
    private MsgAdapter mAdapter;
    private RelativeLayout listLoadMoreView;
    private ProgressBar pb_list_loadmore;
    private TextView tv_list_loadmore;
    private boolean isLoading;
    private CommunityNotifyDao cnd;
    private ImageClick ic;
    /**
     * Number of rows that fit on one screen, worked out once when the first row is inflated; zero
     * means it has not been worked out yet.
     */
    private int itemNum = 0;
    /**
     * Page size sent as the "limit" parameter; page is the next page number to request and is
     * reset to 1 by a pull.
     */
    private int limit = 10;
    private int page = 1;
    /**
     * hasNextPage comes from the server's isNext flag; isLoading stops getView from starting a
     * second request while one is in flight.
     */
    private boolean hasNextPage;
    private CommunityMessageActivity cma;
    /**
     * Replaced wholesale from the DAO on every reload; the adapter reads this field directly, so a
     * reload must be followed by a notify.
     */
    private List<CommunityNotifyMessage> msgList = new ArrayList<CommunityNotifyMessage>();

    /**
     * Created on the thread that builds the fragment, so the list updates it makes run there;
     * messages are also posted from the network callbacks and from getView.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_REFRUSH_LISTVIEW:
                    mAdapter.notifyDataSetChanged();
                    break;
                // Reloads everything the DAO holds, so rows appended by a page load show up
                // together with the earlier pages.
                case WHAT_REFRUSH_LIST:
                    msgList = cnd.getInfo();
                    handler.sendEmptyMessage(WHAT_REFRUSH_LISTVIEW);
                    break;
                // Posted only once, the first time getView inflates a row, with a delay long
                // enough for the opening animations.
                case LIST_CAN_TOUCH:
                    ((ListView) ptrl_community_notify_msg
                            .getRefreshableView()).setEnabled(true);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContentView = inflater.inflate(
                R.layout.fragment_community_notify_list, container,
                false);
        return mContentView;
    }

    /**
     * Closes the DAO that findViewById opened.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cnd.close();
    }

    /**
     * Resets the activity's backAction to 0, shows whatever the DAO already holds, and disables
     * the list until LIST_CAN_TOUCH arrives.
     */
    @Override
    public void processLogic() {
        cma.backAction = 0;
        msgList = cnd.getInfo();
        handler.sendEmptyMessage(WHAT_REFRUSH_LISTVIEW);
        ((ListView) ptrl_community_notify_msg.getRefreshableView())
                .setEnabled(false);
        // Only an empty cache triggers a fetch here; otherwise the cached rows stay until the user
        // pulls to refresh.
        if (cnd.getSize() == 0) {
            getCommunityMessage(true);
        }

    }

    /**
     * Adapter, row clicks and pull-to-refresh are wired to this fragment itself.
     */
    @Override
    protected void setListener() {

        ll_page_title_back.setOnClickListener(this);
        ptrl_community_notify_msg.setAdapter(mAdapter);
        ptrl_community_notify_msg.setOnItemClickListener(this);
        ptrl_community_notify_msg.setOnRefreshListener(this);
    }

    /**
     * Finds the views, attaches the footer, and creates the adapter, DAO, icon listener and a cast
     * of the host activity to CommunityMessageActivity.
     */
    @Override
    protected void findViewById() {
        ll_page_title_back = (LinearLayout) mContentView
                .findViewById(R.id.ll_page_title_back);
        ptrl_community_notify_msg = (PullToRefreshListView) mContentView
                .findViewById(R.id.ptrl_community_notify_msg);
        getLoadMoreView();
        // Added as a non-selectable footer, so tapping the loading text does not count as a row
        // click.
        ptrl_community_notify_msg.getRefreshableView().addFooterView(
                listLoadMoreView, null, false);
        mAdapter = new MsgAdapter();
        cnd = new CommunityNotifyDao(mContext);
        ic = new ImageClick();
        cma = (CommunityMessageActivity) mActivity;
    }

    /**
     * Inflates the footer only once and starts it in the "pull up for more" state.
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
     * The footer is a spinner plus a text; the spinner is hidden with GONE, not INVISIBLE, so it
     * takes no space.
     */
    private void setLoadMoreView(boolean showProgressBar, String showText) {
        pb_list_loadmore.setVisibility(showProgressBar ? View.VISIBLE
                : View.GONE);
        tv_list_loadmore.setText(showText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_page_title_back:
                mActivity.finish();
                break;

            default:
                break;
        }
    }

    /**
     * Requests one page of messages with limit and page as GET parameters and writes the result
     * into the DAO; isPull means "start over from page 1 and replace the cache".
     */
    private void getCommunityMessage(final boolean isPull) {
        setLoadMoreView(true, LOAD_LOADING);
        // A pull resets paging, so a refresh after loading pages 1 to 3 asks for page 1 again.
        if (isPull) {
            page = 1;
        }
        isLoading = true;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("limit", limit + "");
        params.put("page", page + "");
        GeneralGetRequest request = new GeneralGetRequest(mContext,
                NetConfig.GET_NOTIFY_DETAIL,
                new Response.Listener<GeneralResponse>() {
                    @Override
                    public void onResponse(GeneralResponse response) {
                        // Cleared before the status check so that a non-200 reply also allows the
                        // next load.
                        isLoading = false;
                        switch (response.getStatus()) {
                            case 200:
                                L.d(TAG, "获取消息列表成功");
                                CommunityNotifyMessageList messageList = JSONObject
                                        .parseObject(response.getData(),
                                                CommunityNotifyMessageList.class);
                                // Example: page 1 with isNext true moves page to 2, so the next
                                // load from getView asks for page 2.
                                hasNextPage = messageList.isNext();
                                List<CommunityNotifyMessage> message = messageList
                                        .getList();
                                // The cache is cleared only after a successful reply, so a failed
                                // refresh keeps the old rows.
                                if (isPull) {
                                    cnd.deleteAll();
                                }
                                cnd.insert(message);
                                // Shows the "no messages" text when the returned page is empty,
                                // otherwise the normal "pull up" text.
                                if (messageList.getList().size() == 0) {
                                    setLoadMoreView(false, LOAD_NO_DATA);
                                } else {
                                    setLoadMoreView(false, LOAD_NORMAL);
                                }
                                // page only advances while more pages exist, so the end of the
                                // list asks for the same page again only if hasNextPage is still
                                // true.
                                if (hasNextPage)
                                    page++;
                                break;
                            // Any status other than 200 leaves the DAO unchanged and shows the
                            // error text in the footer.
                            default:
                                setLoadMoreView(false, LOAD_ERROR);
                                break;
                        }
                        // Ends the pull animation and reloads from the DAO in both the success and
                        // the error-status cases.
                        ptrl_community_notify_msg.onRefreshComplete();
                        handler.sendEmptyMessage(WHAT_REFRUSH_LIST);
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure the list is not reloaded; the pull animation is ended only
                // for a pull, and isLoading is cleared so a later scroll can retry.
                error.printStackTrace();
                setLoadMoreView(false, LOAD_ERROR);
                dismissPD();
                if (isPull) {
                    ptrl_community_notify_msg.onRefreshComplete();
                }
                isLoading = false;
                L.d(TAG, "获取消息列表失败");
            }
        }, params);
        setLoadMoreView(true, LOAD_LOADING);
        mQueue.add(request);
    }

    /**
     * Sends a reload, records the chosen message id on the activity, and replaces the root
     * container with the detail fragment.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        onBDCountEvent("F00302");//消息--公告列表--具体点击

        handler.sendEmptyMessage(WHAT_REFRUSH_LIST);
        // The list positions run one ahead of msgList, so position 1 maps to msgList index 0.
        cma.setDetailMsgId(msgList.get(position - 1).getMsgId());
        cma.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.rl_community_msg_root,
                        new CommunityNotifyDetailFragment()).commit();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        onBDCountEvent("F00301");//消息--公告列表--刷新

        getCommunityMessage(true);
    }

    @Override
    protected Fragment getFragment() {
        return this;
    }

    // 点击已读未读
    private class ImageClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Reads msgList directly; getItem and getItemId return fixed values, so callers must use
     * msgList for row data.
     */
    private class MsgAdapter extends BaseAdapter {

        /**
         * Every image in the HTML content is drawn with the same local drawable, whatever its
         * source.
         */
        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                return mContext.getResources().getDrawable(
                        R.drawable.notify_list_textview_drawable);
            }
        };

        @Override
        public int getCount() {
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

        /**
         * Binds a message row, starts the next page load when the last row is drawn, and plays the
         * opening animation on newly inflated first-screen rows.
         */
        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Drawing the last row is the only trigger for loading more; with 10 rows this happens
            // at position 9.
            if (position == msgList.size() - 1) {
                if (hasNextPage) {
                    setLoadMoreView(false, LOAD_NORMAL);
                    if (!isLoading) {
                        getCommunityMessage(false);
                        L.i("getView", "加载更多");
                    }
                } else {
                    setLoadMoreView(false, LOAD_NO_MORE);
                    L.i("getView", "没有更多");
                }
            }
            CommunityNotifyMessage msg = msgList.get(position);
            // A recycled LinearLayout carries a ViewHolder in its tag from the inflate branch, so
            // only the data is rebound here and no animation is played.
            if (convertView != null && convertView instanceof LinearLayout) {
                //view重用
                LinearLayout view = (LinearLayout) convertView;
                //设置未读图片
                ViewHolder holder = (ViewHolder) view.getTag();
                if (msg.isRead()) {
                    //已读
                    holder.iv_msg_is_read
                            .setImageResource(R.drawable.community_notify_msg_icon_read);
                    holder.tv_msg_title.setTextColor(getResources().getColor(R.color.color_a0a0a0));
                    holder.tv_msg_time.setTextColor(getResources().getColor(R.color.color_a0a0a0));
                    holder.tv_msg_content_digest.setTextColor(getResources().getColor(R.color.color_a0a0a0));
                } else {
                    //未读
                    holder.iv_msg_is_read
                            .setImageResource(R.drawable.community_notify_msg_icon_unread);
                    holder.tv_msg_title.setTextColor(getResources().getColor(R.color.color_626262));
                    holder.tv_msg_time.setTextColor(getResources().getColor(R.color.color_626262));
                    holder.tv_msg_content_digest.setTextColor(getResources().getColor(R.color.color_626262));
                }
                //设置文字
                holder.tv_msg_title.setText(msg.getTitle());
                // Type 1 and type 2 get their own label and background; every other value falls
                // back to the third style.
                int msgType = msg.getType();
                switch (msgType) {
                    case 1:
                        holder.tv_msg_type.setText("公告");
                        holder.tv_msg_type.setBackgroundResource(R.drawable.community_msg_type_announcement_bg);
                        break;
                    case 2:
                        holder.tv_msg_type.setText("提示");
                        holder.tv_msg_type.setBackgroundResource(R.drawable.community_msg_type_reminder_bg);
                        break;
                    default:
                        holder.tv_msg_type.setText("通知");
                        holder.tv_msg_type.setBackgroundResource(R.drawable.community_msg_type_notices_bg);
                        break;
                }
                holder.tv_msg_time.setText(Utils.getFormatDate(msg.getTime(),
                        "yyyy-MM-dd"));
                // The message content is HTML, shown as styled text with images replaced through
                // imgGetter.
                holder.tv_msg_content_digest.setText(Html.fromHtml(
                        msg.getContent(), imgGetter, null));
                // The icon carries its row position as its tag for the ImageClick listener.
                holder.iv_msg_is_read.setTag(position);
                holder.iv_msg_is_read.setOnClickListener(ic);

            } else {
                //加载view
                LinearLayout view = (LinearLayout) LayoutInflater.from(mContext)
                        .inflate(R.layout.fragment_community_notify_list_item, null);
                // 布局高度
                view.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, Utils.dip2px(mContext, 100)));

                // Holds the row's child views so that the recycled-view branch can skip
                // findViewById.
                ViewHolder holder = new ViewHolder();
                holder.iv_msg_is_read = (ImageView) view.findViewById(R.id.iv_msg_is_read);
                holder.tv_msg_title = (TextView) view.findViewById(R.id.tv_msg_title);
                holder.tv_msg_time = (TextView) view.findViewById(R.id.tv_msg_time);
                holder.tv_msg_type = (TextView) view
                        .findViewById(R.id.tv_msg_type);
                holder.tv_msg_content_digest = (TextView) view
                        .findViewById(R.id.tv_msg_content_digest);
                holder.rl_notify_item_right = (RelativeLayout) view
                        .findViewById(R.id.rl_notify_item_right);
                //设置未读图片
                if (msg.isRead()) {
                    //已读
                    holder.iv_msg_is_read
                            .setImageResource(R.drawable.community_notify_msg_icon_read);
                    holder.tv_msg_title.setTextColor(getResources().getColor(R.color.color_a0a0a0));
                    holder.tv_msg_time.setTextColor(getResources().getColor(R.color.color_a0a0a0));
                    holder.tv_msg_content_digest.setTextColor(getResources().getColor(R.color.color_a0a0a0));
                } else {
                    //未读
                    holder.iv_msg_is_read
                            .setImageResource(R.drawable.community_notify_msg_icon_unread);
                    holder.tv_msg_title.setTextColor(getResources().getColor(R.color.color_626262));
                    holder.tv_msg_time.setTextColor(getResources().getColor(R.color.color_626262));
                    holder.tv_msg_content_digest.setTextColor(getResources().getColor(R.color.color_626262));
                }
                //设置文字
                holder.tv_msg_title.setText(msg.getTitle());
                int msgType = msg.getType();
                switch (msgType) {
                    case 1:
                        holder.tv_msg_type.setText("公告");
                        holder.tv_msg_type.setBackgroundResource(R.drawable.community_msg_type_announcement_bg);
                        break;
                    case 2:
                        holder.tv_msg_type.setText("提示");
                        holder.tv_msg_type.setBackgroundResource(R.drawable.community_msg_type_reminder_bg);
                        break;
                    default:
                        holder.tv_msg_type.setText("通知");
                        holder.tv_msg_type.setBackgroundResource(R.drawable.community_msg_type_notices_bg);
                        break;
                }
                holder.tv_msg_time.setText(Utils.getFormatDate(msg.getTime(),
                        "yyyy-MM-dd"));
                holder.tv_msg_content_digest.setText(Html.fromHtml(
                        msg.getContent(), imgGetter, null));
                holder.iv_msg_is_read.setTag(position);
                holder.iv_msg_is_read.setOnClickListener(ic);

                // Saving the holder in the tag is what lets the reuse branch above read it back.
                view.setTag(holder);
                // 根据listView的高度计算一屏能显示的条数
                int visibleItemNum = ((ListView) ptrl_community_notify_msg
                        .getRefreshableView()).getHeight()
                        / view.getLayoutParams().height;
                // 第一次出现的时候计算初试屏幕所能显示的数量
                if (itemNum == 0) {
                    // Example: a 1600px list with 100dp rows at density 2 (200px) gives 8 visible
                    // rows, and the list is re-enabled after (8 + 2) * 250 = 2500ms.
                    itemNum = visibleItemNum;
                    // 延时恢复listView的点击事件
                    handler.sendEmptyMessageDelayed(LIST_CAN_TOUCH,
                            (itemNum + 2) * ANIMATION_RIGHT_TIME);
                }
                // 首屏的item依次显示缩放动画
                if (position <= visibleItemNum) {
                    // Scales from the top-left corner; example: position 0 starts at (0 + 3) * 150
                    // = 450ms and position 8 at 1650ms, ending at 1900ms, before the list is
                    // re-enabled.
                    ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0,
                            1, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
                    scaleAnimation.setDuration(ANIMATION_RIGHT_TIME);
                    scaleAnimation
                            .setStartOffset((position + 3)
                                    * ANIMATION_RIGHT_DELAY_TIME);
                    scaleAnimation.setInterpolator(new OvershootInterpolator(
                            1.0f));
                    holder.rl_notify_item_right.startAnimation(scaleAnimation);
                }
                // The freshly inflated row is returned from inside this branch.
                return view;
            }
            // Reached only from the reuse branch, which rebinds the recycled view in place.
            return convertView;
        }

        /**
         * Child views of one message row, found once when the row is inflated.
         */
        class ViewHolder {
            ImageView iv_msg_is_read;
            TextView tv_msg_title;
            TextView tv_msg_time;
            TextView tv_msg_type;
            TextView tv_msg_content_digest;
            RelativeLayout rl_notify_item_right;
        }
    }
}
