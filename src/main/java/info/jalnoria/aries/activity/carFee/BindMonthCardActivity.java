/*
 * Displays a parking lot's check result for a car and lets the user confirm binding it either as a
 * month card or as a parking space. Callers start it through enterIntoBundle with a Bundle.
 * onCreate binds the views, then initIntent fills them and the photo list from the extras, and
 * initView picks the title and carTypeParam and attaches the photo grid. The bind button posts the
 * stored ids to the server. On a success flag it broadcasts a refresh event over EventBus and
 * closes.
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
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.bean.carfee.CarCheckResult;
import info.jalnoria.aries.event.CarFeeMonthListFlash;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.PerfectClickListener;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.picUtil.GlideLoadUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 *
 *  确认绑定月卡 确认绑定车位
 */

public class BindMonthCardActivity extends BaseActivity implements IConstants {

    @BindView(R.id.id_include_head_title)
    TextView mTitle;
    @BindView(R.id.tv_carName)
    TextView tvCarName;
    @BindView(R.id.img_checkStatus)
    ImageView imgCheckStatus;
    @BindView(R.id.tv_carNum)
    TextView tvCarNum;
    @BindView(R.id.tv_house)
    TextView tvHouse;
    @BindView(R.id.tv_ownerName)
    TextView tvOwnerName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_ps)
    TextView tvPs;
    @BindView(R.id.tv_card_tips)
    TextView tvCardTips;
    @BindView(R.id.recyclerView_addmonth)
    RecyclerView mRecyclerView;
    @BindView(R.id.btn_add_monthCard)
    Button btnAdd;
    @BindView(R.id.ll_house_bind)
    LinearLayout llHouse;

    /**
     * Keeps the activity so anonymous callbacks can pass it as a Context for preferences and
     * toasts.
     */
    private BindMonthCardActivity act;
    private Unbinder bind;
    /**
     * The adapter is given this same list object, so whatever initIntent adds here is what the
     * grid shows.
     */
    private List<String> gridImages = new ArrayList<>();
    private MyAdapter adapter;
    private String mInType;
    private String carNum;//车牌号
    /**
     * Copied from the check result in initIntent and sent back unchanged as exclusiveFlag when
     * binding.
     */
    private long mExclusiveFlag;
    private int mParkInfoId;
    private int mParkCarId;
    private String carTypeParam;//   月卡类型 1  月卡   2  车位
    private InputMethodManager mImm;
    /**
     * 车辆绑定 --- 月卡绑定
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_month_card);
        // Must run before initIntent and initView, because both write to the bound views.
        bind = ButterKnife.bind(this);
        act=this;
        mImm = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        // Runs before initView, which reads mInType and wraps gridImages in the adapter, so both
        // must already be filled.
        initIntent();
        initView();
        initListen();
    }

    /**
     * 绑定 车辆 月卡
     */
    private void initListen() {
        // The handler calls bindMonthCard, so a single bind request goes out from onNoDoubleClick.
        btnAdd.setOnClickListener(new PerfectClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                bindMonthCard();
            }
        });
    }

    /**
     * 确定 绑定月卡
     */
    private void bindMonthCard() {
        //用户id
        int uid= (int) SPUtils.get(act,"userId",0);

        // The dialog stays up until one of the two callbacks hides it, whether the request fails
        // or succeeds.
        showPDialog();
        // The user id comes from preferences with 0 as the default, and carNum is the plate read
        // from the extras. carTypeParam is "1" or "2", depending on the type initView chose.
        OkHttpUtils
                .post()
                .url("https://pay.parking.example:8088/park/bindMonthCar")
                .addParams("exclusiveFlag", String.valueOf(mExclusiveFlag))
                .addParams("userId", String.valueOf(uid))
                .addParams("parkInfoId", String.valueOf(mParkInfoId))
                .addParams("carId", String.valueOf(carNum))
                .addParams("carType",carTypeParam)//月卡类型 1  月卡   2  车位
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request is only logged; the user sees no message and the screen
                        // stays open.
                        KLog.e(e.getMessage());
                        hidePDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The dialog is hidden first, so it closes even when the body is empty and
                        // nothing else happens.
                        hidePDialog();
                        if(!TextUtils.isEmpty(response)){
                            JSONObject jsonObject = JSON.parseObject(response);
                            String flg = jsonObject.getString("flg");
                            String info = jsonObject.getString("info");
                            // The server's info text is shown for every parsed reply, on failure
                            // flags too. Only a flg of exactly "1" goes on to refresh and close.
                            showSuccessToast(act, info);
                                if (TextUtils.equals("1", flg)) {
                                    //绑定成功  刷新
                                    CarFeeMonthListFlash monthListFlash = new CarFeeMonthListFlash();
                                    monthListFlash.setRefresh_month(true);
                                    // The event is posted before finish so listeners reload their
                                    // month list while this screen closes.
                                    EventBus.getDefault().post(monthListFlash);
                                    finish();
                                }

                        }

                    }
                });

    }

    private void initIntent() {
        Bundle extras = getIntent().getExtras();
        // The extras must hold a serializable carCheckResult. carNum is read as given, and carType
        // falls back to "" when absent.
        CarCheckResult carCheckResult = (CarCheckResult) extras.getSerializable("carCheckResult");
        carNum = extras.getString("carNum");
        mInType=extras.getString("carType","");

        /**获取 周期用户 月卡校验信息成功*/
        mParkInfoId = carCheckResult.getParkInfoId();
        mExclusiveFlag = carCheckResult.getExclusiveFlag();
        /**解析 周期用户 月卡校验信息成功*/
        String parkName = carCheckResult.getParkName();
        String roomName = carCheckResult.getRoomName();
        int roomId = carCheckResult.getRoomId();
        String owner = carCheckResult.getOwner();
        String mobile = carCheckResult.getMobile();
        String checkStatusName = carCheckResult.getCheckStatusName();
        int checkStatus = carCheckResult.getCheckStatus();
        String remark = carCheckResult.getRemark();
        String images = carCheckResult.getImages();
        // A comma-separated images value becomes one grid entry per piece. For example,
        // "a.jpg,b.jpg" gives two entries, while a value without a comma is added whole. An empty
        // value hides both the photo tip and the grid.
        if (!TextUtils.isEmpty(images)) {
            tvCardTips.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            if (images.contains(",")) {
                String[] ss = images.split(",");
                gridImages.addAll(Arrays.asList(ss));
            } else {
                gridImages.add(images);
            }
        } else {
            tvCardTips.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            gridImages.clear();
        }

        CarCheckResult.ParkInfoBean parkInfo = carCheckResult.getParkInfo();
        // The photo tip text comes from the nested park info, not from the top-level check result.
        String photoNeedTip = parkInfo.getPhotoNeedTip();
        //是否需要房号 0 不需要 1  需要
        int roomNeedFlag = parkInfo.getRoomNeedFlag();
        // A roomNeedFlag of 0 hides the house row; any other value shows it with the room name.
        if (roomNeedFlag==0) {
            llHouse.setVisibility(View.GONE);
        }else {
            llHouse.setVisibility(View.VISIBLE);
            tvHouse.setText(roomName);
        }
        tvCarName.setText(parkName);
        tvCarNum.setText(carNum);
        tvHouse.setText(roomName);
        tvOwnerName.setText(owner);
        tvPhone.setText(mobile);
        tvPs.setText(remark);
        tvCardTips.setText(photoNeedTip);//停车照片提示


        //审核状态:
        if (-2==checkStatus) {
            //该车无需审核
            imgCheckStatus.setImageResource(R.mipmap.img_checkstatus_nouse);
        }else if (-1==checkStatus) {
            //审核不通过
            imgCheckStatus.setImageResource(R.mipmap.img_checkstatus_notfallowed);
        }
        // Only -2, -1, 0 and 1 set an icon. Any other status leaves the image view as the layout
        // defines it.
        if (0==checkStatus) {
            //审核中
            imgCheckStatus.setImageResource(R.mipmap.img_checkstatus_ing);
        }
        if (1==checkStatus) {
            //审核通过
            imgCheckStatus.setImageResource(R.mipmap.img_checkstatus_allowed);
        }
    }

    /**
     * The Bundle needs the keys initIntent reads, or opening the activity fails when it reads the
     * check result.
     */
    public static void enterIntoBundle(Context context, Bundle args) {
        Intent intent = new Intent(context, BindMonthCardActivity.class);
        intent.putExtras(args);
        context.startActivity(intent);
    }

    private void initView() {
        // Only the exact type "monthCard" selects the month card title and carType "1". Any other
        // value, including the "" default, binds a parking space with "2".
        if (TextUtils.equals("monthCard",mInType)) {
            mTitle.setText(getResources().getString(R.string.title_bind_monthcar));//"月卡绑定"
            carTypeParam ="1";
        }else {
            carTypeParam ="2";
            mTitle.setText(getResources().getString(R.string.title_bind_vehicle));//"绑定车位"
        }
        // init adapter
        adapter = new MyAdapter(gridImages);
        // Photos are laid out four per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(act, 4);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        // The list is already filled before the adapter is created, so this refresh just repaints
        // the initial contents.
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.id_include_head_goback)
    void onClick(View v) {
        // The back arrow in the included header is the only view routed here, and it closes the
        // screen.
        switch (v.getId()) {
            case R.id.id_include_head_goback:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The ButterKnife view bindings are released before the superclass teardown.
        bind.unbind();
        super.onDestroy();
    }

    /**
     * 照片 适配器
     */
    private static class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        /**
         * Captured from the parent in onCreateViewHolder, so it is set before any onBindViewHolder
         * call uses it for image loading.
         */
        private Context context;
        private List<String> datas;

        public MyAdapter(List<String> datas) {
            //得到数据
            this.datas = datas;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            context = parent.getContext();
            View inflate = LayoutInflater.from(context).inflate(R.layout.list_item_image, parent, false);
            return new MyViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Each cell shows the image at the same position in the shared list, loaded as a
            // square through GlideLoadUtils.
            String path = datas.get(position);
            //设置图片方形
            GlideLoadUtils.getInstance().loadImgSquare(context, path, holder.imageView);
        }

        @Override
        public int getItemCount() {
            // The count follows the shared list. An empty images value leaves it cleared, so the
            // grid has zero cells.
            return datas.size();
        }

        static class MyViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView;

            public MyViewHolder(View itemView) {
                super(itemView);
                // The item layout must contain an ImageView with id iv_img, or this cast and the
                // later image loads fail.
                imageView = ((ImageView) itemView.findViewById(R.id.iv_img));
            }
        }
    }
}
