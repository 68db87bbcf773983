/*
 * Shows the details of one community activity, chosen by an id passed in the launching Intent, and
 * lets the user sign up for it. onCreate binds the views, inflates a header layout and reads the
 * id. initView then wires the header's widgets and attaches the header to the list, and
 * processLogic posts the detail request. The response callback fills the header text, up to four
 * participant avatars and a list adapter of content images. The commit button posts a sign-up
 * request with the same id and reports the outcome in a dialog, returning to CommunityActivity on
 * success. Every method and callback starts with a PatchProxy.proxy check and returns early when
 * it reports isSupported.
 */
package info.jalnoria.aries.activity.mycommunity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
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
import info.jalnoria.aries.adapter.community.DetilContentImgAdapter;
import info.jalnoria.aries.model.community.CommitActivitiesModel;
import info.jalnoria.aries.model.community.CommunityActDetilModel;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.net.JSONParse;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;
import info.jalnoria.aries.utils.picUtil.GlideLoadUtils;
import info.jalnoria.aries.widget.view.CircleImageView;

import okhttp3.Call;

/**
 * The progress-dialog and error helpers called here without qualification (showPDialog,
 * hidePDialog, showNetError, showErrorToast) come from the supertypes. Requests go out through
 * OkHttpUtils with StringCallback handlers that write straight into this activity's views.
 */
public class CommunityActivityDetilActivity extends BaseActivity implements IConstants {

    /**
     * Static, so one value is shared by all instances. It is handed to every PatchProxy.proxy call
     * in this class and in its anonymous callbacks, together with a distinct integer, the
     * arguments and their types. Whenever the returned result has isSupported set, the method body
     * is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Bound by ButterKnife.bind in onCreate and null before that. Holds the header first, then the
     * content-image rows.
     */
    @BindView(R.id.community_activity_detil_listview)
    ListView mDetilListview;

    /**
     * Title text of the shared head bar; initView sets it.
     */
    @BindView(R.id.id_include_head_title)
    TextView mTitle;

    /**
     * Same object as this, kept so the anonymous callbacks can pass the activity as a Context
     * without writing CommunityActivityDetilActivity.this.
     */
    private CommunityActivityDetilActivity act;
    /**
     * Inflated in onCreate. initView looks up its children and adds it to mDetilListview as a
     * header, so the whole page scrolls as one list.
     */
    private View headView;

    /**************************HeadView***************************/

    private ImageView mTitleImg;
    /**
     * These header widgets, together with mTitleImg above, live inside headView rather than the
     * content view, so ButterKnife does not bind them. They stay null until initView looks them
     * up.
     */
    private TextView mDetilTitle;
    private TextView mDetilDate;
    private TextView mDetilFee;
    private TextView mDetilAddress;
    /**
     * Four avatar slots, filled in order from arrUserImages in the detail response.
     */
    private CircleImageView mDetilImg1;
    private CircleImageView mDetilImg2;
    private CircleImageView mDetilImg3;
    private CircleImageView mDetilImg4;
    /**
     * Shown only when the response lists more than four participant images.
     */
    private TextView mDetilOmit;
    private TextView mDetilSign;
    private TextView mDetilContent;

    /**
     * Replaced by a new instance on every successful detail response rather than updated in place.
     */
    private DetilContentImgAdapter mAdapter;

    /**
     * Taken from the "id" Intent extra, or -1 when that extra is missing. It is sent unchanged in
     * both the detail request and the sign-up request.
     */
    private int nActivityId;
    private JSONArray contentImgArray = new JSONArray();

    /**
     * The order matters. bind comes before initView because initView writes mTitle and calls
     * addHeaderView on mDetilListview. headView must be inflated before initView looks inside it.
     * processLogic runs last because its response writes into the header widgets.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1174, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_detil);
        ButterKnife.bind(this);
        act = this;
        // Inflated with no parent and attachToRoot false, so it is not yet part of any hierarchy.
        // The ListView becomes its parent when addHeaderView is called.
        headView = LayoutInflater.from(this).inflate(R.layout.header_commu_activity_detil, null, false);
        nActivityId = getIntent().getIntExtra("id", -1);
        initView();
        processLogic();
    }

    private void processLogic() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1175, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The dialog is shown before the network check, so both branches must hide it. The offline
        // branch below does so, and the request path hides it in onError or onResponse.
        showPDialog();
        // Falls back to the given default when no token is stored; the token is then sent as it
        // is.
        String token = (String) SPUtils.get(act, "token", "");
        CommunityActDetilModel communityActDetilModel = new CommunityActDetilModel();
        communityActDetilModel.setOP_CODE("OP_REQ_COMMUNITY_ACTIVITY_DETAIL");
        communityActDetilModel.setNActivityId(nActivityId);
        // The model carries the operation code and the activity id. fastjson serializes it to a
        // JSON string, which is posted as the "param" form field next to "token".
        String param = JSON.toJSONString(communityActDetilModel);

        if (NetworkUtils.isAvailable(act)) {
            connectNet(param, token);
        } else {
            hidePDialog();
            showNetError(act);
        }
    }

    /**
     * POSTs param and token as form fields to the detail endpoint. All further work happens in the
     * StringCallback.
     */
    private void connectNet(String param, String token) {
        if (PatchProxy.proxy(new Object[]{param, token}, this, changeQuickRedirect, false, 1176, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        OkHttpUtils.post()
                .url("https://203.0.113.1/viewlife/community/communityActivityDetailAction.action")
                .addParams("param", param)
                .addParams("token", token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (PatchProxy.proxy(new Object[]{call, e, new Integer(id)}, this, changeQuickRedirect, false, 1181, new Class[]{Call.class, Exception.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        // On failure only the dialog is hidden and the message logged. The header
                        // keeps its inflated defaults and the list gets no adapter.
                        hidePDialog();
                        KLog.e(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (PatchProxy.proxy(new Object[]{response, new Integer(id)}, this, changeQuickRedirect, false, 1182, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        // If the activity was destroyed before the reply arrived, this returns
                        // before touching any view or Glide. Glide.with on a destroyed activity
                        // throws IllegalArgumentException. The early return also skips
                        // hidePDialog.
                        if (isDestroyed()) return;
                        KLog.e(response);
                        // GetResultMap turns the body into a JSON map. The "SUCCESS" flag chooses
                        // between filling the page and showing the server's "ERROR" text.
                        JSONObject jsonMap = JSONParse.GetResultMap(response);
                        if (jsonMap.getBoolean("SUCCESS")) {
                            JSONObject detil = jsonMap.getJSONObject("detail");

                            /*********HeadView DATA*************/
                            String strTitleImage = detil.getString("strTitleImage");
                            // The title image and its tap listener are set only when strTitleImage
                            // is non-empty. Otherwise the view keeps its layout default and a tap
                            // does nothing.
                            if (!TextUtils.isEmpty(strTitleImage)) {
                                GlideLoadUtils.getInstance().loadImgBannerBig(act, strTitleImage, mTitleImg);
                                // 点击看大图
                                mTitleImg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1183, new Class[]{View.class}, Void.TYPE).isSupported) {
                                            return;
                                        }
                                        // When Constants.antiShakeUtil.check() returns true, the
                                        // tap is dropped and no viewer opens.
                                        if (Constants.antiShakeUtil.check()) {
                                            return;
                                        }
                                        // 进入看原图页面
                                        ShowOriginPicActivity.navigateTo(act, strTitleImage);

                                    }
                                });
                            }
                            String strTitle = detil.getString("strTitle");
                            String strDate = detil.getString("strDate");
                            String strAddress = detil.getString("strAddress");
                            String strFee = detil.getString("strFee");
                            String strDetail = detil.getString("strDetail");

                            // The text fields are set straight from the response. An absent key
                            // gives null from getString, which TextView.setText shows as empty.
                            mDetilTitle.setText(strTitle);
                            mDetilDate.setText(strDate);
                            KLog.e(strDate);
                            mDetilAddress.setText(strAddress);
                            // The fee is prefixed with the yuan sign: strFee "20" becomes "¥20". A
                            // missing fee becomes "¥null" through string concatenation.
                            mDetilFee.setText("¥" + strFee);

                            // getIntValue yields 0 for absent keys. With 3 of 10 the label reads
                            // "3人已报名" (3 people signed up). With 10 of 10, or 0 of 0, it reads
                            // "人数已满" (full).
                            int nCurrentNum = detil.getIntValue("nCurrentNum");
                            int nMaxNum = detil.getIntValue("nMaxNum");
                            if (nCurrentNum < nMaxNum) {
                                mDetilSign.setText(nCurrentNum + "人已报名");
                            } else {
                                mDetilSign.setText("人数已满");
                            }

                            mDetilContent.setText(strDetail);

                            /*********Adapter DATA*************/

                            JSONArray arrContentImages = detil.getJSONArray("arrContentImages");

                            // The adapter receives arrContentImages directly, and its rows sit
                            // below the header added in initView. The two notify calls follow the
                            // new setAdapter.
                            mAdapter = new DetilContentImgAdapter(arrContentImages, act);
                            mDetilListview.setAdapter(mAdapter);
                            mAdapter.notifyDataSetInvalidated();
                            mAdapter.notifyDataSetChanged();

                            /*********HeadView DATA***********/
                            JSONArray arrUserImages = detil.getJSONArray("arrUserImages");
                            // A null or empty array leaves all four slots and mDetilOmit
                            // untouched. For one to four URLs, slots 1..n get them in order, the
                            // other slots are left as they were, and mDetilOmit is hidden. For
                            // example, two URLs load img1 and img2 and leave img3 and img4 alone.
                            if (arrUserImages != null && arrUserImages.size() > 0) {
                                if (arrUserImages.size() == 1) {
                                    // Each load skips Glide's animation. It shows the default head
                                    // image while loading and default_error if the load fails.
                                    Glide.with(CommunityActivityDetilActivity.this).load(arrUserImages.getString(0))
                                            .dontAnimate()
                                            .placeholder(R.mipmap.community_activity_defaultheadimg)
                                            .error(R.mipmap.default_error)
                                            .into(mDetilImg1);
                                    mDetilOmit.setVisibility(View.GONE);
                                } else if (arrUserImages.size() == 2) {
                                    Glide.with(CommunityActivityDetilActivity.this).load(arrUserImages.getString(0))
                                            .dontAnimate()
                                            .placeholder(R.mipmap.community_activity_defaultheadimg)
                                            .error(R.mipmap.default_error)
                                            .into(mDetilImg1);
                                    Glide.with(CommunityActivityDetilActivity.this).load(arrUserImages.getString(1))
                                            .dontAnimate()
                                            .placeholder(R.mipmap.community_activity_defaultheadimg)
                                            .error(R.mipmap.default_error)
                                            .into(mDetilImg2);
                                    mDetilOmit.setVisibility(View.GONE);
                                } else if (arrUserImages.size() == 3) {
                                    Glide.with(CommunityActivityDetilActivity.this).load(arrUserImages.getString(0))
                                            .dontAnimate()
                                            .placeholder(R.mipmap.community_activity_defaultheadimg)
                                            .error(R.mipmap.default_error)
                                            .into(mDetilImg1);
                                    Glide.with(CommunityActivityDetilActivity.this).load(arrUserImages.getString(1))
                                            .dontAnimate()
                                            .placeholder(R.mipmap.community_activity_defaultheadimg)
                                            .error(R.mipmap.default_error)
                                            .into(mDetilImg2);
                                    Glide.with(CommunityActivityDetilActivity.this).load(arrUserImages.getString(2))
                                            .dontAnimate()
                                            .placeholder(R.mipmap.community_activity_defaultheadimg)
                                            .error(R.mipmap.default_error)
                                            .into(mDetilImg3);
                                    mDetilOmit.setVisibility(View.GONE);
                                } else if (arrUserImages.size() == 4) {
                                    Glide.with(CommunityActivityDetilActivity.this).load(arrUserImages.getString(0))
                                            .dontAnimate()
                                            .placeholder(R.mipmap.community_activity_defaultheadimg)
                                            .error(R.mipmap.default_error)
                                            .into(mDetilImg1);
                                    Glide.with(CommunityActivityDetilActivity.this).load(arrUserImages.getString(1))
                                            .dontAnimate()
                                            .placeholder(R.mipmap.community_activity_defaultheadimg)
                                            .error(R.mipmap.default_error)
                                            .into(mDetilImg2);
                                    Glide.with(CommunityActivityDetilActivity.this).load(arrUserImages.getString(2))
                                            .dontAnimate()
                                            .placeholder(R.mipmap.community_activity_defaultheadimg)
                                            .error(R.mipmap.default_error)
                                            .into(mDetilImg3);
                                    Glide.with(CommunityActivityDetilActivity.this).load(arrUserImages.getString(3))
                                            .dontAnimate()
                                            .placeholder(R.mipmap.community_activity_defaultheadimg)
                                            .error(R.mipmap.default_error)
                                            .into(mDetilImg4);
                                    mDetilOmit.setVisibility(View.GONE);
                                }else if (arrUserImages.size() > 4) {
                                    Glide.with(CommunityActivityDetilActivity.this).load(arrUserImages.getString(0))
                                            .dontAnimate()
                                            .placeholder(R.mipmap.community_activity_defaultheadimg)
                                            .error(R.mipmap.default_error)
                                            .into(mDetilImg1);
                                    Glide.with(CommunityActivityDetilActivity.this).load(arrUserImages.getString(1))
                                            .dontAnimate()
                                            .placeholder(R.mipmap.community_activity_defaultheadimg)
                                            .error(R.mipmap.default_error)
                                            .into(mDetilImg2);
                                    Glide.with(CommunityActivityDetilActivity.this).load(arrUserImages.getString(2))
                                            .dontAnimate()
                                            .placeholder(R.mipmap.community_activity_defaultheadimg)
                                            .error(R.mipmap.default_error)
                                            .into(mDetilImg3);
                                    Glide.with(CommunityActivityDetilActivity.this).load(arrUserImages.getString(3))
                                            .dontAnimate()
                                            .placeholder(R.mipmap.community_activity_defaultheadimg)
                                            .error(R.mipmap.default_error)
                                            .into(mDetilImg4);
                                    mDetilOmit.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // When SUCCESS is false, the server's "ERROR" text is shown as a toast
                            // and the header stays as inflated.
                            String strerror = jsonMap.getString("ERROR");
                            showErrorToast(act, strerror);
                        }
                        // Reached after both branches, so the dialog closes whether the page was
                        // filled or not.
                        hidePDialog();
                    }
                });
    }

    /**
     * Must run after ButterKnife.bind and after headView is inflated, since it uses mTitle,
     * mDetilListview and headView.
     */
    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1177, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // "活动详情" means "activity details".
        mTitle.setText("活动详情");

        /****************HeadView***********/
        mTitleImg = (ImageView) headView.findViewById(R.id.community_activity_detil_titleImg);
        // Each lookup searches headView, which is not yet in the window, so the activity's own
        // findViewById would not find these ids.
        mDetilTitle = (TextView) headView.findViewById(R.id.community_activity_detil_title);
        mDetilDate = (TextView) headView.findViewById(R.id.community_activity_detil_date);
        mDetilFee = (TextView) headView.findViewById(R.id.community_activity_detil_fee);
        mDetilAddress = (TextView) headView.findViewById(R.id.community_activity_detil_address);
        mDetilImg1 = (CircleImageView) headView.findViewById(R.id.community_activity_detil_img1);
        mDetilImg2 = (CircleImageView) headView.findViewById(R.id.community_activity_detil_img2);
        mDetilImg3 = (CircleImageView) headView.findViewById(R.id.community_activity_detil_img3);
        mDetilImg4 = (CircleImageView) headView.findViewById(R.id.community_activity_detil_img4);
        mDetilOmit = (TextView) headView.findViewById(R.id.community_activity_detil_omit);
        mDetilSign = (TextView) headView.findViewById(R.id.community_activity_detil_sign);
        mDetilContent = (TextView) headView.findViewById(R.id.community_activity_detil_content);

        // The header is added before any adapter exists, because the adapter only arrives in the
        // detail response. Before API 19, calling addHeaderView after setAdapter throws. Passing
        // false for isSelectable keeps the header from being clickable as a list item.
        mDetilListview.addHeaderView(headView, null, false);
    }

    /**
     * ButterKnife routes both the back arrow and the commit button here, and the switch picks the
     * action by view id.
     */
    @OnClick({R.id.id_include_head_goback, R.id.community_activity_detil_commit})
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1178, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.id_include_head_goback:
                finish();
                break;
            // There is no confirmation step: a tap sends the sign-up request at once.
            case R.id.community_activity_detil_commit:
                toCommitActivities();
                break;
        }
    }

    /**
     * When the guard is supported, the Boolean stored in result.result is returned in place of
     * running the body.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 1179, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The back key finishes the activity and returns true, so the event counts as consumed.
        // Every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Follows the same steps as processLogic, with a different operation code and endpoint. It
     * reports through a dialog instead of filling views.
     */
    private void toCommitActivities() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1180, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        showPDialog();
        String token = (String) SPUtils.get(act, "token", "");
        // The model here is CommitActivitiesModel, even though the local name suggests the detail
        // model. It carries the same id as the detail request.
        CommitActivitiesModel communityActDetilModel = new CommitActivitiesModel();
        communityActDetilModel.setOP_CODE("OP_REQ_SIGN_UP_COMMUNITY_ACTIVITY");
        communityActDetilModel.setNActivityId(nActivityId);
        String param = JSON.toJSONString(communityActDetilModel);
        // Offline, no request is made; the branch at the end hides the dialog and shows the
        // network error.
        if (NetworkUtils.isAvailable(act)) {
            OkHttpUtils.post()
                    .url("https://203.0.113.1/viewlife/community/signUpCommunityActivityAction.action")
                    .addParams("param", param)
                    .addParams("token", token)
                    .build()
                    .execute(new StringCallback() {
                        // On failure the dialog is hidden and the message logged. No alert is
                        // shown, so the user stays on the page.
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (PatchProxy.proxy(new Object[]{call, e, new Integer(id)}, this, changeQuickRedirect, false, 1184, new Class[]{Call.class, Exception.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                return;
                            }
                            hidePDialog();
                            KLog.e(e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (PatchProxy.proxy(new Object[]{response, new Integer(id)}, this, changeQuickRedirect, false, 1185, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                return;
                            }
                            // Hidden before parsing, so the progress dialog is gone before the
                            // alert appears.
                            hidePDialog();
                            KLog.e(response);
                            JSONObject jsonMap = JSONParse.GetResultMap(response);
                            String info = "";
                            boolean success = jsonMap.getBoolean("SUCCESS");
                            // setCancelable(false) means only the "好" (OK) button closes the
                            // alert. The back key and touches outside it do not.
                            AlertDialog.Builder builder = new AlertDialog.Builder(act);
                            builder.setTitle("提示：").setCancelable(false);
                            if (success) {
                                builder.setMessage("报名成功！")
                                        .setPositiveButton("好", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 1186, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                                    return;
                                                }
                                                // CLEAR_TOP removes any activities above an existing
                                                // CommunityActivity in the task and brings that
                                                // instance forward. The "position" extra of 2 goes
                                                // with it. This activity is then finished.
                                                Intent intent1 = new Intent(act, CommunityActivity.class);
                                                intent1.putExtra("position", 2);
                                                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(intent1);
                                                dialog.dismiss();
                                                CommunityActivityDetilActivity.this.finish();
                                            }
                                        });
                            } else {
                                // On failure the server's "ERROR" text becomes the message. OK
                                // only dismisses the alert, leaving the user on this page to try
                                // again.
                                info = jsonMap.getString("ERROR");
                                builder.setMessage(info)
                                        .setPositiveButton("好", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 1187, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                                    return;
                                                }
                                                dialog.dismiss();
                                            }
                                        });
                            }
                            // A single show call covers both outcomes, since each branch only
                            // configures the builder.
                            builder.show();
                        }
                    });

        } else {
            // Mirrors processLogic's offline branch: the dialog is hidden and a network error
            // shown without sending anything.
            hidePDialog();
            showNetError(act);
        }
    }
}
