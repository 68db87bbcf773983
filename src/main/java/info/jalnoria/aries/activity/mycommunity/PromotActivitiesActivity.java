/*
 * Screen for creating a community activity: the user fills in title, price, address, start and end
 * time, headcount and description, and picks up to four images. Each picker result replaces the
 * selection, then compresses and uploads every image at once, collecting the returned URLs in
 * imgUrlList. The commit button shows a progress dialog and checks the fields in order. Only when
 * every selected image has a returned URL does it wait three seconds, join the URLs with commas,
 * serialize a PromotActivitiesModel to JSON and post it with the stored token. The progress dialog
 * is hidden on each validation failure and on each network outcome.
 */
package info.jalnoria.aries.activity.mycommunity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.TimePickerView;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.nanchen.compresshelper.CompressHelper;
import com.socks.library.KLog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.model.community.PromotActivitiesModel;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.net.JSONParse;
import info.jalnoria.aries.utils.DateFormatUtils;
import info.jalnoria.aries.utils.MyImgPickerInitUtil;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;
import info.jalnoria.aries.utils.permission.PermissionTipsDialog;
import info.jalnoria.aries.utils.permission.PermissionsConfig;
import info.jalnoria.aries.wxphotopick.ImagePickerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

/**
 * 社区活动发起Activity
 */
public class PromotActivitiesActivity extends BaseActivity implements IConstants {
    /**
     * Header views and form fields are injected by ButterKnife.bind in onCreate, so none of them
     * may be touched before that call.
     */
    @BindView(R.id.include_head_userinfo_goback)
    RelativeLayout includeHeadUserinfoGoback;
    @BindView(R.id.include_head_userinfo_title)
    TextView mTitle;
    @BindView(R.id.include_head_userinfo_right)
    TextView mRight;

    @BindView(R.id.promot_activites_title)
    EditText mActivitesTitle;
    @BindView(R.id.promot_activites_price)
    EditText mActivitesPrice;
    @BindView(R.id.promot_activites_address)
    EditText mActivitesAddress;
    /**
     * The start and end TextViews are filled only by the time pickers through
     * DateFormatUtils.getYearMonthDayHourMinute. Their text is parsed back with
     * DateFormatUtils.getDate whenever the other bound is checked.
     */
    @BindView(R.id.promot_activites_beginTime)
    TextView mBeginTime;
    @BindView(R.id.promot_activites_endTime)
    TextView mEndTime;
    @BindView(R.id.promot_activites_maxNum)
    EditText mMaxNum;
    @BindView(R.id.promot_activites_content)
    EditText mContent;
    @BindView(R.id.promot_activites_commit)
    Button mCommit_button;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Alias of this, used as the Context inside anonymous listeners and network callbacks.
     */
    private PromotActivitiesActivity act;
    /**
     * Login token loaded in processLogic and sent with the activity post; it is an empty string
     * when none is stored.
     */
    private String token;

    private ImagePickerAdapter adapter;
    /**
     * Limit shared by the picker setup in initImgPicker and by the adapter.
     */
    private int maxImgCount = 4; //允许选择图片最大数
    /**
     * Current selection shown in the grid. upLoadImg uploads from it, and commit compares its size
     * with imgUrlList.
     */
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片

    /**
     * URLs returned by the upload endpoint, appended in the order responses arrive, which need not
     * be selection order; cleared at the start of every upload round.
     */
    private List<String> imgUrlList = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before bind, and bind must run before initView, since initView
        // uses the bound views.
        setContentView(R.layout.activity_promot_activities);
        ButterKnife.bind(this);
        act = this;

        //进入页面时始终隐藏输入法
        act.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        initView();
        // Picker configuration is applied before the adapter and grid are created in
        // initPhotoPick.
        initImgPicker();
        initPhotoPick();
        processLogic();
    }

    /**
     * ##################################
     * 调用微信的图片选择器
     * ##################################
     */
    private void initPhotoPick() {
        //初始化图片选择器
        selImageList = new ArrayList<>();
        // The adapter receives the same selImageList instance; onActivityResult changes that
        // list's contents and then calls setImages.
        adapter = new ImagePickerAdapter(act, selImageList, maxImgCount);
        adapter.setOnItemClickListener(new ImagePickerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A position equal to IMAGE_ITEM_ADD (-1) goes through a runtime request for
                // camera and storage; any other position opens the picker without asking.
                switch (position) {
                    case IMAGE_ITEM_ADD:
                        AndPermission.with(act)
                                .requestCode(REQUEST_CODE_SELECT)
                                .permission(PermissionsConfig.CAMERA, PermissionsConfig.STORAGE)
                                .rationale(new RationaleListener() {
                                    @Override
                                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                                        PermissionTipsDialog.getDefault().showRationalePermission(rationale, act);
                                    }
                                }).callback(new PermissionListener() {
                            @Override
                            public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                                // The success callback checks the permissions again. If they are
                                // still not held, the never-ask dialog is shown instead of opening
                                // the picker.
                                if (AndPermission.hasPermission(act, grantedPermissions)) {
                                    // 申请成功，判断请求码，做相应的操作。
                                    if (requestCode == REQUEST_CODE_SELECT) {
                                        Intent intent = new Intent(act, ImageGridActivity.class);
                                        // Passes the last picked list under the IMAGES extra; it
                                        // is null before the first pick. The result comes back to
                                        // onActivityResult with REQUEST_CODE_SELECT.
                                        intent.putExtra("IMAGES", images);
                                        startActivityForResult(intent, REQUEST_CODE_SELECT);
                                    }

                                } else {
                                    //权限实际未获取，提示无法使用
                                    PermissionTipsDialog.getDefault().showNeverAskPermission(act);
                                }
                            }

                            @Override
                            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                                //权限被拒绝，再次打开提示dialog
                                if (AndPermission.hasAlwaysDeniedPermission(act, deniedPermissions)) {
                                    PermissionTipsDialog.getDefault().showNeverAskPermission(act);
                                } else {
                                    if (requestCode == REQUEST_CODE_SELECT) {
                                        showIncompleteAlertDialog(act, "拒绝拍照和使用存储权限，导致选择拍摄照片不可使用！");
                                    }
                                }
                            }
                        }).start();
                        break;
                    default:

                        // Same launch as the granted-permission path, with the same request code,
                        // so both results are handled by the same branch in onActivityResult.
                        Intent intent = new Intent(act, ImageGridActivity.class);
                        intent.putExtra("IMAGES", images);
                        startActivityForResult(intent, REQUEST_CODE_SELECT);
                        break;
                }
            }
        });

        // Four columns, equal to the image limit.
        mRecyclerView.setLayoutManager(new GridLayoutManager(act, 4)); //设置4列
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 初始化图片选择器
     */
    private void initImgPicker() {
        MyImgPickerInitUtil.init(maxImgCount);
    }


    private void processLogic() {
        // Read from preferences under "token" with an empty-string default; the cast expects
        // SPUtils to return the stored String.
        token = (String) SPUtils.get(act, "token", "");
    }

    private void initView() {
        mTitle.setText("发起活动");
        mRight.setText("记录");

        // Numeric keyboard with a decimal point, so only digits and "." reach the filter below.
        mActivitesPrice.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        //价格最多保留两位小数
        mActivitesPrice.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Example: typing "." into an empty field inserts "0." instead, so the value never
                // starts with a bare point.
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                }
                // Example: dest "12.5" gives index 2 and substring ".5" of length 2, so the input
                // passes. Dest "12.50" gives ".50" of length 3, so "" rejects it. The check
                // ignores the cursor position, so any further typing is refused once two decimals
                // exist.
                if (dest.toString().contains(".")) {
                    int index = dest.toString().indexOf(".");
                    int mlength = dest.toString().substring(index).length();
                    if (mlength == 3) {
                        return "";
                    }
                }
                // Returning null keeps the typed text unchanged.
                return null;
            }
        }});
    }


    @OnClick({R.id.include_head_userinfo_goback, R.id.include_head_userinfo_right, R.id.promot_activites_beginTime,
            R.id.promot_activites_endTime, R.id.promot_activites_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.include_head_userinfo_goback:
                finish();
                break;
            case R.id.include_head_userinfo_right:
                //跳到活动记录
                startActivity(new Intent(act, CommunityActivitiesRecordsActivity.class));
                break;
            case R.id.promot_activites_beginTime:
                //选择开始时间
                getBeginTime();
                break;
            case R.id.promot_activites_endTime:
                //选择结束时间
                getEndTime();
                break;
            case R.id.promot_activites_commit:
                //提交信息
                showPDialog();
                commitActivities();
                break;
        }
    }

    /**
     * 提交到服务器
     */
    private void commitActivities() {
        final String title = mActivitesTitle.getText().toString();
        final String price = mActivitesPrice.getText().toString();
        final String address = mActivitesAddress.getText().toString();
        final String beginTime = mBeginTime.getText().toString();
        final String endTime = mEndTime.getText().toString();
        final String maxNum = mMaxNum.getText().toString();
        final String content = mContent.getText().toString();


        // Joins the URLs with commas and drops the trailing one. Example: ["a","b"] becomes "a,b,"
        // and then "a,b"; an empty list gives "".
        StringBuilder sb2 = new StringBuilder();
        sb2.delete(0, sb2.length());
        for (int x = 0; x < imgUrlList.size(); x++) {
            sb2.append(imgUrlList.get(x) + ",");
        }
        KLog.e(sb2.toString().trim());
        final String imageUrls;
        if (sb2.length() <= 0) {
            imageUrls = "";
        } else {
            imageUrls = sb2.delete(sb2.length() - 1, sb2.length()).toString().trim();
        }

        KLog.e(imageUrls);


        // Fields are checked in the order title, price, address, begin, end, headcount, content,
        // images. The first empty one stops with its own message, so only one problem is reported
        // per tap. Only emptiness is checked here.
        if (!TextUtils.isEmpty(title)) {
            if (!TextUtils.isEmpty(price)) {
                if (!TextUtils.isEmpty(address)) {
                    if (!TextUtils.isEmpty(beginTime)) {
                        if (!TextUtils.isEmpty(endTime)) {
                            if (!TextUtils.isEmpty(maxNum)) {
                                if (!TextUtils.isEmpty(content)) {
                                    // Example: with three images selected and only two successful
                                    // upload responses, the sizes differ and the user is told to
                                    // wait. A failed upload never adds a URL, so commit stays
                                    // blocked until a new selection triggers a fresh upload round.
                                    if (!TextUtils.isEmpty(imageUrls) && imgUrlList.size() == selImageList.size()) {
                                        //所有图片已上传完成，这里做一个3秒的 延时后再组装图片地址提交
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {

                                                StringBuilder sb = new StringBuilder();
                                                sb.delete(0, sb.length());
                                                for (int x = 0; x < imgUrlList.size(); x++) {
                                                    sb.append(imgUrlList.get(x) + ",");
                                                }
                                                final String imageUrls;
                                                if (sb.length() <= 0) {
                                                    imageUrls = "";
                                                } else {
                                                    imageUrls = sb.delete(sb.length() - 1, sb.length()).toString().trim();
                                                }
                                                KLog.e("提交时的图片地址:  " + imageUrls);
                                                // The first argument is the operation name sent to
                                                // the server. fastjson turns the whole model into
                                                // the single param field.
                                                PromotActivitiesModel model = new PromotActivitiesModel("OP_REQ_POST_COMMUNITY_ACTIVITY", title, price, address, beginTime, endTime, maxNum, content, imageUrls);
                                                //封装成json字符串
                                                String param = JSON.toJSONString(model);
                                                connectNet(param);
                                            }
                                        }, 3000);

                                    } else {
                                        hidePDialog();
                                        showIncompleteAlertDialog(act, "请至少选择一张图片且等待上传完成");
                                    }
                                } else {
                                    hidePDialog();
                                    showIncompleteAlertDialog(act, "请填写描述文字");
                                }
                            } else {
                                hidePDialog();
                                showIncompleteAlertDialog(act, "请填写人员上限数");
                            }
                        } else {
                            hidePDialog();
                            showIncompleteAlertDialog(act, "请填写结束时间");
                        }
                    } else {
                        hidePDialog();
                        showIncompleteAlertDialog(act, "请填写开始时间");
                    }
                } else {
                    hidePDialog();
                    showIncompleteAlertDialog(act, "请填写活动地址");
                }
            } else {
                hidePDialog();
                showIncompleteAlertDialog(act, "请填写活动价格");
            }
        } else {
            hidePDialog();
            showIncompleteAlertDialog(act, "请填写活动标题");
        }

    }


    /**
     * 选择结束活动时间
     */
    private void getEndTime() {
        // Full date-and-time picker that starts at the current time, does not wrap its wheels, and
        // can be dismissed.
        TimePickerView pvTime = new TimePickerView(act, TimePickerView.Type.ALL);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            private long begin;

            @Override
            public void onTimeSelect(Date date) {
                //确保结束时间要大于开始时间
                if (TextUtils.isEmpty(mBeginTime.getText().toString())) {
                    new AlertDialog.Builder(act).setTitle("提示：").setMessage("请先选择开始时间！")
                            .setPositiveButton("好", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).show();
                } else {
                    // Strict comparison: the end must be later than the start. Example: start
                    // 10:00 and a picked end of 10:00 shows the warning and keeps the old end.
                    if (DateFormatUtils.getDate(mBeginTime.getText().toString()).getTime() < date.getTime()) {
                        mEndTime.setText(DateFormatUtils.getYearMonthDayHourMinute(date));
                    } else {
                        new AlertDialog.Builder(act).setTitle("提示：").setMessage("结束时间务必大于开始时间！")
                                .setPositiveButton("好", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                }).show();
                    }
                }
            }

        });
        pvTime.show();
    }

    /**
     * 选择活动开始时间
     */
    private void getBeginTime() {
        TimePickerView pvTime = new TimePickerView(act, TimePickerView.Type.ALL);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            // A new listener is made on every opening, so end starts at 0. It stays 0 when no end
            // time is set, and any start is then accepted.
            private long end;

            @Override
            public void onTimeSelect(Date date) {
                //选择的开始时间，要小于结束时间
                String endTimeStr = mEndTime.getText().toString();
                if (!TextUtils.isEmpty(endTimeStr)) {
                    end = DateFormatUtils.getDate(endTimeStr).getTime();
                }
                long begin = date.getTime();
                if (end != 0) {
                    // Only a start later than the end is refused; an equal start is accepted here,
                    // while the end picker rejects equal times.
                    if (begin > end) {
                        new AlertDialog.Builder(act).setTitle("提示：").setCancelable(true)
                                .setMessage("结束时间务必大于开始时间").setPositiveButton("好", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).show();
                    } else {
                        mBeginTime.setText(DateFormatUtils.getYearMonthDayHourMinute(date));
                    }
                } else {
                    mBeginTime.setText(DateFormatUtils.getYearMonthDayHourMinute(date));
                }

            }
        });
        pvTime.show();
    }


    private void connectNet(String param) {
        // When offline, no request is sent: the progress dialog is hidden and the network error is
        // shown.
        if (NetworkUtils.isAvailable(act)) {
            // Sends the JSON model as "param" together with the token as form fields.
            OkHttpUtils.post().url("https://203.0.113.10/viewlife/community/postCommunityActivityAction.action")
                    .addParams("param", param)
                    .addParams("token", token)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // On a transport error the progress is hidden and the message is logged; no
                    // dialog is shown to the user.
                    hidePDialog();
                    KLog.e(e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    hidePDialog();
                    KLog.e(response);
                    // The reply is parsed with JSONParse.GetResultMap, and its SUCCESS flag picks
                    // the dialog text.
                    JSONObject json2 = JSONParse.GetResultMap(response);
                    Boolean success2 = json2.getBoolean("SUCCESS");
                    AlertDialog.Builder builder = new AlertDialog.Builder(act);
                    // The dialog cannot be cancelled, so the user must press its button. On
                    // success that button opens the records screen and finishes this one.
                    builder.setCancelable(false).setTitle("提示：");
                    if (success2) {
                        builder.setMessage("提交成功！").setPositiveButton("好", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                //跳到发起活动的记录Activity
                                Intent intent = new Intent(act, CommunityActivitiesRecordsActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                    } else {
                        // On failure the server's ERROR text is shown and the form stays open for
                        // edits.
                        builder.setMessage(json2.getString("ERROR"))
                                .setPositiveButton("好", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                });
                    }
                    builder.show();
                }
            });
        } else {
            hidePDialog();
            showNetError(act);

        }
    }

    /**
     * Constants compared in the click switch and in onActivityResult; REQUEST_CODE_PREVIEW is
     * matched only in the preview branch.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * Last list returned by the picker, fed back to it through the IMAGES extra.
     */
    ArrayList<ImageItem> images = null; //保存上一次选择图片的状态

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker returns (1004 with REQUEST_CODE_SELECT) and preview returns (1005 with
        // REQUEST_CODE_PREVIEW) both replace the contents of selImageList, not the list object, so
        // the adapter's reference stays valid. Both then start a full upload round.
        if (resultCode == 1004) {
            //添加图片返回
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);

                    //上传服务器
                    upLoadImg();

                }
            }
        } else if (resultCode == 1005) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                // This local variable shadows the field, so a preview result leaves the saved
                // images field as it was.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                    //上传服务器
                    upLoadImg();
                }
            }
        }
    }

    /**
     * ##################################
     * 上 传 图 片 到 服 务 器
     * ##################################
     */
    private void upLoadImg() {
        // Clearing first drops every URL from the previous round; all selected images are uploaded
        // again.
        imgUrlList.clear();
        final String uploadToken = (String) SPUtils.get(act, "token", "");
        // One request per image, all launched without waiting for earlier ones to finish.
        for (int x = 0; x < selImageList.size(); x++) {
            String path = selImageList.get(x).path;//未压缩之前的地址
            File newFile = new File(path);
            //压缩图片
            File resultFile = CompressHelper.getDefault(act).compressToFile(newFile);
            final String absolutePath = resultFile.getAbsolutePath();
            KLog.e("上传的是：" + absolutePath);

            //文件上传到服务器
            OkHttpUtils.post()
                    .url("https://203.0.113.10/viewlife/user/uploadImageAction.action")
                    .addFile("file", absolutePath, resultFile)
                    .addParams("token", uploadToken)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A failed upload shows a dialog and adds no URL, so the size check in
                            // commitActivities keeps refusing.
                            showIncompleteAlertDialog(act, "上传图片出错~");
                            KLog.e(e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e(response);
                            JSONObject json2 = JSONParse.GetResultMap(response);
                            Boolean success2 = json2.getBoolean("SUCCESS");
                            // On success the "url" inside "result" is appended. Once every image
                            // has replied this way, the commit size check can pass.
                            if (success2) {
                                JSONObject result = json2.getJSONObject("result");
                                String imgUrl = result.getString("url");
                                imgUrlList.add(imgUrl);
                                KLog.e(imgUrl);
                            } else {
                                //上传出现问题
                                String s = json2.getString("ERROR");
                                showIncompleteAlertDialog(act, s);
                            }

                        }
                    });
        }
    }

}
