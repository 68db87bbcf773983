/*
 * Shows a payment-records screen with three swipeable tabs (property, living and other payments),
 * each backed by its own fragment in a ViewPager, with a MagicIndicator title bar kept in step
 * with the pager. onCreate binds the views, sets the title and posts a refresh event, records the
 * launching intent's flags, then builds the pager before the indicator that attaches to it. The
 * header back button and the hardware back key share one rule: when the flags equal
 * FLAG_CHECKSTAND the user goes to the house list for property payment, otherwise the screen
 * simply finishes. Each method first asks PatchProxy and, when it reports supported, returns at
 * once without running its own body.
 */
package info.jalnoria.aries.activity.mybills;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.activity.myhouse.MyHouseListActivity;
import info.jalnoria.aries.adapter.TicketPagerAdapter;
import info.jalnoria.aries.event.FlashMyIndexEvent;
import info.jalnoria.aries.fragment.PropertyPaymentRecordsFragment;
import info.jalnoria.aries.fragment.mybills.MyLivingPayBillsFragment;
import info.jalnoria.aries.fragment.mybills.OtherPaymentRecordsFragment;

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

import org.greenrobot.eventbus.EventBus;

public class MyBillsActivity extends BaseActivity {
    /**
     * Passed to every PatchProxy.proxy call in this class and its anonymous listeners, alongside a
     * per-method numeric id from 1124 through 1134.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds this activity so the anonymous adapter code and the intent builder have a Context to
     * use.
     */
    private MyBillsActivity act;


    @BindView(R.id.mybills_vp)
    ViewPager mViewPager;
    @BindView(R.id.mybills_magicIndicator)
    MagicIndicator mIndicator;
    @BindView(R.id.id_include_head_title)
    TextView mTitle;
    /**
     * Order here must match the fragment order in initViewPager: title index 0 pairs with the
     * first fragment, 1 with the second, 2 with the third.
     */
    private static final String[] CHANNELS = new String[]{"物业缴费", "生活缴费", "其他缴费"};
    private List<String> mDataList = Arrays.asList(CHANNELS);
    /**
     * Compared with == against FLAG_CHECKSTAND, so the redirect happens only when the whole flag
     * set equals that value, not when it merely contains those bits.
     */
    private int flags;//界面跳转标志
    int FLAG_CHECKSTAND = 2342;
    
    /***************************** LifeCycle *************************************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1124, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
    		return;
    	}
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bills);
        // Must run before initView, which writes to mTitle; before binding, the view fields are
        // still null.
        ButterKnife.bind(this);
        act = this;
        initView();
        // Read during onCreate so the value is set before any back press can test it.
        flags = getIntent().getFlags();
        // The pager gets its adapter first because initIndicator ends by binding the indicator to
        // this pager.
        initViewPager();
        initIndicator();
    }
    
    /***************************** Self Implementation *************************************/
    private void initViewPager() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1125, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();

        PropertyPaymentRecordsFragment fragment1 = new PropertyPaymentRecordsFragment();//物业
        MyLivingPayBillsFragment fragment2 = new MyLivingPayBillsFragment();//生活
        OtherPaymentRecordsFragment fragment3 = new OtherPaymentRecordsFragment();//其他
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        TicketPagerAdapter adapter = new TicketPagerAdapter(getSupportFragmentManager(), fragments);
        // With three pages and a limit of 2, every page is within two positions of any other (for
        // example, page 0 reaches page 2), so all three fragments stay alive while swiping.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(adapter);
    }
    private void initIndicator() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1126, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CommonNavigator commonNavigator = new CommonNavigator(act);
        // Adjust mode spreads the titles across the bar instead of letting them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1131, new Class[0], Integer.TYPE);
                if (result.isSupported) {
                    return ((Integer) result.result).intValue();
                }
                // Returns 0 when the list is null, so the navigator then builds no titles.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(index)}, this, changeQuickRedirect, false, 1132, new Class[]{Context.class, Integer.TYPE}, IPagerTitleView.class);
                if (result.isSupported) {
                    return (IPagerTitleView) result.result;
                }
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.text_color_black));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.theme_color));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1134, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // index is the title's position, final so this listener can capture it;
                        // tapping the title jumps the pager to the matching fragment.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1133, new Class[]{Context.class}, IPagerIndicator.class);
                if (result.isSupported) {
                    return (IPagerIndicator) result.result;
                }
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // A single colour, the theme colour, is used for the underline whichever tab is
                // selected.
                indicator.setColors(getResources().getColor(R.color.theme_color));
                return indicator;
            }
        });
        mIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // The 15 dp padding is converted to pixels for the current screen density before it is
        // applied.
        titleContainer.setDividerPadding(UIUtil.dip2px(this, 15));
        titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.simple_splitter));

        // Links both directions: swiping moves the indicator, and the title listeners above move
        // the pager.
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

	private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1127, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mTitle.setText("缴费记录");
        EventBus.getDefault().post(new FlashMyIndexEvent(true));//刷新个人首页
    }


    @OnClick(R.id.id_include_head_goback)
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1128, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the header back button is bound to this handler; any other id falls through to the
        // default branch and does nothing.
        switch (v.getId()) {
            case R.id.id_include_head_goback:
                //从收银台跳到此页面，点返回进入房产选择页面
                if(FLAG_CHECKSTAND==flags){
                    backToSelectPropertyHouse();
                }else{
                    finish();
                }
                break;

            default:
                break;
        }
    }
    /**
     * Does not call finish itself; FLAG_ACTIVITY_CLEAR_TOP removes this screen only when a
     * MyHouseListActivity is already below it in the task.
     */
    private void backToSelectPropertyHouse() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1129, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(act, MyHouseListActivity.class);
        // The house list receives "property" under the key "propertyPayFlg".
        intent.putExtra("propertyPayFlg", "property");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 1130, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if(KeyEvent.KEYCODE_BACK == keyCode){
        	//从收银台跳到此页面，点返回进入房产选择页面
            if(FLAG_CHECKSTAND==flags){
                backToSelectPropertyHouse();
            }else{
                finish();
            }
            // Returning true consumes the back key, so the default handling does not also finish
            // the activity after the redirect.
            return true;
        }
        // Any key other than back gets the superclass behaviour.
        return super.onKeyDown(keyCode, event);
    }

}
