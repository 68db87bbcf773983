/*
 * Shows the detail of one repair request. It reads a numeric id from the launching intent, posts
 * it with the stored token to a server action, and fills the labels, a three-step progress
 * indicator and an image grid from the first record of the reply. onCreate binds views, stores
 * itself in act, then runs initView, which sets cid, before processLogic, so the request carries
 * the id. The response callback writes companyTel and imgList, which later clicks read. Tapping a
 * picture opens the full-size viewer at that position, and the phone button asks for the phone
 * permission before opening the dialer.
 */
package info.jalnoria.aries.activity.repair;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.socks.library.KLog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.Constants;
import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.activity.showPicPop.ShowOriginPicActivity;
import info.jalnoria.aries.adapter.repair.RepairDetilGrdieAdapter;
import info.jalnoria.aries.model.repair.DeleteRepairNotesModel;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.net.JSONParse;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.StringBQUtils;
import info.jalnoria.aries.utils.permission.PermissionTipsDialog;
import info.jalnoria.aries.utils.permission.PermissionsConfig;
import info.jalnoria.aries.widget.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Implements IConstants only to share its constants; every method below opens with the same
 * PatchProxy guard, which skips the rest of the body when the guard reports the call as handled.
 */
public class RepairNoteDetilActivity extends BaseActivity implements IConstants{
    /**
     * Static hook read by every guard in this class; the anonymous listeners each declare their
     * own field of the same name, which shadows this one inside them.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2003, new Class[]{Bundle.class}, void.class).isSupported)
            return;
        // The superclass must run before setContentView, and ButterKnife.bind must follow
        // setContentView, or the @BindView fields would still be null when initView touches them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_note_detil);
        ButterKnife.bind(this);
        // act has to be set before connectNet, which passes it to SPUtils and JSONParse and
        // captures it in callbacks.
        act = this;
        // initView comes first because it loads cid; running processLogic earlier would send id 0.
        initView();
        processLogic();
    }

    private void processLogic() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2004, new Class[]{}, void.class).isSupported)
            return;
        // The whole screen is filled asynchronously from this single request; until it answers,
        // labels stay at their layout defaults and companyTel is null.
        connectNet();
    }




    /**
     * Filled only by the response callback and shared with the grid adapter and the picture
     * viewer, so grid positions map directly to indexes in this list.
     */
    private ArrayList<String> imgList = new ArrayList<>();

    /**
     * Called once the response has added all URLs; it sizes the grid columns, attaches an adapter
     * when there are pictures, and wires taps to the full-size viewer.
     */
    private void fillPic() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2005, new Class[]{}, void.class).isSupported)
            return;
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        this.act.getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        // Integer division of pixel width by dpi gives roughly the screen width in inches. For
        // example, 1080 px at 480 dpi gives 2, which the next check raises to 4 columns.
        int i = getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().densityDpi;
        // Four is the floor, so narrow screens still show four thumbnails per row and only very
        // wide screens get more.
        if (i < 4)
            i = 4;
        this.mGvAddPic.setNumColumns(i);
        // With an empty list no adapter is set, so the grid shows nothing, but the click listener
        // is still installed.
        if ((imgList != null) && (imgList.size() > 0)) {
            RepairDetilGrdieAdapter myGirdieAdapter = new RepairDetilGrdieAdapter(imgList, this.act);
            this.mGvAddPic.setAdapter(myGirdieAdapter);
        }
        mGvAddPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public ChangeQuickRedirect changeQuickRedirect;

            // position indexes imgList directly because the adapter was built from that same list.
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 2009, new Class[]{AdapterView.class, View.class, int.class, long.class}, void.class).isSupported)
                    return;
                // When Constants.antiShakeUtil.check returns true for this view id, the tap is
                // dropped, so rapid repeat taps do not open several viewers.
                if (Constants.antiShakeUtil.check(view.getId())) {
                    return;
                }

                // Hands the whole list plus the tapped index, so the viewer can start on the
                // chosen picture.
                ShowOriginPicActivity.navigateTo(act, imgList, position);

            }
        });

    }


    private void connectNet() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2006, new Class[]{}, void.class).isSupported)
            return;
        // The request model takes the action code and the record id; fastjson serialises it into
        // the single "param" form field.
        DeleteRepairNotesModel pgetInfolistData = new DeleteRepairNotesModel("OP_REQ_USER_REPAIR_DETAIL", cid);
        String pjson = JSON.toJSONString(pgetInfolistData);
        // Falls back to an empty string when no token is stored, so the form field is still sent.
        String token = (String) SPUtils.get(act, "token", "");
        OkHttpUtils.post().url("https://203.0.113.10/viewlife/user/userRepairDetailAction.action").addParams("param", pjson).addParams("token", token).build().execute(new StringCallback() {
            public ChangeQuickRedirect changeQuickRedirect;

            // Failures are only logged; the screen keeps its default texts and companyTel stays
            // null, so the phone button later reports no number.
            @Override
            public void onError(Call call, Exception e, int id) {
                if (PatchProxy.proxy(new Object[]{call, e, new Integer(id)}, this, changeQuickRedirect, false, 2010, new Class[]{Call.class, Exception.class, int.class}, void.class).isSupported)
                    return;
                KLog.e(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                if (PatchProxy.proxy(new Object[]{response, new Integer(id)}, this, changeQuickRedirect, false, 2011, new Class[]{String.class, int.class}, void.class).isSupported)
                    return;
                KLog.e(response);
                // An empty body is ignored the same way as an error.
                if (!TextUtils.isEmpty(response)) {
                    // JSONParse extracts the "repairDetail" array from the reply and may return
                    // null, which the next check covers.
                    List<JSONObject> list = JSONParse.GetInfoArray(act, response, "repairDetail");

                    if (list != null && list.size() > 0) {
                        // Only the first record is used; any further entries in the array are
                        // ignored.
                        JSONObject object = list.get(0);
                        int iStatus = object.getIntValue("iStatus");
                        String strCompanyName = object.getString("strCompanyName");
                        String strContent = object.getString("strContent");
                        String strInfo = object.getString("strInfo");
                        KLog.e("strInfo   " + strInfo);
                        String strOrderTime = object.getString("strOrderTime");
                        String strRepairAddr = object.getString("strRepairAddr");
                        String strRepairId = object.getString("strRepairId");
                        String strRepairParts = object.getString("strRepairParts");
                        String strRepairTime = object.getString("strRepairTime");
                        String strUserName = object.getString("strUserName");
                        String strUserTel = object.getString("strUserTel");
                        // The key differs in case from the other fields ("strcompanyTel"), and
                        // must match the server's spelling exactly.
                        String companyTel = object.getString("strcompanyTel");
                        /**
                         * 电话
                         */
                        RepairNoteDetilActivity.this.companyTel = companyTel;

                        // All three step labels are reset to grey first, and the status branch
                        // then recolours a prefix of them.
                        int selectedColor = getResources().getColor(R.color.theme_color);
                        int unselectedColor = getResources().getColor(R.color.text_color_grey);
                        mPdTv1.setTextColor(unselectedColor);
                        mPdTv2.setTextColor(unselectedColor);
                        mPdTv3.setTextColor(unselectedColor);

                        // Status 0 highlights step one, 1 highlights steps one and two, and 2
                        // highlights all three, each with its matching background. Any other value
                        // leaves all labels grey and the background image unchanged.
                        if (iStatus == 0) {
                            mPdTv1.setTextColor(selectedColor);
                            mProgressBg.setImageResource(R.drawable.progress_bg_1);
                        } else if (iStatus == 1) {
                            mPdTv1.setTextColor(selectedColor);
                            mPdTv2.setTextColor(selectedColor);
                            mProgressBg.setImageResource(R.drawable.progress_bg_2);
                        } else if (iStatus == 2) {
                            mPdTv1.setTextColor(selectedColor);
                            mPdTv2.setTextColor(selectedColor);
                            mPdTv3.setTextColor(selectedColor);
                            mProgressBg.setImageResource(R.drawable.progress_bg_3);
                        }
                        // Fields missing from the record come back null from getString, so their
                        // views are set to empty text.
                        mRepairNum.setText(strRepairId);
                        mFeedBackTv.setText(strInfo);
                        mRepairPlace.setText(strRepairParts);
                        mRepairCompany.setText(strCompanyName);
                        mRepairAppointtime.setText(strOrderTime);
                        mRepairOrdertime.setText(strRepairTime);
                        mRepairSexAndName.setText(strUserName);
                        mRepairPhoneNum.setText(strUserTel);
                        mRepairAddress.setText(strRepairAddr);


                        // The content passes through StringBQUtils.qj2bj before display, while
                        // every other field is shown as received.
                        mContent.setText(StringBQUtils.qj2bj(strContent));


                        // Each array element is read as a string URL and appended in server order,
                        // which fixes the grid order.
                        JSONArray img = object.getJSONArray("strImage");
                        KLog.e(img.toJSONString());
                        for (int i = 0; i < img.size(); i++) {
                            imgList.add(img.getString(i));
                            KLog.e(imgList.get(0));
                        }
                        // The grid is built only after every URL is in imgList, since the adapter
                        // is created from the list as it stands.
                        fillPic();
                    }

                }
            }
        });
    }


    /**
     * All fields below are injected by ButterKnife.bind in onCreate, so none may be used before
     * that call.
     */
    @BindView(R.id.id_include_head_title)
    TextView mTitle;
    @BindView(R.id.repair_place)
    TextView mRepairPlace;
    @BindView(R.id.repair_num)
    TextView mRepairNum;
    @BindView(R.id.repair_company)
    TextView mRepairCompany;
    @BindView(R.id.repair_ordertime)
    TextView mRepairOrdertime;
    @BindView(R.id.repair_appointtime)
    TextView mRepairAppointtime;
    @BindView(R.id.repair_sexAndName)
    TextView mRepairSexAndName;
    @BindView(R.id.repair_phoneNum)
    TextView mRepairPhoneNum;
    @BindView(R.id.repair_address)
    TextView mRepairAddress;
    @BindView(R.id.repair_content)
    TextView mContent;
    @BindView(R.id.repair_pd_tv1)
    TextView mPdTv1;
    @BindView(R.id.repair_pd_tv2)
    TextView mPdTv2;
    @BindView(R.id.repair_pd_tv3)
    TextView mPdTv3;
    @BindView(R.id.repair_feedback)
    TextView mFeedBackTv;
    @BindView(R.id.repair_progress_bg)
    ImageView mProgressBg;

    @BindView(R.id.gv_add_pic)
    MyGridView mGvAddPic;
    /**
     * Record id from the intent extra "id", defaulting to 0 when absent; it is sent as the key of
     * the detail request.
     */
    private int cid;
    /**
     * Set only by a successful response; the phone button reads it and refuses to dial while it is
     * empty.
     */
    private String companyTel;
    private int imageWidth;

    @BindView(R.id.id_include_head_goback)
    RelativeLayout idIncludeHeadGoback;
    @BindView(R.id.repair_float_phone)
    ImageView mFloatPhone;


    /**
     * Sets the header title, loads the record id and stops the grid taking focus, so it does not
     * pull the surrounding layout's focus onto the pictures.
     */
    private void initView() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2007, new Class[]{}, void.class).isSupported)
            return;
        mTitle.setText("报修详情");
        cid = getIntent().getIntExtra("id", 0);
        mGvAddPic.setFocusable(false);
    }

    private RepairNoteDetilActivity act;

    /**
     * One handler serves both the back button in the header and the floating phone button,
     * dispatched by view id.
     */
    @OnClick({R.id.id_include_head_goback, R.id.repair_float_phone})
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2008, new Class[]{View.class}, void.class).isSupported)
            return;
        switch (view.getId()) {

            case R.id.id_include_head_goback:
                finish();
                break;
            case R.id.repair_float_phone:
                // Checking the number first avoids asking for a permission when there is nothing
                // to dial.
                if (!TextUtils.isEmpty(companyTel)) {
                    // Request code 200 tags this request, and both callbacks switch on it, so only
                    // that code leads to the dialer or the denial message.
                    AndPermission.with(act)
                            .requestCode(200)
                            .permission(PermissionsConfig.PHONE)
                            .rationale(new RationaleListener() {
                                public ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void showRequestPermissionRationale(int i, Rationale rationale) {
                                    if (PatchProxy.proxy(new Object[]{new Integer(i), rationale}, this, changeQuickRedirect, false, 2014, new Class[]{int.class, Rationale.class}, void.class).isSupported)
                                        return;
                                    PermissionTipsDialog.getDefault()
                                            .showRationalePermission(rationale, act);
                                }
                            })
                            .callback(new PermissionListener() {
                                public ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                                    if (PatchProxy.proxy(new Object[]{new Integer(requestCode), grantPermissions}, this, changeQuickRedirect, false, 2012, new Class[]{int.class, List.class}, void.class).isSupported)
                                        return;
                                    // Permission is checked again before dialing; if it is still
                                    // missing the never-ask dialog is shown instead.
                                    if(AndPermission.hasPermission(act,PermissionsConfig.PHONE)) {
                                        switch (requestCode) {
                                            case 200: {
                                                // ACTION_DIAL opens the dialer prefilled with "tel:"
                                                // plus the company number and leaves the call itself
                                                // to the user.
                                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                                Uri data = Uri.parse("tel:" + companyTel);
                                                intent.setData(data);
                                                startActivity(intent);
                                            }
                                            break;
                                        }
                                    }else{
                                        PermissionTipsDialog.getDefault()
                                                .showNeverAskPermission(act);
                                    }
                                }

                                @Override
                                public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                                    if (PatchProxy.proxy(new Object[]{new Integer(requestCode), deniedPermissions}, this, changeQuickRedirect, false, 2013, new Class[]{int.class, List.class}, void.class).isSupported)
                                        return;
                                    // A permanent denial gets the never-ask dialog, presumably
                                    // pointing to settings, while an ordinary denial with code 200
                                    // gets a short message.
                                    if (AndPermission.hasAlwaysDeniedPermission(act, deniedPermissions)) {
                                        PermissionTipsDialog.getDefault()
                                                .showNeverAskPermission(act);
                                    } else {
                                        switch (requestCode) {
                                            case 200: {
                                                showIncompleteAlertDialog(act, "拒绝电话权限，导致拨打电话不可使用！");
                                                break;
                                            }
                                        }
                                    }
                                }
                            })
                            .start();
                } else {
                    // Shown when the detail has not loaded or carried no company number.
                    showIncompleteAlertDialog(act, "暂无服务公司电话");
                }
                break;
        }
    }
}
