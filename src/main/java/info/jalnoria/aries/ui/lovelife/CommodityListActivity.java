/*
 * Shows a paged list of group-buy goods fetched with Volley, lets the user add or remove units of
 * each item in an in-memory cart, and hands that cart to ShoppingCartActivity. Server responses
 * append to list and drive the pull-up-to-load state through hasNextPage, isLoading and page.
 * GoodsListAdapter renders rows from list, and its button taps change the shared cart fields
 * cartlists, goodsnumber and aggregate_amount. Tapping add starts a flying-image animation on a
 * full-window overlay; the cart badge and running total update when the animation ends, and a
 * Handler message then clears the overlay. Cart changes made on the cart screen come back through
 * onActivityResult, which rebuilds the cart state and makes rows resync their counters.
 */
package info.jalnoria.aries.ui.lovelife;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zsq.zsqpulltorefresh.PullToRefreshBase;
import com.zsq.zsqpulltorefresh.PullToRefreshListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import info.jalnoria.aries.R;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.net.GeneralGetRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.utils.L;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

//团购商品列表
@UseVolley
public class CommodityListActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
    protected static final String TAG = CommodityListActivity.class.getSimpleName();
    private static final String LOAD_ERROR = "数据加载失败,请检查网络并稍后重试";
    private static final String LOAD_NO_MORE = "已经到底了";
    private static final String LOAD_NORMAL = "上拉加载更多";
    private static final String LOAD_NO_DATA = "暂无商品";
    private static final String LOAD_LOADING = "加载中";
    /**
     * Read by the scroll listener: images keep loading during a touch scroll but ImageLoader is
     * paused during a fling.
     */
    private static final boolean pauseOnScroll = false;                                    //ImageLoader
    private static final boolean pauseOnFling = true;                                    //ImageLoader
    private LinearLayout ll_page_title_back; //返回
    private PullToRefreshListView goods_list_pull;
    private ListView goods_list;
    private ImageButton ib_community_posts_back_to_top;
    private TextView shopping_cart_goods_number;         //加入购物车商品数量
    private ImageView cart_iv;                           //购物车
    private FrameLayout animation_viewGroup;                     //商品动画
    private LinearLayout add_goods;                 //添加
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private RelativeLayout listLoadMoreView;
    private TextView tv_list_loadmore;
    private ProgressBar pb_list_loadmore;
    private GoodsListAdapter gla;
    /**
     * Cleared by a response that reports no next page, or by the response for page 2; once false,
     * pull-up requests stop and the footer shows the end text.
     */
    private boolean hasNextPage = true;
    /**
     * Set before a pull-up request and cleared by either response callback, so a second pull-up
     * cannot start a request while one is pending.
     */
    private boolean isLoading = false;
    /**
     * Page sent with the next request; it starts at 1 and advances by one after each successful
     * response that still has a next page.
     */
    private int page = 1;                                        //第几页
    private int limit = 10;                                        //每页条数
    private List<CommodityInfo> list = new ArrayList();           //团购商品列表
    /**
     * Items the user has added; each row's counter is matched against these by id, and the whole
     * list is passed to ShoppingCartActivity.
     */
    private ArrayList<CommodityInfo> cartlists = new ArrayList<>();            //添加 到购物车 的商品 集合
    /**
     * Units across all cart items shown on the badge; it rises when a fly-in animation ends and
     * falls on each reduce tap.
     */
    private int goodsnumber = 0;                    //购物车中商品总数
    /**
     * The pattern .00 prints exactly two decimals and forces no integer digit, e.g. 12.5 -> 12.50
     * and 0.5 -> .50; US symbols keep the point as separator so Double.parseDouble can read the
     * text back.
     */
    private DecimalFormat df = new DecimalFormat(".00", new DecimalFormatSymbols(Locale.US));             //总价 显示两位小数
    /**
     * Running cart total; an add tap raises it by the item's price rounded to two decimals, and a
     * reduce tap lowers it by the same amount.
     */
    private double aggregate_amount;          //总价
    private TextView aggregate_amount_tv;      //结算
    private int AnimationDuration = 1000;
    /**
     * Counts fly-in animations that have started.
     */
    private int number = 0;
    /**
     * True after a fly-in animation has ended until the Handler's message clears the overlay;
     * doAnim reads it to empty leftover views before starting another flight.
     */
    private boolean isClean = false;
    /**
     * Set once the cart screen returns a result; from then on every getView call resyncs row
     * counters with cartlists.
     */
    private boolean isback = false;
    /**
     * Runs on the thread that created the activity; message 0 empties the animation overlay after
     * a flight ends and resets isClean, ignoring any exception from removeAllViews.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        animation_viewGroup.removeAllViews();
                    } catch (Exception e) {

                    }
                    isClean = false;
                    break;
            }
        }
    };


    /**
     * Handles taps on the back bar, the back-to-top button and the cart icon; the cart screen
     * opens only when the cart holds items, with the list and total as extras and request code 0
     * so onActivityResult receives the edited cart.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        int id = v.getId();
        switch (id) {
            case R.id.ll_page_title_back:
                finish();
                break;
            case R.id.ib_community_posts_back_to_top: //回到顶部
                goods_list.setSelection(0); //立即移动到列表顶部
                onBDCountEvent("F00105");
                break;
            case R.id.cart_iv:
                if (cartlists.size() != 0) {
                    intent = new Intent(mContext, ShoppingCartActivity.class);
                    intent.putExtra(ShoppingCartActivity.SHOPPING_CART_LIST, cartlists);
                    intent.putExtra(ShoppingCartActivity.SHOPPING_AGGREGATE_AMOUNT, aggregate_amount);
                    startActivityForResult(intent, 0);
                } else {
                    showToast("购物车中还没有商品");
                }
            default:
                break;
        }

    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_commodity_list);
    }

    @Override
    protected void findViewById() {
        ll_page_title_back = (LinearLayout) findViewById(R.id.ll_page_title_back);
        goods_list_pull = (PullToRefreshListView) findViewById(R.id.goods_list_pull);
        // The pull-to-refresh wrapper hosts the real ListView; selection, footers and the scroll
        // listener act on this inner view.
        goods_list = goods_list_pull.getRefreshableView();
        // Adds the full-window overlay to the decor view here, before any add tap, so setAnim has
        // a parent to draw flying images into.
        animation_viewGroup = createAnimLayout();
        ib_community_posts_back_to_top = (ImageButton) findViewById(R.id.ib_community_posts_back_to_top);
        gla = new GoodsListAdapter();

        //购物车 小球 的显示初始化
        shopping_cart_goods_number = (TextView) findViewById(R.id.shopping_cart_goods_number);
        cart_iv = (ImageView) findViewById(R.id.cart_iv);
        aggregate_amount_tv = (TextView) findViewById(R.id.aggregate_amount_tv);
        // Only pull-up from the list end is enabled; it switches to MANUAL_REFRESH_ONLY once the
        // last page has loaded.
        goods_list_pull.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    }

    // list 加载更多布局
    private void getLoadMoreView() {
        // The footer is inflated and attached only when no next page remains, so tv_list_loadmore
        // is set only after such a response; it is added with no data and as not selectable.
        if (!hasNextPage) {
            listLoadMoreView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.activity_lovelife_list_loadview, null);
            tv_list_loadmore = (TextView) listLoadMoreView.findViewById(R.id.tv_list_loadmore);
            goods_list_pull.getRefreshableView().addFooterView(listLoadMoreView, null, false);
        }
    }

    //list 加载更多 初始显示
    private void setLoadMoreView(boolean hasAttr, String str) {
        // Only str is applied to the footer text.
        tv_list_loadmore.setText(str);

    }

    /**
     * Needs the views and adapter created in findViewById, so it must run after that hook; it
     * wires clicks, the adapter, the add-to-cart animation callback, pull-to-refresh and
     * scrolling.
     */
    @Override
    protected void setListener() {
        ll_page_title_back.setOnClickListener(this);
        ib_community_posts_back_to_top.setOnClickListener(this);
        goods_list_pull.getRefreshableView().setAdapter(gla);
        cart_iv.setOnClickListener(this);

        //回调
        gla.SetOnSetHolderClickListener(new HolderClickListener() {
            @Override
            public void onHolderClick(Drawable drawable, int[] start_location) {
                doAnim(drawable, start_location);
            }
        });
        goods_list_pull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Pull-down only redraws the rows; it fetches nothing.
                gla.notifyDataSetChanged();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Requests the next page only when one exists and no request is pending; the
                // response or error callback clears isLoading.
                if (hasNextPage) {
                    if (!isLoading) {
                        isLoading = true;
                        getCommunityActivitysFromServer(false);
                        gla.notifyDataSetChanged();
                        L.i("getView", "加载更多");
                    }
                } else {
                    L.i("getView", "没有更多");
                }

                // Runs after every pull-up, including when nothing was requested, so the refresh
                // indicator closes about two seconds later either way.
                new FinishRefresh().execute();
            }
        });

        goods_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //当 ListView 滚动的时候调用的方法，
                // scrollState 表示不同的滚动状态
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING: //手指快速拖动
                        if (pauseOnFling) { //ImageLoader
                            imageLoader.pause();
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: //停止滚动
                        // Idle restores image loading and the solid back-to-top background.
                        imageLoader.resume();
                        ib_community_posts_back_to_top.setBackgroundResource(R.drawable.shape_back_to_top);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://手指滚屏
                        if (pauseOnScroll) {
                            imageLoader.pause();
                        }
                        break;
                    default:
                        //悬浮框透明处理
                        ib_community_posts_back_to_top.setBackgroundResource(R.drawable.shape_back_to_top_scroll);
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 在滚动的时候调用的方法
                // 判断回到顶部悬浮框 按钮是否显示
                if (firstVisibleItem > visibleItemCount) {
                    if (ib_community_posts_back_to_top.getVisibility() == View.GONE) {
                        ib_community_posts_back_to_top.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (ib_community_posts_back_to_top.getVisibility() == View.VISIBLE) {
                        ib_community_posts_back_to_top.setVisibility(View.GONE);
                    }
                }
            }
        });


    }

    @Override
    protected void processLogic() {
        // Fetches the first page only when nothing has been loaded yet.
        if (list.size() == 0) {
            getCommunityActivitysFromServer(true);
        }
    }


    /**
     * Sends one GET for the current page of group-buy goods; on status 200 the parsed page is
     * appended to list and paging advances, while other statuses only end the loading state.
     * isPull resets page to 1 after the parameters are built, so the reset affects the next
     * request, not this one.
     */
    private void getCommunityActivitysFromServer(final boolean isPull) {
        Map<String, String> key = new HashMap<>();
        key.put("limit", "" + limit); //条数
        key.put("page", "" + page);   //页数
        key.put("name", "tuangou");
        if (isPull) {
            page = 1;
        }
        GeneralGetRequest gsgr = new GeneralGetRequest(mContext, NetConfig.GOODS_LIST, new Response.Listener<GeneralResponse>() {
            @Override
            public void onResponse(GeneralResponse response) {
                switch (response.getStatus()) {
                    case 200:
                        L.d(TAG, "获取商品列表成功");
                        CommodityInfoActivityList communityInfoList = JSONObject.parseObject(response.getData(), CommodityInfoActivityList.class);
                        hasNextPage = communityInfoList.isNext();

                        // Trace: the first response arrives with page 1 and, if more remain, moves
                        // page to 2; the response to that second request finds page 2 and ends
                        // pull-up paging.
                        if (page == 2) {
                            hasNextPage = false;
                        }

                        // Must run after hasNextPage is settled, since it attaches the footer only
                        // when no page remains.
                        getLoadMoreView();

                        list.addAll(communityInfoList.getList());
                        gla.notifyDataSetChanged();
                        // Shows the no-goods footer text when nothing has been loaded.
                        if (list.size() == 0) {
                            setLoadMoreView(false, LOAD_NO_DATA);
                        }
                        if (hasNextPage) {
                            page++;
                        } else {
                            setLoadMoreView(false, LOAD_NO_MORE);
                            // Stops further pull-up gestures; with hasNextPage false a later
                            // pull-up would request nothing anyway.
                            goods_list_pull.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                        }
                        break;
                    default:
                        break;
                }
                // Runs for every status, so a non-200 reply also frees the pull-up guard and
                // closes the indicator.
                isLoading = false;
                goods_list_pull.onRefreshComplete();
                gla.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                dismissPD();
                // Only a full reload closes the indicator here; a pull-up's indicator is closed by
                // FinishRefresh.
                if (isPull) {
                    goods_list_pull.onRefreshComplete();
                }
                isLoading = false;
                L.d(TAG, "获取商品列表失败");
            }
        }, key);
        // mQueue is the Volley queue inherited from BaseActivity; Volley delivers both callbacks
        // on the main thread, so they can touch views directly.
        mQueue.add(gsgr);
    }


    /**
     * When isClean is false the flight starts at once; otherwise the overlay is emptied first. In
     * that branch finally leaves isClean true even though the try set it false, so later taps keep
     * clearing first until the Handler message resets it.
     */
    private void doAnim(Drawable drawable, int[] start_location) {
        if (!isClean) {
            setAnim(drawable, start_location);
        } else {
            try {
                animation_viewGroup.removeAllViews();
                isClean = false;
                setAnim(drawable, start_location);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                isClean = true;
            }

        }
    }

    /**
     * * 下拉刷新--- 方法结束后恢复之前状态.
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Sleeps on a background thread for two seconds so onPostExecute, which runs on
                // the main thread, closes the pull indicator after a fixed delay; an interrupt
                // only ends the wait early.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            gla.notifyDataSetChanged();
            goods_list_pull.onRefreshComplete();
        }
    }

    /**
     * 商品列表 数据适配器
     */
    class GoodsListAdapter extends BaseAdapter {
        /**
         * Set through SetOnSetHolderClickListener in setListener; add taps call it without a null
         * check, so it must be set before any row is tapped.
         */
        private HolderClickListener mHolderClickListener;

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the CommodityInfo; getItemId returns 0 for
            // every row.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the row and its ViewHolder when given a LinearLayout, otherwise inflates
            // view_commodity_list_item and caches the looked-up children in a new holder stored as
            // the row's tag.
            final CommodityInfo goods = list.get(position);
            LinearLayout layoutview;
            final ViewHolder holder;
            if (convertView != null && convertView instanceof LinearLayout) {
                layoutview = (LinearLayout) convertView;
                holder = (ViewHolder) convertView.getTag();
            } else {
                layoutview = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.view_commodity_list_item, null);
                holder = new ViewHolder();
                holder.iv_product_img = (ImageView) layoutview.findViewById(R.id.iv_product_img);   //图片
                holder.totally_worth_goods_name = (TextView) layoutview.findViewById(R.id.totally_worth_goods_name);  //商品标题
                holder.totally_worth_goods_prices = (TextView) layoutview.findViewById(R.id.totally_worth_goods_prices);  //商品现价
                holder.totally_worth_goods_oldprices = (TextView) layoutview.findViewById(R.id.totally_worth_goods_oldprices);  //商品原价
                holder.purchase_number = (TextView) layoutview.findViewById(R.id.purchase_number);  //已购人数
                holder.add_goods = (ImageView) layoutview.findViewById(R.id.add_goods);  //添加商品
                holder.reduce_goods = (ImageView) layoutview.findViewById(R.id.reduce_goods);  //减少商品
                holder.choice_commodity_number = (TextView) layoutview.findViewById(R.id.choice_commodity_number);  //商品  加入购物车 数量
                layoutview.setTag(holder);
            }
            // setFlags replaces all paint flags with strike-through, which is why anti-aliasing is
            // set again on the next line; the original price shows crossed out.
            holder.totally_worth_goods_oldprices.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.totally_worth_goods_oldprices.getPaint().setAntiAlias(true);
            ImageLoader.getInstance().displayImage(goods.getImage(), holder.iv_product_img);
            holder.totally_worth_goods_name.setText(goods.getName());
            holder.totally_worth_goods_prices.setText(goods.getCurrent_price());
            holder.totally_worth_goods_oldprices.setText(goods.getOrigin_price());
            boolean isexist = false;
            int goodsid = 0;
            // The counter is resynced only for recycled rows or after a cart result: it resets to
            // 0, then a linear id search of cartlists shows that item's stored count and the
            // reduce button, or hides both when absent. Fresh rows keep the layout's counter text.
            if (isback || convertView != null) {
                holder.choice_commodity_number.setText("0");
                for (int i = 0; i < cartlists.size(); i++) {
                    if (goods.getId().equals(cartlists.get(i).getId())) {
                        isexist = true;
                        goodsid = i;
                        break;
                    } else {
                        isexist = false;
                    }
                }
                if (isexist) {
                    holder.choice_commodity_number.setText("" + cartlists.get(goodsid).getAdd_cart_number());
                    holder.choice_commodity_number.setVisibility(View.VISIBLE);
                    holder.reduce_goods.setVisibility(View.VISIBLE);
                } else {
                    holder.choice_commodity_number.setVisibility(View.GONE);
                    holder.reduce_goods.setVisibility(View.GONE);
                }
            }

            holder.add_goods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int[] start_location = new int[2];
                    // The row's current count is read from the counter text, so that text must
                    // hold an integer; the animation callback runs before the count changes.
                    int single_commodities_number = Integer.parseInt(holder.choice_commodity_number.getText().toString());
                    holder.iv_product_img.getLocationInWindow(start_location);
                    Drawable drawable = holder.iv_product_img.getDrawable();
                    mHolderClickListener.onHolderClick(drawable, start_location);
                    holder.choice_commodity_number.setVisibility(View.VISIBLE);
                    holder.reduce_goods.setVisibility(View.VISIBLE);
                    single_commodities_number++;
                    // The price is rounded to two decimals before being added, e.g. a current
                    // price of 9.999 formats to 10.00 and adds 10.0; a price string that is not a
                    // number throws here.
                    String format = df.format(Double.parseDouble(goods.getCurrent_price()));
                    aggregate_amount = aggregate_amount + Double.parseDouble(format);
                    holder.choice_commodity_number.setText("" + single_commodities_number);
                    // The count is stored on the goods object, which is the object cartlists
                    // receives when this item is added below.
                    goods.setAdd_cart_number(single_commodities_number);
                    UpdataUiThread uui = new UpdataUiThread();
                    // ifexist 为 true 表示购物车中还没有该商品，需要加入
                    boolean ifexist = false;
                    // Ids match when they are the same reference or equal; the loop breaks on a
                    // match, so ifexist ends true only when every entry differed, and the goods is
                    // appended once.
                    if (cartlists.size() != 0) {
                        for (int i = 0; i < cartlists.size(); i++) {
                            if (goods.getId() == cartlists.get(i).getId()
                                    || (goods.getId() != null && goods.getId().equals(cartlists.get(i).getId()))) {
                                ifexist = false;
                                break;
                            } else {
                                ifexist = true;
                            }
                        }
                    } else {
                        cartlists.add(goods);
                    }
                    if (ifexist) {
                        cartlists.add(goods);
                    }
                }
            });


            //商品移除事件
            holder.reduce_goods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A counter already at 0 only hides the reduce controls and changes no totals.
                    if (holder.choice_commodity_number.getText().equals("0")) {
                        holder.reduce_goods.setVisibility(View.GONE);
                        holder.choice_commodity_number.setVisibility(View.GONE);
                    } else {
                        int single_commodities_number = Integer.parseInt(holder.choice_commodity_number.getText().toString());
                        // Counts are lowered unless both the item count and the badge count are
                        // already zero.
                        if (single_commodities_number == 0 && goodsnumber == 0) {

                        } else {
                            single_commodities_number--;
                            goodsnumber--;
                        }

                        holder.choice_commodity_number.setText("" + single_commodities_number);
                        holder.choice_commodity_number.setVisibility(View.VISIBLE);
                        shopping_cart_goods_number.setText("" + goodsnumber);
                        // With a zero total the total label is hidden and nothing is subtracted;
                        // otherwise the item's two-decimal price is removed, e.g. 25.00 minus
                        // 12.50 shows the currency sign followed by :12.50.
                        if (aggregate_amount == 0) {
                            aggregate_amount_tv.setVisibility(View.GONE);
                        } else {
                            String format = df.format(Double.parseDouble(goods.getCurrent_price()));
                            aggregate_amount = aggregate_amount - Double.parseDouble(format);
                            aggregate_amount_tv.setText("\uffe5:" + df.format(aggregate_amount));
                        }
                        goods.setAdd_cart_number(single_commodities_number);
                        // An item brought to 0 leaves the cart; List.remove finds it with equals
                        // on the CommodityInfo object.
                        if (single_commodities_number == 0) {
                            holder.reduce_goods.setVisibility(View.GONE);
                            holder.choice_commodity_number.setVisibility(View.GONE);
                            cartlists.remove(goods);
                        }
                        // The badge hides when its text reaches 0.
                        if (shopping_cart_goods_number.getText().toString().equals("0")) {
                            shopping_cart_goods_number.setVisibility(View.GONE);
                        }
                        UpdataUiThread uui = new UpdataUiThread();

                    }
                }
            });
            return layoutview;
        }

        /**
         * ViewHolder
         */
        class ViewHolder {
            ImageView iv_product_img;
            TextView totally_worth_goods_name;
            TextView totally_worth_goods_prices;
            TextView totally_worth_goods_oldprices;
            TextView purchase_number;
            ImageView add_goods;
            ImageView reduce_goods;
            TextView choice_commodity_number;
        }

        /**
         * 暴露接口
         */
        public void SetOnSetHolderClickListener(HolderClickListener holderClickListener) {
            this.mHolderClickListener = holderClickListener;
        }
    }

    /**
     * 接口类
     */
    public interface HolderClickListener {
        /**
         * Receives the tapped row's product drawable and its top-left window coordinates from
         * getLocationInWindow.
         */
        void onHolderClick(Drawable drawable, int[] start_location);

    }

    /**
     * 定时刷新购物车数量显示
     */
    private class UpdataUiThread implements Runnable {
        @Override
        public void run() {
            // Loops until the thread is interrupted, invalidating the badge every 400 ms;
            // postInvalidate allows the call from a non-UI thread. An interrupt during sleep sets
            // the flag again, so the loop ends after one more invalidate.
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    Thread.sleep(400);
                } catch (Exception e) {
                    Thread.currentThread().interrupt();
                }
                shopping_cart_goods_number.postInvalidate();

            }
        }
    }

    /**
     * 创建覆盖整个窗口的动画层
     */
    private FrameLayout createAnimLayout() {
        // The overlay is a transparent FrameLayout filling the decor view, so images placed by
        // window coordinates land where the tapped row shows them.
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        FrameLayout animLayout = new FrameLayout(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * Adds view to the overlay at the given window coordinates as a 90dp square with 5px padding;
     * the params set after addView replace the defaults that addView applied.
     */
    private View addViewToAnimLayout(ViewGroup vg, View view, int[] location) {
        int x = location[0];
        int y = location[1];
        vg.addView(view);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dip2px(this, 90), dip2px(this, 90));
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setPadding(5, 5, 5, 5);
        view.setLayoutParams(lp);
        return view;
    }

    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, e.g. 90dp at density 3.0 gives 270.5, truncated to 270.
        return (int) (dpValue * scale + 0.5f);
    }

    private void setAnim(Drawable drawable, int[] start_location) {
        // Shrinks the image to nothing around a point at 10% of its width and height, over
        // AnimationDuration ms.
        Animation mScaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 0.1f);
        mScaleAnimation.setDuration(AnimationDuration);
        mScaleAnimation.setFillAfter(true);

        ImageView iview = new ImageView(this);
        iview.setImageDrawable(drawable);


        final View view = addViewToAnimLayout(animation_viewGroup, iview,
                start_location);
        int[] end_location = new int[2];// 动画终点坐标
        cart_iv.getLocationInWindow(end_location);
        int endX = end_location[0];
        // The vertical offset is cart y minus start y, and the horizontal offset is the cart's own
        // x; e.g. start (40, 600) and cart (300, 1700) translate by (300, 1100).
        int endY = end_location[1] - start_location[1];
        Animation mTranslateAnimation = new TranslateAnimation(0, endX, 0, endY);
        Animation mRotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setDuration(AnimationDuration);
        mTranslateAnimation.setDuration(AnimationDuration);
        // Passing true makes all three parts share one interpolator; fillAfter keeps the final
        // state until the Handler clears the overlay.
        AnimationSet mAnimationSet = new AnimationSet(true);

        mAnimationSet.setFillAfter(true);

        mAnimationSet.addAnimation(mRotateAnimation);
        mAnimationSet.addAnimation(mScaleAnimation);
        mAnimationSet.addAnimation(mTranslateAnimation);

        mAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                number++;
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Badge and total update only when the flight ends, not at the tap; isClean is set
                // right after posting message 0, and the Handler sets it back to false when it
                // handles the message.
                goodsnumber++;
                aggregate_amount_tv.setText("\uffe5:" + df.format(aggregate_amount));
                aggregate_amount_tv.setVisibility(View.VISIBLE);
                shopping_cart_goods_number.setText("" + goodsnumber);
                shopping_cart_goods_number.setVisibility(View.VISIBLE);
                myHandler.sendEmptyMessage(0);
                isClean = true;
            }
        });

        view.startAnimation(mAnimationSet);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }


    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {

        // Full reload through the isPull path.
        getCommunityActivitysFromServer(true);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1 from the cart screen replaces the local cart: list and total come from the
        // extras, the badge count is recomputed as the sum of each item's add_cart_number (e.g.
        // counts 2 and 3 give 5), and isback makes rows resync.
        if (resultCode == 1) {
            cartlists.clear();
            aggregate_amount = 0;
            goodsnumber = 0;
            isback = true;
            cartlists.addAll((Collection<? extends CommodityInfo>) data.getSerializableExtra(ShoppingCartActivity.SHOPPING_CART_LIST));
            // Round-trips the double through its string form, which yields the same value; 0 is
            // used when the extra is absent.
            aggregate_amount = Double.parseDouble(String.valueOf(data.getDoubleExtra(ShoppingCartActivity.SHOPPING_AGGREGATE_AMOUNT, 0)));

            if (cartlists.size() == 0) {
                goodsnumber = 0;
                aggregate_amount_tv.setVisibility(View.GONE);
                shopping_cart_goods_number.setText("" + goodsnumber);
                shopping_cart_goods_number.setVisibility(View.GONE);
            } else {
                // This text uses the raw double rather than df, so 12.5 shows as 12.5 rather than
                // 12.50.
                aggregate_amount_tv.setText("\uffe5:" + aggregate_amount);
                for (int i = 0; i < cartlists.size(); i++) {
                    goodsnumber = goodsnumber + cartlists.get(i).getAdd_cart_number();
                }
                shopping_cart_goods_number.setText("" + goodsnumber);
            }
            gla.notifyDataSetChanged();
            UpdataUiThread uui = new UpdataUiThread();
        }

    }

    @Override
    public void onLowMemory() {
        // Empties the animation overlay to drop flying image views and ends with isClean false, as
        // after the Handler message.
        isClean = true;
        try {
            animation_viewGroup.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        isClean = false;
        super.onLowMemory();
    }


}
