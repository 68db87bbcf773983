/*
 * Shows one user's parked vehicles as a refreshable list, either month-card cars or other motor
 * vehicles depending on the argument passed to getInstance. On view creation the fragment picks
 * the car type, builds the list and loading views, fetches the whole list in one POST, and wires
 * item buttons to detail, unfinished-order, recharge and payment-record screens. Reloads come from
 * the error screen's reload button, pull-to-refresh, and CarFeeMonthListFlash events on the
 * EventBus. Items and adapter share one list object, which each response clears and refills.
 */
package info.jalnoria.aries.fragment.carFee;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.socks.library.KLog;
import com.weavey.loading.lib.LoadingLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.Constants;
import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.carFee.CarFeeChargeActivity;
import info.jalnoria.aries.activity.carFee.CarFeeTabActivity;
import info.jalnoria.aries.activity.carFee.MonthCardDetilActivity;
import info.jalnoria.aries.activity.carFee.MonthCardDetilFinishActivity;
import info.jalnoria.aries.activity.carFee.MonthCardPayRecordsListActivity;
import info.jalnoria.aries.activity.carFee.UnfinishedOrderActivity;
import info.jalnoria.aries.adapter.carFee.MonthCardListAdapter;
import info.jalnoria.aries.event.CarFeeMonthListFlash;
import info.jalnoria.aries.model.carfee.MonthCardListModel;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;
import info.jalnoria.aries.utils.recyclerview.DividerItemDecoration10;
import info.jalnoria.aries.utils.toastUtil.MyToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MonthCardFragment extends Fragment implements IConstants{


	@BindView(R.id.recyclerView_monthCard)
	RecyclerView mRecyclerView;
	@BindView(R.id.monthCard_loadingLayout)
	LoadingLayout mLoadingLayout;
	private Unbinder unbinder;
	@BindView(R.id.swipeRefreshLayout)
	SwipeRefreshLayout swipeRefreshLayout;

	private CarFeeTabActivity act;
	private MonthCardListAdapter mAdapter;
	/**
	 * The adapter is built on this same list object, so rows change by clearing or adding here and
	 * then notifying the adapter; assigning a new list would leave the adapter showing the old
	 * one.
	 */
	private List<MonthCardListModel> datasList = new ArrayList<>(15);

	//月卡车pants==monthCard  其余为机动车
	private String carTypeParam;
	//1月卡车 2 机动车
	private String carType = "1";


	/**
	 * The value is stored under the key "carType" and read back in onCreateView; "monthCard"
	 * selects month-card cars and any other value selects motor vehicles.
	 */
	public static MonthCardFragment getInstance(String pants) {
		MonthCardFragment monthCardFragment = new MonthCardFragment();
		Bundle bundle = new Bundle();
		bundle.putString("carType", pants);
		monthCardFragment.setArguments(bundle);
		return monthCardFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The host must be a CarFeeTabActivity or this cast throws; the activity is also the
		// context and the network tag for all later calls.
		act = (CarFeeTabActivity) getActivity();
		View view = inflater.inflate(R.layout.fragment_month_card, container, false);
		unbinder = ButterKnife.bind(this, view);
		EventBus.getDefault().register(this);
		// Order matters: initView needs carTypeParam to set carType, getData sends carType and
		// fills mAdapter, and initListen needs the adapter that initView created.
		carTypeParam = getArguments().getString("carType");
		initView();
		getData();
		initListen();
		return view;
	}

	private void initRefreshLayout() {
		swipeRefreshLayout.setColorSchemeResources(R.color.blue, android.R.color.holo_green_light,
				R.color.text_color_red);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
	}

	private void initListen() {
		mLoadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
			@Override
			public void onReload(View v) {
				getData();
			}
		});
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getData();
			}
		});

		// The server returns every row at once, so any load-more request is ended at once and no
		// second page is fetched.
		mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				mAdapter.loadMoreEnd();
			}
		}, mRecyclerView);

		mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				// A true result marks a repeated tap on the same view, which is dropped so a
				// screen is not opened twice.
				if (Constants.antiShakeUtil.check(view)) {  // 判断是否多次点击
					return;
				}

				// The adapter shares datasList, so the clicked position indexes it directly.
				final MonthCardListModel model = datasList.get(position);
				final int parkInfoId = model.getParkInfoId();
				final int id = model.getId();
				final String checkStatusName = model.getCheckStatusName();
				final int checkStatus = model.getCheckStatus();
				final String parkName = model.getParkName();
				final String carId = model.getCarId();
				final int orderId = model.getOrderId();
				KLog.e("orderId: " + orderId);
				// An orderId of 0 becomes an empty string; any other value, such as 57, becomes
				// "57".
				String orderId_str = orderId == 0 ? "" : String.valueOf(orderId);
				switch (view.getId()) {
					case R.id.tv_checkDetil: // 查看详情
						// A checkStatus of 1 opens the finished-detail screen; any other status
						// opens the editable detail screen with the park info id.
						if (1 == checkStatus) {
							MonthCardDetilFinishActivity.enterIntoBundle(act, id, parkName,carId,carType);
						} else {
							MonthCardDetilActivity.enterIntoBundle(act, id, parkName,carId,parkInfoId,carType);
						}
						break;
					case R.id.tv_monthCard_noFinish: // 查看未完成订单
						UnfinishedOrderActivity.enterInto(act, orderId_str);
						break;
					case R.id.tv_monthCard_recharge://充值
						// Recharge opens only for status 1; otherwise the status name from the
						// server is shown as a toast instead.
						if (1 == checkStatus) {
							CarFeeChargeActivity.enterInto(act, "月卡", id, "", "", "", "", "", "",carType);
						} else {
							MyToastUtil.showNToast(act, checkStatusName);
						}
						break;
					case R.id.tv_monthCard_records://充值记录
						MonthCardPayRecordsListActivity.enterInto(act, "月卡", String.valueOf(id),parkName, model.getOwner(), model.getCarId(),carType);
						break;
				}
			}
		});
	}

	/**
	 * Runs on the main thread, so getData may touch views; events whose month flag is false are
	 * ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSubscribe(CarFeeMonthListFlash refresh){
		if (refresh.isRefresh_month()){
			getData();
		}
	}

	/**
	 * 获得月卡车列表
	 */
	private void getData() {
		// Shows the spinner for reloads that did not start from a pull, such as the reload button
		// or an event.
		if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(true);

		if (NetworkUtils.isAvailable(act)) {
			// If no userId has been stored, the default 0 is sent as "0".
			int userId = (int) SPUtils.get(act, "userId", 0);
			OkHttpUtils
					.post()
					.url("https://api.example:8088/park/getMonthCarList")
					.addParams("userId", String.valueOf(userId))
					.addParams("carType", carType)
					.tag(act)
					.build()
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {
							KLog.e(e.getMessage());
							if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
							mLoadingLayout.setStatus(LoadingLayout.Error);
						}

						@Override
						public void onResponse(String response, int id) {
							KLog.e(response);
							if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
							if (!TextUtils.isEmpty(response)) {

								// Rows are cleared before parsing, so an empty result leaves no
								// stale rows behind the Empty state.
								if (datasList != null && datasList.size() > 0) datasList.clear();
								mAdapter.notifyDataSetChanged();

								List<MonthCardListModel> listModels = JSON.parseArray(response, MonthCardListModel.class);
								// A null or zero-length parse result shows the empty text chosen
								// in initView.
								if (listModels != null && listModels.size() > 0) {
									KLog.e("listModels.size:: " + listModels.size());
									datasList.addAll(listModels);
									mAdapter.notifyDataSetChanged();
									mAdapter.loadMoreEnd();
									mLoadingLayout.setStatus(LoadingLayout.Success);
								} else {
									mAdapter.loadMoreEnd();
									mLoadingLayout.setStatus(LoadingLayout.Empty);
								}

							} else {
								// An empty body is treated as an error, so the reload button
								// appears.
								mAdapter.loadMoreEnd();
								mLoadingLayout.setStatus(LoadingLayout.Error);
							}
						}
					});

		} else {
			if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
			mLoadingLayout.setStatus(LoadingLayout.No_Network);
		}
	}


	private void initView() {
		initRefreshLayout();
		initRecyclerView();

		mLoadingLayout.setStatus(LoadingLayout.Loading);
		// For example "monthCard" gives carType "1", while "car" or a null argument gives "2".
		if (TextUtils.equals("monthCard", carTypeParam)) {
			mLoadingLayout.setEmptyText("暂无月卡车辆信息");
			carType = "1";
		} else {
			mLoadingLayout.setEmptyText("暂无机动车车辆信息");
			carType = "2";
		}
	}

	private void initRecyclerView() {
		mRecyclerView.setLayoutManager(new LinearLayoutManager(act));
		mRecyclerView.addItemDecoration(new DividerItemDecoration10(act));
		mRecyclerView.setHasFixedSize(true);
		mAdapter = new MonthCardListAdapter(R.layout.item_monthcard_list, datasList);
		mRecyclerView.setAdapter(mAdapter);
		// Load-more is enabled only so the adapter can show its end footer after each loadMoreEnd
		// call.
		mAdapter.setEnableLoadMore(true);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels every request tagged with the host activity, including ones that other fragments
		// started, so no late callback touches this fragment's unbound views.
		OkHttpUtils.getInstance().cancelTag(act);
		unbinder.unbind();
	}

	@Override
	public void onDestroy() {
		// Unregistering here pairs with registering in onCreateView, so events can still reach
		// this fragment between onDestroyView and onDestroy.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
