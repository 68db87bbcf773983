/*
 * Shows the detail page for one neighborhood post. The header is filled at once from the
 * serialized bean in the starting Intent, while the reply list and the current like and reply
 * counts are fetched from the server by post id and stored user id. A successful like or reply
 * posts an EventBus event that this same activity receives on the main thread, and it answers by
 * clearing the reply list and fetching it again. When the user leaves by the header back button or
 * the back key, the counts and like flag gathered here go back in one event with the list
 * position, so the calling list can update its row. The subscription is registered in onCreate and
 * removed in onDestroy.
 */
package info.jalnoria.aries.activity.eneighbor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.kale.activityoptions.ActivityCompatICS;
import com.kale.activityoptions.ActivityOptionsCompatICS;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.Constants;
import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.activity.showPicPop.ShowOriginPicActivity;
import info.jalnoria.aries.adapter.neighbor.ENeighborDetilAdapter;
import info.jalnoria.aries.bean.eneighbor.NeighborContentBean;
import info.jalnoria.aries.event.eneighbor.Eneighbor_DetilBackHOT_Event;
import info.jalnoria.aries.event.eneighbor.Eneighbor_Res_Success_Event;
import info.jalnoria.aries.event.eneighbor.Eneighbor_Zan_Detil_Flash_Event;
import info.jalnoria.aries.model.eneighbor.Eneighbor_ResPost_Model;
import info.jalnoria.aries.model.eneighbor.Eneighbor_Zan_Model;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.DateFormatUtils;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;
import info.jalnoria.aries.utils.picUtil.GlideLoadUtils;
import info.jalnoria.aries.widget.view.CircleImageView;
import info.jalnoria.aries.widget.view.MyGridView;
import info.jalnoria.aries.widget.view.ScrollListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//热门 帖子详情页面
public class ENeighborPostDetilHOTActivity extends BaseActivity implements IConstants {
      /**
       * This activity, kept as the Context for the anonymous callbacks and the inner grid adapter.
       */
      ENeighborPostDetilHOTActivity act;
    @BindView(R.id.id_include_head_title)
    TextView mTitle;
    @BindView(R.id.eneighbor_detil_lv)
    ScrollListView mLv;

    @BindView(R.id.eneighbor_detil_et)
    EditText mEt;

    @BindView(R.id.eneighbor_detil_send)
    TextView mSend;

    @BindView(R.id.eneighbor_detil_empty_ll)
    LinearLayout mEmptyLL;
    @BindView(R.id.empty_tv)
    TextView mEmptyTv;
    @BindView(R.id.emptyImg)
    ImageView mEmptyImg;
    private ENeighborDetilAdapter mAdapter;
    /**
     * Reply objects shared by reference with the ENeighborDetilAdapter built in initListView. It
     * must be cleared and refilled in place, never replaced, or the adapter would keep showing the
     * old list.
     */
    private List<JSONObject> mResList = new ArrayList<>();
    private int postId;

    private TextView title;
    private TextView content;
    private TextView date;


    private ImageView imgZan;
    private LinearLayout zanLL;
    private LinearLayout resLL;

    private ImageView imgRes;

    private TextView imgZanTv;
    private TextView imgResTv;
    /**
     * Row index of this post in the calling list. It is -1 when the Intent has no "position"
     * extra, and it is only echoed back in the back event.
     */
    private int position;
    private NeighborContentBean bean;
    /**
     * Favorite count from the last successful fetch. Like replyCounts and redHeartFlags, it stays
     * 0 until a fetch completes and is sent back when the page closes.
     */
    private int redHeartCounts;
    /**
     * Set to the server's favorite count when the fetch reports the post as liked, and to 2 right
     * after a like request here succeeds.
     */
    public int redHeartFlags;
    private int replyCounts;
    private MyGridView gridView;

    private CircleImageView headimg;
    private GridAdapter gridAdapter;
    private LinearLayout grid_ll;

    /**
     * Order matters here. ButterKnife binds views before initView uses mTitle, the bean is read
     * before initHeadView dereferences it, and initListView creates mAdapter before initListData
     * can start the request whose response calls mAdapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eneighbor_post_detil);
        // Keeps the soft keyboard hidden when the page opens, even though the page has a reply
        // EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        act = this;
        Intent intent = getIntent();
        // A missing extra gives post id 0, which is still sent to the server as is.
        postId = intent.getIntExtra("postId", 0);
        position = intent.getIntExtra("position", -1);
        bean = (NeighborContentBean) intent.getSerializableExtra("bean");
        initView();
        initHeadView();
        initListView();
        initListData();
    }

    /**
     * Reads the stored user id with 0 as the default. With no stored user no request is made, so
     * neither the empty page nor the error page is shown.
     */
    private void initListData() {
        int userId = (int) SPUtils.get(act, "userId", 0);
        if (userId != 0) {
            getListData(userId);
        }
    }

    /**
     * Header views are looked up with findViewById rather than ButterKnife. They must exist before
     * any getListData response arrives, because that response writes to imgZan, imgZanTv and
     * imgResTv.
     */
    private void initHeadView() {

        title = (TextView) this.findViewById(R.id.item_eneighbor_tv_title);
        content = (TextView) this.findViewById(R.id.item_eneighbor_tv_content);
        content.setFocusable(true);
        date = (TextView) this.findViewById(R.id.item_eneighbor_tv_date);
        zanLL = (LinearLayout) this.findViewById(R.id.item_ll_zan);
        resLL = (LinearLayout) this.findViewById(R.id.item_ll_response);
        imgZan = (ImageView) this.findViewById(R.id.item_ll_zan_img);
        imgZanTv = (TextView) this.findViewById(R.id.item_ll_zan_tv);
        imgResTv = (TextView) this.findViewById(R.id.item_ll_response_tv);
        headimg = (CircleImageView) this.findViewById(R.id.item_eneighbor_cimg_head);
        gridView = (MyGridView) this.findViewById(R.id.gv_add_pic);
        grid_ll = (LinearLayout) this.findViewById(R.id.gridview_ll);

        fillHeaderData();

    }

    /**
     * Fills the header only from the Intent bean, with no network call. The like state shown here
     * is later overwritten by getListData once the server answers.
     */
    private void fillHeaderData() {
        String mContent = bean.getContent();
        long mTime = bean.getPostTime();
        String mNickName = bean.getNickname();
        String mHeadimgUrl = bean.getAvatarUrl();
        int favoriteCounts = bean.getFavoriteCount();
        int favoriteFlag = bean.getMyFavoriteFlag();
        int responseCounts = bean.getReplyCount();
        title.setText(mNickName);
        date.setText(DateFormatUtils.getTime(mTime));
        content.setText(mContent);
        if (!TextUtils.isEmpty(mHeadimgUrl)) {
            GlideLoadUtils.getInstance().loadImgSquare(act, mHeadimgUrl, headimg);
        } else {
            Glide.with(act).load(R.mipmap.ic_headimg).crossFade().into(headimg);
        }
        //接收到的 是否赞标识 为0         表示未赞       则给zan ll 设置监听
        if (favoriteFlag == 0) {
            imgZan.setImageResource(R.mipmap.heart_normal);
            imgZanTv.setText(favoriteCounts + "");
            // The click listener is attached only when the post arrives unliked, so an
            // already-liked post gets no handler. A successful click does not change the heart
            // itself; the heart and count are updated by the refetch that the posted event
            // triggers.
            zanLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //这里在点击赞 心形  (微笑)的时候 也需要判断一下下  否则会出现  bean改变了  并且已经赞过了  bean value 还是  变为反向值
                    if (bean.getMyFavoriteFlag() == 0) {
                        int userId = (int) SPUtils.get(act, "userId", 0);
                        // The body is the Gson JSON of an Eneighbor_Zan_Model holding the stored
                        // user id and this post's id.
                        OkHttpUtils.postString()
                                .url("https://api.example:8088/nerborhood/doFavorite")
                                .content(new Gson().toJson(new Eneighbor_Zan_Model(userId, postId)))
                                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        KLog.e(e.getMessage());

                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        KLog.e(response);
                                        // The response is parsed only if it is non-empty and
                                        // passes isGoodJson. Success means errorFlag equals "0",
                                        // compared as a string ignoring case.
                                        if (!TextUtils.isEmpty(response) && isGoodJson(response)) {
                                            JSONObject jsonObject = JSON.parseObject(response);
                                            String errorFlag = jsonObject.getString("errorFlag");
                                            if ("0".equalsIgnoreCase(errorFlag)) {
                                                // This activity itself receives the event in
                                                // onZanFlashEvent, which reloads replies and counts
                                                // from the server.
                                                EventBus.getDefault().post(new Eneighbor_Zan_Detil_Flash_Event(true));
                                                //消息推送到List，接收到之后进行刷新
                                                redHeartFlags = 2;
                                                // Marking the bean as liked makes the check above
                                                // skip the request on any later click.
                                                bean.setMyFavoriteFlag(1);
                                            }
                                        }

                                    }
                                });
                    }

                }
            });
        } else {
            // Already liked: the filled heart is shown and no click handler is set.
            imgZan.setImageResource(R.mipmap.heart_selected);
            imgZanTv.setText(favoriteCounts + "");
        }
        imgResTv.setText(responseCounts + "");

        // The picture URLs are copied into a new final list so the click listener and the
        // full-screen viewer can use them. The list stays empty when the bean has no pictures or a
        // null list.
        final ArrayList<String> imgUrls = new ArrayList<>();
        List<String> picUrlList = bean.getPicUrlList();
        if (picUrlList!=null && picUrlList.size() > 0) {
            for (int j = 0; j < picUrlList.size(); j++) {
                imgUrls.add(picUrlList.get(j));
            }
        } else {
            imgUrls.clear();
        }
        // With pictures the grid is shown. Without them an adapter over the empty list is still
        // set, and both the grid and its container are hidden.
        if (imgUrls.size() > 0) {
            grid_ll.setVisibility(View.VISIBLE);
            gridAdapter = new GridAdapter(imgUrls);
            gridView.setVisibility(View.VISIBLE);
            gridView.setAdapter(gridAdapter);
            gridAdapter.notifyDataSetChanged();
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // When Constants.antiShakeUtil.check reports true for this view id, the click
                    // is dropped, which stops repeated taps from opening the viewer more than
                    // once.
                    if (Constants.antiShakeUtil.check(view.getId())) {
                        return;
                    }
                    // Drawing cache is enabled so getDrawingCache returns a bitmap of the tapped
                    // cell. That bitmap is the thumbnail the scale-up transition grows from,
                    // starting at the cell's top-left corner.
                    view.setDrawingCacheEnabled(true);  // 该句是告诉程序允许缓存
                    ActivityOptionsCompatICS optionsCompatICS = ActivityOptionsCompatICS.makeThumbnailScaleUpAnimation(view, view.getDrawingCache(), 0, 0);

                    // Here position is the tapped grid index, which hides the activity's position
                    // field. The viewer opens on that picture within the full URL list.
                    Intent pageIntent = ShowOriginPicActivity.getPageIntent(act, imgUrls, position);
                    ActivityCompatICS.startActivity(act, pageIntent, optionsCompatICS.toBundle());
                }
            });
        } else {
            gridAdapter = new GridAdapter(imgUrls);
            gridView.setAdapter(gridAdapter);
            gridAdapter.notifyDataSetChanged();
            gridView.setVisibility(View.GONE);
            grid_ll.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the post with userId and postId, updates the like and reply header from the server,
     * records the counts for the back event, and appends replies to mResList. For example,
     * favoriteCount 5 with myFavoriteFlag 1 shows the filled heart and "5" and sets redHeartFlags
     * and redHeartCounts to 5. Because replies are appended, the callers clear mResList before
     * calling again.
     */
    private void getListData(int id) {
        OkHttpUtils.get()
                .url("https://api.example:8088/nerborhood/view")
                .addParams("userId", String.valueOf(id))
                .addParams("postId", String.valueOf(postId)).build().execute(new StringCallback() {
            // A transport failure swaps the reply list for the error panel.
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e(e.getMessage());
                showErrorPage();
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e(response);
                if (!TextUtils.isEmpty(response) && isGoodJson(response)) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    int favoriteCount = jsonObject.getIntValue("favoriteCount");
                    int myFavoriteFlag = jsonObject.getIntValue("myFavoriteFlag");
                    int replyCount = jsonObject.getIntValue("replyCount");
                    if (myFavoriteFlag == 0) {
                        imgZan.setImageResource(R.mipmap.heart_normal);
                        imgZanTv.setText(favoriteCount + "");
                    } else {
                        imgZan.setImageResource(R.mipmap.heart_selected);
                        imgZanTv.setText(favoriteCount + "");
                        redHeartFlags = favoriteCount;
                    }
                    imgResTv.setText(replyCount + "");
                    redHeartCounts = favoriteCount;
                    replyCounts = replyCount;

                    JSONArray replyList = jsonObject.getJSONArray("replyList");
                    // An empty or missing replyList shows the "no replies" panel instead of the
                    // list.
                    if (null != replyList && replyList.size() > 0) {
                        showSuccessPage();
                        for (int j = 0; j < replyList.size(); j++) {
                            JSONObject o = replyList.getJSONObject(j);
                            mResList.add(o);
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        showEmptyPage();
                    }
                } else {
                    showErrorPage();
                }

            }
        });
    }

    /**
     * The reply list and the empty/error panel share one area, and exactly one of them is visible
     * at a time.
     */
    private void showSuccessPage() {
        mEmptyLL.setVisibility(View.GONE);
        mLv.setVisibility(View.VISIBLE);
    }

    /**
     * Differs from showErrorPage only in its image and message.
     */
    private void showEmptyPage() {
        mEmptyLL.setVisibility(View.VISIBLE);
        mLv.setVisibility(View.GONE);
        mEmptyImg.setImageResource(R.mipmap.empty);
        mEmptyTv.setText("暂无评论哦~");
    }

    private void showErrorPage() {
        mEmptyLL.setVisibility(View.VISIBLE);
        mLv.setVisibility(View.GONE);
        mEmptyImg.setImageResource(R.mipmap.error);
        mEmptyTv.setText("请求数据失败！");
    }

    private void initView() {
        mTitle.setText(R.string.detil);

    }

    private void initListView() {
        mAdapter = new ENeighborDetilAdapter(mResList, act);
        mLv.setAdapter(mAdapter);

    }

    /**
     * Both ids are bound through ButterKnife. The back button posts the result event before
     * finishing so the caller gets it while this page is closing.
     */
    @OnClick({R.id.eneighbor_detil_send, R.id.id_include_head_goback})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_include_head_goback:
                // Carries the like count, like flag, row position and reply count. Before any
                // successful fetch the three counts are still 0.
                EventBus.getDefault().post(new Eneighbor_DetilBackHOT_Event(redHeartCounts, redHeartFlags, position, replyCounts));
                finish();
                break;
            case R.id.eneighbor_detil_send:
                String msg = mEt.getText().toString();
                // TextUtils.isEmpty checks only the length, so text made only of spaces is still
                // sent.
                if (!TextUtils.isEmpty(msg)) {
                    //发送评论
                    connectNetToSendMsg(msg);
                } else {
                    showErrorToast(act, "请书写您的评论内容！");
                }
                break;
        }
    }

    /**
     * Sends the same result event as the header back button. Returning true consumes the key, so
     * the default back handling does not run a second time.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new Eneighbor_DetilBackHOT_Event(redHeartCounts, redHeartFlags, position, replyCounts));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the progress dialog first. Each later path hides it: the offline branch, onError and
     * onResponse.
     */
    private void connectNetToSendMsg(String msg) {
        showPDialog();
        int userId = (int) SPUtils.get(act, "userId", 0);
        Eneighbor_ResPost_Model model = new Eneighbor_ResPost_Model();
        model.setUserId(userId);
        model.setContent(msg);
        model.setPostId(postId);
        // Without a network connection no request is made and only the network error prompt is
        // shown.
        if (NetworkUtils.isAvailable(act)) {
            OkHttpUtils.postString()
                    .url("https://api.example:8088/nerborhood/doReply")
                    .content(new Gson().toJson(model))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            hidePDialog();
                            KLog.e(e.getMessage());
                            showErrorToast(act, e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            hidePDialog();
                            KLog.e(response);
                            if (!TextUtils.isEmpty(response) && isGoodJson(response)) {
                                JSONObject jsonObject = JSON.parseObject(response);
                                String errorFlag = jsonObject.getString("errorFlag");
                                if ("0".equalsIgnoreCase(errorFlag)) {
                                    showSuccessToast(act, "回帖成功！");
                                    // On success the input is cleared and an event is posted.
                                    // onResSuccessEvent receives it and reloads the replies so the
                                    // new one appears.
                                    mEt.setText("");
                                    EventBus.getDefault().post(new Eneighbor_Res_Success_Event(true));
                                } else {
                                    showSuccessToast(act, "回帖失败了~");
                                }
                            } else {
                                showErrorToast(act, "回帖失败了~");
                            }
                        }
                    });
        } else {
            hidePDialog();
            showNetError(act);
        }


    }

    /**
     * Runs on the main thread because it clears the list and starts a refetch that updates views.
     * A false flag does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onZanFlashEvent(Eneighbor_Zan_Detil_Flash_Event event) {
        if (event.isZan_Detil_Flash_flag()) {
            mResList.clear();
            initListData();
        }

    }

    /**
     * Notifies the adapter right after clearing, so the old rows are not shown while the new fetch
     * is running.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResSuccessEvent(Eneighbor_Res_Success_Event event) {
        if (event.isRes_Success_flag()) {
            mResList.clear();
            mAdapter.notifyDataSetChanged();
            initListData();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus to match the registration in onCreate, so no more events reach
        // this destroyed activity.
        EventBus.getDefault().unregister(this);

    }

    /**
     * Shows one square image per URL from the list it was given, kept by reference. getItemId is
     * simply the index.
     */
    private class GridAdapter extends BaseAdapter {
        private ArrayList<String> listUrls;

        private GridAdapter(ArrayList<String> listUrls) {
            this.listUrls = listUrls;
        }

        @Override
        public int getCount() {
            return listUrls.size();
        }

        @Override
        public String getItem(int position) {
            return listUrls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row inflates its layout and stores its ImageView in a ViewHolder tag. A
            // recycled row reuses the tagged holder, so findViewById runs only once per row view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(act).inflate(R.layout.item_image_eneighbor, parent, false);
                holder.image = (ImageView) convertView.findViewById(R.id.imageView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String url = listUrls.get(position);
            GlideLoadUtils.getInstance().loadImgSquare(act,url,holder.image);

            return convertView;
        }

        class ViewHolder {
            ImageView image;
        }
    }
}
