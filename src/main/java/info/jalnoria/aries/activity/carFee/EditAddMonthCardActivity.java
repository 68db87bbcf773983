/*
 * Form screen that submits either a month-card parking registration or a vehicle plate entry,
 * chosen by the "carType" extra: "monthCard" gives month-card mode, and any other value is handled
 * as a vehicle. onCreate reads the start Bundle in initIntent, which sets the park, room and photo
 * rules and shows or hides the room row and the photo grid. initView then sets the title and
 * carTypeParam, and in vehicle mode loads vehicle type names into a picker. Picked images are
 * compressed and uploaded as soon as the picker returns, and their URLs collect in imgUrlList. The
 * add button checks owner, phone and the photo count, joins those URLs and posts the form; on a
 * success flag the screen posts a CarFeeMonthListFlash event and finishes, and vehicle entries
 * first run a follow-up check that may show a dialog.
 */
package info.jalnoria.aries.activity.carFee;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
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
import info.jalnoria.aries.activity.myhouse.AlreadyAuthHouseListActivity;
import info.jalnoria.aries.activity.myhouse.MyHouseListActivity;
import info.jalnoria.aries.activity.myhouse.SelectHouseActivity;
import info.jalnoria.aries.bean.carfee.CarCheckResult;
import info.jalnoria.aries.event.CarFeeMonthListFlash;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.net.JSONParse;
import info.jalnoria.aries.utils.MyImgPickerInitUtil;
import info.jalnoria.aries.utils.PerfectClickListener;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;
import info.jalnoria.aries.utils.permission.PermissionTipsDialog;
import info.jalnoria.aries.utils.permission.PermissionsConfig;
import info.jalnoria.aries.wxphotopick.ImagePickerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 车辆入场、车位绑定页面
 */
public class EditAddMonthCardActivity extends BaseActivity implements IConstants {
    @BindView(R.id.id_include_head_title)
    TextView mTitle;
    @BindView(R.id.tv_card_tips)
    TextView tvCardTips;
    @BindView(R.id.btn_add_monthCard)
    Button btnAdd;


    @BindView(R.id.ll_vehicle_carNum)
    LinearLayout llVehicleCarNum;
    @BindView(R.id.ll_month_carNum)
    LinearLayout llMonthCarNum;
    @BindView(R.id.tv_carName)
    TextView tvCarName;
    @BindView(R.id.tv_carNum)
    TextView tvCarNum;
    /**
     * Remark input, sent as the remark parameter; it may be left empty.
     */
    @BindView(R.id.tv_ps)
    EditText tvPs;
    @BindView(R.id.recyclerView_addmonth)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_house)
    LinearLayout llHouse;
    @BindView(R.id.tv_house)
    TextView tvHouse;
    /**
     * Owner name input; checkIsCanSubmit refuses to submit while this or the phone field is empty.
     */
    @BindView(R.id.tv_ownerName)
    EditText tvOwnerName;
    @BindView(R.id.tv_phone)
    EditText tvPhone;


    @BindView(R.id.ll_vehicle_carType)
    LinearLayout llVehicleCarType;
    /**
     * Plate input shown only in vehicle mode; addMonthCard reads it at submit time and it replaces
     * the plate passed in the extras.
     */
    @BindView(R.id.et_vehicle_carNum)
    EditText etVehicleCarNum;
    /**
     * Shows the vehicle type chosen in the picker; vehicleType holds the same string for the
     * request.
     */
    @BindView(R.id.tv_vehicle_carType)
    TextView tvVehicleCarType;
    /**
     * Compared with the clicked grid position to choose which of the two permission request
     * branches runs.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * Request code matched together with result code 1005 in onActivityResult to take back a list
     * edited in preview.
     */
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * Request code for the image grid; both click branches launch the grid with 100, because the
     * literal 100 used in one branch equals this value.
     */
    public static final int REQUEST_CODE_SELECT = 100;

    //相册回调
    ArrayList<ImageItem> images = null;
    private ImagePickerAdapter adapter;
    /**
     * Created only in initPhotoPick and shared with the adapter; each picker result clears and
     * refills it in place, and upLoadImg reads from it.
     */
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片
    /**
     * Reference to this activity, used as the Context inside anonymous listeners and callbacks.
     */
    private EditAddMonthCardActivity act;
    /**
     * ButterKnife binding, released in onDestroy.
     */
    private Unbinder bind;
    /**
     * Park id from the check result; it is sent with the add request and used to fetch the vehicle
     * types.
     */
    private int mParkInfoId;
    private long mExclusiveFlag;
    /**
     * Plate from the "carNum" extra; in vehicle mode addMonthCard overwrites it with the typed
     * plate.
     */
    private String carNum;
    private String mInType;//车辆类型。。。monthCard，车，
    /**
     * Set in initView: "1" for month card, "2" for vehicle, sent as the carType parameter.
     */
    private String carTypeParam;
    /**
     * Room rule from park info: 0 hides the room row and sends roomId 0, 1 opens
     * SelectHouseActivity and 2 opens MyHouseListActivity, the last two in month-card mode only.
     */
    private int mRoomFlag;
    /**
     * Starts as the room id from the check result, is replaced by a room picker result, and is
     * forced to 0 at submit time when mRoomFlag is 0.
     */
    private int mRoomId;

    //已上传图片的url集合
    private List<String> imgUrlList = new ArrayList<>();
    /**
     * Comma-joined URLs of uploaded images, sent as the images parameter; set to empty when no
     * photos are required.
     */
    private String targetImages = "";


    /**
     * Set in initIntent together with the photo grid visibility.
     */
    private boolean isNeedPicture;

    /**
     * Park name from the check result, shown in tvCarName.
     */
    private String parkName;
    /**
     * Used to hide the keyboard before the vehicle type picker opens.
     */
    private InputMethodManager mImm;
    /**
     * Request code for SelectHouseActivity, also sent to it as the "monthCard" extra.
     */
    private static final int RequestCode_NoAuth = 17;
    /**
     * Request code for MyHouseListActivity and AlreadyAuthHouseListActivity; onActivityResult
     * matches room results by result code, not by this value.
     */
    private static final int RequestCode_Auth = 25;
    //车辆类型选择器
    private OptionsPickerView<String> vehiclePickView;
    /**
     * Filled asynchronously by getVehicleCarType; the same list instance is given to the picker.
     */
    private ArrayList<String> vehicleTypesOption; //车辆类型选项集合
    /**
     * Chosen vehicle type, sent as the filed1 parameter; it stays empty until a choice is made and
     * is always empty in month-card mode.
     */
    private String vehicleType = "";

    /**
     * Together with mPhotoNeedMax, read from park info; if either is 0 the photo grid is hidden
     * and submitting needs no images.
     */
    private int mPhotoNeedMin;//上传图片最小数量

    private int mPhotoNeedMax; //上传图片最大数量

    /**
     * The order matters: views must be bound before initIntent writes to them, and initView needs
     * mInType from initIntent to choose the mode.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_add_month_card);
        bind = ButterKnife.bind(this);
        act = this;
        mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initIntent();
        initView();
        initListen();
    }

    /**
     * Wires the room row, the submit button and the vehicle type row; each uses
     * PerfectClickListener, so the handlers run through onNoDoubleClick.
     */
    private void initListen() {
        llHouse.setOnClickListener(new PerfectClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // Month cards pick the room screen by mRoomFlag, and any flag other than 1 or 2
                // opens nothing; vehicle mode always opens the authorized house list.
                if (TextUtils.equals("monthCard", mInType)) {
                    if (mRoomFlag == 1) {
                        Intent intent = new Intent(act, SelectHouseActivity.class);
                        intent.putExtra("monthCard", RequestCode_NoAuth);
                        startActivityForResult(intent, RequestCode_NoAuth);
                    } else if (mRoomFlag == 2) {
                        Intent intent = new Intent(act, MyHouseListActivity.class);
                        intent.putExtra("monthCard", RequestCode_Auth);
                        startActivityForResult(intent, RequestCode_Auth);
                    }
                } else {
                    Intent intent = new Intent(act, AlreadyAuthHouseListActivity.class);
                    startActivityForResult(intent, RequestCode_Auth);
                }
            }
        });
        //添加月卡车位 按钮
        btnAdd.setOnClickListener(new PerfectClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The network check runs before validation, so without a network no missing-field
                // toast is shown.
                if (NetworkUtils.isAvailable(act)) {
                    checkIsCanSubmit();
                } else {
                    showNetError(act);
                }

            }
        });
        //车辆类型
        llVehicleCarType.setOnClickListener(new PerfectClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The option list is filled by an async request; until names have arrived, or if
                // the request failed, an error toast shows instead of an empty picker.
                if (vehicleTypesOption != null && vehicleTypesOption.size() > 0) {
                    // Hide the keyboard from the plate field so it does not cover the picker.
                    if (mImm != null) {
                        mImm.hideSoftInputFromWindow(etVehicleCarNum.getWindowToken(), 0);
                    }
                    vehiclePickView.show();
                } else {
                    showErrorToast(act, "获取车辆类型为空");
                }
            }
        });
    }

    /**
     * Validates the form and calls addMonthCard only when the owner, phone and photo rules pass;
     * setting mRoomId to 0 for flag 0 means the room id from the check result is not sent in that
     * case.
     */
    private void checkIsCanSubmit() {
        String roomName = "";
        if (mRoomFlag == 0) {
            mRoomId = 0;
        } else if (mRoomFlag == 1 || mRoomFlag == 2) {
            roomName = tvHouse.getText().toString();
        }
        String owner = tvOwnerName.getText().toString();//业主姓名
        String phone = tvPhone.getText().toString();//电话
        String remark = tvPs.getText().toString();//备注
        // Only owner and phone are required here; the plate and remark may be empty.
        if (TextUtils.isEmpty(owner) || TextUtils.isEmpty(phone)) {
            showSuccessToast(act, "请填写完整信息！");
            return;
        }
        //需要图片时，已上传数量须在 mPhotoNeedMin 与 mPhotoNeedMax 之间
        if (mPhotoNeedMax == 0 || mPhotoNeedMin == 0) {
            // No photo rule applies, so images is sent as an empty string.
            targetImages = "";
            addMonthCard(owner, phone, remark);
        } else {
            // imgUrlList only holds URLs whose uploads have already answered with success, so the
            // count checked here is finished uploads, not picked images.
            if (imgUrlList == null || imgUrlList.size() < mPhotoNeedMin) {
                showErrorToast(act, "请至少上传" + mPhotoNeedMin + "张图片！");
            } else if (imgUrlList != null && imgUrlList.size() >= mPhotoNeedMin && imgUrlList.size() <= mPhotoNeedMax) {
                //拼接后台需要的图片Url
                StringBuilder sb = new StringBuilder();
                // Each URL is followed by a comma, so URLs a and b give "a,b,"; if the count is
                // above mPhotoNeedMax neither branch runs and nothing is submitted.
                for (String s : imgUrlList) {
                    sb.append(s).append(",");
                    targetImages = sb.toString();
                }
                KLog.e("targetImages " + targetImages);
                addMonthCard(owner, phone, remark);
            }
        }


    }

    /**
     * Posts the form; on flag "1" the screen ends through notifyMonthListFlash, while a network
     * error only logs and hides the progress dialog, leaving the form open.
     */
    private void addMonthCard(String owner, String phone, String remark) {
        //添加月卡、车位
        if (TextUtils.equals("vehicle", mInType)) {
            // In vehicle mode the typed plate is what gets sent, not the one passed in the extras.
            carNum = etVehicleCarNum.getText().toString();
        }
        KLog.e("carNum=========" + carNum);
        // User id read from shared preferences, defaulting to 0 when none is stored.
        int userid = (int) SPUtils.get(act, "userId", 0);//用户id
        // Hidden again in both onError and onResponse.
        showPDialog();
        OkHttpUtils.post()
                .url("https://pay.parking.example:8088/park/addMonthCar")
                .addParams("exclusiveFlag", String.valueOf(mExclusiveFlag))
                .addParams("userId", String.valueOf(userid))
                .addParams("parkInfoId", String.valueOf(mParkInfoId))
                .addParams("carId", String.valueOf(carNum))
                .addParams("roomId", String.valueOf(mRoomId))
                .addParams("owner", owner)
                .addParams("mobile", phone)
                .addParams("images", targetImages)
                .addParams("remark", remark)
                .addParams("carType", carTypeParam) //入场车类型
                .addParams("filed1", vehicleType) //车辆类型选项
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e(e.getMessage());
                hidePDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                hidePDialog();
                // The server's info text is toasted whatever the flag is, so rejection messages
                // reach the user as well.
                if (!TextUtils.isEmpty(response)) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    String flg = jsonObject.getString("flg");
                    String info = jsonObject.getString("info");
                    showSuccessToast(act, info);
                    // Flag "1" means the add succeeded; any other flag keeps the form open after
                    // the toast.
                    if (TextUtils.equals("1", flg)) {
                        //月卡添加成功////车辆入场////添加车位都成功了===》关闭此页面-》通知更新
                        if (TextUtils.equals("monthCard", mInType)) {
                            //添加月卡成功
                            notifyMonthListFlash();
                        } else {
                            // Vehicle entries make a second request keyed by userId; a network
                            // error, a flag other than "1" and the dialog button all lead to
                            // notifyMonthListFlash, while an empty response leaves the screen
                            // open.
                            OkHttpUtils.post()
                                    .url("https://pay.parking.example:8088/park/checkFirst")
                                    .addParams("userId", String.valueOf(userid))
                                    .build().execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    KLog.e(e.getMessage());
                                    notifyMonthListFlash();
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    KLog.e(response);
                                    if (!TextUtils.isEmpty(response)) {
                                        JSONObject jsonObject = JSON.parseObject(response);
                                        String flg = jsonObject.getString("flg");
                                        String msg = jsonObject.getString("msg");
                                        if (TextUtils.equals("1", flg)) {
                                            // The dialog cannot be cancelled, so the screen only
                                            // closes through its button.
                                            new AlertDialog
                                                    .Builder(act).setTitle("提示：")
                                                    .setMessage(msg)
                                                    .setCancelable(false)
                                                    .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                            notifyMonthListFlash();
                                                        }
                                                    }).show();
                                        } else {
                                            notifyMonthListFlash();
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });
    }


    /**
     * 发送月卡列表刷新事件并关闭此页面
     */
    private void notifyMonthListFlash() {
        // The event carries refresh_month set to true; finish runs only after the post.
        CarFeeMonthListFlash carFlash = new CarFeeMonthListFlash();
        carFlash.setRefresh_month(true);
        EventBus.getDefault().post(carFlash);
        finish();
    }

    /**
     * Expects extras holding a Serializable "carCheckResult" with a non-null park info, plus
     * "carNum" and "carType" strings, as passed through enterIntoBundle.
     */
    private void initIntent() {
        Bundle extras = getIntent().getExtras();
        CarCheckResult carCheckResult = (CarCheckResult) extras.getSerializable("carCheckResult");
        mParkInfoId = carCheckResult.getParkInfoId();
        mExclusiveFlag = carCheckResult.getExclusiveFlag();
        carNum = extras.getString("carNum");
        mInType = extras.getString("carType");
        String roomName = carCheckResult.getRoomName();//房间号
        mRoomId = carCheckResult.getRoomId();
        String checkStatusName = carCheckResult.getCheckStatusName();//车辆状态
        parkName = carCheckResult.getParkName();
        CarCheckResult.ParkInfoBean parkInfoBean = carCheckResult.getParkInfo();
        String photoNeedTip = parkInfoBean.getPhotoNeedTip();//上传图片提示
        mRoomFlag = parkInfoBean.getRoomNeedFlag();//是否需要维护房间号（0-不用维护，1-可申请，2-需审核）
        String roomNeedTip = parkInfoBean.getRoomNeedTip();
         mPhotoNeedMax = parkInfoBean.getPhotoNeedMax();//最多上传图片数量

         mPhotoNeedMin = parkInfoBean.getPhotoNeedMin();//最少上传图片数量

        // Photos are needed only when both limits are non-zero: min 1 and max 3 shows the grid and
        // allows 3 picks, while min 0 and max 3 hides it.
        if (mPhotoNeedMax == 0 || mPhotoNeedMin == 0) {
            mRecyclerView.setVisibility(View.GONE);
            isNeedPicture = false;
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            isNeedPicture = true;
            // The only place where selImageList and the adapter are created.
            initPhotoPick(mPhotoNeedMax);
        }

        if (mRoomFlag == 0) { //不用维护
            llHouse.setVisibility(View.GONE);
        } else if (mRoomFlag == 1) { //可申请
            tvHouse.setHint(roomNeedTip);
            llHouse.setVisibility(View.VISIBLE);

        } else if (mRoomFlag == 2) { //需审核
            tvHouse.setHint(roomNeedTip);
            llHouse.setVisibility(View.VISIBLE);
        }
        // A room name already on the check result makes the row visible and filled in, even when
        // mRoomFlag is 0.
        if (!TextUtils.isEmpty(roomName)) {
            llHouse.setVisibility(View.VISIBLE);
            tvHouse.setText(roomName);
        }
        if (!TextUtils.isEmpty(photoNeedTip)) {
            tvCardTips.setVisibility(View.VISIBLE);
            tvCardTips.setText(photoNeedTip);
        } else {
            tvCardTips.setVisibility(View.GONE);
        }
        tvCarName.setText(parkName);
        tvCarNum.setText(carNum);
    }

    /**
     * Entry point for other screens; the bundle must carry the extras that initIntent reads.
     */
    public static void enterIntoBundle(Context context, Bundle bundle) {
        Intent intent = new Intent(context, EditAddMonthCardActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void initView() {
        if (TextUtils.equals("monthCard", mInType)) {
            mTitle.setText(getResources().getString(R.string.title_monthcar));
            carTypeParam = "1";
            llMonthCarNum.setVisibility(View.VISIBLE);
            llVehicleCarNum.setVisibility(View.GONE);
            llVehicleCarType.setVisibility(View.GONE);
            vehicleType = "";
        } else {
            mTitle.setText("车牌添加 " + getResources().getString(R.string.vehicle));
            carTypeParam = "2";
            llMonthCarNum.setVisibility(View.GONE);//vehicle
            llVehicleCarType.setVisibility(View.VISIBLE);
            llVehicleCarNum.setVisibility(View.VISIBLE);
            // The list is created before both the fetch and the picker, so they share the same
            // instance.
            vehicleTypesOption = new ArrayList<>();
            getVehicleCarType();
            //初始化选择器
            initOptionSelector();
        }
    }

    /**
     * options1 indexes vehicleTypesOption, and both the text view and vehicleType get the chosen
     * name.
     */
    private void initOptionSelector() {
        vehiclePickView = new OptionsPickerView<>(act);
        vehiclePickView.setPicker(vehicleTypesOption);
        vehiclePickView.setTitle("选择车辆类型");
        vehiclePickView.setCyclic(false);
        vehiclePickView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                tvVehicleCarType.setText(vehicleTypesOption.get(options1));
                vehicleType = vehicleTypesOption.get(options1);
            }
        });
    }

    /**
     * Expects a JSON array of objects with a name field and appends each name in order; on error
     * the exception message is shown as a toast.
     */
    private void getVehicleCarType() {
        if (NetworkUtils.isAvailable(act)) {
            OkHttpUtils.post()
                    .url("https://pay.parking.example:8088/park/getCarType")
                    .addParams("parkInfoId", String.valueOf(mParkInfoId))
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    KLog.e(e.getMessage());
                    showErrorToast(act, e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    KLog.e(response);
                    if (!TextUtils.isEmpty(response)) {
                        JSONArray jsonArray = JSON.parseArray(response);
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String name = jsonObject.getString("name");
                                vehicleTypesOption.add(name);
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
     * The header back button closes the screen without setting a result.
     */
    @OnClick({R.id.id_include_head_goback})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_include_head_goback:
                finish();
                break;
        }
    }

    /**
     * 初始化图片选择
     */
    private void initPhotoPick(int max) {

        // Sets the picker's selection limit to max, then builds the adapter over selImageList with
        // the same limit.
        MyImgPickerInitUtil.init(max);
        selImageList = new ArrayList<>();
        adapter = new ImagePickerAdapter(act, selImageList, max);
        adapter.setOnItemClickListener(new ImagePickerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Both branches request camera and storage and then open ImageGridActivity with
                // the previous selection; they differ only in the permission request code, 100 or
                // 600.
                if (position != IMAGE_ITEM_ADD) {
                    AndPermission.with(act)
                            .requestCode(100) //自定义请求码
                            .permission(PermissionsConfig.CAMERA, PermissionsConfig.STORAGE)
                            .rationale(new RationaleListener() {
                                @Override
                                public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                                    PermissionTipsDialog.getDefault().showRationalePermission(rationale, act);
                                }
                            })
                            .callback(new PermissionListener() {
                                @Override
                                public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                                    //权限申请成功
                                    if (AndPermission.hasPermission(act, grantPermissions)) {
                                        if (requestCode == 100) {
                                            Intent intent = new Intent(act, ImageGridActivity.class);
                                            intent.putExtra("IMAGES", images);
                                            startActivityForResult(intent, 100);
                                        }
                                    } else {
                                        PermissionTipsDialog.getDefault().showNeverAskPermission(act);
                                    }
                                }

                                @Override
                                public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                                    // A permanent denial shows the never-ask dialog; an ordinary
                                    // denial shows an alert explaining that photo picking is
                                    // unavailable.
                                    if (AndPermission.hasAlwaysDeniedPermission(act, deniedPermissions)) {
                                        PermissionTipsDialog.getDefault().showNeverAskPermission(act);
                                    } else if (requestCode == 100) {
                                        showIncompleteAlertDialog(act, "拒绝拍照和使用存储权限，导致选择拍摄照片不可使用！");
                                    }
                                }
                            })
                            .start();

                } else {
                    AndPermission.with(act)
                            .requestCode(600) //自定义请求码
                            .permission(PermissionsConfig.CAMERA, PermissionsConfig.STORAGE)
                            .rationale(new RationaleListener() {
                                @Override
                                public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                                    PermissionTipsDialog.getDefault().showRationalePermission(rationale, act);
                                }
                            })
                            .callback(new PermissionListener() {
                                @Override
                                public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                                    //权限申请成功
                                    if (AndPermission.hasPermission(act, grantPermissions)) {
                                        if (requestCode == 600) {
                                            Intent intent = new Intent(act, ImageGridActivity.class);
                                            intent.putExtra("IMAGES", images);
                                            startActivityForResult(intent, REQUEST_CODE_SELECT);
                                        }
                                    } else {
                                        PermissionTipsDialog.getDefault().showNeverAskPermission(act);
                                    }

                                }

                                @Override
                                public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                                    if (AndPermission.hasAlwaysDeniedPermission(act, deniedPermissions)) {
                                        PermissionTipsDialog.getDefault().showNeverAskPermission(act);
                                    } else if (requestCode == 600) {
                                        showIncompleteAlertDialog(act, "拒绝拍照和使用存储权限，导致选择拍摄照片不可使用！");
                                    }
                                }
                            })
                            .start();
                }
            }
        });

        // Four-column grid of the selected images.
        mRecyclerView.setLayoutManager(new GridLayoutManager(act, 4));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Branches on the result code first: 1004 comes from the grid, 1005 from preview, and
     * RESULT_CODE_MONTHCARD from the room pickers; the request code is checked only in the first
     * two.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //添加图片返回
        if (resultCode == 1004) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                // Kept in the images field so the next grid launch starts from this selection; the
                // whole selection is uploaded again.
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                    upLoadImg();
                }
            }
        } else if (resultCode == 1005) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                // This local list hides the images field, so a preview result does not change what
                // the grid is opened with next time.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                    upLoadImg();
                }
            }
        } else if (resultCode == RESULT_CODE_MONTHCARD) {
            // Room pickers return roomName and roomId, and roomId defaults to 0 when it is absent.
            String roomName = data.getStringExtra("roomName");
            mRoomId = data.getIntExtra("roomId", 0);
            KLog.e("roomId:: " + mRoomId);
            tvHouse.setText(roomName);
        }
    }


    /**
     * Result code 9, which the room picker screens are matched on.
     */
    private static final int RESULT_CODE_MONTHCARD = 0x09;

    //上传图片到服务器
    private void upLoadImg() {
        // Clears the old URLs, then starts one upload per selected image; URLs are added as each
        // response arrives, so their order follows completion, not selection.
        if (imgUrlList != null && imgUrlList.size() > 0) {
            imgUrlList.clear();
        }
        // Upload token from shared preferences, an empty string if none is stored.
        String token = (String) SPUtils.get(act, "token", "");
        for (int i = 0; i < selImageList.size(); i++) {
            String imagePath = selImageList.get(i).path;
            //包含压缩逻辑
            File file = CompressHelper.getDefault(this).compressToFile(new File(imagePath));//压缩且存储
            String absolutePath = file.getAbsolutePath();
            KLog.e("上传的是：" + absolutePath);
            OkHttpUtils.post()
                    .url("https://203.0.113.10/viewlife/user/uploadImageAction.action")
                    .addFile("file", absolutePath, file)
                    .addParams("token", token)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    KLog.e(e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    KLog.e(response);
                    // Only a SUCCESS response adds result.url; failed or errored uploads add
                    // nothing, so the count seen at submit can fall below the number of images
                    // picked.
                    JSONObject obj = JSONParse.GetResultMap(response);
                    if (obj.getBoolean("SUCCESS")) {
                        JSONObject result = obj.getJSONObject("result");
                        String url = result.getString("url");
                        imgUrlList.add(url);
                    } else {
                        String error = obj.getString("ERROR");
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Unbinds the views before the superclass tears the activity down.
        bind.unbind();
        super.onDestroy();
    }
}
