/*
 * Shows the detail of one registered parking vehicle and lets the user edit and resubmit it.
 * onCreate reads the launch extras, fills the static header, locks the text fields and requests
 * the record from the server. The response drives fillData, which fills the form, builds
 * selImageList from the stored image string and sets up the photo grid and room row. The submit
 * button's label is the page's mode flag: "修改" means read-only and "重新申请" means editable.
 * Resubmitting first uploads any local photos, joins every photo URL into one comma-separated
 * string and posts it with the edited fields, then broadcasts a list refresh over EventBus and
 * closes.
 */
package info.jalnoria.aries.activity.carFee;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.alibaba.fastjson.JSONObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.nanchen.compresshelper.CompressHelper;
import com.socks.library.KLog;
import com.weavey.loading.lib.LoadingLayout;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.activity.myhouse.MyHouseListActivity;
import info.jalnoria.aries.activity.myhouse.SelectHouseActivity;
import info.jalnoria.aries.bean.carfee.CarCheckResult;
import info.jalnoria.aries.event.CarFeeMonthListFlash;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.net.JSONParse;
import info.jalnoria.aries.utils.PerfectClickListener;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;
import info.jalnoria.aries.utils.permission.PermissionTipsDialog;
import info.jalnoria.aries.utils.permission.PermissionsConfig;
import info.jalnoria.aries.wxphotopick.ImagePickerWithDeleteAdapter;
import info.jalnoria.aries.wxphotopick.imgloader.GlideImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * MonthCardDetilActivity----月卡车辆详情页面
 */

public class MonthCardDetilActivity extends BaseActivity implements IConstants, ImagePickerWithDeleteAdapter.OnRecyclerViewItemClickListener {
    /**
     * Request code for the room picker opened when mRoomNeedFlag is 1; it is also passed as the
     * "monthCard" extra so the picker can tell who called it.
     */
    private static final int RequestCode_NoAuth = 17;
    /**
     * Result code that the room pickers return with "roomName" and "roomId" extras;
     * onActivityResult checks it separately from the image picker codes.
     */
    private static final int RESULT_CODE_MONTHCARD = 9;
    /**
     * Request code for the house list opened when mRoomNeedFlag is 2, also passed as its
     * "monthCard" extra.
     */
    private static final int RequestCode_Auth = 25;
    /**
     * Request code for the image picker; onActivityResult only appends picker results that arrive
     * with this code and ImagePicker.RESULT_CODE_ITEMS.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    /**
     * Request code matched with ImagePicker.RESULT_CODE_BACK; a result under it replaces the whole
     * selection instead of appending to it.
     */
    public static final int REQUEST_CODE_PREVIEW = 101;

    @BindView(R.id.loadingLayout_monthcarddetil)
    LoadingLayout mLoadingLayout;

    @BindView(R.id.id_include_head_title)
    TextView mTitle;
    @BindView(R.id.tv_carName)
    TextView tvCarName;
    @BindView(R.id.tv_carNum)
    TextView tvCarNum;
    /**
     * Its label is compared with "修改" and "重新申请" by every click handler, so changing either text
     * here or in setText calls changes the page's behaviour.
     */
    @BindView(R.id.btn_add_monthCard)
    Button btnEdit2Submit;

    @BindView(R.id.ll_house)
    LinearLayout llHouse;
    @BindView(R.id.tv_house)
    TextView tvHouse;


    @BindView(R.id.view_recyclerview)
    View viewRecyclerview;
    @BindView(R.id.tv_phone)
    EditText tvPhone;
    @BindView(R.id.tv_ownerName)
    EditText tvOwnerName;

    @BindView(R.id.tv_checkStatus)
    TextView tvCheckStatus;

    @BindView(R.id.tv_ps)
    EditText tvPs;

    @BindView(R.id.recyclerView_addmonth)
    RecyclerView mRecyclerView;
    @BindView(R.id.view_picture)
    View viewPicture;
    @BindView(R.id.tv_otherWarning)
    TextView tvOtherWarning;

    @BindView(R.id.tv_card_tips)
    TextView tvCardTips;
    @BindView(R.id.view_house)
    View viewHouse;
    private Unbinder bind;
    private String parkName;
    /**
     * Comes from the launch intent and is sent to the server as "carId" when resubmitting.
     */
    private String carNum;
    /**
     * Key of the vehicle record; defaults to 0 when the extra is missing and is sent both when
     * loading and when resubmitting.
     */
    private int parkCarId;
    private String carType;
    private InputMethodManager mImm;
    /**
     * Copied from the loaded record and sent back unchanged as "exclusiveFlag" on resubmit.
     */
    private long mExclusiveFlag;
    private String remark;
    /**
     * Collects the final photo URLs during upLoadImg; it is cleared at the start of each upload
     * pass and compared with selImageList's size to know when every photo is ready.
     */
    private List<String> imgUrlList = new ArrayList<>();
    /**
     * Comma-joined photo paths. It holds the server value after loading and the string to submit
     * after editing, always with a trailing comma when built here.
     */
    private String images;
    /**
     * 适配器
     */
    private ImagePickerWithDeleteAdapter adapter;
    /**
     * 上下文
     */
    private MonthCardDetilActivity act;
    //添加月卡界面以选择的图片
    private ArrayList<ImageItem> selImageList = new ArrayList<>();
    /**
     * 选择或预览返回的图片
     */
    ArrayList<ImageItem> imagesBack = null;
    /**
     * 添加图片项的位置标记
     */
    public static final int IMAGE_ITEM_ADD = -1;
    private String mMobile;
    private String mOwner;
    /**
     * Set from the loaded record and overwritten when a room picker returns, so the resubmit sends
     * the latest choice.
     */
    private int roomId;
    /**
     * Starts from the launch extra, then is replaced by the value in the loaded record before any
     * resubmit.
     */
    private int parkInfoId;
    private int mPhotoNeedMin = 0;
    /**
     * Upper photo count from the park settings; it caps both the grid adapter and the picker's
     * select limit.
     */
    private int mPhotoNeedMax = 0;
    /**
     * Park setting for the room row: 0 hides it, 1 opens SelectHouseActivity and 2 opens
     * MyHouseListActivity when tapped.
     */
    private int mRoomNeedFlag = 0;

    /**
     * The order matters: initIntent must run before initView and initData because both read
     * carType, parkName, carNum and parkCarId from the extras.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_card_detil);
        bind = ButterKnife.bind(this);
        act = this;
        mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initIntent();
        initView();
        initData();
        initListen();
    }


    /**
     * Called only from fillData, after selImageList and mPhotoNeedMax are set, so the adapter is
     * built with the loaded photos and the right cap.
     */
    private void initGridPic() {

        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        // Sets global picker options on the shared ImagePicker singleton; the per-pick select
        // limit is set later, just before the picker is opened.
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(false);                           //不裁剪
        imagePicker.setMultiMode(true);

        adapter = new ImagePickerWithDeleteAdapter(this, selImageList, mPhotoNeedMax);
        adapter.setOnItemClickListener(act);
        // Four columns per row; the adapter receives the same list object that later picker
        // results are added to.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        //删除图片处理
        adapter.setOnItemChildViewClickListener(new ImagePickerWithDeleteAdapter.OnRecyclerViewItemChildViewClickListener() {
            @Override
            public void onItemChildViewClick(View childView, int position) {
                String text = btnEdit2Submit.getText().toString();
                if (TextUtils.equals("修改", text)) {
                    showSuccessToast(act, "请点击修改按钮，再修改图片内容！");
                } else if (TextUtils.equals("重新申请", text)) {
                    // Removes from the shared list, so the next IsAllImgUrls, upload pass and
                    // select limit all see the smaller count.
                    selImageList.remove(position);
                    adapter.setImages(selImageList);
                    KLog.e("以选择的数量： " + selImageList.size());
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * Hides the soft keyboard for the given field; nothing happens if the input service could not
     * be fetched in onCreate.
     */
    public void hideInputManager(EditText editText) {
        if (mImm != null) {
            mImm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Wires the room row and the submit button; both use PerfectClickListener so a fast double tap
     * triggers only one action.
     */
    private void initListen() {
        llHouse.setOnClickListener(new PerfectClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                String text = btnEdit2Submit.getText().toString();
                // The room row ignores taps while the page is read-only, and does nothing when
                // mRoomNeedFlag is 0 or any other value.
                if (!TextUtils.equals("修改", text)) {
                    if (mRoomNeedFlag == 1) {
                        Intent intent = new Intent(act, SelectHouseActivity.class);
                        intent.putExtra("monthCard", RequestCode_NoAuth);
                        startActivityForResult(intent, RequestCode_NoAuth);
                    } else if (mRoomNeedFlag == 2) {
                        Intent intent = new Intent(act, MyHouseListActivity.class);
                        intent.putExtra("monthCard", RequestCode_Auth);
                        startActivityForResult(intent, RequestCode_Auth);
                    }
                }
            }
        });

        btnEdit2Submit.setOnClickListener(new PerfectClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                String text = btnEdit2Submit.getText().toString();
                // First press: unlocks the three text fields, focuses the owner field and switches
                // the label so the next press submits.
                if (TextUtils.equals("修改", text)) {
                    tvPhone.setFocusableInTouchMode(true);
                    tvPhone.setFocusable(true);

                    tvOwnerName.setFocusableInTouchMode(true);
                    tvOwnerName.setFocusable(true);

                    tvPs.setFocusableInTouchMode(true);
                    tvPs.setFocusable(true);

                    tvOwnerName.requestFocus();

                    // Opens the keyboard after a 300 ms delay on a timer thread, giving the focus
                    // change time to take effect before the toggle.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            InputMethodManager inputMethodManager =
                                    (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }, 300);

                    btnEdit2Submit.setText("重新申请");
                } else if (TextUtils.equals("重新申请", text)) {

                    // Reads the edited values into the fields that retrySubmitInfo sends,
                    // replacing the loaded ones.
                    mOwner = tvOwnerName.getText().toString();
                    mMobile = tvPhone.getText().toString();
                    remark = tvPs.getText().toString();

                    // Owner, phone and remark must all be non-empty; photos and room are not
                    // checked here.
                    if (!TextUtils.isEmpty(mOwner) && !TextUtils.isEmpty(mMobile) && !TextUtils.isEmpty(remark)) {
                        // If every selected path is already a server URL, nothing needs uploading
                        // and the paths are joined directly. For example paths p1 and p2 give
                        // "p1,p2,". An empty selection also takes this branch and submits an empty
                        // string.
                        if (IsAllImgUrls()) {
                            StringBuilder sb = new StringBuilder();
                            for (ImageItem item : selImageList) {
                                sb.append(item.path).append(",");
                            }
                            images = sb.toString();
                            showPDialog();
                            retrySubmitInfo();
                        } else {
                            // At least one path is local, so upload first; upLoadImg shows the
                            // progress dialog and calls retrySubmitInfo itself when done.
                            upLoadImg();
                        }

                    } else {
                        showErrorToast(act, "请填写完整信息！");
                    }

                }
            }
        });
    }

    /**
     * Returns true when no selected path is local, judged by the "http" prefix; an empty list
     * returns true because the loop never runs.
     */
    private boolean IsAllImgUrls() {
        boolean flag = true;
        for (ImageItem item : selImageList) {
            String path = item.path;
            if (!path.startsWith("http")) {
                flag = false;
            }
        }

        return flag;
    }

    /**
     * Posts the edited record using the fields set by fillData, the submit handler and upLoadImg;
     * the caller must have shown the progress dialog, which is hidden here on both error and
     * response.
     */
    private void retrySubmitInfo() {
        // The stored user id, or 0 when none has been saved.
        int userId = (int) SPUtils.get(act, "userId", 0);
        KLog.e("传mExclusiveFlag: " + mExclusiveFlag);
        KLog.e("重新申请时images：" + images);
        KLog.e("提交的roomId: " + roomId);
        OkHttpUtils.post()
                .url("https://pay.parking.example:8088/park/retryParkCar")
                .addParams("exclusiveFlag", String.valueOf(mExclusiveFlag))//专属标记
                .addParams("userId", String.valueOf(userId))
                .addParams("parkCarId", String.valueOf(parkCarId))
                .addParams("roomId", String.valueOf(roomId))
                .addParams("owner", mOwner)
                .addParams("mobile", mMobile)
                .addParams("images", images)
                .addParams("remark", remark)
                .addParams("parkInfoId", String.valueOf(parkInfoId))//停车场infoId
                .addParams("carId", carNum)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        KLog.e(e.getMessage());
                        hidePDialog();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hidePDialog();
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject jsonObject = JSON.parseObject(response);
                            String flg = jsonObject.getString("flg");
                            String info = jsonObject.getString("info");

                            // The server's message is shown whether or not the request succeeded.
                            showSuccessToast(act, info);

                            // Only a flg of "1" counts as success: it posts a CarFeeMonthListFlash
                            // with the refresh flag so listening lists reload, then closes this
                            // page.
                            if (TextUtils.equals("1", flg)) {
                                CarFeeMonthListFlash flash = new CarFeeMonthListFlash();
                                flash.setRefresh_month(true);
                                EventBus.getDefault().post(flash);
                                finish();
                            }
                        }
                    }
                });
    }

    /**
     * Loads the record once per page creation. The loading layout shows Loading, then Success,
     * Error or No_Network depending on the network check and the server reply.
     */
    private void initData() {

        if (NetworkUtils.isAvailable(act)) {
            mLoadingLayout.setStatus(LoadingLayout.Loading);
            int userId = (int) SPUtils.get(act, "userId", 0);

            OkHttpUtils.post()
                    .url("https://pay.parking.example:8088/park/getParkCar")
                    .addParams("userId", String.valueOf(userId))
                    .addParams("parkCarId", String.valueOf(parkCarId))
                    .addParams("carType", carType)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            KLog.e(e.getMessage());
                            // The callback can arrive after onDestroy has unbound the views, so a
                            // null view means the page is gone and nothing is touched.
                            if (mLoadingLayout == null) {
                                return;
                            }
                            mLoadingLayout.setStatus(LoadingLayout.Error);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e(response);
                            if (mLoadingLayout == null) {
                                return;
                            }
                            if (!TextUtils.isEmpty(response)) {

                                JSONObject jsonObject = JSON.parseObject(response);
                                String flg = jsonObject.getString("flg");
                                String info = jsonObject.getString("info");
                                // On flg "1" the nested "parkCar" JSON string is parsed into a
                                // CarCheckResult; on "0" only the server message is shown. Either
                                // way the layout then switches to Success.
                                if (TextUtils.equals("1", flg)) {

                                    String parkCar = jsonObject.getString("parkCar");
                                    if (!TextUtils.isEmpty(parkCar)) {
                                        CarCheckResult carCheckResult = JSON.parseObject(parkCar, CarCheckResult.class);

                                        int checkStatus = carCheckResult.getCheckStatus();
                                        String checkStatusName = carCheckResult.getCheckStatusName();
                                        tvCheckStatus.setText(checkStatusName);
                                        // The status code picks the status text colour and whether
                                        // the button is shown. Codes -2, 0 and -1 show it labelled
                                        // "修改"; code 1 hides it, so that record cannot be edited.
                                        // Any other code leaves the button as the layout defines
                                        // it.
                                        if (checkStatus == -2) {
                                            tvCheckStatus.setTextColor(getResources().getColor(R.color.text_status_error));
                                            btnEdit2Submit.setVisibility(View.VISIBLE);
                                            btnEdit2Submit.setText("修改");
                                        } else if (checkStatus == 1) {
                                            tvCheckStatus.setTextColor(getResources().getColor(R.color.text_status_finish));
                                            btnEdit2Submit.setVisibility(View.GONE);
                                        } else if (checkStatus == 0) {
                                            tvCheckStatus.setTextColor(getResources().getColor(R.color.text_status_ing));
                                            btnEdit2Submit.setVisibility(View.VISIBLE);
                                            btnEdit2Submit.setText("修改");
                                        } else if (checkStatus == -1) {
                                            tvCheckStatus.setTextColor(getResources().getColor(R.color.text_status_error));
                                            btnEdit2Submit.setVisibility(View.VISIBLE);
                                            btnEdit2Submit.setText("修改");
                                        }

                                        // Runs after the button label is set, so the grid and room
                                        // row are built while the page is in read-only mode.
                                        fillData(carCheckResult);

                                    }
                                } else if (TextUtils.equals("0", flg)) {
                                    showErrorToast(act, info);
                                }
                                mLoadingLayout.setStatus(LoadingLayout.Success);
                            } else {
                                mLoadingLayout.setStatus(LoadingLayout.Error);
                            }

                        }
                    });
        } else {
            mLoadingLayout.setStatus(LoadingLayout.No_Network);
        }


    }

    /**
     * Copies the loaded record into the page's fields and views. The values kept in fields, such
     * as parkInfoId, mExclusiveFlag, roomId, mOwner, mMobile, remark and images, are the ones
     * retrySubmitInfo later sends back unless the user edits them.
     */
    private void fillData(CarCheckResult carCheckResult) {
        parkInfoId = carCheckResult.getParkInfoId();
        mExclusiveFlag = carCheckResult.getExclusiveFlag();
        String roomName = carCheckResult.getRoomName();
        roomId = carCheckResult.getRoomId();
        KLog.e("获取详情的roomId: " + roomId);
        mOwner = carCheckResult.getOwner();
        mMobile = carCheckResult.getMobile();
        String checkStatusName = carCheckResult.getCheckStatusName();

        // The failure reason is only shown for status -1; for other statuses the warning view
        // keeps its layout visibility.
        if (-1 == carCheckResult.getCheckStatus()) {
            String failReason = carCheckResult.getFailReason();
            if (!TextUtils.isEmpty(failReason)) {
                tvOtherWarning.setVisibility(View.VISIBLE);
                tvOtherWarning.setText(failReason);
            } else {
                tvOtherWarning.setVisibility(View.GONE);
            }
        }

        remark = carCheckResult.getRemark();
        images = carCheckResult.getImages();
        CarCheckResult.ParkInfoBean parkInfo = carCheckResult.getParkInfo();
        //图片以填写, ","分割
        if (!TextUtils.isEmpty(images)) {
            tvCardTips.setVisibility(View.VISIBLE);
            viewPicture.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            viewRecyclerview.setVisibility(View.VISIBLE);
            //图片地址 ，分割

            if (images.contains(",")) {
                // Splitting turns "u1,u2" into two items and "u1,u2," also into two, since Java's
                // split drops trailing empty strings. Each item gets a fixed placeholder mime type
                // because only the path is known.
                String[] split = images.split(",");
                for (String str : split) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.path = str;
                    imageItem.mimeType = "mime_type";
                    selImageList.add(imageItem);
                }
            } else {//没有逗号，以单个图片
                ImageItem imageItem = new ImageItem();
                imageItem.path = images;
                imageItem.mimeType = "mime_type";
                selImageList.add(imageItem);
            }

            // The photo limits are read only in this branch, so they stay 0 when the record has no
            // images.
            mPhotoNeedMax = parkInfo.getPhotoNeedMax();
            mPhotoNeedMin = parkInfo.getPhotoNeedMin();
            initGridPic();
        } else {
            tvCardTips.setVisibility(View.GONE);
            viewPicture.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            viewRecyclerview.setVisibility(View.GONE);
            if (selImageList != null && selImageList.size() > 0) {
                selImageList.clear();
            }
        }


        carCheckResult.getParkName();
        String photoNeedTip = parkInfo.getPhotoNeedTip();
        // The room setting is read on every load, whether or not there are images.
        mRoomNeedFlag = parkInfo.getRoomNeedFlag();
        String roomNeedTip = parkInfo.getRoomNeedTip();
        KLog.e("mRoomNeedFlag; " + mRoomNeedFlag + "  roomName: " + roomName);
        // With a room required, an existing room name is shown; otherwise the park's tip is shown
        // as a hint.
        if (mRoomNeedFlag == 0) {//0不需要
            llHouse.setVisibility(View.GONE);
            viewHouse.setVisibility(View.GONE);
        } else {
            llHouse.setVisibility(View.VISIBLE);
            viewHouse.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(roomName)) {
                tvHouse.setText(roomName);
            } else {
                tvHouse.setHint(roomNeedTip);
            }
        }

        tvOwnerName.setText(mOwner);
        tvPhone.setText(mMobile);
        tvPs.setText(remark);
        tvCardTips.setText(photoNeedTip);
        tvCheckStatus.setText(checkStatusName);

    }

    /**
     * Chooses the title from carType ("1" gives the month-card title, anything else the vehicle
     * title) and locks the three text fields until the modify button unlocks them.
     */
    private void initView() {
        if (TextUtils.equals("1", carType)) {
            mTitle.setText(getResources().getString(R.string.title_monthcar_detil));
        } else {
            mTitle.setText(getResources().getString(R.string.vehicle_detil));
        }

        tvCarName.setText(parkName);
        tvCarNum.setText(carNum);

        tvPhone.setFocusableInTouchMode(false);
        tvPhone.setFocusable(false);

        tvOwnerName.setFocusableInTouchMode(false);
        tvOwnerName.setFocusable(false);

        tvPs.setFocusableInTouchMode(false);
        tvPs.setFocusable(false);


    }


    /**
     * Reads the extras written by enterIntoBundle; the int extras fall back to 0 and the string
     * extras to null when missing.
     */
    private void initIntent() {
        parkName = getIntent().getStringExtra("parkName");
        carNum = getIntent().getStringExtra("carNum");
        parkCarId = getIntent().getIntExtra("parkCarId", 0);
        parkInfoId = getIntent().getIntExtra("parkInfoId", 0);
        carType = getIntent().getStringExtra("carType");
    }

    /**
     * Starts this page with the extras initIntent expects; callers should use this so the extra
     * keys stay in step.
     */
    public static void enterIntoBundle(Context context, int parkCarId, String parkName, String carNum, int parkInfoId, String carType) {
        Intent intent = new Intent(context, MonthCardDetilActivity.class);
        intent.putExtra("parkCarId", parkCarId);
        intent.putExtra("carNum", carNum);
        intent.putExtra("parkName", parkName);
        intent.putExtra("parkInfoId", parkInfoId);
        intent.putExtra("carType", carType);
        context.startActivity(intent);
    }

    /**
     * Back arrow in the shared header closes the page.
     */
    @OnClick({R.id.id_include_head_goback})
    void onClick(View view) {
        if (view.getId() == R.id.id_include_head_goback) {
            finish();
        }
    }

    /**
     * Unbinds the views before the base class tears down; later network callbacks rely on the
     * resulting null views to do nothing.
     */
    @Override
    public void onDestroy() {
        bind.unbind();
        super.onDestroy();

    }

    /**
     * Grid tap handler. In read-only mode it only shows a hint; in edit mode both an existing
     * photo and the add cell ask for camera and storage permission and then open the picker.
     */
    @Override
    public void onItemClick(View view, int position) {
        String text = btnEdit2Submit.getText().toString();
        if (TextUtils.equals("修改", text)) {
            showSuccessToast(act, "请点击修改按钮，再修改图片内容！");
        } else if (TextUtils.equals("重新申请", text)) {
            // The two branches differ only in request code (200 for an existing photo, 100 for the
            // add cell) and in the try block around the picker launch.
            if (position != IMAGE_ITEM_ADD) {
                AndPermission.with(this)
                        .requestCode(200)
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
                                // A successful callback is checked again with hasPermission; if
                                // the grant did not stick, the user is sent to the settings hint.
                                if (AndPermission.hasPermission(act, grantPermissions)) {
                                    // Your permission had bean authorized.
                                    if (requestCode == 200) {
                                        try {
                                            // The picker may only add what is left under the cap.
                                            // For example a maximum of 6 with 2 already selected
                                            // allows 4 more.
                                            ImagePicker.getInstance().setSelectLimit(mPhotoNeedMax - selImageList.size());
                                            Intent intent = new Intent(act, ImageGridActivity.class);
                                            intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, false); // 是否是直接打开相机
                                            startActivityForResult(intent, REQUEST_CODE_SELECT);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }

                                    }
                                } else {
                                    PermissionTipsDialog.getDefault().showNeverAskPermission(act);
                                }
                            }

                            @Override
                            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

                                // Permanently denied permissions get the settings hint; an
                                // ordinary denial only shows a toast.
                                if (AndPermission.hasAlwaysDeniedPermission(act, deniedPermissions)) {
                                    PermissionTipsDialog.getDefault().showNeverAskPermission(act);
                                } else {
                                    showSuccessToast(act, "拒绝拍照和使用存储权限，导致选择拍摄照片不可使用！");
                                }
                            }
                        })
                        .start();
            } else {
                AndPermission.with(this)
                        .requestCode(100)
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
                                if (AndPermission.hasPermission(act, grantPermissions)) {
                                    // Your permission had bean authorized.
                                    if (requestCode == 100) {
                                        ImagePicker.getInstance().setSelectLimit(mPhotoNeedMax - selImageList.size());
                                        Intent intent = new Intent(act, ImageGridActivity.class);
                                        intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, false); // 是否是直接打开相机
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
                                } else {
                                    showSuccessToast(act, "拒绝拍照和使用存储权限，导致选择拍摄照片不可使用！");
                                }
                            }
                        })
                        .start();
            }
        }
    }

    /**
     * Handles three kinds of result by result code: preview return, picker selection, and room
     * selection from either room page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                imagesBack = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (imagesBack != null) {
                    // A preview result replaces the whole selection with what came back from the
                    // preview screen.
                    selImageList.clear();
                    if (selImageList != null && selImageList.size() < mPhotoNeedMax) {
                        selImageList.addAll(imagesBack);

                        adapter.setImages(selImageList);
                    } else {
                        showSuccessToast(act, "只能选择" + mPhotoNeedMax + "张图片哦~");
                    }
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                // Picker results are appended to the existing selection and the adapter is handed
                // the list again.
                imagesBack = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);

                if (imagesBack != null) {
                    if (selImageList != null && selImageList.size() < mPhotoNeedMax) {
                        selImageList.addAll(imagesBack);

                        adapter.setImages(selImageList);
                    } else {
                        showSuccessToast(act, "只能选择" + mPhotoNeedMax + "张图片哦~");
                    }
                }
            }
        }


        // Both room pages reply with this code, so one branch serves both request codes; the
        // chosen id replaces roomId for the next resubmit.
        if (resultCode == RESULT_CODE_MONTHCARD) {
            String roomName = data.getStringExtra("roomName");
            roomId = data.getIntExtra("roomId", 0);
            KLog.e("返回的roomId: " + roomId);
            tvHouse.setText(roomName);
        }
    }

    /**
     * 上传图片
     */
    private void upLoadImg() {

        // Starts a new pass with an empty URL list so a previous failed attempt does not leave
        // extra entries.
        if (imgUrlList != null && imgUrlList.size() > 0) {
            imgUrlList.clear();
        }
        // The saved token, or an empty string, is sent with every upload.
        String token = (String) SPUtils.get(act, "token", "");
        showPDialog();
        // Remote paths are added at once and local ones after their upload replies. Submission
        // happens inside whichever step makes the URL count equal the selection size, so the
        // joined order follows the order replies arrive.
        for (int i = 0; i < selImageList.size(); i++) {
            String path = selImageList.get(i).path;
            if (!path.startsWith("http")) {
                // Each local photo is compressed to a new file before upload, and the compressed
                // file is what gets sent.
                File compressToFile = CompressHelper.getDefault(this).compressToFile(
                        new File(
                                path));

                String absolutePath = compressToFile.getAbsolutePath();
                OkHttpUtils
                        .post()
                        .url("https://203.0.113.10/viewlife/user/uploadImageAction.action")
                        .addFile("file", absolutePath, compressToFile)
                        .addParams("token", token)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                KLog.e(e.getMessage());
                                hidePDialog();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                KLog.e(response);
                                JSONObject jsobj = JSONParse.GetResultMap(response);
                                // On success the returned URL is added and the count is checked.
                                // For example, with 3 photos of which 1 is remote, the remote one
                                // makes the count 1 and the second successful upload reply makes
                                // it 3 and triggers the submit.
                                if (jsobj.getBoolean("SUCCESS")) {
                                    JSONObject result = jsobj.getJSONObject("result");
                                    String url = result.getString("url");
                                    imgUrlList.add(url);
                                    KLog.e("上传图片后获得地址：" + url);
                                    if (imgUrlList != null && imgUrlList.size() == selImageList.size()) {

                                        StringBuilder sb = new StringBuilder();
                                        for (String imgStr : imgUrlList) {
                                            sb.append(imgStr).append(",");
                                        }
                                        images = sb.toString();
                                        KLog.e("拼接的地址1：" + images);
                                        retrySubmitInfo();
                                    }
                                } else {
                                    // A failed upload hides the dialog and nothing is submitted;
                                    // the user has to press submit again, which starts a new pass.
                                    hidePDialog();
                                    jsobj.getString("ERROR");
                                }

                            }
                        });
            } else {
                // A path that is already a URL is kept as is. If it is the last one needed, it
                // completes the list and triggers the submit right here.
                imgUrlList.add(path);
                if (imgUrlList != null && imgUrlList.size() == selImageList.size()) {

                    StringBuilder sb = new StringBuilder();
                    for (String imgStr : imgUrlList) {
                        sb.append(imgStr).append(",");
                    }
                    images = sb.toString();
                    KLog.e("拼接的地址2：" + images);
                    retrySubmitInfo();
                }
            }


        }

    }
}
