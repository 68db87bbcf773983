/*
 * Shows the detail screen for one house listing, either rental or second-hand. onCreate reads the
 * listing id and type from the launching intent, and initData posts them with the stored user id
 * to the detail endpoint. The callback parses the JSON reply and sets the LoadingLayout to
 * success, empty or error. On success, fillViewsData copies the bean into the bound text views and
 * feeds the comma-separated image URLs to a looping ViewPager with a page counter. Tapping the
 * phone row reads the number back from its text view and opens the dialer once the phone
 * permission is granted.
 */
package info.jalnoria.aries.activity.houserental;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
import info.jalnoria.aries.adapter.ViewPagerAdapter;
import info.jalnoria.aries.bean.houserental.HouseRentalDetailBean;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;
import info.jalnoria.aries.utils.permission.PermissionTipsDialog;
import info.jalnoria.aries.utils.permission.PermissionsConfig;
import info.jalnoria.aries.widget.view.DepthPageTransformer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 房屋信息详情页面
 */
public class HouseInfoDetilActivity extends BaseActivity implements IConstants {


    @BindView(R.id.viewpager_detil)
    ViewPager viewPager;
    @BindView(R.id.dot_tv)
    TextView mDotTv;
    @BindView(R.id.include_head_userinfo_title)
    TextView mTitle;
    @BindView(R.id.include_head_userinfo_right)
    TextView mRight;
    @BindView(R.id.loadingLayout_house_detail)
    LoadingLayout loadingLayout;
    @BindView(R.id.tv_title_detil)
    TextView tv_title_detil;
    @BindView(R.id.tv_price_detil)
    TextView tv_price;
    @BindView(R.id.tv_detial_viewCount)
    TextView tv_viewCount;
    @BindView(R.id.tv_huxing_detil)
    TextView tv_houseUnit;
    @BindView(R.id.tv_louceng_detil)
    TextView tv_floor;
    @BindView(R.id.tv_zhuangxiuarea_detil)
    TextView tv_areas;
    @BindView(R.id.tv_chaoxiang_detil)
    TextView tv_orientation;
    @BindView(R.id.tv_tihubili_detil)
    TextView tv_holders;
    @BindView(R.id.tv_zhuangxiuinfo_detil)
    TextView tv_situation;
    @BindView(R.id.tv_housedescribe_detil)
    TextView tv_describe;
    @BindView(R.id.tv_village)
    TextView tv_village;
    @BindView(R.id.tv_doorNum)
    TextView tv_doorNum;
    @BindView(R.id.tv_addr)
    TextView tv_addr;
    @BindView(R.id.tv_subway)
    TextView tv_subway;
    @BindView(R.id.tv_sellCenter_name)
    TextView tv_sellCenterName;
    @BindView(R.id.tv_sellCenter_phone)
    TextView tv_sellCenterPhone;
    /**
     * Listing id from the "id" extra, defaulting to 0 when the extra is absent; initData sends it
     * as the "id" request parameter.
     */
    private int id;
    /**
     * Filled by fillViewsData; the pager adapter and the page counter both read this list, so it
     * must be filled before initViewPager runs.
     */
    private List<String> imgsList = new ArrayList<>();
    private ViewPagerAdapter vpAdapter;
    /**
     * Set to this instance in onCreate, so the anonymous callbacks below can use it as their
     * Context.
     */
    HouseInfoDetilActivity act;
    /**
     * Sent to the server as "type" and compared with TYPE_RENTAL to pick the price unit; any value
     * other than "rent", including null, gets the 万元 unit.
     */
    private String type_house;
    private final String TYPE_RENTAL = "rent";//租赁
    private final String TYPE_SECOND = "second";//二手


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_info_detil);
        ButterKnife.bind(this);
        act = this;

        // The extras must be read before initData, which sends both of them in the request.
        id = getIntent().getIntExtra("id", 0);
        type_house = getIntent().getStringExtra("type");
        // This order is needed because the views are bound by ButterKnife.bind above, and initData
        // may change loadingLayout's status immediately.
        initView();
        initData();
        initListen();

    }

    /**
     * Starts this screen for a listing; a type of "rent" shows the price as monthly rent, and any
     * other type shows it in 万元.
     */
    public static void enterInto(Context context, int id, String type) {
        Intent intent = new Intent(context, HouseInfoDetilActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    private void initData() {
        // With no network, no request is made, no progress dialog is shown, and the layout
        // switches to its No_Network state.
        if (NetworkUtils.isAvailable(act)) {
            showPDialog();
            // Reads the user id from shared preferences, falling back to 0 when none is stored.
            int userId = (int) SPUtils.get(act, "userId", 0);
            OkHttpUtils
                    .post()
                    .url("https://api.host.example:8088/access/home/getHouseDetail")
                    .addParams("userId", String.valueOf(userId))
                    .addParams("id", String.valueOf(id))
                    .addParams("type", type_house)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KLog.e(e.getMessage());
                            hidePDialog();
                            loadingLayout.setStatus(LoadingLayout.Error);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e(response);
                            // Handles the reply in stages: an empty body or one rejected by
                            // isGoodJson shows Error, a "flg" other than "1" shows Error, and flg
                            // "1" with empty data shows Empty. For example, {"flg":"1","data":""}
                            // ends in Empty.
                            if (!TextUtils.isEmpty(response) && isGoodJson(response)) {
                                JSONObject jsonObject = JSON.parseObject(response);
                                String flg = jsonObject.getString("flg");
                                if (TextUtils.equals("1", flg)) {
                                    String data = jsonObject.getString("data");
                                    if (!TextUtils.isEmpty(data)) {
                                        HouseRentalDetailBean bean = JSON.parseObject(data, HouseRentalDetailBean.class);
                                        loadingLayout.setStatus(LoadingLayout.Success);
                                        fillViewsData(bean);
                                    } else {
                                        loadingLayout.setStatus(LoadingLayout.Empty);
                                    }
                                } else {
                                    loadingLayout.setStatus(LoadingLayout.Error);
                                }
                            } else {
                                loadingLayout.setStatus(LoadingLayout.Error);
                            }
                            // The dialog is closed on every path through onResponse, after the
                            // status is set.
                            hidePDialog();
                        }
                    });
        } else {
            loadingLayout.setStatus(LoadingLayout.No_Network);
        }

    }

    private void fillViewsData(HouseRentalDetailBean bean) {
        // images is a comma-separated URL string, so "a.jpg,b.jpg" becomes two pages. When it is
        // empty, the pager is never set up and the counter keeps its layout text.
        String images = bean.getImages();
        if (!TextUtils.isEmpty(images)) {
            String[] split = images.split(",");
            for (int i = 0; i < split.length; i++) {
                imgsList.add(split[i]);
            }
            // imgsList is appended to and never cleared, which holds because initData runs only
            // once, from onCreate.
            initViewPager();
        }


        tv_title_detil.setText(bean.getFiled1());
        // The price unit follows the listing type: money 3000 with "rent" shows "3000元/月", while
        // with "second" it shows "3000万元".
        if (TextUtils.equals(type_house, TYPE_RENTAL)) {
            tv_price.setText(bean.getMoney() + "元/月");
        } else {
            tv_price.setText(bean.getMoney() + "万元");
        }
        tv_viewCount.setText("浏览" + bean.getView() + "次");
        tv_houseUnit.setText(bean.getHouseUnit());
        tv_floor.setText(bean.getHouseFloor() + "层");
        tv_areas.setText(bean.getArea() + "平");
        tv_orientation.setText(bean.getHouseOrientation());
        tv_holders.setText(bean.getProportionHouseholds());
        tv_situation.setText(bean.getDecorationSituation());
        tv_describe.setText(bean.getHouseDescrib());
        tv_village.setText(bean.getCommunityName());
        tv_doorNum.setText("****");//不显示门牌号
        tv_addr.setText(bean.getAddress());
        tv_subway.setText(bean.getTraffic());
        // Whatever text is placed in tv_sellCenterPhone is the number the phone row later dials.
        tv_sellCenterName.setText(bean.getFiled4());
        tv_sellCenterPhone.setText(bean.getFiled5());

    }

    private void initView() {
        mTitle.setText("详情页");
        mRight.setText("收藏");
        // The right header button is hidden, so its click case in onClick is not reached from the
        // visible header.
        mRight.setVisibility(View.GONE);
    }

    private void initViewPager() {
        // start far into the pager, aligned to the first image, so it can be swiped both ways
        int currentPos = 2500000 - 2500000 % imgsList.size();
        // Worked example: with 3 images, 2500000 % 3 is 1, so currentPos is 2499999, and 2499999 %
        // 3 is 0, the first image.
        vpAdapter = new ViewPagerAdapter(imgsList, act);
        viewPager.setAdapter(vpAdapter);
        // Passing true makes the pager draw pages in reverse order, as the depth transform needs
        // when pages overlap.
        viewPager.setPageTransformer(true, new DepthPageTransformer());
        viewPager.setCurrentItem(currentPos);
        setDotIndicator(imgsList);

    }

    private void setDotIndicator(List<String> banners) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The int addition runs before string concatenation, so with 3 images, position
                // 2499999 gives 0 + 1 and shows "1/3". Because this runs while scrolling, the
                // label follows the leftmost visible page during a drag.
                mDotTv.setText(position % banners.size() + 1 + "/" + banners.size());
            }

            @Override
            public void onPageSelected(int position) {


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initListen() {
    }

    @OnClick({R.id.include_head_userinfo_goback,
            R.id.include_head_userinfo_right,
            R.id.ll_phone, R.id.ll_online})
    void onClick(View v) {
        switch (v.getId()) {

            case R.id.include_head_userinfo_goback:
                finish();
                break;
            case R.id.ll_phone:
                // The number comes from the displayed text, so it is whatever fillViewsData wrote,
                // or the layout text if loading has not succeeded.
                String pho = tv_sellCenterPhone.getText().toString();
                callPhone(pho);
                break;
            case R.id.ll_online:
                break;
            case R.id.include_head_userinfo_right:

                break;


        }

    }

    private void callPhone(String phoneNum) {
        // An empty number skips the permission request and only shows a toast.
        if (!TextUtils.isEmpty(phoneNum)) {
            AndPermission
                    .with(this)
                    .requestCode(400)
                    .permission(PermissionsConfig.PHONE)
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                            // Shows a dialog explaining why the phone permission is needed; the
                            // rationale object lets that dialog resume or cancel the request.
                            PermissionTipsDialog.getDefault()
                                    .showRationalePermission(rationale, act);
                        }
                    })
                    .callback(new PermissionListener() {

                        @Override
                        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                            // The grant is checked again here; if it does not hold, the never-ask
                            // dialog is shown instead of the dialer.
                            if (AndPermission.hasPermission(act, grantPermissions)) {
                                // Successfully.
                                if (requestCode == 400) {
                                    // ACTION_DIAL only opens the dialer with the number filled in,
                                    // and the user still places the call.
                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                    intent.setData(Uri.parse("tel:" + phoneNum));
                                    startActivity(intent);
                                }
                            } else {
                                PermissionTipsDialog.getDefault()
                                        .showNeverAskPermission(act);
                            }
                        }

                        @Override
                        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                            // 如果您已经使用默认的拒绝再次询问（不再提示功能），
                            // 您可以使用 hasAlwaysDeniedPermission 来确定某个权限是否已经永远拒绝。
                            if (AndPermission.hasAlwaysDeniedPermission(HouseInfoDetilActivity.this, deniedPermissions))
                                PermissionTipsDialog.getDefault()
                                        .showNeverAskPermission(act);
                            else {
                                // This is a denial that can still be asked again, so the user is
                                // told that calling will not work.
                                if (requestCode == 400)
                                    showIncompleteAlertDialog(act, "拒绝电话权限，导致拨打电话不可使用！");
                            }
                        }

                    })
                    .start();
        } else {
            // Shown when the phone text is empty, for example when the server sent no number.
            showSuccessToast(act, "暂无物业电话");
        }
    }
}
