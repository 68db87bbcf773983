/*
 * Shows the user's coupons in three pages (unused, used and expired) under a tab strip, and lets
 * the user redeem a code typed above the pages. onCreate builds one Fragment_ticket per tab title,
 * with its index as the page type. It hands them to a pager adapter and binds the MagicIndicator
 * tabs to the same ViewPager. The exchange button checks that a code was entered and posts it. A
 * successful answer switches to the first page and reloads it.
 */
package info.jalnoria.aries.activity.my;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.adapter.TicketPagerAdapter;
import info.jalnoria.aries.fragment.Fragment_ticket;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.net.JSONParse;
import info.jalnoria.aries.utils.toastUtil.MyToastUtil;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 我的优惠券：未使用 / 已使用 / 已过期 三页（Fragment_ticket 的 iType 0/1/2），上方是兑换码输入框
 */
public class MyTicketActivity extends BaseActivity {
    @BindView(R.id.id_include_head_title)
    TextView myticket_head_title;
    @BindView(R.id.id_include_head_goback)
    RelativeLayout myticket_goback;
    @BindView(R.id.myticket_magicIndicator)
    MagicIndicator myticket_magicIndicator;
    @BindView(R.id.myticket_vp)
    ViewPager myticket_vp;
    @BindView(R.id.myticket_et)
    EditText myticket_et;
    @BindView(R.id.myticket_exchange)
    Button myticket_exchange;

    /**
     * The tab count comes from this array: the fragment loop and the navigator adapter both use
     * its length. Adding a title therefore adds both a page and a tab, and position i becomes the
     * page type passed to the fragment.
     */
    private final String[] mTabTitle = {"未使用", "已使用", "已过期"};
    /**
     * Holds the fragments created in this onCreate. After a rotation the pager may show fragments
     * the system restored instead, which is why exchange gets its page from the adapter.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ticket);
        ButterKnife.bind(this);
        myticket_head_title.setText("我的优惠券");
        for (int i = 0; i < mTabTitle.length; i++) {
            fragments.add(new Fragment_ticket(i, this));
        }
        myticket_vp.setAdapter(new TicketPagerAdapter(getSupportFragmentManager(), fragments));
        initMagicIndicator();
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the three titles evenly across the strip's width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTabTitle.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setText(mTabTitle[index]);
                titleView.setNormalColor(getResources().getColor(R.color.text_color_black));
                titleView.setSelectedColor(getResources().getColor(R.color.theme_color));
                // Tapping a title only moves the pager. ViewPagerHelper.bind below keeps the strip
                // following the pager when the user swipes.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myticket_vp.setCurrentItem(index);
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
        myticket_magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(myticket_magicIndicator, myticket_vp);
    }

    @OnClick({R.id.id_include_head_goback, R.id.myticket_exchange})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_include_head_goback:
                finish();
                break;
            case R.id.myticket_exchange:
                String code = myticket_et.getText().toString().trim();
                // A blank or spaces-only code is refused with a toast, and no request is sent.
                if (TextUtils.isEmpty(code)) {
                    MyToastUtil.showCToast(this, "请输入兑换码");
                } else {
                    exchange(code);
                }
                break;
        }
    }

    /**
     * 兑换码兑换优惠券，成功后重新加载"未使用"页
     */
    private void exchange(String code) {
        // The request carries a JSON param holding the exchange op code and the code, plus the
        // token from getToken.
        JSONObject param = new JSONObject();
        param.put("OP_CODE", "OP_REQ_USER_EXCHANGE_COUPON");
        param.put("strCode", code);
        OkHttpUtils.post().url(IConstants.URL_EXCHANGE_COUPON)
                .addParams("param", param.toJSONString()).addParams("token", getToken())
                .build().execute(new StringCallback() {
                    // No progress dialog is shown for this request; a network failure only shows
                    // the server error message.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showServerError(MyTicketActivity.this);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A null result map counts as a server error. Otherwise SUCCESS decides,
                        // and a failure shows the server's ERROR text.
                        JSONObject map = JSONParse.GetResultMap(response);
                        if (map == null) {
                            showServerError(MyTicketActivity.this);
                        } else if (map.getBooleanValue("SUCCESS")) {
                            MyToastUtil.showCToast(MyTicketActivity.this, "兑换成功");
                            // Switches to page 0 first, so the unused list is in view when it
                            // reloads.
                            myticket_vp.setCurrentItem(0);
                            // 转屏后显示的是系统重建的页，从 pager 取
                            ((Fragment_ticket) myticket_vp.getAdapter().instantiateItem(myticket_vp, 0)).initData();
                        } else {
                            MyToastUtil.showCToast(MyTicketActivity.this, map.getString("ERROR"));
                        }
                    }
                });
    }
}
