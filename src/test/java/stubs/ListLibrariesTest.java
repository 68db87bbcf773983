package stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zsq.zsqpulltorefresh.PullToRefreshBase;
import com.zsq.zsqpulltorefresh.PullToRefreshListView;
import com.zsq.zsqpulltorefresh.PullToRefreshScrollView;
import info.jalnoria.aries.R;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The list, refresh and tab stand-ins in stubs/java, driven by touches and clicks. */
@RunWith(RobolectricTestRunner.class)
public class ListLibrariesTest {

    private Activity activity;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private <V extends View> V show(V view) {
        activity.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1000));
        idle();
        return view;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A slow finger drag, so that lists do not fling. */
    private static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x1, y1, 0));
        idle();
    }

    private List<String> items(int n) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            items.add("item " + i);
        }
        return items;
    }

    @Test
    public void layoutsInflateTheViewsByClassName() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View commodities = inflater.inflate(R.layout.activity_commodity_list, null);
        assertTrue(commodities.findViewById(R.id.goods_list_pull) instanceof PullToRefreshListView);
        View complain = inflater.inflate(R.layout.activity_lazy_complain, null);
        assertTrue(complain.findViewById(R.id.ptrs_complain) instanceof PullToRefreshScrollView);
        View bills = inflater.inflate(R.layout.activity_my_bills, null);
        assertTrue(bills.findViewById(R.id.mybills_magicIndicator) instanceof MagicIndicator);
    }

    @Test
    public void zsqListRefreshesWhenPulledOrSetRefreshing() {
        PullToRefreshListView list = show(new PullToRefreshListView(activity, null));
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items(3)));
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("refresh");
            }
        });
        drag(list, 100, 100, 100, 130);
        assertEquals(Arrays.asList(), calls);
        drag(list, 100, 100, 100, 700);
        assertEquals(Arrays.asList("refresh"), calls);
        drag(list, 100, 100, 100, 700);
        assertEquals("no second refresh while refreshing", 1, calls.size());
        list.onRefreshComplete();
        list.setRefreshing();
        assertEquals(2, calls.size());
        assertEquals(3, list.getRefreshableView().getAdapter().getCount());
    }

    @Test
    public void zsqListPullFromEndCallsPullUp() {
        PullToRefreshListView list = show(new PullToRefreshListView(activity, null));
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items(3)));
        list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("up");
            }
        });
        drag(list, 100, 100, 100, 700);
        drag(list, 100, 900, 100, 100);
        assertEquals(Arrays.asList("up"), calls);
        list.onRefreshComplete();
        list.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
        drag(list, 100, 900, 100, 100);
        assertEquals(1, calls.size());
    }

    @Test
    public void zsqScrollViewHoldsItsChildren() {
        PullToRefreshScrollView view = new PullToRefreshScrollView(activity, null);
        TextView child = new TextView(activity);
        view.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
        assertEquals(view.getRefreshableView(), child.getParent());
    }

    @Test
    public void handmarkListShowsLabelsAndReportsTheLastItem() {
        com.handmark.pulltorefresh.library.PullToRefreshListView list =
                show(new com.handmark.pulltorefresh.library.PullToRefreshListView(activity, null));
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items(40)));
        list.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在载入");
        list.setScrollingWhileRefreshingEnabled(false);
        list.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
                calls.add("refresh");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("12:00");
            }
        });
        list.setOnLastItemVisibleListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                calls.add("last");
            }
        });
        drag(list, 100, 100, 100, 700);
        assertEquals(Arrays.asList("refresh"), calls);
        TextView header = (TextView) list.getChildAt(0);
        assertEquals("正在载入", header.getText().toString());
        ListView inner = list.getRefreshableView();
        drag(list, 100, 900, 100, 100);
        assertEquals("no scrolling while refreshing", 0, inner.getFirstVisiblePosition());
        list.onRefreshComplete();
        assertEquals(View.GONE, header.getVisibility());
        for (int i = 0; i < 10 && !calls.contains("last"); i++) {
            drag(list, 100, 900, 100, 100);
        }
        assertEquals(Arrays.asList("refresh", "last"), calls);
    }

    @Test
    public void twinklingLayoutRefreshesAtTheTopAndLoadsMoreAtTheBottom() {
        TwinklingRefreshLayout layout = new TwinklingRefreshLayout(activity, null);
        layout.addView(new View(activity));
        show(layout);
        layout.setMaxHeadHeight(140);
        layout.setAutoLoadMore(true);
        layout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                calls.add("more");
            }
        });
        drag(layout, 100, 100, 100, 200);
        assertEquals("too short a pull", 0, calls.size());
        drag(layout, 100, 100, 100, 900);
        drag(layout, 100, 500, 100, 450);
        assertEquals(Arrays.asList("refresh", "more"), calls);
        drag(layout, 100, 500, 100, 450);
        assertEquals("loading until finishLoadmore", 2, calls.size());
        layout.finishLoadmore();
        layout.setPureScrollModeOn();
        drag(layout, 100, 100, 100, 900);
        assertEquals(2, calls.size());
    }

    @Test
    public void xRecyclerViewLeavesRoomForNoMoreUnderTheLastItem() {
        XRecyclerView recycler = new XRecyclerView(activity, null);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setAdapter(new Quick(items(2)));
        show(recycler);
        RecyclerView.LayoutManager lm = recycler.getLayoutManager();
        assertEquals(0, lm.getBottomDecorationHeight(recycler.getChildAt(1)));
        recycler.setNoMore(true);
        idle();
        assertTrue(lm.getBottomDecorationHeight(recycler.getChildAt(1)) > 0);
        assertEquals(0, lm.getBottomDecorationHeight(recycler.getChildAt(0)));
        recycler.refreshComplete();
        idle();
        assertEquals(0, lm.getBottomDecorationHeight(recycler.getChildAt(1)));
    }

    @Test
    public void swipeMenuOpensOnALeftSwipeAndReportsItsClicks() {
        SwipeMenuListView list = show(new SwipeMenuListView(activity, null));
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items(3)));
        list.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem delete = new SwipeMenuItem(activity);
                delete.setBackground(android.R.color.holo_red_light);
                delete.setWidth(160);
                delete.setTitle("删除");
                delete.setTitleSize(18);
                delete.setTitleColor(0xffffffff);
                menu.addMenuItem(delete);
            }
        });
        list.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                calls.add(position + ":" + index + ":" + menu.getMenuItems().get(index).getTitle());
                return false;
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> calls.add("item " + position));
        idle();
        LinearLayout row = (LinearLayout) list.getChildAt(1);
        View menu = row.getChildAt(1);
        assertEquals(View.GONE, menu.getVisibility());
        float y = row.getTop() + row.getHeight() / 2f;
        drag(list, list.getWidth() - 10, y, 10, y);
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals("a swipe is no item click", "[]", calls.toString());
        TextView button = (TextView) ((ViewGroup) menu).getChildAt(0);
        assertEquals("删除", button.getText().toString());
        button.performClick();
        assertEquals(Arrays.asList("1:0:删除"), calls);
        assertEquals(View.GONE, menu.getVisibility());
    }

    /** A BRVAH adapter over simple_list_item_2: text1 shows the item, clicks on text2 are child clicks. */
    private static class Quick extends BaseQuickAdapter<String, BaseViewHolder> {
        Quick(List<String> data) {
            super(android.R.layout.simple_list_item_2, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(android.R.id.text1, item).setText(android.R.id.text2, "more");
            helper.addOnClickListener(android.R.id.text2);
        }
    }

    @Test
    public void quickAdapterBindsClicksHeaderAndLoadMore() {
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        final Quick adapter = new Quick(items(3));
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter.addHeaderView(new TextView(activity));
        adapter.setOnItemClickListener((a, view, position) -> calls.add("item " + position));
        adapter.setOnItemChildClickListener((a, view, position) -> calls.add("child " + position));
        adapter.setOnLoadMoreListener(() -> calls.add("more"), recycler);
        recycler.setAdapter(adapter);
        adapter.setEnableLoadMore(true);
        show(recycler);
        assertEquals(4, recycler.getChildCount());
        View row = recycler.getChildAt(2);
        assertEquals("item 1", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        row.performClick();
        row.findViewById(android.R.id.text2).performClick();
        assertEquals(Arrays.asList("more", "item 1", "child 1"), calls);
        adapter.notifyDataSetChanged();
        idle();
        assertEquals("one request until loadMoreComplete", 3, calls.size());
        adapter.getData().add("item 3");
        adapter.loadMoreComplete();
        adapter.notifyDataSetChanged();
        idle();
        assertEquals(4, calls.size());
        adapter.loadMoreEnd();
        adapter.notifyDataSetChanged();
        idle();
        assertEquals("no requests after loadMoreEnd", 4, calls.size());
    }

    @Test
    public void magicIndicatorFollowsTheViewPager() {
        final List<String> titles = Arrays.asList("全部", "待缴", "已缴");
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        MagicIndicator indicator = new MagicIndicator(activity, null);
        root.addView(indicator, new LinearLayout.LayoutParams(600, 100));
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        root.addView(pager, new LinearLayout.LayoutParams(600, 600));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new FrameLayout(activity);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        CommonNavigator navigator = new CommonNavigator(activity);
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(android.content.Context context, int index) {
                ColorTransitionPagerTitleView title = new ColorTransitionPagerTitleView(context);
                title.setText(titles.get(index));
                title.setNormalColor(0xff000000);
                title.setSelectedColor(0xffff0000);
                return title;
            }

            @Override
            public IPagerIndicator getIndicator(android.content.Context context) {
                LinePagerIndicator line = new LinePagerIndicator(context);
                line.setColors(0xffff0000);
                return line;
            }
        });
        indicator.setNavigator(navigator);
        ViewPagerHelper.bind(indicator, pager);
        show(root);
        LinearLayout container = navigator.getTitleContainer();
        assertEquals(3, container.getChildCount());
        assertEquals(200, container.getChildAt(1).getWidth());
        assertEquals(0xffff0000, ((TextView) container.getChildAt(0)).getCurrentTextColor());
        pager.setCurrentItem(2, false);
        idle();
        assertEquals(0xff000000, ((TextView) container.getChildAt(0)).getCurrentTextColor());
        assertEquals(0xffff0000, ((TextView) container.getChildAt(2)).getCurrentTextColor());
        navigator.onPageSelected(1);
        assertEquals(0xffff0000, ((TextView) container.getChildAt(1)).getCurrentTextColor());
        assertFalse(((TextView) container.getChildAt(2)).getCurrentTextColor() == 0xffff0000);
    }
}
