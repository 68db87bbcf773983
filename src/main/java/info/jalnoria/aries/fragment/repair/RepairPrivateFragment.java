/*
 * Lets the user build a private repair request and pass it on to a property-company selection
 * screen. On creation it fetches the user's default house, contact details and service company
 * from the server, filling the views and the shared `bean` and `mRepair2CompanyId` holders. The
 * user can then change the house, pick a repair part, an appointment time and up to four photos,
 * and write a description. Photos are compressed and uploaded as soon as they are chosen, tracked
 * by `pendingUploads`. The next button checks the fields, waits until no upload is in flight,
 * serializes the request and starts the selection screen.
 */
package info.jalnoria.aries.fragment.repair;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.TimePickerView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.nanchen.compresshelper.CompressHelper;
import com.socks.library.KLog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.myhouse.MyHouseActivity;
import info.jalnoria.aries.activity.repair.RepairActivity;
import info.jalnoria.aries.activity.repair.RepairBillPicActivity;
import info.jalnoria.aries.activity.repair.SelectPlaceActivity;
import info.jalnoria.aries.activity.repair.SelectPropertyCompanyActivity;
import info.jalnoria.aries.bean.CommunitySuggestBean;
import info.jalnoria.aries.bean.Repair2CompanyIdBean;
import info.jalnoria.aries.fragment.BaseFragment;
import info.jalnoria.aries.model.repair.RepairSubmitModel;
import info.jalnoria.aries.net.JSONParse;
import info.jalnoria.aries.utils.DateFormatUtils;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;
import info.jalnoria.aries.utils.permission.PermissionTipsDialog;
import info.jalnoria.aries.utils.permission.PermissionsConfig;
import info.jalnoria.aries.wxphotopick.ImagePickerAdapter;
import info.jalnoria.aries.wxphotopick.imgloader.GlideImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

/**
 * Must be hosted by `RepairActivity`, because `onCreateView` casts `getActivity()` to that type.
 */
public class RepairPrivateFragment extends BaseFragment {

    /**
     * Company phone number from the initial load; the dial button refuses to call while it is null
     * or empty.
     */
    private String TELNUM;
    /**
     * Snapshot of the text taken in `onTextChanged`, read by `afterTextChanged` to decide whether
     * the description is too long.
     */
    private CharSequence temp;
    private int nowNum;
    private Unbinder unbinder;
    /**
     * Holds the chosen house's community, building and room ids and its address. The initial load
     * and the house-picker result both write it, and submission reads it. `onDestroy` sets it to
     * null.
     */
    private CommunitySuggestBean bean = new CommunitySuggestBean();
    /**
     * Request code for the repair-part screen; its result is recognised by result code 1, not by
     * this code.
     */
    private int REQUEST_CODE = 601;
    /**
     * Copies of the house ids; the submit runnable reloads them from `bean` just before building
     * the request.
     */
    private int iCommunityId, iBuildId, iRoomId;
    /**
     * Host activity, cast in `onCreateView`; used as the `Context` for dialogs, intents,
     * preferences and the picker.
     */
    private RepairActivity act;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.private_input)
    TextView mInput;
    @BindView(R.id.private_et)
    EditText mEditText;
    @BindView(R.id.private_address)
    TextView mAddress;//房屋地址
    @BindView(R.id.private_name)
    TextView mName;//用户名
    @BindView(R.id.private_tel)
    TextView mTel;//用户电话
    @BindView(R.id.private_date)
    TextView mDate;//预约时间
    @BindView(R.id.private_bill_tv)
    TextView mBill;//查看清单
    @BindView(R.id.private_selectPlace_tv)
    TextView mSelectPlace;//报修部位
    @BindView(R.id.private_telImg)
    ImageView mTelImg;

    /**
     * Formatted appointment time, null until the user picks a time that passes the past-time
     * check; submission is blocked while it is empty.
     */
    private String strAppointment;
    private String token;
    /**
     * Company id from the initial load; -1 until that load succeeds.
     */
    private int companyId = -1;
    /**
     * Description character limit, used both by the counter label and by the trimming in the text
     * watcher.
     */
    int maxNum = 200;

    /**
     * Server URLs of uploaded photos, added in the order the responses arrive. Each new upload
     * round clears it, and `onDestroy` sets it to null so late callbacks stop.
     */
    private List<String> imgUrlList = new ArrayList<>();
    /**
     * Main-thread handler that runs the delayed submit; `onDestroy` removes its pending callbacks.
     */
    private final Handler submitHandler = new Handler();
    /**
     * Number of upload requests still in flight. It goes up before each request is sent and down
     * in both the error and success callbacks, so it returns to zero however the uploads end.
     */
    private int pendingUploads;
    /**
     * Self reference so the anonymous listeners can hand this fragment to `AndPermission.with`.
     */
    private RepairPrivateFragment fragment;
    /**
     * Request code and intent flags used when opening the house list.
     */
    private int REQ_REPAIR_PRIVATE = 20021, FLAGS_REPAIR_PRIVATE = 20088;
    /**
     * Result code that marks a house chosen in the house list.
     */
    private int RES_PRIVATE_MYHOUSE = 30010;
    /**
     * Chosen repair part id; -1 means none chosen, and the next button then asks for a part.
     */
    private int iParts = -1;
    private String mCompanyTel;
    private int mCompanyId;
    private ImagePickerAdapter adapter;
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * The list the image adapter displays; picker results replace its contents rather than the
     * list object.
     */
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片
    /**
     * Photo cap, given both to the adapter and to the picker's selection limit so the two stay in
     * step.
     */
    private int maxImgCount = 4;
    /**
     * Position value compared against the clicked position in the image grid; both branches of
     * that check open the same picker.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    public static final int REQUEST_CODE_SELECT = 100;
    /**
     * Holds the company id used by the repair-bill screen; the initial load sets it, and so does
     * the house-picker result.
     */
    Repair2CompanyIdBean mRepair2CompanyId = new Repair2CompanyIdBean();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and binds the views first, because `initPhotoPick` and the network callback
        // write into the bound views.
        View v = inflater.inflate(R.layout.fragment_repair_private, container, false);
        unbinder = ButterKnife.bind(this, v);
        act = (RepairActivity) getActivity();
        fragment = this;
        // Keeps the soft keyboard hidden when the screen opens, even though the description field
        // is present.
        act.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        token = (String) SPUtils.get(act, "token", "");
        // Sets up the shared picker before the grid can launch it.
        initImgPicker();
        initPhotoPick();
        // Starts the asynchronous info load; the views are filled in later from its callback.
        processLogic();
        listen();
        return v;
    }


    /**
     * 图片选择布局
     */

    private void initPhotoPick() {
        // Creates the list object the adapter keeps, so later results can update it in place
        // through `clear`/`addAll`.
        selImageList = new ArrayList<>();
        adapter = new ImagePickerAdapter(act, selImageList, maxImgCount);
        adapter.setOnItemClickListener(new ImagePickerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The two branches differ only in request code (300 or 200). Each asks for camera
                // and storage access, then opens the picker grid with the previous selection
                // preloaded.
                if (position != IMAGE_ITEM_ADD) {
                    AndPermission.with(fragment)
                            .requestCode(300)
                            .permission(
                                    PermissionsConfig.CAMERA,
                                    PermissionsConfig.STORAGE)
                            .rationale(new RationaleListener() {
                                @Override
                                public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                                    PermissionTipsDialog.getDefault().showRationalePermission(rationale, act);
                                }
                            })
                            .callback(
                                    new PermissionListener() {
                                        @Override
                                        public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                                            // Checks the granted list again; if the permissions
                                            // are still not held, the user is pointed to settings
                                            // instead.
                                            if (AndPermission.hasPermission(act, grantedPermissions)) {
                                                switch (requestCode) {
                                                    case 300:
                                                        Intent intent = new Intent(act, ImageGridActivity.class);
                                                        // `images` is null until the first picker result, so
                                                        // the first launch starts with nothing preselected.
                                                        intent.putExtra(ImageGridActivity.EXTRAS_IMAGES, images);
                                                        startActivityForResult(intent, REQUEST_CODE_SELECT);
                                                        break;


                                                }
                                            } else {
                                                PermissionTipsDialog.getDefault().showNeverAskPermission(act);
                                            }
                                        }

                                        @Override
                                        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                                            // Permanently denied permissions get the settings
                                            // dialog; a plain denial gets a message explaining why
                                            // photos are unavailable.
                                            if (AndPermission.hasAlwaysDeniedPermission(act, deniedPermissions)) {
                                                PermissionTipsDialog.getDefault().showNeverAskPermission(act);
                                            } else {
                                                switch (requestCode) {
                                                    case 300:
                                                        showIncompleteAlertDialog(act, "拒绝拍照和使用存储权限，导致选择拍照照片不可使用！");
                                                        break;
                                                }

                                            }
                                        }
                                    })
                            .start();
                } else {
                    AndPermission.with(fragment)
                            .requestCode(200)
                            .permission(
                                    PermissionsConfig.CAMERA,
                                    PermissionsConfig.STORAGE)
                            .rationale(new RationaleListener() {
                                @Override
                                public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                                    PermissionTipsDialog.getDefault().showRationalePermission(rationale, act);
                                }
                            })
                            .callback(
                                    new PermissionListener() {
                                        @Override
                                        public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                                            if (AndPermission.hasPermission(act, grantedPermissions)) {
                                                switch (requestCode) {
                                                    case 200:
                                                        Intent intent = new Intent(act, ImageGridActivity.class);
                                                        intent.putExtra(ImageGridActivity.EXTRAS_IMAGES, images);
                                                        startActivityForResult(intent, REQUEST_CODE_SELECT);
                                                        break;

                                                }
                                            } else {
                                                PermissionTipsDialog.getDefault().showNeverAskPermission(act);
                                            }
                                        }

                                        @Override
                                        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                                            if (AndPermission.hasAlwaysDeniedPermission(act, deniedPermissions)) {
                                                PermissionTipsDialog.getDefault().showNeverAskPermission(act);
                                            } else {
                                                switch (requestCode) {
                                                    case 200:
                                                        showIncompleteAlertDialog(act, "拒绝拍照和使用存储权限，导致选择拍照照片不可使用！");
                                                        break;

                                                }

                                            }
                                        }
                                    })
                            .start();
                }
            }
        });

        // Lays the thumbnails out in a four-column grid.
        mRecyclerView.setLayoutManager(new GridLayoutManager(act, 4));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 初始化图片选择器
     */
    private void initImgPicker() {
        // The picker is a process-wide singleton, so these settings apply to every later launch,
        // including those made from this fragment.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(false);                           //是否允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        // Uses the same cap as the adapter so the picker cannot return more images than the grid
        // was built for.
        imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                            //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                            //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                            //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                            //保存文件的高度。单位像素
    }

    /**
     * 逻辑处理
     */
    public void processLogic() {
        // Runs once per view creation, from `onCreateView`.
        connectNet1();
    }

    /**
     * 首次加载
     */
    private void connectNet1() {
        // With no network, only the error notice is shown and every field stays empty.
        if (NetworkUtils.isAvailable(act)) {
            String token = (String) SPUtils.get(act, "token", "");
            // Shows the progress dialog; both `onError` and `onResponse` hide it.
            showPDialog();
            OkHttpUtils.post()
                    .url("https://203.0.113.10/viewlife/repair/repairGetInfoAction.action")
                    .addParams("param", "{\"OP_CODE\":\"OP_REQ_REPAIR_GET_REPAIR_INFO\"}")
                    .addParams("token", token)
                    .build()
                    .execute(new StringCallback() {
                        // Holds the phone read from the response; it is copied into `TELNUM` and
                        // `mCompanyTel` for later use.
                        private String strCompanyTel;

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            hidePDialog();
                            KLog.e(e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e(response);
                            hidePDialog();
                            // An empty body or an empty `repairInfo` array leaves the form
                            // untouched; otherwise only the first entry is used.
                            if (!TextUtils.isEmpty(response)) {
                                List<JSONObject> data = JSONParse.GetInfoArray(act, response, "repairInfo");
                                if (data != null && data.size() > 0) {
                                    JSONObject jsonObject = data.get(0);
                                    // fastjson's `getIntValue` returns 0 when the key is missing
                                    // or null, which is why 0 is treated below as "no value".
                                    int companyId = jsonObject.getIntValue("iCompanyId");
                                    strCompanyTel = jsonObject.getString("strCompanyTel");
                                    String userName = jsonObject.getString("strUserName");
                                    String userTel = jsonObject.getString("strUserTel");
                                    // Stores the company id and phone in several places. `TELNUM`
                                    // feeds the dial button, and `mRepair2CompanyId` feeds the
                                    // bill screen.
                                    RepairPrivateFragment.this.TELNUM = strCompanyTel;
                                    RepairPrivateFragment.this.companyId = companyId;
                                    mRepair2CompanyId.setCompanyId(companyId);
                                    mName.setText(userName);
                                    mTel.setText(userTel);
                                    mCompanyId = companyId;
                                    mCompanyTel = strCompanyTel;
                                    int buildId = jsonObject.getIntValue("iBuildId");
                                    int communityId = jsonObject.getIntValue("iCommunityId");
                                    int roomId = jsonObject.getIntValue("iRoomId");
                                    String buildName = jsonObject.getString("strBuildName");
                                    String communityName = jsonObject.getString("strCommunityName");
                                    String roomName = jsonObject.getString("strRoomName");
                                    // The address is filled in only when all three ids are
                                    // non-zero. If any id is missing the address stays empty, and
                                    // the next button then asks the user to choose a house.
                                    if (buildId != 0 && communityId != 0 && roomId != 0) {
                                        bean.setiCommunityId(communityId);
                                        bean.setiRoomId(roomId);
                                        bean.setIbuildId(buildId);
                                        mRepair2CompanyId.setCompanyId(companyId);//预先获取
                                        KLog.e("下载的"+iCommunityId + " " + iBuildId + " " + iRoomId);
                                        // Joins the names with no separator; for example "Garden",
                                        // "B2" and "301" give "GardenB2301".
                                        bean.setAddress(communityName + buildName + roomName);
                                        mAddress.setText(communityName + buildName + roomName);

                                    }
                                }
                            }
                        }
                    });
        } else {
            showNetError(act);
        }
    }

    /**
     * ButterKnife routes clicks on these six views here, and the view id selects the action.
     */
    @OnClick({R.id.private_address_rl, R.id.private_next, R.id.private_spinner,
            R.id.private_telImg, R.id.private_bill, R.id.private_selectPlace})
    @SuppressLint("WrongConstant")
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.private_address_rl://我的房屋
                // Opens the house list; the chosen house comes back in `onActivityResult` with
                // result code `RES_PRIVATE_MYHOUSE`.
                intent = new Intent(act, MyHouseActivity.class);//我的房屋界面
                intent.setFlags(FLAGS_REPAIR_PRIVATE);
                startActivityForResult(intent, REQ_REPAIR_PRIVATE);
                break;
            // Checks the fields in order: house, part, time, then description. Only the first
            // missing item is reported, and each failure first hides the progress dialog shown
            // just before.
            case R.id.private_next://预约
                showPDialog();
                int IParts = -1;
                if (iParts != -1) IParts = iParts;
                // Description, phone and date are taken now, at click time; the delayed runnable
                // uses these copies, while the part id and house ids are re-read when it runs.
                String description = mEditText.getText().toString();
                String tel = mTel.getText().toString();
                String date = strAppointment;
                KLog.e(date);
                // An address that is blank after trimming counts as no house chosen.
                if (TextUtils.isEmpty(mAddress.getText().toString().trim())) {
                    hidePDialog();
                    showIncompleteAlertDialog(act, "请选择房产");
                } else {
                    if (IParts == -1) {
                        hidePDialog();
                        showIncompleteAlertDialog(act, "请选择部位");
                    } else {
                        if (TextUtils.isEmpty(date)) {
                            hidePDialog();
                            showIncompleteAlertDialog(act, "请选择预约时间");
                        } else {
                            if (TextUtils.isEmpty(description)) {
                                hidePDialog();
                                showIncompleteAlertDialog(act, "请输入报修描述");
                            } else {
                                // Waits 2000 ms, then submits only if `pendingUploads` is zero;
                                // otherwise the runnable posts itself again every 2000 ms until
                                // the uploads settle. For example, an upload that ends after 3 s
                                // is seen as done at the 4 s check.
                                submitHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (pendingUploads > 0) {
                                            submitHandler.postDelayed(this, 2000);
                                            return;
                                        }
                                        KLog.e("推迟1.5秒进行提交");
                                        StringBuilder builder = new StringBuilder();
                                        builder.delete(0, builder.length());
                                        String url;
                                        // Joins the URLs with a trailing comma and then drops the
                                        // last character: ["a", "b"] becomes "a,b," and then
                                        // "a,b". An empty list stays "".
                                        for (int i = 0; i < imgUrlList.size(); i++) {
                                            url = imgUrlList.get(i);
                                            builder.append(url + ",");
                                        }
                                        KLog.e(builder.toString().trim());
                                        String newUrl = "";
                                        if (builder.length() > 0) {
                                            newUrl = builder.delete(builder.length() - 1, builder.length()).toString().trim();
                                        }
                                        KLog.e(newUrl);
                                        // Reads the house ids from `bean` at send time, so a house
                                        // changed during the wait is the one submitted.
                                        int repairPart = iParts;
                                        iCommunityId = bean.getiCommunityId();
                                        iBuildId = bean.getIbuildId();
                                        iRoomId = bean.getiRoomId();
                                        KLog.e("提交"+iCommunityId + " " + iBuildId + " " + iRoomId);
                                        KLog.e("repairPart " + repairPart);
                                        // Serializes the full request with fastjson into the
                                        // `param` string the next screen receives.
                                        String sendParam = JSON.toJSONString(new RepairSubmitModel("OP_REQ_REPAIR_SUBMIT", iCommunityId, iBuildId, iRoomId, repairPart, description, newUrl, tel, date, 1));
                                        goToSelectPropertyCompany(sendParam);
                                        hidePDialog();
                                    }
                                }, 2000);

                            }

                        }

                    }
                }
                break;

            // Opens the repair-part list; its reply is matched in `onActivityResult` by result
            // code 1.
            case R.id.private_selectPlace://选择报修部位
                intent = new Intent(act, SelectPlaceActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.private_spinner://选择时间框
                appointment();
                break;
            case R.id.private_bill:
                checkRepairBill();
                break;
            // Dialling needs both a loaded company number and phone permission. `ACTION_DIAL`
            // opens the dialer with the number filled in, without placing the call.
            case R.id.private_telImg://电话
                if (!TextUtils.isEmpty(TELNUM)) {
                    AndPermission.with(fragment).
                            requestCode(400)
                            .permission(PermissionsConfig.PHONE)
                            .rationale(new RationaleListener() {
                                @Override
                                public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                                    PermissionTipsDialog.getDefault().showRationalePermission(rationale, act);
                                }
                            })
                            .callback(
                                    new PermissionListener() {
                                        @Override
                                        public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                                            if (AndPermission.hasPermission(act, grantedPermissions)) {
                                                switch (requestCode) {
                                                    case 400:
                                                        Intent intent = new Intent(Intent.ACTION_DIAL);
                                                        intent.setData(Uri.parse("tel:" + TELNUM));
                                                        startActivity(intent);
                                                        break;
                                                }
                                            } else {
                                                PermissionTipsDialog.getDefault().showNeverAskPermission(act);
                                            }
                                        }

                                        @Override
                                        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                                            if (AndPermission.hasAlwaysDeniedPermission(act, deniedPermissions)) {
                                                PermissionTipsDialog.getDefault().showNeverAskPermission(act);
                                            } else {
                                                switch (requestCode) {
                                                    case 400:
                                                        showIncompleteAlertDialog(act, "拒绝电话权限，导致拨打电话不可使用！");
                                                        break;
                                                }
                                            }
                                        }
                                    }).start();
                } else {
                    // Shown when the initial load gave no company phone, or has not finished yet.
                    showIncompleteAlertDialog(act, "暂无服务公司电话");
                }

                break;
            default:
                break;
        }
    }

    /**
     * 预约时间
     */
    private void appointment() {
        // Date-and-time picker that opens at the current moment, with wheels that do not wrap
        // around.
        TimePickerView pickview = new TimePickerView(act, TimePickerView.Type.ALL);
        pickview.setTime(new Date());
        pickview.setCyclic(false);
        pickview.setCancelable(true);
        // 时间选择后回调
        pickview.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Rejects times more than 58 s in the past. If it is 10:00:30, then 10:00 is
                // accepted (10:00:58 is later than now) and 9:59 is rejected (9:59:58 is earlier).
                if (date.getTime() + 58000 < System.currentTimeMillis()) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(act);
                    alert.setTitle("提示：");
                    alert.setMessage("您选择的时间小于当前时间，请重新选择！");
                    alert.setPositiveButton("好", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alert.show();
                } else {
                    mDate.setText(DateFormatUtils.getTimeString(date));
                    // The label and `strAppointment` get the same formatted string, and that
                    // string is what gets submitted.
                    strAppointment = DateFormatUtils.getTimeString(date);
                }
                KLog.e(DateFormatUtils.getTimeString(date));
            }
        });
        pickview.show();
    }

    /**
     * 查看报修清单
     */
    private void checkRepairBill() {
        // Opens the bill screen only when a company id other than -1 is known, and passes that id
        // as the `iCompanyId` extra.
        if (mRepair2CompanyId.getCompanyId() != -1) {
            Intent intent = new Intent(act, RepairBillPicActivity.class);
            intent.putExtra("iCompanyId", mRepair2CompanyId.getCompanyId());
            KLog.e("公司id查看清单" + mRepair2CompanyId.getCompanyId());
            act.startActivity(intent);
        }

    }


    /**
     * 提交
     */
    private void goToSelectPropertyCompany(String params) {
        // Hides the progress dialog again, since the caller hides it only after this returns.
        hidePDialog();
        Intent intent = new Intent(act, SelectPropertyCompanyActivity.class);
        intent.putExtra("param", params);
        // The community id is also sent separately, on top of being inside `param`.
        intent.putExtra("iCommunityId", bean.getiCommunityId());
        startActivity(intent);
    }


    /**
     * 监听
     */
    private void listen() {

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the new text so `afterTextChanged` can measure it.
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The label is updated before trimming and refreshed when the trimmed text fires
                // the watcher again.
                nowNum = s.length();
                mInput.setText("已输入" + nowNum + "/" + maxNum + "个字");
                int selectionStart = mEditText.getSelectionStart();
                int selectionEnd = mEditText.getSelectionEnd();
                // Cuts the excess just before the cursor. For example, pasting 10 characters at
                // the end of 195 gives a length of 205 and a cursor at 205, so cut = 200 and
                // 200..205 is deleted. The repeated watcher call then sees 200 characters and does
                // nothing, and the cursor goes to 200.
                if (temp.length() > maxNum) {
                    // `Math.max` keeps the start at 0 or more when the excess is larger than the
                    // cursor position.
                    int cut = Math.max(0, selectionStart - (temp.length() - maxNum));
                    s.delete(cut, selectionEnd);
                    mEditText.setText(s.toString());
                    mEditText.setSelection(cut);
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // House and repair-part results are told apart by result code alone, whichever request
        // code started them.
        if (resultCode == RES_PRIVATE_MYHOUSE) {//我的房屋
            // The house list returns the chosen house as a JSON string holding the address and
            // ids.
            String jsonstr = data.getStringExtra("jsonString");
            if (!TextUtils.isEmpty(jsonstr)) {
                JSONObject jObject = JSON.parseObject(jsonstr); // 返回JsonObject
                String detailAddress = jObject.getString("strDetailAddress");
                // Missing ids become 0 through `getIntValue`.
                iCommunityId = jObject.getIntValue("iCommunityId");
                iBuildId = jObject.getIntValue("iBuildId");
                iRoomId = jObject.getIntValue("iRoomId");
                int companyId = jObject.getIntValue("iCompanyId");
                bean.setiCommunityId(iCommunityId);
                bean.setiRoomId(iRoomId);
                bean.setIbuildId(iBuildId);
                // Only the bill company id changes here; `TELNUM` keeps the value from the initial
                // load.
                mRepair2CompanyId.setCompanyId(companyId);
                KLog.e("接受"+iCommunityId + " " + iBuildId + " " + iRoomId);

                // The ids change even if the address is empty, but the shown address changes only
                // when a new one is given.
                if (!TextUtils.isEmpty(detailAddress)) {
                    mAddress.setText(detailAddress);
                    bean.setAddress(detailAddress);
                }
            }
        }

        if (resultCode == 1) {//报修部位
            Bundle extras = data.getExtras();
            String selectPlace = extras.getString("selectPlace");
            // A missing `IParts` extra gives -1, so the next button keeps asking for a part.
            iParts = extras.getInt("IParts", -1);
            if (!TextUtils.isEmpty(selectPlace)) mSelectPlace.setText(selectPlace);
        }
        // A new picker result is saved in `images` for the next launch and replaces the grid's
        // contents. All selected photos are then uploaded again.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                    upLoadImg();
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            // A result from the preview screen updates the grid and uploads again; the local
            // `images` here hides the field, so the saved preselection stays as it was.
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                    upLoadImg();
                }
            }
        }
    }

    /**
     * Last list returned by the picker grid, passed back as the preselection when the grid is
     * opened again.
     */
    ArrayList<ImageItem> images = null;

    /**
     * 上传图片
     */
    private void upLoadImg() {
        // Drops the earlier URLs because every photo in `selImageList` is uploaded again, not only
        // the new ones.
        imgUrlList.clear();
        String token = (String) SPUtils.get(act, "token", "");
        for (int i = 0; i < selImageList.size(); i++) {
            String imgUrl = selImageList.get(i).path;
            // Compresses each photo to a new file and uploads that file instead of the original.
            File file = CompressHelper.getDefault(act).compressToFile(new File(imgUrl));//压缩后图片路径
            String absolutePath = file.getAbsolutePath();
            KLog.e("上传的是：" + absolutePath);
            // The counter goes up before the request is sent, so a submit check that runs right
            // away already sees the upload.
            pendingUploads++;
            OkHttpUtils.post()
                    .url("https://203.0.113.10/viewlife/user/uploadImageAction.action")
                    .addFile("file", absolutePath, file)
                    .addParams("token", token)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // The counter goes down before anything else, so failed requests still
                            // let the submit wait end.
                            pendingUploads--;
                            KLog.e(e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // The counter goes down even after `onDestroy`; the null check below
                            // then drops the URL.
                            pendingUploads--;
                            if (imgUrlList == null) return;
                            KLog.e(response);
                            JSONObject jsonObject = JSONParse.GetResultMap(response);
                            // On success the URL comes from `result.url` and is added to the list
                            // sent with the request.
                            boolean isSuccess = jsonObject.getBoolean("SUCCESS");
                            if (isSuccess) {
                                String url = jsonObject.getJSONObject("result").getString("url");
                                imgUrlList.add(url);
                                KLog.e(url);
                            } else {
                                jsonObject.getString("ERROR");
                            }
                        }
                    });
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Drops any pending submit runnable so it cannot start the next screen after destruction.
        // It also nulls the URL list so late upload callbacks return early, then unbinds the
        // views.
        submitHandler.removeCallbacksAndMessages(null);
        imgUrlList = null;
        bean = null;
        unbinder.unbind();
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_repair_private;
    }

}
