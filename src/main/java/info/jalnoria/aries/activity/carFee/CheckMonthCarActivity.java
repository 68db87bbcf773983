/*
 * Lets the user pick a parking lot and, in "monthCard" mode, type a licence plate on a popup plate
 * keyboard, then posts both to the server to check the car and opens one of two follow-up screens
 * based on the check status. onCreate reads the "inType" extra first, and initView turns it into
 * carTypeParam, which both server requests send. initData then loads the lot list, whose callback
 * fills the shared name list and name-to-lot map that the picker reads on selection. The submit
 * handler validates the input and calls submitInfo, which on success passes a Bundle to the next
 * activity and finishes this one.
 */
package info.jalnoria.aries.activity.carFee;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.parkingwang.vehiclekeyboard.KeyboardInputController;
import com.parkingwang.vehiclekeyboard.core.KeyboardEntry;
import com.parkingwang.vehiclekeyboard.core.KeyboardType;
import com.parkingwang.vehiclekeyboard.support.PopupKeyboard;
import com.parkingwang.vehiclekeyboard.view.InputView;
import com.parkingwang.vehiclekeyboard.view.KeyboardCallback;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.bean.carfee.CarCheckResult;
import info.jalnoria.aries.bean.carfee.SysParkInfo;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.PerfectClickListener;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 类说明：校验车牌号 or 车辆号码
 */
public class CheckMonthCarActivity extends BaseActivity implements IConstants {

    /**
     * Holds the binding made in onCreate; onDestroy calls unbind on it, so it must not be
     * replaced.
     */
    private Unbinder bind;
    @BindView(R.id.id_include_head_title)
    TextView mTitle;
    @BindView(R.id.tv_add_monthCard_villageName)
    TextView mTvCommunity;          //社区名称

    @BindView(R.id.input_view)
    InputView mEtCarNum;           //车牌号码
    @BindView(R.id.btn_submit)
    Button btn_submit;
    @BindView(R.id.ll_carNum)
    LinearLayout llCarNum;
    @BindView(R.id.id_include_head_goback)
    RelativeLayout idIncludeHeadGoback;
    @BindView(R.id.ll_add_monthCard)
    LinearLayout llAddMonthCard;
    @BindView(R.id.new_type)
    Button newType;

    /**
     * Reference to this activity for the toasts, dialogs and navigation calls made inside
     * anonymous listeners and HTTP callbacks.
     */
    private CheckMonthCarActivity act;
    private PopupKeyboard mPopupKeyboard;
    private InputMethodManager mImm;

    /**
     * Set only by the picker's selection listener and 0 until then; submit blocks on empty lot
     * text, which that same listener fills.
     */
    private int parkInfoId;         //停车场ID
    private OptionsPickerView<String> communityPickView;
    /**
     * Filled in server order by getCommunities; the picker's selected index points into this list.
     */
    private ArrayList<String> optionsCommunities = new ArrayList<>();       //要显示供选择的社区名称
    /**
     * Keyed by lot name. If two lots share a name, the list gets both entries but the map keeps
     * only the later one, so either choice resolves to that lot.
     */
    private HashMap<String, SysParkInfo> communitiesMap = new HashMap<>();             //停车场信息集合
    /**
     * Becomes true once the lot response holds at least one entry; while false, tapping the lot
     * field shows a toast instead of the picker.
     */
    private boolean isGetCommunities;
    /**
     * "monthCard" gives plate mode; any other value hides the plate row; "vehicle" also sends an
     * empty carId and skips the plate length check.
     */
    private String mInType;
    /**
     * Sent as carType to both endpoints: "1" for "monthCard", "2" for any other mode; initView
     * sets it before getCommunities runs.
     */
    private String carTypeParam = "1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_month_car);
        bind = ButterKnife.bind(this);
        act = this;
        // Must be read before initView, which picks the title, plate visibility and carTypeParam
        // from it.
        mInType = getIntent().getStringExtra("inType");
        // initView must run before initData because the lot request sends the carTypeParam it
        // sets.
        initView();
        initData();
        setListener();
    }

    private void setListener() {
        mTvCommunity.setOnClickListener(new PerfectClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Hides the soft input so it does not cover the picker.
                if (mImm != null)
                    mImm.hideSoftInputFromWindow(mEtCarNum.getWindowToken(), 0);
                if (isGetCommunities) //停车场集合不为空时弹出选择
                    communityPickView.show();
                else
                    showErrorToast(act, "暂无车场数据！");
            }
        });

        btn_submit.setOnClickListener(new PerfectClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The plate is upper-cased before sending, e.g. "ab12345" becomes "AB12345".
                String car = mEtCarNum.getNumber();
                car = car.toUpperCase();
                // In "vehicle" mode the plate is replaced with an empty string even if the hidden
                // field still has text.
                if(TextUtils.equals("vehicle",mInType)){
                    car="";
                }
                KLog.e("转大写 的："+car);

                if (TextUtils.isEmpty(mTvCommunity.getText().toString())) {
                    showSuccessToast(act, "请填写完整信息！");
                } else if (!TextUtils.equals("vehicle", mInType) && mEtCarNum.getNumber().length() < 6) {
                    showSuccessToast(act, "请填写正确车牌号！");
                } else {
                    submitInfo(String.valueOf(parkInfoId),car);
                }
            }
        });
    }

    //提交信息
    private void submitInfo(String parkInfoId,final String carNum) {
        if (NetworkUtils.isAvailable(act)) {
            KLog.e("parkInfoId:", parkInfoId);
            showPDialog();
            // The user id comes from SharedPreferences via SPUtils and falls back to 0 when it is
            // absent.
            int userId = (int) SPUtils.get(act, "userId", 0);
            OkHttpUtils
                    .post()
                    .url("https://pay.example:8088/park/checkMonthParkCar")
                    .addParams("userId", String.valueOf(userId))
                    .addParams("parkInfoId", parkInfoId)
                    .addParams("carId", carNum)
                    .addParams("carType", carTypeParam)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KLog.e(e.getMessage());
                            hidePDialog();
                            showErrorToast(act, e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            hidePDialog();
                            KLog.e(response);
                            // Only "1" and "0" are handled; an empty response, another flg value,
                            // or a missing parkCar closes the dialog and leaves the screen
                            // unchanged.
                            if (!TextUtils.isEmpty(response)) {
                                JSONObject jsonObject = JSON.parseObject(response);
                                String flg = jsonObject.getString("flg");
                                String info = jsonObject.getString("info");
                                if (TextUtils.equals("1", flg)) {
                                    String parkCar = jsonObject.getString("parkCar");
                                    if (!TextUtils.isEmpty(parkCar)) {
                                        CarCheckResult carCheckResult = JSON.parseObject(parkCar, CarCheckResult.class);
                                        // Status -3 opens EditAddMonthCardActivity; any other
                                        // value, e.g. 0 or 1, opens BindMonthCardActivity. Both
                                        // get the same bundle and this screen finishes.
                                        if (carCheckResult.getCheckStatus()!=-3) {
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("carCheckResult", carCheckResult);
                                            bundle.putString("carNum", carNum);
                                            // The "carType" key carries the mode string mInType,
                                            // not the "1"/"2" value sent to the server.
                                            bundle.putString("carType", CheckMonthCarActivity.this.mInType);
                                            BindMonthCardActivity.enterIntoBundle(act, bundle);
                                            finish();
                                        } else {
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("carCheckResult", carCheckResult);
                                            bundle.putString("carNum", carNum);
                                            bundle.putString("carType", CheckMonthCarActivity.this.mInType);
                                            EditAddMonthCardActivity.enterIntoBundle(act, bundle);
                                            finish();
                                        }
                                    }
                                } else if (TextUtils.equals("0", flg)) {
                                    showErrorToast(act, info);
                                }
                            }
                        }
                    });
        } else showNetError(act);
    }

    private void initData() {
        // With no network only the error is shown and the picker stays empty.
        if (NetworkUtils.isAvailable(act)) {
            getCommunities();
        } else showNetError(act);
    }

    private void initView() {
        // Only the exact string "monthCard" keeps the plate row visible; a null extra takes the
        // else branch.
        if (TextUtils.equals("monthCard", mInType)) {
            mTitle.setText(getResources().getString(R.string.title_monthcar));
            carTypeParam = "1";
        } else {
            mTitle.setText(getResources().getString(R.string.vehicle));
            llCarNum.setVisibility(View.GONE);
            carTypeParam = "2";
        }
        mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Called before getCommunities, so the picker is built while the name list is still empty
        // and the response fills that same list object later.
        initOptionSelector();
        // ******************车牌键盘
        mPopupKeyboard = new PopupKeyboard(this);
// 附着至输入框
        mPopupKeyboard.attach(mEtCarNum, this);
// 设置键盘类型
        mPopupKeyboard.getKeyboardView().setKeyboardType(KeyboardType.CIVIL_WJ);
// 设置切换号码类型的按钮
        mPopupKeyboard.getController().setDebugEnabled(true)   // 调试标志
                .bindLockTypeProxy(new KeyboardInputController.ButtonProxyImpl(newType){
                    // Colours the type button: green light in number mode, black in plate mode.
                    @Override
                    public void onNumberTypeChanged(boolean numberType) {
                        super.onNumberTypeChanged(numberType);
                        // 数字类型变化处理
                        if (numberType) {
                            // 号码模式，设置绿色
                            newType.setTextColor(getResources().getColor(android.R.color.holo_green_light));
                        } else {
                            // 车牌模式，设置黑色
                            newType.setTextColor(getResources().getColor(android.R.color.black));
                        }
                    }
                });
        // Only the confirm key acts; it closes the popup keyboard. Text, delete and update keys
        // are left to the keyboard.
        mPopupKeyboard.getKeyboardView()
                .addKeyboardCallback(new KeyboardCallback() {

                    @Override
                    public void onConfirmKey() {
                        mPopupKeyboard.dismiss(CheckMonthCarActivity.this);
                    }

                    @Override
                    public void onTextKey(String text) {
                    }

                    @Override
                    public void onDeleteKey() {
                    }

                    @Override
                    public void onUpdateKeyboard(KeyboardEntry entry) {
                        // 本例不处理任何按键
                    }
                });
    }


    //获取全部车场信息
    private void getCommunities() {
        showPDialog();
        OkHttpUtils
                .post()
                .url("https://pay.example:8088/park/getCarCommunity")
                .addParams("carType", carTypeParam)
                .build()
                .execute(new StringCallback() {
                    // Failure only hides the dialog, so isGetCommunities stays false and the lot
                    // field keeps showing the no-data toast.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e(e.getMessage());
                        hidePDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e(response);
                        if (!TextUtils.isEmpty(response)) {
                            // The response is a bare JSON array of lots with no flg wrapper,
                            // unlike the check endpoint.
                            List<SysParkInfo> parkInfoList = JSON.parseArray(response, SysParkInfo.class);
                            if (parkInfoList != null && parkInfoList.size() > 0) {
                                // Each lot appends its name to the picker list and maps that name
                                // to the full record.
                                for (int i = 0; i < parkInfoList.size(); i++) {
                                    SysParkInfo parkInfo = parkInfoList.get(i);
                                    String sysParkName = parkInfo.getSysParkName();
                                    optionsCommunities.add(sysParkName);//组合成相应数据的数组
                                    communitiesMap.put(sysParkName, parkInfo);
                                    isGetCommunities = true;
                                }
                            } else {
                                //空数据
                                showErrorToast(act, "");
                                KLog.e("暂无车场数据！");
                            }
                        }

                        // Runs for both empty and filled responses, so the dialog closes whenever
                        // onResponse is reached.
                        hidePDialog();
                    }
                });
    }


    /**
     * 选择车场弹框
     */
    private void initOptionSelector() {
        communityPickView = new OptionsPickerView<>(act);
        communityPickView.setPicker(optionsCommunities);
        communityPickView.setTitle("选择车场");
        // Turns off wrap-around so the list stops at its first and last entries.
        communityPickView.setCyclic(false);
        communityPickView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 indexes optionsCommunities; the map lookup by that name then supplies
                // the id sent on submit.
                mTvCommunity.setText(optionsCommunities.get(options1));
                SysParkInfo sysParkInfo = communitiesMap.get(optionsCommunities.get(options1));
                parkInfoId = sysParkInfo.getId();//停车场ID
            }
        });
    }


    //处理关闭键盘事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        // Runs only on ACTION_DOWN, so one tap causes at most one hit test.
        if (me.getAction() == MotionEvent.ACTION_DOWN) { // 把操作放在用户点击的时候
            if (mPopupKeyboard.getKeyboardView().isShown()) {
                View v = mPopupKeyboard.getKeyboardView();
                if (v != null) {
                    try {
                        // Gets the keyboard's window position, and its width and height complete
                        // the box; a press outside that box closes the popup.
                        int[] l = {0, 0};
                        v.getLocationInWindow(l);
                        int left = l[0],
                                top = l[1],
                                right = left + v.getWidth(),
                                bottom = top + v.getHeight();
                        // 点击在键盘区域之外时关闭键盘
                        if (!(me.getRawX() >= left && me.getRawX() <= right && me.getY() >= top && me.getRawY() <= bottom))
                            mPopupKeyboard.dismiss(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The event is always passed on, so a tap that closes the keyboard still reaches the view
        // under it.
        return super.dispatchTouchEvent(me);
    }


    @OnClick(R.id.id_include_head_goback)
    public void onBack() {
        finish();
    }


    @Override
    public void onDestroy() {
        // Releases the ButterKnife bindings after the base class has finished destroying.
        super.onDestroy();
        //解绑
        bind.unbind();
    }


}
