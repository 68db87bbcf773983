/*
 * Shows the user's houses in two swipeable tabs, pending and certified, each backed by its own
 * list fragment in a ViewPager under a tab strip. onCreate reads the "monthCard" extra into
 * MONTHCARD_CODE before building the fragments, because each fragment gets that code in its
 * arguments along with a type of 0 or 1. The tab strip is built after the pager adapter is set and
 * is bound to the pager, so swipes and title taps stay in step. When a fragment reports a chosen
 * room through SendMessageValue, the activity either opens property payment or hands the room back
 * to its caller, depending on the "propertyPayFlg" extra read during indicator setup.
 */
package info.jalnoria.aries.activity.myhouse;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.activity.propertyPay.PropertyPayActivity;
import info.jalnoria.aries.adapter.TicketPagerAdapter;
import info.jalnoria.aries.fragment.myhouse.MyHouseListFragment;
import info.jalnoria.aries.fragment.myhouse.MyHouseRzListFragment;

import java.util.ArrayList;
import java.util.Arrays;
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

/**
 * 我的-房产列表（待认证/已认证）
 */

public class MyHouseListActivity extends BaseActivity implements MyHouseListFragment.CallBackValue, MyHouseRzListFragment.CallBackValue {

    /**
     * Passed as the Intent flags value when the add-house screen is opened.
     */
    private static final int FLAG_ADDNEWHOUSE = 232;//添加房产的Flag
    /**
     * Result code sent back with roomName and roomId in the non-payment branch of
     * SendMessageValue.
     */
    private final static int RESULT_CODE_MONTHCARD = 9;//设置月卡，那么可以返回待认证和已认证房产
    /**
     * Only an incoming "monthCard" extra equal to this value sets MONTHCARD_CODE; any other value,
     * or a missing extra (read as 0), leaves it at 0.
     */
    private final static int RequestCode_Auth = 25;//月卡中，跳到月卡申请再跳到我的房产界面标记码
    //待认证和已认证
    private static final String[] CHANNELS = new String[]{"待认证", "已认证"};
    @BindView(R.id.id_myhouse_magicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.id_myhouse_vp)
    ViewPager mViewPager;

    //新增按钮
    @BindView(R.id.include_head_userinfo_right)
    TextView mRight;
    //我的房产
    @BindView(R.id.include_head_userinfo_title)
    TextView mTitle;
    private MyHouseListActivity act;
    /**
     * Fixed-size list over CHANNELS; index 0 titles fTicket0's page and index 1 titles fTicket1's
     * page.
     */
    private List<String> mDataList = Arrays.asList(CHANNELS);
    private MyHouseListFragment fTicket0;
    private MyHouseRzListFragment fTicket1;//待认证，已认证
    private ArrayList<Fragment> mFraList;
    //是否从月卡界面跳转过来
    private int MONTHCARD_CODE;
    /**
     * Null until processPropertyFlg runs; TextUtils.equals accepts null, so a missing extra sends
     * SendMessageValue down the result-returning branch.
     */
    private String propertyPayFlg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_house_list);
        // Binding must come before initView, which writes to the bound title views.
        ButterKnife.bind(this);
        act = this;

        // Example: an extra of 25 gives MONTHCARD_CODE 25, while an extra of 9 or no extra gives
        // 0.
        if (RequestCode_Auth == getIntent().getIntExtra("monthCard", 0)) {
            MONTHCARD_CODE = RequestCode_Auth;
        } else {
            MONTHCARD_CODE = 0;
        }
        // Order matters: initData sets the pager adapter before initMagicIndicator binds the tab
        // strip to the pager and may jump to page 1.
        initView();
        initData();
        initMagicIndicator();
    }

    private void initView() {
        mTitle.setText("我的房产");
        mRight.setText("新增");
    }

    private void initData() {
        mFraList = new ArrayList<>(2);
        fTicket0 = new MyHouseListFragment();
        Bundle b0 = new Bundle();
        // The type argument is 0 here and 1 for fTicket1, matching each fragment's tab index.
        b0.putInt("type", 0);
        b0.putInt("monthCard", MONTHCARD_CODE);
        fTicket0.setArguments(b0);

        fTicket1 = new MyHouseRzListFragment();
        Bundle b1 = new Bundle();
        b1.putInt("monthCard", MONTHCARD_CODE);
        b1.putInt("type", 1);
        fTicket1.setArguments(b1);

        mFraList.add(fTicket0);
        mFraList.add(fTicket1);

        // Page order follows mFraList, so page 0 is the pending list and page 1 the certified
        // list, lining up with mDataList titles.
        TicketPagerAdapter adapter = new TicketPagerAdapter(getSupportFragmentManager(), mFraList);
        mViewPager.setAdapter(adapter);
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(act);
        // Adjust mode spreads the two titles evenly across the strip width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.text_color_black));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.theme_color));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager to the same index; index is final so the
                        // listener can capture it.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(getResources().getColor(R.color.theme_color));
                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // 15 dp is converted to pixels to pad each divider between titles.
        titleContainer.setDividerPadding(UIUtil.dip2px(this, 15));
        titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.simple_splitter));
        // Links pager scrolling to the indicator so the underline and title colors follow swipes.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
        // Runs last so the title views and pager binding exist before page 1 may be preselected.
        processPropertyFlg(commonNavigator);
    }

    private void processPropertyFlg(CommonNavigator commonNavigator) {
        propertyPayFlg = getIntent().getStringExtra("propertyPayFlg");
        if (TextUtils.equals("property", propertyPayFlg)){
            // The navigator is told directly as well as the pager, so the certified title is
            // highlighted at once.
            commonNavigator.onPageSelected(1);
            mViewPager.setCurrentItem(1);//物业缴费界面跳转过来显示“已认证”
        }
    }


    /**
     * Lint is silenced because setFlags receives a plain int constant rather than an Intent flag
     * constant.
     */
    @SuppressLint("WrongConstant")
    @OnClick({R.id.include_head_userinfo_goback, R.id.include_head_userinfo_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_head_userinfo_goback://返回
                finish();
                break;
            case R.id.include_head_userinfo_right://新增
                Intent i = new Intent(act, MyHouseAuthActivity.class);
                i.setFlags(FLAG_ADDNEWHOUSE);
                act.startActivity(i);
                break;
            default:
                break;
        }
    }

    @Override
    public void SendMessageValue(String roomName, int roomId, int communityId, int buildId) {
        if (TextUtils.equals("property", propertyPayFlg)){
            Intent intent = new Intent(act, PropertyPayActivity.class);
            intent.putExtra("communityId", communityId);
            intent.putExtra("buildId", buildId);
            intent.putExtra("roomId", roomId);
            startActivity(intent);
        }else {
            Intent intent = new Intent();
            intent.putExtra("roomName", roomName);
            intent.putExtra("roomId", roomId);
            setResult(RESULT_CODE_MONTHCARD, intent);
            finish();
        }
    }
}
