/*
 * Shows a visitor invitation screen with two swipeable tabs, single meetings and multiple
 * meetings, each a VisiteRecordsFragment built with its meet type. MEET_TYPE holds which tab is
 * current and is updated both when a tab title is clicked and when the pager settles on a page, so
 * the two paths agree. The header's right button reads MEET_TYPE to decide which screen to open
 * for adding. onCreate sets up the pager before the indicator so the indicator can be bound to a
 * pager that already has its pages.
 */
package info.jalnoria.aries.activity.ownerzone.visitor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.socks.library.KLog;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.adapter.TicketPagerAdapter;
import info.jalnoria.aries.fragment.visitor.VisiteRecordsFragment;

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

public class VisitorRecordsActivity extends BaseActivity {

    private VisitorRecordsActivity act;
    @BindView(R.id.include_head_userinfo_title)
    TextView mTitle;
    @BindView(R.id.include_head_userinfo_right)
    TextView mRight;
    @BindView(R.id.visitor_magicIndicator)
    MagicIndicator mIndicator;
    @BindView(R.id.visitor_vp)
    ViewPager mViewPager;
    /**
     * Starts at MEET_TYPE_SINGLE to match page 0, which the pager shows first.
     */
    private int MEET_TYPE = 1;//控制会面方式
    private int MEET_TYPE_SINGLE = 1;//单次会面
    private int MEET_TYPE_MULTI = 2;//多次会面
    /**
     * Order must match the fragment order in initViewPager: title index 0 is the single-meeting
     * page and index 1 the multi-meeting page.
     */
    private static final String[] CHANNELS = {"单次会面", "多次会面"};
    private List<String> mDataList = Arrays.asList(CHANNELS);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_records);
        ButterKnife.bind(this);
        act = this;
        initView();
        // The pager gets its adapter here, before initIndicator binds the indicator and page
        // listener to it.
        initViewPager();
        initIndicator();
    }

    private void initViewPager() {
        ArrayList< Fragment > mList = new ArrayList< >();
        // Each fragment receives its meet type and the activity.
        VisiteRecordsFragment singlefragment = new VisiteRecordsFragment(MEET_TYPE_SINGLE, act);
        VisiteRecordsFragment multifragment = new VisiteRecordsFragment(MEET_TYPE_MULTI, act);
        mList.add(singlefragment);
        mList.add(multifragment);
        TicketPagerAdapter mAdapter = new TicketPagerAdapter(getSupportFragmentManager(), mList);
        // With only two pages, a limit of 1 keeps the other page's fragment alive while either one
        // is shown.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(mAdapter);
    }

    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(act);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Guards against a null list by showing no titles.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setText(mDataList.get(index));
                titleView.setNormalColor(getResources().getColor(R.color.text_color_black));
                titleView.setSelectedColor(getResources().getColor(R.color.theme_color));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Moves the pager and sets MEET_TYPE directly; onPageSelected sets it as
                        // well, so swipes and clicks both keep the add button in step.
                        mViewPager.setCurrentItem(index);
                        KLog.e("index: "+index);
                        // Any index other than 0 is treated as the multi-meeting tab.
                        if (index == 0)
                            MEET_TYPE = MEET_TYPE_SINGLE;
                        else
                            MEET_TYPE = MEET_TYPE_MULTI;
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
        mIndicator.setNavigator(commonNavigator);

        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(UIUtil.dip2px(this, 15));
        titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.simple_splitter));

        // Forwards the pager's scroll and selection to the indicator so the underline and title
        // colours follow swipes.
        ViewPagerHelper.bind(mIndicator, mViewPager);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Same mapping as the title click: page 0 is single, every other page multi.
                if (position == 0)
                    MEET_TYPE = MEET_TYPE_SINGLE;
                else
                    MEET_TYPE = MEET_TYPE_MULTI;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initView() {
        mTitle.setText("邀请访客");
        mRight.setText("添加");
    }

    @OnClick({R.id.include_head_userinfo_goback, R.id.include_head_userinfo_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.include_head_userinfo_goback:
                finish();
                break;
            case R.id.include_head_userinfo_right:
                // Single meetings open AddSingleMeetActivity; otherwise ComingSoonActivity is
                // opened with a fixed flags value.
                if (MEET_TYPE == MEET_TYPE_SINGLE) {
                    startActivity(new Intent(act, AddSingleMeetActivity.class));
                } else {
                    Intent intent = new Intent(act, ComingSoonActivity.class);
                    intent.setFlags(22222);
                    startActivity(intent);
                }
                break;
        }
    }
}
