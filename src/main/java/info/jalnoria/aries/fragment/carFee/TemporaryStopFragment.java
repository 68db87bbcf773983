/*
 * Builds the temporary-parking tab: a pull-to-refresh list with a header row holding an amount
 * field and charge and records buttons, beneath a LoadingLayout set straight to the Empty status
 * with its own text. The records button opens the pay-records screen for the "临停" kind, while the
 * charge button only logs. Views are bound when the view is created and unbound in onDestroyView.
 */
package info.jalnoria.aries.fragment.carFee;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.socks.library.KLog;
import com.weavey.loading.lib.LoadingLayout;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.carFee.CarFeeTabActivity;
import info.jalnoria.aries.activity.carFee.MonthCardPayRecordsListActivity;
import info.jalnoria.aries.adapter.carFee.TemporaryStopCarAdapter;
import info.jalnoria.aries.fragment.BaseFragment;
import info.jalnoria.aries.utils.PerfectClickListener;

/**
 * TODO 临停车   正在开发
 */
public class TemporaryStopFragment extends BaseFragment{


	@BindView(R.id.temporary_stop_ptrlv)
    PullToRefreshListView mPtrListView;
	@BindView(R.id.temporary_stop_loadinglayout)
    LoadingLayout mLoading;
    private Unbinder unbinder;

    private CarFeeTabActivity act;
	private View inflate;
	private TemporaryStopCarAdapter mAdapter;
	private TextView amount;
	private String filed1;
	private int parkInfoId;


	/**
	 * Returns the same layout that onCreateView inflates itself.
	 */
	@Override
	public int getContentViewId() {
		return R.layout.fragment_temporary_stop;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The host must be a CarFeeTabActivity or this cast throws ClassCastException.
		act = (CarFeeTabActivity) getActivity();
		inflate = inflater.inflate(R.layout.fragment_temporary_stop, container, false);
		unbinder = ButterKnife.bind(this, inflate);
        initView();
		getData();
		initListen();
		return inflate;
	}

	private void initView() {
        mLoading.setEmptyText("临停车模块正在开发中...");
        // Empty is set at once, so the empty text shows without any fetch.
        mLoading.setStatus(LoadingLayout.Empty);

		initHeadView();

        mAdapter = new TemporaryStopCarAdapter(act);
        mPtrListView.setAdapter(mAdapter);
	}

	private void initHeadView() {
        // Inflated without a parent and added as a header with null data and isSelectable false,
        // so it scrolls with the list but is not a selectable item.
        View mHeadView = act.getLayoutInflater().inflate(R.layout.item_temporary_first_list, null);
        mPtrListView.getRefreshableView().addHeaderView(mHeadView, null,false);

        // amount is kept as a field; charge and records are needed only to attach their listeners.
        amount = (TextView) mHeadView.findViewById(R.id.item_first_amount);
        TextView charge = (TextView) mHeadView.findViewById(R.id.item_first_charge);
        TextView records = (TextView) mHeadView.findViewById(R.id.item_first_records);

        charge.setOnClickListener(new PerfectClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                KLog.w("charge");
            }
        });
        records.setOnClickListener(new PerfectClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                KLog.w("records");
                // Passes id "2", empty park, owner and car fields, and car type "1".
                MonthCardPayRecordsListActivity.enterInto(act, "临停", String.valueOf(2), "", "", "","1");
            }
        });
	}

	private void getData() {

	}

	private void initListen() {
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unbinding sets the bound view fields back to null.
		unbinder.unbind();
	}
}
