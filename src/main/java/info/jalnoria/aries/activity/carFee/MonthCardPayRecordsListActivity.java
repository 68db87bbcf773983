/*
 * Shows one vehicle's parking-fee payment records in a pull-to-refresh list, below a header with
 * the car park, owner and plate taken from the launching intent. enterInto packs those values and
 * the open type into extras, and initView and initRecyclerView read them back. refreshDatas posts
 * the parkCarId, rebuilds the shared datasList from the JSON reply and sets the LoadingLayout
 * status to success, empty or error. The same request runs on first load for the month-card type,
 * on pull-down, on the loading layout's reload button and on a refresh event from EventBus.
 * Tapping a record opens either the finished or the unfinished order screen, depending on its
 * payStatus.
 */
package info.jalnoria.aries.activity.carFee;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.socks.library.KLog;
import com.weavey.loading.lib.LoadingLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.Constants;
import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.adapter.carFee.MonthCardPayListAdapter;
import info.jalnoria.aries.bean.carfee.MonthCardPayListEntity;
import info.jalnoria.aries.event.monthcard.EventRefreshMonthcardPayRecords;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.network.NetworkUtils;
import info.jalnoria.aries.utils.recyclerview.DividerItemDecoration10;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 缴费列表
 */
public class MonthCardPayRecordsListActivity extends BaseActivity implements IConstants {

    @BindView(R.id.id_include_head_title)
    TextView mTitle;//标题

    @BindView(R.id.id_include_head_goback)
    RelativeLayout idIncludeHeadGoback;

    @BindView(R.id.recyclerView_monthCardPaylist)
    RecyclerView mRecyclerView;//缴费列表

    @BindView(R.id.loadingLayout_monthCardPaylist)
    LoadingLayout mLoadingLayout;

    @BindView(R.id.swipeRefreshLayout_monthCardPaylist)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The adapter holds this same list instance, which is passed in initRecyclerView, so
     * refreshDatas changes it in place with clear and addAll rather than replacing it.
     */
    private List<MonthCardPayListEntity> datasList = new ArrayList<MonthCardPayListEntity>();
    private MonthCardPayListAdapter mAdapter;
    /**
     * Read from the "parkCarId" extra in initView and sent as the only parameter of the fee list
     * request.
     */
    private String mParkCarId;
    private Unbinder bind;

        /**
         * Also used as the OkHttp request tag, which onDestroy cancels.
         */
        private MonthCardPayRecordsListActivity mContext;//上下文引用
    /**
     * Extra key shared by enterInto, which writes it, and initView, which reads it.
     */
    private static final String OPEN_TYPE = "open_type_records";//车辆的类型（临停、月卡）
    private String open_type;
    /**
     * Only the value "1" picks the month-card title in initView.
     */
    private String carType2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_card_pay_records_list);
        // Must run before initView, because the @BindView fields are null until binding.
        bind = ButterKnife.bind(this);
        mContext = this;//上下文引用
        // Registered here and unregistered in onDestroy, so refresh events are received only while
        // the activity exists.
        EventBus.getDefault().register(this);//注册EventBus订阅-刷新月卡缴费记录列表
        // Order matters: initView reads open_type and creates mAdapter, initData needs open_type
        // and may call refreshDatas, which uses mAdapter, and initListen attaches listeners to
        // mAdapter.
        initView();
        initData();
        initListen();
    }

    /**
     * EventBus的回调，用于实时更新列表
     * 刷新缴费记录列表
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeEvent(EventRefreshMonthcardPayRecords event) {
        // An event whose refreshdata flag is false is ignored.
        if (event.refreshdata) {//刷新缴费记录列表
            refreshDatas();//准备数据，填充列表

        }
    }

    private void initData() {
        // open_type must exactly equal one of these two strings; any other value, including null
        // when the extra is missing, sends no request and leaves the loading status set in
        // initView.
        if(TextUtils.equals("月卡",open_type)) {
            if (NetworkUtils.isAvailable(mContext)) {
                refreshDatas();
            } else {
                // No request is made; the layout's reload button, wired in initListen, can retry.
                mLoadingLayout.setStatus(3);//无网络
            }
        }else if(TextUtils.equals("临停",open_type)){
            // For the temporary-parking type, no request is made and the empty state is shown at
            // once.
            mLoadingLayout.setStatus(1);//暂无数据
        }

    }

    /**
     * 获取车辆缴费记录数据
     */
    private void refreshDatas() {
        // When a pull-down gesture started the call, the spinner is already showing, so it is not
        // set again.
        if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);//请求时，使显示刷新状态
        }
        KLog.e("mParkCarId: " + mParkCarId);
        // The tag links the request to this activity so that onDestroy can cancel it.
        OkHttpUtils
                .post()
                .url("https://pay.parking.example:8088/park/feeList")
                .addParams("parkCarId", mParkCarId)
                .tag(mContext)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e(e.getMessage());
                        //取消刷新状态
                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        mLoadingLayout.setStatus(2);//出错
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e(response);
                        //取消刷新状态
                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        //处理后台返回数据：
                        if (!TextUtils.isEmpty(response)) {
                            // Old rows are cleared and the adapter notified before parsing, so
                            // stale records vanish even when the reply turns out to be an error or
                            // an empty list.
                            if (datasList != null && datasList.size() > 0) {
                                datasList.clear();//先清空数据
                            }
                            mAdapter.notifyDataSetChanged();
                            //获取标识符与列表数据
                            JSONObject jsonObject = JSON.parseObject(response);
                            String flg = jsonObject.getString("flg");
                            String listJson = jsonObject.getString("list");
                            // Only flg "1" counts as success; with a non-empty "list" array the
                            // records are shown, and otherwise the empty state is shown.
                            if (TextUtils.equals("1", flg)) {
                                //flg=1表示正确，数据不为空，则解析数据并显示：
                                if (!TextUtils.isEmpty(listJson)) {
                                    List<MonthCardPayListEntity> resultEntities = JSON.parseArray(listJson, MonthCardPayListEntity.class);
                                    if (resultEntities != null && resultEntities.size() > 0) {
                                        datasList.addAll(resultEntities);
                                        mAdapter.notifyDataSetChanged();
                                        // loadMoreEnd is called on every outcome because the whole
                                        // list comes in one reply and there is no next page.
                                        mAdapter.loadMoreEnd();
                                        mLoadingLayout.setStatus(0);//成功
                                    } else {
                                        mAdapter.loadMoreEnd();
                                        mLoadingLayout.setStatus(1);//暂无数据
                                    }

                                } else {//列表为空，则将缴费记录列表显示暂无信息
                                    mAdapter.loadMoreEnd();
                                    mLoadingLayout.setStatus(1);//暂无数据
                                }

                            } else {
                                //flg不为1表示出错
                                mAdapter.loadMoreEnd();
                                // Any flg other than "1", including a missing one, shows the error
                                // state.
                                mLoadingLayout.setStatus(2);//出错
                            }
                        } else {//返回数据为空
                            mAdapter.loadMoreEnd();
                            mLoadingLayout.setStatus(2);//出错
                        }

                    }
                });
    }

    /**
     * 初始化监听器
     */
    private void initListen() {
        // The reload button shown in error or no-network state sends the same request again.
        mLoadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                refreshDatas();
            }
        });
        //下拉刷新的监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshDatas();
            }
        });

        //加载更多的监听。当前暂支持把全部的消息加载，不存在分页
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // There is no paging, so every load-more request is answered at once with the end
                // marker.
                mAdapter.loadMoreEnd();
            }
        }, mRecyclerView);

        //item点击事件
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // When the anti-shake check reports a repeated tap, the click is dropped.
                if (Constants.antiShakeUtil.check(view)) return;//防止重复点击
                MonthCardPayListEntity listEntity = datasList.get(position);
                // An id of 0 is treated as absent and leaves orderId as an empty string, which is
                // still passed to the next screen.
                String orderId = "";
                if (listEntity.getId() != 0) {//获取订单Id（int类型）
                    orderId = String.valueOf(listEntity.getId());
                }
                // payStatus 5 opens FinishedOnlineActivity; every other status opens
                // UnfinishedOrderActivity.
                if(listEntity.getPayStatus() == 5) {
                    FinishedOnlineActivity.enterInto(mContext,  orderId);
                }else {
                    KLog.e("列表点击orderid："+orderId);
                    UnfinishedOrderActivity.enterInto(mContext,  orderId);
                }
            }
        });
    }

    /**
     * 跳转到本页面：
     * 接收参数parkCarId（车辆标识符）
     */
    public static void enterInto(Context context, String openType, String parkCarId, String carParkName, String ownerName, String carNum, String carType2) {
        // parkCarId, the open type and carType2 are read back in initView; carParkName, ownerName
        // and carNum fill the list header in initRecyclerView.
        Intent intent = new Intent(context, MonthCardPayRecordsListActivity.class);
        intent.putExtra(OPEN_TYPE, openType);//接收车辆的类型（临停、月卡）
        intent.putExtra("parkCarId", parkCarId);//车辆ID
        intent.putExtra("carParkName", carParkName);//小区名称
        intent.putExtra("ownerName", ownerName);//业主名称
        intent.putExtra("carNum", carNum);//车牌
        intent.putExtra("carType2", carType2);
        context.startActivity(intent);

    }

    /**
     * 初始化视图
     */
    private void initView() {
        initRefreshLayout();
        initRecyclerView();

        // Status 4 stays until a reply arrives or initData picks another state.
        mLoadingLayout.setStatus(4);//默认为正在加载，请求返回数据后修改状态
        mLoadingLayout.setEmptyText("暂无"+getResources().getString(R.string.monthcard_pay_records)+"信息");//设置暂无数据text

        mParkCarId = getIntent().getStringExtra("parkCarId");//获取要查询的车辆Id
        open_type = getIntent().getStringExtra(OPEN_TYPE);//获取要查询的车辆类型
        carType2 = getIntent().getStringExtra("carType2");//获取车辆类型carType2
        // For example, carType2 "1" gives the month-card records title, while "2" or null gives
        // the vehicle records title.
        if(TextUtils.equals("1",carType2)) {
            mTitle.setText(getResources().getString(R.string.monthcard_pay_records));//设置标题文本
        }else {
            mTitle.setText(getResources().getString(R.string.vehicle_pay_records));
        }

    }
    @OnClick(R.id.id_include_head_goback)
    public void back(){
        finish();
    }
    private void initRecyclerView() {
        //LayoutManager的设置
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        //适配器的初始化
        mRecyclerView.addItemDecoration(new DividerItemDecoration10(mContext));
        mRecyclerView.setHasFixedSize(true);
        // The adapter wraps datasList itself, so notifyDataSetChanged after changing the list is
        // enough to redraw.
        mAdapter = new MonthCardPayListAdapter(R.layout.item_monthcard_paylist, datasList);
        mAdapter.openLoadAnimation(1);
        // The header is inflated without a parent and added once, so it stays above the records
        // whether or not the list is empty.
        View headView = LayoutInflater.from(mContext).inflate(R.layout.item_monthcard_paylist_head, null);
        mAdapter.addHeaderView(headView);
        mRecyclerView.setAdapter(mAdapter);
        // Load-more is switched on, but its listener in initListen only ends it, which stops the
        // footer from waiting.
        mAdapter.setEnableLoadMore(true);
        TextView tvCarParkName = (TextView) headView.findViewById(R.id.tv_carparkname);
        TextView tvOwnerName = (TextView) headView.findViewById(R.id.tv_ownername);
        TextView tvCarNum = (TextView) headView.findViewById(R.id.tv_carnum);

        String carParkName = getIntent().getStringExtra("carParkName");
        String ownerName = getIntent().getStringExtra("ownerName");
        String carNum = getIntent().getStringExtra("carNum");

        tvCarParkName.setText(carParkName);
        tvOwnerName.setText(ownerName);
        tvCarNum.setText(carNum);

    }
    private void initRefreshLayout() {
        // The spinner cycles through these three colors while refreshing.
        swipeRefreshLayout.setColorSchemeResources(R.color.blue, android.R.color.holo_green_light, R.color.text_color_red);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);//默认设置使用哪种尺寸
    }

    @Override
    public void onDestroy() {
        // Cancels any fee list request still in flight, using the tag set in refreshDatas.
        OkHttpUtils.getInstance().cancelTag(mContext);//取消网络请求
        bind.unbind();//取消View绑定
        EventBus.getDefault().unregister(this);//取消EventBus订阅-刷新月卡缴费记录列表
        super.onDestroy();
    }
}
