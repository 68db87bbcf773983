/*
 * Shows one parking-car application fetched from the server and lets the user edit and resubmit
 * it. onCreate reads the launch extras, fills the header and makes the text fields read-only, then
 * initData posts to getParkCar. On success fillData fills the views and stores roomId, images and
 * the exclusive flag, which retrySubmitInfo later sends back with the edited owner, phone and
 * remark. The submit button is a two-step toggle keyed on its label: the first press unlocks the
 * fields, and the second validates them and resubmits. A successful resubmit posts a refresh event
 * for the list screen and closes this one.
 */
package info.jalnoria.aries.activity.carFee;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.socks.library.KLog;
import com.weavey.loading.lib.LoadingLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.bean.carfee.CarCheckResult;
import info.jalnoria.aries.event.CarFeeMonthListFlash;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.PerfectClickListener;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;
import info.jalnoria.aries.utils.picUtil.GlideLoadUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen for one record, identified by parkCarId. Must be started through enterIntoBundle so the
 * extras read in initIntent are present.
 */
public class MonthCardDetilFinishActivity extends BaseActivity implements IConstants{

    /**
     * Handle from ButterKnife.bind; onDestroy releases it.
     */
    private Unbinder bind;
    @BindView(R.id.id_include_head_title) TextView mTitle;
    @BindView(R.id.loadingLayout_monthcarddetil) LoadingLayout mLoadingLayout;

    /**
     * Header values taken from the intent extras and shown as-is in initView; they are not
     * reloaded from the server response.
     */
    private String parkName;
    private String carNum;

    @BindView(R.id.recyclerView_addmonth) RecyclerView mRecyclerView;
    @BindView(R.id.tv_ownerName) EditText tvOwnerName;
    @BindView(R.id.tv_ps) EditText tvPs;
    @BindView(R.id.tv_phone) EditText tvPhone;
    @BindView(R.id.btn_add_monthCard) Button btnEdit2Submit;
    @BindView(R.id.tv_house) TextView tvHouse;
    @BindView(R.id.tv_carNum) TextView tvCarNum;
    @BindView(R.id.tv_carName) TextView tvCarName;
    @BindView(R.id.tv_checkStatus) TextView tvCheckStatus;
    @BindView(R.id.tv_otherWarning) TextView tvOtherWarning;
    @BindView(R.id.tv_card_tips) TextView tvCardTips;
    @BindView(R.id.ll_house) LinearLayout llHouse;
    @BindView(R.id.view_house) View viewHouse;
    @BindView(R.id.view_recyclerview) View viewRecyclerview;
    @BindView(R.id.view_picture) View viewPicture;

    /**
     * Alias of this, used as the Context inside the anonymous click and HTTP callbacks.
     */
    private MonthCardDetilFinishActivity act;
    /**
     * Defaults to 0 when the extra is absent; sent to both getParkCar and retryParkCar.
     */
    private int parkCarId;
    private InputMethodManager mImm;
    /**
     * mMobile, mOwner and remark are first set by fillData from the server, then overwritten with
     * the EditText contents just before a resubmit.
     */
    private String mMobile;
    private String mOwner;
    private String remark;
    private String carType;
    /**
     * Comma-separated image string from the server; it is split for display and also sent back
     * unchanged in retrySubmitInfo.
     */
    private String images;
    /**
     * Taken from the loaded record and echoed back on resubmit; the user cannot change it on this
     * screen.
     */
    private int roomId;
    private MyAdapter adapter;
    /**
     * The adapter keeps this exact list by reference, so entries added here are what the grid
     * shows.
     */
    private List<String> gridImages = new ArrayList<>();
    /**
     * Copied from the loaded record in fillData and echoed to retryParkCar; it stays 0 if no
     * record was loaded.
     */
    private long mExclusiveFlag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_card_detil);
        bind = ButterKnife.bind(this);
        act = this;
        mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // Order matters: initView needs carType, parkName and carNum, and initData needs parkCarId
        // and carType, all of which initIntent sets first.
        initIntent();
        initView();
        initData();
        initListen();
    }

    /**
     * Builds the adapter over gridImages as a four-column grid. fillData calls it only after the
     * list has been filled.
     */
    private void initGridPic() {
        adapter = new MyAdapter(gridImages);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 关闭软键盘
     * @param editText
     */
    public void hideInputManager(EditText editText){
        // mImm comes from getSystemService in onCreate, so the call is skipped if that lookup
        // returned null.
        if(mImm != null){
            mImm.hideSoftInputFromWindow(editText.getWindowToken(),0);
        }
    }

    private void initListen() {
        btnEdit2Submit.setOnClickListener(new PerfectClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The button's mode is read from its visible label, so any other label text makes
                // a press do nothing.
                String charSequence = btnEdit2Submit.getText().toString();
                if (TextUtils.equals("修改", charSequence)) {
                    tvPhone.setFocusableInTouchMode(true);
                    tvPhone.setFocusable(true);
                    tvOwnerName.setFocusableInTouchMode(true);
                    tvOwnerName.setFocusable(true);
                    tvPs.setFocusableInTouchMode(true);
                    tvPs.setFocusable(true);
                    // Focus goes to the owner field so typing starts there once the keyboard
                    // opens.
                    tvOwnerName.requestFocus();

                    // Opens the keyboard 300 ms after the focus request, giving the newly
                    // focusable field time to take focus first.
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        }

                    }, 300);

                    // Switches the button to its second mode, so the next press submits instead of
                    // unlocking.
                    btnEdit2Submit.setText("重新申请");
                } else if (TextUtils.equals("重新申请", charSequence)) {
                    mOwner = tvOwnerName.getText().toString();
                    mMobile = tvPhone.getText().toString();
                    remark = tvPs.getText().toString();

                    // All three fields must be non-empty. Otherwise a toast asks for complete
                    // information and no request is sent.
                    if (TextUtils.isEmpty(mOwner) || TextUtils.isEmpty(mMobile) || TextUtils.isEmpty(remark)) {
                        showErrorToast(act, "请填写完整信息！");
                    } else {
                        retrySubmitInfo();
                    }

                }
            }
        });
    }

    private void retrySubmitInfo() {
        // userId is read from SharedPreferences with 0 as the default when none is stored.
        int userId = (int) SPUtils.get(act, "userId", 0);
        // The progress dialog opened here is closed in both onError and onResponse.
        showPDialog();
        KLog.e("传mExclusiveFlag: "+mExclusiveFlag);
        OkHttpUtils.post()
                .url("https://pay.aries.example:8088/park/retryParkCar")
                .addParams("exclusiveFlag", String.valueOf(mExclusiveFlag))
                .addParams("userId", String.valueOf(userId))
                .addParams("parkCarId", String.valueOf(parkCarId))
                .addParams("roomId", String.valueOf(roomId))
                .addParams("owner", mOwner)
                .addParams("mobile", mMobile)
                .addParams("images", images)
                .addParams("remark", remark)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e(e.getMessage());
                        hidePDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hidePDialog();
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject object = JSON.parseObject(response);
                            String flg = object.getString("flg");
                            String info = object.getString("info");
                            // The server's info text is toasted for any flg value; only flg "1"
                            // also refreshes the list and closes the screen.
                            showSuccessToast(act, info);
                            if (TextUtils.equals("1", flg)) {
                                //成功之后，刷新上级页面
                                CarFeeMonthListFlash refreshEvent = new CarFeeMonthListFlash();
                                refreshEvent.setRefresh_month(true);
                                EventBus.getDefault().post(refreshEvent);

                                finish();
                            }
                        }
                    }
                });
    }

    private void initData() {
        // Without a network the request is skipped and the loading layout shows its no-network
        // state instead.
        if (NetworkUtils.isAvailable(act)) {
            mLoadingLayout.setStatus(LoadingLayout.Loading);

            int userId = (int) SPUtils.get(act, "userId", 0);

            OkHttpUtils.post()
                    .url("https://pay.aries.example:8088/park/getParkCar")
                    .addParams("userId", String.valueOf(userId))
                    .addParams("parkCarId", String.valueOf(parkCarId))
                    .addParams("carType", carType)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // ButterKnife's unbind clears bound fields, so a late callback after
                            // onDestroy finds mLoadingLayout null and returns without touching
                            // views.
                            if (mLoadingLayout == null) return;
                            KLog.e(e.getMessage());
                            mLoadingLayout.setStatus(LoadingLayout.Error);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (mLoadingLayout == null) return;
                            KLog.e(response);
                            if (!TextUtils.isEmpty(response)) {
                                JSONObject object = JSON.parseObject(response);
                                String flg = object.getString("flg");
                                String info = object.getString("info");
                                // The record is only shown when flg is "1" and parkCar is a
                                // non-empty JSON string, parsed into CarCheckResult.
                                if (TextUtils.equals("1", flg)) {
                                    String parkCar = object.getString("parkCar");
                                    if (!TextUtils.isEmpty(parkCar)) {
                                        CarCheckResult iconBean = JSON.parseObject(parkCar, CarCheckResult.class);
                                        KLog.e("111111获取mExclusiveFlag: "+iconBean.getExclusiveFlag());
                                        int checkStatus = iconBean.getCheckStatus();
                                        String checkStatusName = iconBean.getCheckStatusName();

                                        // The status label keeps its layout text if the server
                                        // sends no status name.
                                        if (!TextUtils.isEmpty(checkStatusName)) {
                                            tvCheckStatus.setText(checkStatusName);
                                        }

                                        // checkStatus -2, -1 and 0 each show the button labelled
                                        // "修改" (modify); 1 hides it, so that record cannot be
                                        // edited. -2 and -1 share the error colour and 0 uses the
                                        // in-progress colour. Any other value leaves the colour
                                        // and button as the layout set them.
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

                                        // Runs for every checkStatus value, including ones the
                                        // colour chain above does not match.
                                        fillData(iconBean);
                                    }

                                } else if (TextUtils.equals("0", flg)) {
                                    showErrorToast(act, info);
                                }
                                // Any non-empty response ends in the Success state, even when flg
                                // was "0" and no record was filled in.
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

    private void fillData(CarCheckResult iconBean) {
        iconBean.getParkInfoId();
        // Stored here so a later resubmit can send it back.
        mExclusiveFlag = iconBean.getExclusiveFlag();
        KLog.e("获取mExclusiveFlag: "+mExclusiveFlag);

        int checkStatus = iconBean.getCheckStatus();
        // The fail reason is only considered for status -1. For other statuses tvOtherWarning
        // keeps whatever visibility the layout gives it.
        if (-1 == checkStatus) {
            String failReason = iconBean.getFailReason();

            if (!TextUtils.isEmpty(failReason)) {
                tvOtherWarning.setVisibility(View.VISIBLE);
                tvOtherWarning.setText(failReason);
            } else {
                tvOtherWarning.setVisibility(View.GONE);
            }
        }

        String roomName = iconBean.getRoomName();
        roomId = iconBean.getRoomId();
        mOwner = iconBean.getOwner();
        mMobile = iconBean.getMobile();
        String checkStatusName = iconBean.getCheckStatusName();
        iconBean.getCheckStatus();
        remark = iconBean.getRemark();

        images = iconBean.getImages();
        CarCheckResult.ParkInfoBean parkInfo = iconBean.getParkInfo();

        // Example: "a.jpg,b.jpg" becomes two grid entries and "a.jpg" becomes one. An empty string
        // hides the tips, picture, grid and divider views.
        if (!TextUtils.isEmpty(images)) {
            tvCardTips.setVisibility(View.VISIBLE);
            viewPicture.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            viewRecyclerview.setVisibility(View.VISIBLE);
            if (images.contains(",")) {
                String[] split = images.split(",");
                gridImages.addAll(Arrays.asList(split));
            } else {
                gridImages.add(images);
            }
            // The adapter is created only after gridImages has its entries, so the grid shows them
            // on the first layout.
            initGridPic();
        } else {
            tvCardTips.setVisibility(View.GONE);
            viewPicture.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            viewRecyclerview.setVisibility(View.GONE);
        }

        String photoNeedTip = parkInfo.getPhotoNeedTip();
        int roomNeedFlag = parkInfo.getRoomNeedFlag();
        KLog.e("roomNeedFlag; "+roomNeedFlag+"  roomName: "+roomName);
        // roomNeedFlag 0 hides the house row and its divider; any other value shows the row with
        // roomName.
        if (roomNeedFlag == 0) {
            llHouse.setVisibility(View.GONE);
            viewHouse.setVisibility(View.GONE);
        } else {
            llHouse.setVisibility(View.VISIBLE);
            viewHouse.setVisibility(View.VISIBLE);
            tvHouse.setText(roomName);
        }

        tvOwnerName.setText(mOwner);
        tvPhone.setText(mMobile);
        tvPs.setText(remark);
        // The photo tip text is set even when the tip view was hidden above for having no images.
        tvCardTips.setText(photoNeedTip);
        tvCheckStatus.setText(checkStatusName);
    }

    private void initView() {
        // carType "1" selects the monthly-car title; any other value, including null, selects the
        // vehicle title.
        if (TextUtils.equals("1", carType)) {
            mTitle.setText(getResources().getString(R.string.title_monthcar_detil));
        } else {
            mTitle.setText(getResources().getString(R.string.vehicle_detil));
        }
        tvCarName.setText(parkName);
        tvCarNum.setText(carNum);

        // The adapter field has not been created yet at this point. initGridPic later sets a new
        // layout manager and adapter once image data arrives.
        mRecyclerView.setLayoutManager(new GridLayoutManager(act, 4));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);

        // All three fields start read-only; only the "修改" press in initListen makes them editable.
        tvPhone.setFocusableInTouchMode(false);
        tvPhone.setFocusable(false);
        tvOwnerName.setFocusableInTouchMode(false);
        tvOwnerName.setFocusable(false);
        tvPs.setFocusableInTouchMode(false);
        tvPs.setFocusable(false);
    }

    private void initIntent() {
        parkName = getIntent().getStringExtra("parkName");
        carNum = getIntent().getStringExtra("carNum");
        // A missing parkCarId extra falls back to 0.
        parkCarId = getIntent().getIntExtra("parkCarId", 0);
        carType = getIntent().getStringExtra("carType");
    }

    /**
     * Static launcher. The extra keys here must match those read in initIntent.
     */
    public static void enterIntoBundle(Context context, int parkCarId, String parkName, String carNum, String carType) {
        Intent intent = new Intent(context, MonthCardDetilFinishActivity.class);
        intent.putExtra("parkCarId", parkCarId);
        intent.putExtra("carNum", carNum);
        intent.putExtra("parkName", parkName);
        intent.putExtra("carType", carType);
        context.startActivity(intent);
    }

    @OnClick(R.id.id_include_head_goback)
    void onClick(View v) {
        // Only the back arrow in the included header closes the screen.
        if (v.getId() == R.id.id_include_head_goback) {
            finish();
        }
    }

    /**
     * 图片网格的adapter
     */
    private static class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        private List<String> datas;
        /**
         * Captured from the parent in onCreateViewHolder and reused in onBindViewHolder, which
         * always runs after a holder has been created.
         */
        private Context context;
        static class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            public MyViewHolder(View view){
                super(view);
                imageView = (ImageView) view.findViewById(R.id.iv_img);
            }
        }
        public MyAdapter(List<String> datatList){
            // Keeps the caller's list rather than a copy, so later changes to it show after a
            // refresh.
            this.datas = datatList;
        }
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            context = parent.getContext();
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_image, parent, false);
            return new MyAdapter.MyViewHolder(view);
        }
        @Override
        public void onBindViewHolder(MyAdapter.MyViewHolder holder, int position) {
            String path = datas.get(position);
            // position is within datas because getItemCount returns datas.size().
            GlideLoadUtils.getInstance().loadImgSquare(context, path, holder.imageView);
        }
        @Override
        public int getItemCount() {
            return datas.size();
        }

    }

    @Override
    public void onDestroy() {
        // Bindings are released before the superclass teardown; afterwards the HTTP callbacks see
        // null views and return early.
        bind.unbind();
        super.onDestroy();
    }
}
