/*
 * Shows a screen that offers either a login prompt or a two-tab content area, depending on whether
 * a login token is stored. onCreateView builds the views, picks the layout from the token, fills
 * the tab titles and the two child fragments of a ViewPager, then attaches a MagicIndicator tab
 * strip that follows the pager. The publish button asks the server for the user's default
 * community and then either asks them to set one or opens the post editor (or login when no userId
 * is stored). Login events on EventBus switch between the two layouts; registration in
 * onCreateView is paired with unregistering in onDestroy.
 */
package info.jalnoria.aries.fragment.NeighborCircle;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.HomeActivity;
import info.jalnoria.aries.activity.eneighbor.ENeighborWritePostActivity;
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.activity.myvillage.MyVillagenewListActivity;
import info.jalnoria.aries.adapter.TicketPagerAdapter;
import info.jalnoria.aries.event.eneighbor.Eneighbor_Login_Event;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.Utils;
import info.jalnoria.aries.utils.network.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * E邻圈Fragment
 */
public class ENeighborCircleFragment extends Fragment implements IConstants {
    /**
     * Type codes passed to the two child fragments' constructors so each knows which list it
     * serves.
     */
    private final int TYPE_MYCIRCLE = 101;
    private final int TYPE_HOTCIRCLE = 102;
    private HomeActivity act;
    private Unbinder unbinder;
    @BindView(R.id.id_myhouse_magicIndicator)
    MagicIndicator magicIndicator;//Tab指示器控件
    @BindView(R.id.id_eneighbor_content)
    LinearLayout mContentLL;//内容布局
    @BindView(R.id.id_myhouse_vp)
    ViewPager mViewPager;//下部，显示内容
    @BindView(R.id.id_mall_nologinll)
    LinearLayout mNoLoginLL;//没有登陆（未登录）布局
    @BindView(R.id.id_mall_button)
    Button mLoginButton;//前往的登陆Button
    private List<String> mTabTitle;//Tab标题
    private ArrayList<Fragment> mFraList;//装fragment的集合

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_eneighbor_circle, container,false);
        unbinder = ButterKnife.bind(this, view);


        // Sizes the filler view to the status bar height; the cast needs its parent to be a
        // LinearLayout, or it throws ClassCastException.
        View v=view.findViewById(R.id.fillStatusBarView);
        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)v.getLayoutParams();
        layoutParams.width= LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height= Utils.getStatusBar();
        v.setLayoutParams(layoutParams);
        // Registers this fragment so onLoginFlashEvent receives login events; undone in onDestroy.
        EventBus.getDefault().register(this);
        // Must run before initLayout, initTab and the pager setup, which all use act; the cast
        // throws if the host is not a HomeActivity.
        act = (HomeActivity) getActivity();
        // initTab must run before initMagicIndicator, whose adapter reads mTabTitle for its count
        // and titles.
        initLayout();
        initTab();

        view.findViewById(R.id.id_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting is gated on a server check for a default community rather than opening
                // the editor directly.
                getDefaultVillage();
            }
        });
        initViewPager();
        initMagicIndicator();
        return view;
    }

    /**
     * 根据登录状态显示对应布局
     */
    private void initLayout() {
        // An empty string is the default, so a missing token and an empty token both lead to the
        // login layout.
        String token = (String) SPUtils.get(act, "token", "");
        if (!TextUtils.isEmpty(token)) {//已经登陆
            showContentLayout();
        } else {//未登录
            showLoginLayout();
        }
    }

    /**
     * 显示内容布局
     */
    private void showContentLayout() {
        mNoLoginLL.setVisibility(View.GONE);
        mContentLL.setVisibility(View.VISIBLE);

    }

    /**
     * 显示 前往登陆布局
     */
    private void showLoginLayout() {
        mNoLoginLL.setVisibility(View.VISIBLE);
        mContentLL.setVisibility(View.GONE);
        // The listener is set each time this layout is shown, replacing the previous one.
        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //验证登陆
                Intent it = new Intent(act, LoginActivity.class);
                act.startActivity(it);
            }
        });
    }


    /**
     * 初始化Magic Indicator
     */
    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(act);
        // Adjust mode makes the titles share the strip's width instead of scrolling.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Guards against onDestroy having cleared mTabTitle.
                return mTabTitle != null ? mTabTitle.size() : 0;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setText(mTabTitle.get(index));
                titleView.setNormalColor(getResources().getColor(R.color.text_color_black));
                titleView.setSelectedColor(getResources().getColor(R.color.theme_color));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is the captured tab position, so tapping title 1 shows page 1 of
                        // mFraList.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(getResources().getColor(R.color.theme_color));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(UIUtil.dip2px(act, 15));
        titleContainer.setDividerDrawable(act.getResources().getDrawable(R.drawable.simple_splitter));
        // Links pager scrolling and page changes to the indicator so the highlighted tab tracks
        // swipes.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // List order is page order: index 0 is the TYPE_MYCIRCLE fragment and index 1 the
        // TYPE_HOTCIRCLE one, matching the title order in initTab.
        mFraList = new ArrayList<>();
        ENeighborContentFragment myCircleFra = new ENeighborContentFragment(TYPE_MYCIRCLE, act);
        ENeighborHotContentFragment hotCircleFra = new ENeighborHotContentFragment(TYPE_HOTCIRCLE, act);
        mFraList.add(myCircleFra);
        mFraList.add(hotCircleFra);
        TicketPagerAdapter mAdapter = new TicketPagerAdapter(act.getSupportFragmentManager(), mFraList);
        mViewPager.setAdapter(mAdapter);
    }

    /**
     * 初始化标签类别
     */
    private void initTab() {
        Resources res = getResources();
        // Two titles, in the same order as the pages built in initViewPager.
        mTabTitle = new ArrayList<>(2);
        mTabTitle.add(res.getString(R.string.myCircle));
        mTabTitle.add(res.getString(R.string.hotCirle));
    }


    /**
     * MAIN thread mode delivers the event on the UI thread, so the visibility changes below can
     * run here; flag true shows content, false shows the login prompt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginFlashEvent(Eneighbor_Login_Event event) {
        if (event.isFlag()) {
            showContentLayout();
        } else {
            showLoginLayout();
        }
    }

    private void showWritePostActivity() {
        // A stored userId of 0, which is also the default when none is stored, counts as not
        // logged in and sends the user to login.
        if ((int)SPUtils.get(act, "userId", 0)!=0){
            Intent myintent=new Intent(act, ENeighborWritePostActivity.class);
            startActivity(myintent);
        }else {
            Intent myintent = new Intent(act, LoginActivity.class);
            act.startActivity(myintent);
        }

    }

    /**
     * Only a positive button is offered; it closes the dialog and opens the community list screen.
     */
    private void showSetDefaultVillageDialog() {
        new AlertDialog.Builder(act)
                .setMessage("亲，出入e邻圈是需要设置默认小区的哦！")// 设置显示的内容
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {// 设置确定按钮的单击事件
                        dialog.dismiss();
                        startActivity(new Intent(act, MyVillagenewListActivity.class));
                    }
                }).show();
    }


    /**
     * 获取默认小区
     */
    private void getDefaultVillage() {
        // With no stored user the request is still sent, with userId "0".
        int userId = (int) SPUtils.get(act,"userId",0);
        // When the network is unavailable, no request is made and the button gives no feedback.
        if (NetworkUtils.isAvailable(act)){
            OkHttpUtils.get()
                    .url("https://pay.neighbor.example:8088/api/common/defaultCommunity")
                    .addParams("userId", String.valueOf(userId))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Failures are only logged; the user sees nothing.
                            KLog.e(e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e(response);
                            // The response is parsed as a JSON object whose "room" field holds a
                            // nested JSON object; for example, an absent or empty "room" shows the
                            // dialog, while room {"communityName":"A"} stores "A" under
                            // "propertyName" and continues to showWritePostActivity.
                            JSONObject jsonObject1 = JSON.parseObject(response);
                            String result = jsonObject1.getString("room");
                            if (TextUtils.isEmpty(result)) {
                                showSetDefaultVillageDialog();
                            } else {
                                JSONObject jsonObj = JSON.parseObject(result);
                                String communityName = jsonObj.getString("communityName");
                                SPUtils.put(act, "propertyName", communityName);
                                showWritePostActivity();
                            }
                        }
                    });
        }
    }


    @Override
    public void onDestroy() {
        // Drops view and list references and unbinds ButterKnife, then stops EventBus delivery so
        // no event reaches the cleared views.
        super.onDestroy();
        magicIndicator = null;
        mContentLL = null;
        mFraList = null;
        mTabTitle = null;
        mViewPager = null;
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }


}
