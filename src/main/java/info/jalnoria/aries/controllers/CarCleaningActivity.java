/*
 * Hosts the car-cleaning screens, keeping the order being built as public fields on the activity
 * and swapping fragments in one container. backAction drives back navigation: 0 closes the
 * activity, while other codes return the container to MainFragment. The title back button and the
 * hardware back key both read backAction but treat nonzero codes differently.
 */
package info.jalnoria.aries.controllers;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import info.jalnoria.aries.R;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.bean.CarCleaningOrderInfo;
import info.jalnoria.aries.bean.CarInfo;
import info.jalnoria.aries.bean.EmployeeInfo;
import info.jalnoria.aries.bean.LoginUserInfo;
import info.jalnoria.aries.bean.OrderCustomerInfo;
import info.jalnoria.aries.bean.OrderItemInfo;
import info.jalnoria.aries.fragment.CarCleaning.CarDetailFragment;
import info.jalnoria.aries.fragment.CarCleaning.CustomerInformationFragment;
import info.jalnoria.aries.fragment.CarCleaning.MainFragment;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.utils.SPField;

import java.io.File;
import java.util.HashMap;

@UseVolley
public class CarCleaningActivity extends BaseActivity {
    /**
     * The container id that every fragment replacement in this activity targets.
     */
    public static final int FRAGMENT_CONTAINER = R.id.fragment_car_cleaning_container;
    public static final String SP_NAME = "car_cleaning_preference";
    private File UILCacheDir;
    public LoginUserInfo loginUserInfo;
    /**
     * Order state lives on the activity, so it is kept while fragments are replaced in the
     * container.
     */
    public OrderCustomerInfo orderCustomerInfo;
    public CarInfo orderCarInfo;
    public CarCleaningOrderInfo carCleaningOrderInfo;
    public OrderItemInfo orderItemInfo;
    public EmployeeInfo orderEmployee;
    public String reservationTime;
    public String reservationLocation;

    public LinearLayout ll_page_title_back;

    // Fragments
    CustomerInformationFragment fm_customer_information;
    /**
     * Fragments are created once in findViewById and reused, so each replace() puts back the same
     * instance.
     */
    CarDetailFragment fm_car_detail;
    MainFragment fm_main;

    public HashMap<String, String> paramsMap;

    /**
     * 0 means leaving the page; goBack maps 551 and 552 to MainFragment and closes for any other
     * value.
     */
    public int backAction = 0;
    public String userMobile = "";

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_car_cleaning_main);
    }

    public void initCache() {
        // Records the external cache directory's path as a File.
        UILCacheDir = new File(this.getExternalCacheDir().getPath());
    }

    @Override
    protected void findViewById() {

        this.fm_customer_information = new CustomerInformationFragment();
        this.fm_car_detail = new CarDetailFragment();
        this.fm_main = new MainFragment();

        ll_page_title_back = (LinearLayout) this.findViewById(R.id.ll_page_title_back);

    }

    @Override
    protected void setListener() {
        // The activity is the click listener, so clicks arrive in onClick below.
        ll_page_title_back.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // 获取登录信息
        loginUserInfo = SPField.UserInfoSP.getUserInfo(this);
    }

    @Override
    protected boolean isCheckNetwork() {
        return false;
    }

    @Override
    protected Context getActivityContext() {

        return this;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.ll_page_title_back:
                // Any nonzero code shows fm_main here, whereas the hardware back key closes the
                // page for codes other than 551 and 552.
                if(this.backAction !=0){
                    this.getSupportFragmentManager().beginTransaction()
                            .replace(FRAGMENT_CONTAINER, this.fm_main)
                            .commit();
                }else{
                    this.closePage(true);
                }
                break;
        }
    }

    /***
     *  处理除了fragment_car_cleaning_container以外的返回
     */
    public void goBack(){
        // 0 reaches the default case, so this closes the page with closePage(false) and keeps the
        // exit animation.
        this.goBack(0);
    }

    /***
     * 处理除fragment_car_cleaning_container以外的返回。
     * @param fragmentId 类型取backAction值
     */
    public void goBack(int fragmentId){
        // Example: goBack(551) or goBack(552) replaces the container with fm_main; goBack(7)
        // closes the activity.
        switch(fragmentId){
            // 返回fragment_car_cleaning_container显示MainFragment
            case 551:
                this.getSupportFragmentManager().beginTransaction()
                        .replace(FRAGMENT_CONTAINER, fm_main)
                        .commit();
                break;

            case 552:
                this.getSupportFragmentManager().beginTransaction()
                        .replace(FRAGMENT_CONTAINER, fm_main)
                        .commit();
                break;

            default:
                closePage(false);
                break;
        }
    }

    /**
     * 重写返回键，只能返回1级
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Reads the key code from the event rather than the keyCode argument, and acts only on the
        // press, not the release.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.showToast("Key Code: " + event.getKeyCode() + "Back Action: " + backAction);
            if(this.backAction == 0 )
                closePage(true);
            else{
                goBack(this.backAction);
            }
            // Returning true consumes the back press, so super never runs its default finish for
            // it.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void closePage(boolean isBack) {
        this.finish();
        // overridePendingTransition(0, 0) after finish turns off the exit animation; with false
        // the default transition plays.
        if (isBack) {
            this.overridePendingTransition(0, 0);
        }
    }


}
