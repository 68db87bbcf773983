/*
 * Shows one neighborhood post in detail. The header is first filled from the post bean in the
 * launching Intent. A server request then fetches the reply list, like count, reply count and like
 * state, and these replace the header values. Users can like the post from the header and send a
 * reply from the input box. A successful like or reply posts an EventBus event that this same
 * screen subscribes to, which clears the reply list and requests it again. Leaving by the
 * title-bar back button or the back key posts the latest counts, like flag and list position to
 * the screen that opened this one.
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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.Constants;
import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.activity.showPicPop.ShowOriginPicActivity;
import info.jalnoria.aries.adapter.neighbor.ENeighborDetilAdapter;
import info.jalnoria.aries.bean.eneighbor.NeighborContentBean;
import info.jalnoria.aries.event.eneighbor.Eneighbor_DetilBack_Event;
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

/**
 * Expects the Intent extras postId, position and bean (a NeighborContentBean); bean must be
 * present because the header reads it without a null check.
 */
public class ENeighborPostDetilActivity extends BaseActivity implements IConstants {
    /**
     * Patch redirect read by every PatchProxy.proxy call in this class and its inner classes;
     * while no patch is set, each check reports unsupported and the method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @BindView(R.id.id_include_head_title)
    TextView mTitle;
    @BindView(R.id.eneighbor_detil_lv)
    ScrollListView mLv;
    @BindView(R.id.eneighbor_detil_et)
    EditText mEt;
    @BindView(R.id.eneighbor_detil_send)
    TextView mSend;
    @BindView(R.id.emptyImg)
    ImageView mEmptyImg;
    @BindView(R.id.empty_tv)
    TextView mEmptyTv;
    @BindView(R.id.eneighbor_detil_empty_ll)
    LinearLayout mEmptyLL;
    // 回帖列表
    private List<JSONObject> mResList = new ArrayList<>();
    /**
     * Adapter built on mResList; every change this activity makes to that list must be followed by
     * notifyDataSetChanged so the list redraws.
     */
    private ENeighborDetilAdapter mAdapter;
    /**
     * Same object as this, kept so anonymous listeners and callbacks can pass the activity as a
     * Context.
     */
    ENeighborPostDetilActivity act;
    /**
     * Post id from the Intent, 0 when the extra is missing; sent with the list request, the like
     * and the reply.
     */
    private int postId;
    /**
     * Row index of this post on the opening screen, -1 when the extra is missing; it is only
     * echoed back in Eneighbor_DetilBack_Event.
     */
    private int position;
    private TextView title;
    private TextView content;
    private TextView date;
    private LinearLayout zanLL;
    private LinearLayout resLL;
    private ImageView imgZan;
    private TextView imgZanTv;
    private TextView imgResTv;
    private CircleImageView headimg;
    private MyGridView gridView;
    private LinearLayout grid_ll;
    /**
     * Post data from the Intent that fills the header before any server response; its like flag is
     * set to 1 after a successful like, so later taps send nothing.
     */
    private NeighborContentBean bean;
    @BindView(R.id.item_eneighbor_tv_area)
    TextView item_eneighbor_tv_area;
    private GridAdapter gridAdapter;
    /**
     * Values reported back on exit. redHeartCounts and replyCounts stay 0 until a list request
     * succeeds; redHeartFlags changes only through getListData or a successful like.
     */
    private int redHeartCounts;
    public int redHeartFlags;
    private int replyCounts;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When a patch supplies this method, the patched code has already run and the original
        // body is skipped; the same check opens the methods below.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 667, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eneighbor_post_detil);
        // Keeps the soft keyboard closed when the screen opens, even though the reply EditText is
        // part of it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Views must be bound before any init method touches them; the register that follows pairs
        // with the unregister in onDestroy.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        act = this;
        // 初始化activity的数据
        Intent intent = getIntent();
        postId = intent.getIntExtra("postId", 0);
        position = intent.getIntExtra("position", -1);
        // Order matters below: initHeadView reads bean, and initListView must create mAdapter
        // before initListData can start a response that notifies it.
        bean = (NeighborContentBean) intent.getSerializableExtra("bean");
        // 初始化View
        initView();
        initHeadView();
        // 初始化数据
        initListView();
        initListData();
    }

    private void initListData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 668, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 请求列表数据
        int userId = (int) SPUtils.get(act, "userId", 0);
        // A stored userId of 0 is treated as no user, so no request is made and the list area
        // keeps its initial state.
        if (userId != 0) getListData(userId);
    }

    private void initHeadView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 669, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        title = (TextView) findViewById(R.id.item_eneighbor_tv_title);
        content = (TextView) findViewById(R.id.item_eneighbor_tv_content);
        content.setFocusable(true);
        date = (TextView) findViewById(R.id.item_eneighbor_tv_date);
        zanLL = (LinearLayout) findViewById(R.id.item_ll_zan);
        resLL = (LinearLayout) findViewById(R.id.item_ll_response);
        imgZan = (ImageView) findViewById(R.id.item_ll_zan_img);
        imgZanTv = (TextView) findViewById(R.id.item_ll_zan_tv);
        imgResTv = (TextView) findViewById(R.id.item_ll_response_tv);
        headimg = (CircleImageView) findViewById(R.id.item_eneighbor_cimg_head);
        gridView = (MyGridView) findViewById(R.id.gv_add_pic);
        grid_ll = (LinearLayout) findViewById(R.id.gridview_ll);
        // 填充头数据
        fillHeaderData();
    }

    private void fillHeaderData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 670, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // These counts come from the bean as passed in; getListData later overwrites the heart
        // icon and both count texts with server values.
        String idea = bean.getContent();
        long timeStamp = bean.getPostTime();
        String userName = bean.getNickname();
        String avatarUrl = bean.getAvatarUrl();
        String locationAddress = bean.getOfficeName();
        String saleLocation = (String) bean.getField8();
        int praise = bean.getFavoriteCount();
        int isPraise = bean.getMyFavoriteFlag();
        int responseCount = bean.getReplyCount();
        item_eneighbor_tv_area.setText(locationAddress);
        title.setText(userName);
        date.setText(DateFormatUtils.getTime((long) timeStamp));
        content.setText(idea);
        // A null or empty avatar URL falls back to the bundled default head image.
        if (!TextUtils.isEmpty(avatarUrl)) {
            GlideLoadUtils.getInstance().loadImgSquare(act, avatarUrl, headimg);
        } else {
            Glide.with(act).load(R.mipmap.ic_headimg).crossFade().into(headimg);
        }
        // 点赞控制
        if (isPraise == 0) {
            // Only a post that is not liked when the screen opens gets a click listener; an
            // already liked post has no like action in the header.
            imgZan.setImageResource(R.mipmap.heart_normal);
            imgZanTv.setText("" + praise);
            zanLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 683, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Rechecks the bean flag on each tap, so after one successful like further
                    // taps do nothing.
                    if (bean.getMyFavoriteFlag() == 0) {
                        int userId = (int) SPUtils.get(act, "userId", 0);
                        // Posts JSON built from Eneighbor_Zan_Model with the stored userId and
                        // this postId.
                        OkHttpUtils.postString().url("https://api.example:8088/nerborhood/doFavorite").content(new Gson().toJson(new Eneighbor_Zan_Model(userId, postId))).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int i) {
                                if (PatchProxy.proxy(new Object[]{call, e, new Integer(i)}, this, changeQuickRedirect, false, 684, new Class[]{Call.class, Exception.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                    return;
                                }
                                KLog.e(e.getMessage());
                            }

                            @Override
                            public void onResponse(String s, int i) {
                                if (PatchProxy.proxy(new Object[]{s, new Integer(i)}, this, changeQuickRedirect, false, 685, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                    return;
                                }
                                KLog.e(s);
                                // Success means a non-empty, well-formed JSON reply whose
                                // errorFlag is the string "0"; any other reply is only logged and
                                // nothing on screen changes.
                                if (!TextUtils.isEmpty(s) && BaseActivity.isGoodJson(s) && "0".equalsIgnoreCase(JSON.parseObject(s).getString("errorFlag"))) {
                                    // This screen subscribes to this event itself, so
                                    // onZanFlashEvent reloads the list and that response updates
                                    // the heart icon and count.
                                    EventBus.getDefault().post(new Eneighbor_Zan_Detil_Flash_Event(true));
                                    // redHeartFlags becomes 2 here; the reload started by the
                                    // event above may later replace it with the server's nonzero
                                    // flag when its response arrives.
                                    redHeartFlags = 2;
                                    bean.setMyFavoriteFlag(1);
                                }
                            }
                        });
                    }
                }
            });
        } else {
            // Already liked: filled heart and count only, with no click listener.
            imgZan.setImageResource(R.mipmap.heart_selected);
            imgZanTv.setText("" + praise);
        }
        imgResTv.setText("" + responseCount);
        // picUrlList is copied into a new list; a null or empty list leaves imgUrls empty, which
        // selects the hidden-grid branch below.
        final List<String> imgList = bean.getPicUrlList();
        final ArrayList<String> imgUrls = new ArrayList<>();
        // 设置照片
        if (null != imgList && imgList.size() > 0) {
            for (int i = 0; i < imgList.size(); i++) {
                imgUrls.add(imgList.get(i));
            }
        } else {
            imgUrls.clear();
        }
        // 填充照片到GridView
        if (imgUrls.size() > 0) {
            // 如果帖子有照片就显示帖子照片列表
            grid_ll.setVisibility(View.VISIBLE);
            // The grid adapter holds imgUrls, and the click handler passes the same list on to the
            // picture viewer.
            gridAdapter = new GridAdapter(imgUrls);
            gridView.setVisibility(View.VISIBLE);
            gridView.setAdapter(gridAdapter);
            gridAdapter.notifyDataSetChanged();
            // 条目点击
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 686, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    // 防重复点击逻辑
                    if (Constants.antiShakeUtil.check(view.getId())) return;
                    // The drawing cache supplies the bitmap that the thumbnail scale-up animation
                    // grows from, starting at the cell's top-left corner (0, 0).
                    view.setDrawingCacheEnabled(true);
                    ActivityOptionsCompatICS optionsCompatICS = ActivityOptionsCompatICS.makeThumbnailScaleUpAnimation(view, view.getDrawingCache(), 0, 0);
                    // The viewer gets the full URL list and the tapped index so it opens on that
                    // image.
                    Intent in = ShowOriginPicActivity.getPageIntent(act, imgUrls, position);
                    ActivityCompatICS.startActivity(act, in, optionsCompatICS.toBundle());
                }
            });
        } else {
            // 否则就隐藏gridview
            gridAdapter = new GridAdapter(imgUrls);
            // With no images the grid still gets an adapter over the empty list, then the grid and
            // its container are hidden so no image row takes space.
            gridView.setAdapter(gridAdapter);
            gridAdapter.notifyDataSetChanged();
            gridView.setVisibility(View.GONE);
            grid_ll.setVisibility(View.GONE);
        }
    }

    /**
     * 请求回帖列表数据
     */
    private void getListData(int userId) {
        if (PatchProxy.proxy(new Object[]{new Integer(userId)}, this, changeQuickRedirect, false, 671, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // GET with userId and postId; the response carries the post's current like count, like
        // flag, reply count and reply list.
        OkHttpUtils.get().url("https://api.example:8088/nerborhood/view").addParams("userId", String.valueOf(userId)).addParams("postId", String.valueOf(postId)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                if (PatchProxy.proxy(new Object[]{call, e, new Integer(i)}, this, changeQuickRedirect, false, 687, new Class[]{Call.class, Exception.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                KLog.e(e.getMessage());
                // A failed request replaces the list area with the error image and text.
                showErrorPage();
            }

            @Override
            public void onResponse(String s, int i) {
                if (PatchProxy.proxy(new Object[]{s, new Integer(i)}, this, changeQuickRedirect, false, 688, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                KLog.e(s);
                // Empty or malformed JSON is shown as an error as well; errorFlag is not checked
                // for this response.
                if (TextUtils.isEmpty(s) || !BaseActivity.isGoodJson(s)) {
                    showErrorPage();
                    return;
                } else {
                    // The local names bean and redHeartCounts hide the fields, which is why the
                    // field assignments below are qualified with ENeighborPostDetilActivity.this.
                    JSONObject bean = JSON.parseObject(s);
                    int redHeartCounts = bean.getIntValue("favoriteCount");
                    int myFavoriteFlag = bean.getIntValue("myFavoriteFlag");
                    int replyCounts = bean.getIntValue("replyCount");
                    // Only the icon differs between branches; redHeartFlags is written only when
                    // the flag is nonzero, so a 0 from the server leaves its earlier value.
                    if (myFavoriteFlag == 0) {
                        imgZan.setImageResource(R.mipmap.heart_normal);
                        imgZanTv.setText(redHeartCounts + "");
                    } else {
                        imgZan.setImageResource(R.mipmap.heart_selected);
                        imgZanTv.setText(redHeartCounts + "");
                        ENeighborPostDetilActivity.this.redHeartFlags = myFavoriteFlag;
                    }
                    imgResTv.setText(replyCounts + "");
                    // 成功后的赞数量和回帖数量
                    ENeighborPostDetilActivity.this.redHeartCounts = redHeartCounts;
                    ENeighborPostDetilActivity.this.replyCounts = replyCounts;
                    // 判断回帖列表是不是有数据
                    JSONArray jsons = bean.getJSONArray("replyList");
                    // Example: a replyList of 3 objects appends 3 rows to mResList; a missing or
                    // empty replyList shows the empty page and leaves mResList unchanged.
                    if (null != jsons && jsons.size() > 0) {
                        // 显示列表数据
                        showSuccessPage();
                        for (int j = 0; j < jsons.size(); j++) {
                            // Rows are appended, not replaced, so callers must clear mResList
                            // before a reload or earlier replies appear twice.
                            mResList.add(jsons.getJSONObject(j));
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // 无数据显示无数据界面
                        showEmptyPage();
                    }
                }
            }
        });
    }

    // 显示成功View
    private void showSuccessPage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 672, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The empty/error block and the list share one area; each request result makes one of them
        // visible and hides the other.
        mEmptyLL.setVisibility(View.GONE);
        mLv.setVisibility(View.VISIBLE);
    }

    // 无数据显示View
    private void showEmptyPage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 673, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mEmptyLL.setVisibility(View.VISIBLE);
        mLv.setVisibility(View.GONE);
        // The same block as the error page, with a different image and text.
        mEmptyImg.setImageResource(R.mipmap.empty);
        mEmptyTv.setText("暂无评论哦~");
    }

    // 显示失败View
    private void showErrorPage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 674, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mEmptyLL.setVisibility(View.VISIBLE);
        mLv.setVisibility(View.GONE);
        mEmptyImg.setImageResource(R.mipmap.error);
        mEmptyTv.setText("请求数据失败！");
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 675, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mTitle.setText(R.string.detil);
    }

    private void initListView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 676, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The adapter is built on mResList; this activity changes that list and then calls
        // notifyDataSetChanged.
        mAdapter = new ENeighborDetilAdapter(mResList, act);
        mLv.setAdapter(mAdapter);
    }

    @OnClick({R.id.id_include_head_goback, R.id.eneighbor_detil_send})
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 677, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.id_include_head_goback:
                // Reports the latest counts, like flag and row position to the opening screen
                // before closing; onKeyDown does the same for the back key.
                EventBus.getDefault().post(new Eneighbor_DetilBack_Event(redHeartCounts, redHeartFlags, position, replyCounts));
                finish();
                break;
            case R.id.eneighbor_detil_send:
                // 获得回帖内容，发送回复请求
                String content = mEt.getText().toString();
                // Only an empty input is rejected with a toast; text made only of spaces counts as
                // non-empty and is sent.
                if (!TextUtils.isEmpty(content)) {
                    connectNetToSendMsg(content);
                } else {
                    showErrorToast(act, "请书写您的评论内容！");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike the void methods, a patched result here is returned as this method's answer.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 678, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // 4 is KeyEvent.KEYCODE_BACK; returning true consumes the key, so the result event is
        // posted and the screen finishes without the default back handling.
        if (keyCode == 4) {
            EventBus.getDefault().post(new Eneighbor_DetilBack_Event(redHeartCounts, redHeartFlags, position, replyCounts));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 发送回帖请求
     */
    private void connectNetToSendMsg(String content) {
        if (PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 679, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The progress dialog is hidden in each outcome below: network unavailable, request error,
        // and any response.
        showPDialog();
        int userId = (int) SPUtils.get(act, "userId", 0);
        Eneighbor_ResPost_Model resPostModel = new Eneighbor_ResPost_Model();
        resPostModel.setUserId(userId);
        resPostModel.setContent(content);
        resPostModel.setPostId(postId);
        // Connectivity is checked first; when no network is available no request is made and a
        // network error is shown.
        if (NetworkUtils.isAvailable(act)) {
            OkHttpUtils.postString().url("https://api.example:8088/nerborhood/doReply").content(new Gson().toJson(resPostModel)).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    if (PatchProxy.proxy(new Object[]{call, e, new Integer(i)}, this, changeQuickRedirect, false, 689, new Class[]{Call.class, Exception.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    hidePDialog();
                    KLog.e(e.getMessage());
                    // The exception message itself is used as the toast text.
                    showErrorToast(act, e.getMessage());
                }

                @Override
                public void onResponse(String s, int i) {
                    if (PatchProxy.proxy(new Object[]{s, new Integer(i)}, this, changeQuickRedirect, false, 690, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    hidePDialog();
                    KLog.e(s);
                    // A non-empty, well-formed reply is judged by errorFlag "0"; an empty or
                    // malformed reply only closes the dialog, with no toast.
                    if (!TextUtils.isEmpty(s) && BaseActivity.isGoodJson(s)) {
                        JSONObject bean = JSON.parseObject(s);
                        String msg = bean.getString("errorFlag");
                        if ("0".equalsIgnoreCase(msg)) {
                            showSuccessToast(act, "回帖成功！");
                            // The input is cleared only on success, so after a failure the text
                            // stays for another try.
                            mEt.setText("");
                            // Received by onResSuccessEvent on this screen, which reloads the
                            // replies so the new one appears in the list.
                            EventBus.getDefault().post(new Eneighbor_Res_Success_Event(true));
                        } else {
                            showErrorToast(act, "回帖失败了~");
                        }
                    }
                }
            });
        } else {
            hidePDialog();
            showNetError(act);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onZanFlashEvent(Eneighbor_Zan_Detil_Flash_Event event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 680, new Class[]{Eneighbor_Zan_Detil_Flash_Event.class}, Void.TYPE).isSupported) {
            return;
        }
        if (event.isZan_Detil_Flash_flag()) {
            mResList.clear();
            initListData();// 重新刷新数据
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResSuccessEvent(Eneighbor_Res_Success_Event event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 681, new Class[]{Eneighbor_Res_Success_Event.class}, Void.TYPE).isSupported) {
            return;
        }
        if (event.isRes_Success_flag()) {
            mResList.clear();
            mAdapter.notifyDataSetChanged();
            initListData();// 重新刷新数据
        }
    }

    /**
     * Adapter for the post's image grid; each cell shows one URL from listUrls, loaded as a square
     * image through GlideLoadUtils.
     */
    private class GridAdapter extends BaseAdapter {
        private ArrayList<String> listUrls;

        private GridAdapter(ArrayList<String> listUrls) {
            this.listUrls = listUrls;
        }

        public int getCount() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 691, new Class[0], Integer.TYPE);
            if (result.isSupported) {
                return (Integer) result.result;
            }
            // The count comes straight from listUrls; an empty list gives an empty grid.
            return listUrls.size();
        }

        public String getItem(int i) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 692, new Class[]{Integer.TYPE}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            return listUrls.get(i);
        }

        public long getItemId(int i) {
            // Ids are the positions, since the URLs carry no id of their own.
            return i;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 693, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            if (result.isSupported) {
                return (View) result.result;
            }
            ViewHolder holder;
            // A recycled cell reuses the ViewHolder stored in its tag, so only new cells are
            // inflated and looked up.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(act).inflate(R.layout.item_image_eneighbor, parent, false);
                holder.image = (ImageView) convertView.findViewById(R.id.imageView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String url = listUrls.get(position);
            // Every bind loads the image again, so a recycled cell shows the URL for its new
            // position.
            GlideLoadUtils.getInstance().loadImgSquare(act, url, holder.image);
            return convertView;
        }

        class ViewHolder {
            ImageView image;
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 682, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Unregistering pairs with the register in onCreate, so no event is delivered to this
        // screen after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
