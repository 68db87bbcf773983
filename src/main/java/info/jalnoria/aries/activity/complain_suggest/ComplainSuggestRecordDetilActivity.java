/*
 * Loads and shows the details of one complaint, identified by the "id" extra of the launching
 * Intent. When a login token is stored, connectNet checks connectivity, shows a progress dialog
 * and posts a hand-built JSON request with the token; with no token the login screen is opened
 * instead. The first element of the reply's "complaintDetail" array fills the labelled text views.
 * Its "strImages" URLs go into imgList and are shown in a grid by fillPic, and the phone icon gets
 * a handler that asks for phone permission before dialling the service company. Tapping a grid
 * picture opens ShowOriginPicActivity with the whole list and the tapped position.
 */
package info.jalnoria.aries.activity.complain_suggest;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.kale.activityoptions.ActivityCompatICS;
import com.kale.activityoptions.ActivityOptionsCompatICS;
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
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.activity.showPicPop.ShowOriginPicActivity;
import info.jalnoria.aries.adapter.repair.RepairDetilGrdieAdapter;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.net.JSONParse;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;
import info.jalnoria.aries.utils.permission.PermissionTipsDialog;
import info.jalnoria.aries.utils.permission.PermissionsConfig;
import info.jalnoria.aries.widget.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

//  投诉建议详情页面
public class ComplainSuggestRecordDetilActivity extends BaseActivity implements IConstants {

    /**
     * Holds this activity so the nested anonymous listeners and callbacks can use it as their
     * Context.
     */
    private ComplainSuggestRecordDetilActivity act;

    @BindView(R.id.complain_record_detil_address)
    TextView mAddress;//地址
    @BindView(R.id.complain_record_detil_company)
    TextView mCompany;//服务公司
    @BindView(R.id.complain_record_detil_content)
    TextView mContent;//投诉内容
    @BindView(R.id.complain_record_detil_datev)
    TextView mDate;//投诉时间
    /**
     * This is an image, not text: it only serves as the button that dials the company number taken
     * from the reply.
     */
    @BindView(R.id.complain_record_detil_tel)
    ImageView mTel;//服务公司电话
    @BindView(R.id.complain_record_detil_name)
    TextView mName;//姓名
    @BindView(R.id.complain_record_detil_phone)
    TextView mPhone;//手机
    /**
     * Shows the complaint photos; it gets its column count and adapter only in fillPic.
     */
    @BindView(R.id.gv_add_pic)
    MyGridView mGvAddPic;
    @BindView(R.id.id_include_head_title)
    TextView mTitle;

    //投诉详情的id
    private int id;

    private int imageWidth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain_suggest_record_detil);
        // Binding must run before initView, which writes to mTitle; until then every view field is
        // still null.
        ButterKnife.bind(this);
        act = this;
        initView();
        //初始化数据
        id = getIntent().getIntExtra("id", 0);
        // The id is read on the line above so that connectNet can put it into the request; without
        // the extra it is 0.
        processLogic();
    }

    private void initView() {
        mTitle.setText("投诉建议详情");
    }

    /**
     * 登录判断方法
     */
    private void processLogic() {
        String token = (String) SPUtils.get(act, "token", "");
        if (!TextUtils.isEmpty(token)) {
            connectNet(token);
        } else {
            // Login opens on top of this screen without finishing it, so the details are not
            // fetched unless the activity is created again.
            act.startActivity(new Intent(act, LoginActivity.class));
        }
    }


    /**
     * Holds the image URLs in the order the reply gives them. The grid adapter and the full-size
     * viewer both receive this same list, so a grid position indexes it directly.
     */
    private ArrayList<String> imgList = new ArrayList<>();

    /**
     * 填充gradview数据
     */
    private void fillPic() {
        // 屏幕宽度（像素 / dpi），至少4列
        int dpi = getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().densityDpi;
        // widthPixels / densityDpi is the screen width in whole inches. A 1080-pixel-wide, 480-dpi
        // screen gives 2, which is raised to 4 columns, while wider screens get one column per
        // inch.
        if (dpi < 4) {
            dpi = 4;
        }
        // 设置GradView填充的列数
        mGvAddPic.setNumColumns(dpi);
        // 创建GradView适配器
        RepairDetilGrdieAdapter adapter = new RepairDetilGrdieAdapter(imgList, act);
        mGvAddPic.setAdapter(adapter);//添加适配器
        mGvAddPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap that the shared anti-shake helper rejects for this view id is dropped, so
                // quick repeated taps open the viewer only once.
                if (Constants.antiShakeUtil.check(view.getId())) {
                    return;
                }
                //跳转到图片展示
                view.setDrawingCacheEnabled(true);
                //缩略图放大转场动画
                ActivityOptionsCompatICS options = ActivityOptionsCompatICS.makeThumbnailScaleUpAnimation(
                        view,
                        view.getDrawingCache(),
                        0, 0);
                // The drawing cache enabled above supplies the tapped cell's bitmap for the
                // scale-up animation, which starts at the cell's top-left corner (offset 0, 0).
                // The viewer receives the full list together with the tapped position.
                Intent intent = ShowOriginPicActivity.getPageIntent(act, imgList, position);
                ActivityCompatICS.startActivity(act, intent,
                        options.toBundle());
            }
        });

    }

    /**
     * 网络访问
     */
    private void connectNet(String token) {
        //申请参数
        String param = "{\"OP_CODE\":\"OP_REQ_USER_COMPLAINT_DETAIL\",\"id\":" + id + "}";

        // With no connection, no dialog is shown and no request is sent, and showNetError is the
        // only feedback.
        if (NetworkUtils.isAvailable(act)) {
            // The progress dialog opened here is closed on both callback paths: in onError and at
            // the end of onResponse.
            showPDialogtv();
            // The request JSON is joined by hand. For id 57, param is
            // {"OP_CODE":"OP_REQ_USER_COMPLAINT_DETAIL","id":57}, and it is posted as a form field
            // next to the token.
            OkHttpUtils.post()
                    .url("https://203.0.113.10/viewlife/user/userComplaintDetailAction.action")
                    .addParams("param", param)
                    .addParams("token", token)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KLog.e(e.getMessage());
                            hidePDialogtv();
                            showErrorToast(act, e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e(response);
                            // Only the first element of "complaintDetail" is used. A null or empty
                            // list skips every view update and the dial handler, but the dialog is
                            // still hidden below.
                            List<JSONObject> result = JSONParse.GetInfoArray(act, response, "complaintDetail");
                            //数据为空不处理
                            if (result == null || result.size() <= 0) {
                            } else {
                                JSONObject jsonObject = result.get(0);
                                //公司名称
                                String strCompanyName = jsonObject.getString("strCompanyName");
                                //公司电话
                                final String tel = jsonObject.getString("strCompanyTel");
                                //投诉时间
                                String strComplaintDate = jsonObject.getString("strComplaintDate");
                                //投诉内容
                                String strContent = jsonObject.getString("strContent");
                                //投诉地址
                                String strUserAddr = jsonObject.getString("strUserAddr");
                                //投诉用户电话
                                String strUserTel = jsonObject.getString("strUserTel");
                                //投诉姓名
                                String strUsername = jsonObject.getString("strUsername");
                                // The labels are added in code, so these views show the layout's
                                // own text until a reply arrives.
                                mAddress.setText("地址：" + strUserAddr);
                                mCompany.setText("服务公司：" + strCompanyName);
                                mContent.setText(strContent);
                                mDate.setText("投诉时间：" + strComplaintDate);
                                mName.setText("姓名：" + strUsername);
                                mPhone.setText("手机：" + strUserTel);
                                JSONArray jsonArray = jsonObject.getJSONArray("strImages");
                                // Each URL is appended to imgList. fillPic then runs only when at
                                // least one image was found; otherwise the grid never gets an
                                // adapter.
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    imgList.add(jsonArray.getString(i));
                                    KLog.e(jsonArray.getString(i));
                                }
                                //照片不为空展示照片
                                if (imgList != null && imgList.size() > 0) {
                                    fillPic();
                                }
                                //公司电话拨打
                                mTel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //拨打电话权限引导
                                        AndPermission.with(act)
                                                //有个唯一标示码
                                                .requestCode(100)
                                                //申请的权限
                                                .permission(PermissionsConfig.PHONE)
                                                //申请理由提示
                                                .rationale(new RationaleListener() {
                                                    @Override
                                                    public void showRequestPermissionRationale(int requestCode,
                                                                                               final Rationale rationale) {
                                                        // The Rationale is handed to the shared tips dialog
                                                        // so the dialog can continue or cancel the pending
                                                        // request.
                                                        PermissionTipsDialog.getDefault().
                                                                showRationalePermission(rationale, act);
                                                    }
                                                })
                                                //权限监听
                                                .callback(new PermissionListener() {
                                                    @SuppressLint("MissingPermission")
                                                    @Override
                                                    public void onSucceed(int requestCode,
                                                                          @NonNull
                                                                                  List<String> grantPermissions) {
                                                        //权限获取成功
                                                        if (AndPermission.hasPermission(
                                                                act, grantPermissions)) {
                                                            // ACTION_CALL places the call to tel:<number>
                                                            // directly instead of opening the dialer, which is
                                                            // why the permission must really be held before this
                                                            // point.
                                                            if (requestCode == 100) {
                                                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                                                                act.startActivity(intent);
                                                            }
                                                        } else {
                                                            //权限实际未授予时提示
                                                            PermissionTipsDialog.getDefault()
                                                                    .showNeverAskPermission(act);
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailed(int requestCode,
                                                                         @NonNull
                                                                                 List<String> deniedPermissions) {
                                                        //权限获取失败
                                                        if (AndPermission.hasAlwaysDeniedPermission(act,
                                                                deniedPermissions)) {
                                                            //永远拒绝提示
                                                            PermissionTipsDialog.getDefault().
                                                                    showNeverAskPermission(act);
                                                        } else {
                                                            // A denial that can still be asked again only shows
                                                            // a warning that calling is unavailable; a permanent
                                                            // denial is handled above with the never-ask dialog.
                                                            if (requestCode == 100) {
                                                                showIncompleteAlertDialog(act,
                                                                        "拒绝电话权限，导致拨打电话不可使用！");
                                                            }
                                                        }
                                                    }
                                                })
                                                //开启权限申请
                                                .start();
                                    }
                                });
                            }
                            // This runs whether or not detail data was present, so the dialog
                            // opened before the request always closes on a response.
                            hidePDialogtv();
                        }
                    });
        } else {
            showNetError(act);
        }
    }


    @OnClick({R.id.id_include_head_goback})
    public void onClick(View view) {
        // Only the back arrow in the included header is bound here, and it closes this screen.
        switch (view.getId()) {
            case R.id.id_include_head_goback:
                finish();
                break;
        }
    }

}
