/*
 * Builds a vehicle top-up screen: a three-page pager whose tab titles and header dropdown share
 * one label list. onCreate binds the views, then builds the popup content, the header text, the
 * pager and the indicator, in that order. The indicator is bound to the pager, so tapping a title
 * moves the page and swiping moves the underline. Picking dropdown row 0 or 2 dismisses the popup
 * and starts CheckMonthCarActivity with an "inType" extra that matches the string given to the
 * pager page at the same position. Every method first asks the Robust PatchProxy whether a patch
 * replaces it, and returns early if so.
 */
package info.jalnoria.aries.activity.carFee;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.zhouwei.library.CustomPopWindow;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.adapter.TicketPagerAdapter;
import info.jalnoria.aries.fragment.carFee.MonthCardFragment;
import info.jalnoria.aries.fragment.carFee.TemporaryStopFragment;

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

public class CarFeeTabActivity extends BaseActivity {

    /**
     * The three labels set both the tab order and the dropdown row order. The pager pages in
     * initViewPager and the item-click switch rely on this same index order, so reordering here
     * means updating both.
     */
    private static final String[] CHANNELS = new String[]{"月卡车", "临停车", "非机动车"};
    /**
     * Robust patch hook read by PatchProxy.proxy at the top of each method. When it supplies a
     * patch for that method's number, isSupported is true and the original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed-size view over CHANNELS, shared by the navigator adapter and the dropdown ArrayAdapter
     * so both show the same labels.
     */
    private List<String> mDataList = Arrays.asList(CHANNELS);
    /**
     * Holds this activity as a Context for the anonymous classes. It is set in onCreate before any
     * init method reads it.
     */
    private CarFeeTabActivity act;
    /**
     * Replaced by a fresh window on each showPopWindow call, and null until the first one.
     */
    private CustomPopWindow mCustomPopWindow;
    /**
     * Inflated once in initPopWindow and reused as the content of every popup built later.
     */
    private View contentView;
    @BindView(R.id.car_title)
    TextView mTitle;
    @BindView(R.id.car_type)
    TextView mCarType;
    @BindView(R.id.carFee_magicIndicator)
    MagicIndicator mIndicator;
    @BindView(R.id.carFee_vp)
    ViewPager mViewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect,
                false, 360, new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_fee_tab);
        // Views must be bound before initView and the pager and indicator setup touch mTitle,
        // mCarType, mIndicator and mViewPager.
        ButterKnife.bind(this);
        act = this;
        // Order matters here: act is set above because handleListView builds its adapter from it,
        // and contentView must exist before the header click can call showPopWindow.
        initPopWindow();
        initView();
        initViewPager();
        initIndicator();
    }

    private void initViewPager() //初始化page
    {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                361, new Class[0], void.class).isSupported) {
            return;
        }
        // Page order matches CHANNELS. Both outer pages reuse MonthCardFragment and are told apart
        // only by the string passed to getInstance.
        ArrayList<Fragment> pages = new ArrayList<>();
        MonthCardFragment monthCardFragment = MonthCardFragment.getInstance("monthCard");
        TemporaryStopFragment temporaryStopFragment = new TemporaryStopFragment();
        MonthCardFragment monthCardFragment2 = MonthCardFragment.getInstance("vehicle");

        pages.add(monthCardFragment);
        pages.add(temporaryStopFragment);
        pages.add(monthCardFragment2);
        TicketPagerAdapter adapter = new TicketPagerAdapter(getSupportFragmentManager(), pages);
        // A limit of 2 keeps all three pages alive whichever one is shown; for example, from page
        // 0 the pages at 1 and 2 are both within range.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(adapter);
    }

    private void initIndicator() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                362, new Class[0], void.class).isSupported) {
            return;
        }
        CommonNavigator commonNavigator = new CommonNavigator(act);
        // Adjust mode spreads the titles evenly across the full width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int getCount() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this,
                        changeQuickRedirect, false, 369, new Class[0], int.class);
                if (proxy.isSupported) {
                    return (int) proxy.result;
                }
                // Falls back to zero titles when the list is null.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) // 返回标题视图
            {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, index}, this,
                        changeQuickRedirect, false, 370,
                        new Class[]{Context.class, int.class}, IPagerTitleView.class);
                if (proxy.isSupported) {
                    return (IPagerTitleView) proxy.result;
                }
                // The title fades between the black normal color and the theme color as the pager
                // scrolls, and shows the label at this index.
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(mDataList.get(index));
                colorTransitionPagerTitleView
                        .setNormalColor(getResources().getColor(R.color.text_color_black));
                colorTransitionPagerTitleView
                        .setSelectedColor(getResources().getColor(R.color.theme_color));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false,
                                372, new Class[]{View.class}, void.class).isSupported) {
                            return;
                        }
                        // index is captured from the enclosing getTitleView call, so each title
                        // moves the pager to its own page.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) { //设置下划线
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this,
                        changeQuickRedirect, false, 371,
                        new Class[]{Context.class}, IPagerIndicator.class);
                if (proxy.isSupported) {
                    return (IPagerIndicator) proxy.result;
                }
                // A single underline in the theme color slides under the selected title.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(getResources().getColor(R.color.theme_color));
                return indicator;
            }
        });
        mIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after
        // setNavigator
        // equivalent XML
        // attrs:divider
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(UIUtil.dip2px(this, 15));
        titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.simple_splitter));
        // Forwards the pager's scroll and selection events to the indicator so the underline and
        // title colors track swipes.
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                363, new Class[0], void.class).isSupported) {
            return;
        }
        mTitle.setText("车辆充值");
        mCarType.setText("添加");
        // Tapping the header text opens the dropdown listing the same labels as the tabs.
        mCarType.setOnClickListener(new View.OnClickListener() {

            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false,
                        373, new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                showPopWindow();

            }
        });

    }

    private void showPopWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                364, new Class[0], void.class).isSupported) {
            return;
        }
        // Builds a new window around the shared contentView on every call. It dims the background
        // to 0.7 alpha while shown and anchors the window under mCarType, offset 5 pixels down.
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.7f) // 控制亮度
                .setAnimationStyle(R.style.CustomPopWindowStyle)
                .create()
                .showAsDropDown(mCarType, 0, 5);


    }

    private void initPopWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                365, new Class[0], void.class).isSupported) {
            return;
        }
        // Inflated without a parent; the popup built later becomes its host.
        contentView = LayoutInflater.from(this).inflate(R.layout.mypop_list, null);
        handleListView(contentView);
    }

    private void handleListView(View contentView) {
        if (PatchProxy.proxy(new Object[]{contentView}, this, changeQuickRedirect, false,
                366, new Class[]{View.class}, void.class).isSupported) {
            return;
        }

        // Rows use the same labels as the tabs, so a row position corresponds to a tab index.
        ArrayAdapter adapter = new ArrayAdapter<>(act, R.layout.item_dropdown, mDataList);
        ListView listView = (ListView) contentView.findViewById(R.id.mypop_listview); // 这里一定要实例化子View
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int //  此时view 是 lisview item
                                            position, long id) {
                if (PatchProxy.proxy(new Object[]{parent, view, position, id}, this,
                        changeQuickRedirect, false, 374,
                        new Class[]{AdapterView.class, View.class, int.class, long.class},
                        void.class).isSupported) {
                    return;
                }
                // Closes the popup before acting on the chosen row; the null check covers a window
                // not yet built.
                if (mCustomPopWindow != null) { // 消失
                    mCustomPopWindow.dissmiss();
                }
                switch (position) {
                    case 0: {
                        // Rows 0 and 2 open the same check screen. The "inType" extra carries the
                        // same string the matching pager page was created with.
                        Intent intent = new Intent(act, CheckMonthCarActivity.class);
                        intent.putExtra("inType", "monthCard");
                        startActivity(intent);
                        break;
                    }
                    case 1: {
                        showErrorToast(act, "临停车模块正在开发中...");
                        break;
                    }
                    case 2: {
                        Intent intent = new Intent(act, CheckMonthCarActivity.class);
                        intent.putExtra("inType", "vehicle");
                        startActivity(intent);
                        break;
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{keyCode, event}, this,
                changeQuickRedirect,
                false, 367, new Class[]{int.class, KeyEvent.class}, boolean.class);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // Back closes the screen directly and returns true to consume the event; any other key
        // goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.car_goback)
    void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false,
                368, new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        // Only car_goback is bound to this handler, and it finishes the activity just as the back
        // key does.
        if (view.getId() == R.id.car_goback) {
            finish();
        }
    }
}
