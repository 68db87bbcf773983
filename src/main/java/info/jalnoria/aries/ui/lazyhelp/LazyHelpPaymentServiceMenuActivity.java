/*
 * Shows a payment menu with a back row, a history row and a grid of two entries: property fees and
 * parking. findViewById creates the adapter and fills gridList from itemAttrs. setListener
 * attaches the adapter, and getView builds one LazyItemLayout per cell with this activity as its
 * click listener. Back and history open directly, while a cell tap must pass checkStatus and then
 * opens the payment screen for that cell's view id.
 */
package info.jalnoria.aries.ui.lazyhelp;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import info.jalnoria.aries.R;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.bean.ItemAttr;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.ui.account.SelectCityActivity;
import info.jalnoria.aries.ui.lazyhelp.payment.PaymentCommunityActivity;
import info.jalnoria.aries.ui.lazyhelp.payment.PaymentParkingActivity;
import info.jalnoria.aries.ui.lazyhelp.payment.history.PaymentHistoryActivity;
import info.jalnoria.aries.utils.SPField;
import info.jalnoria.aries.view.LazyItemLayout;

import java.util.ArrayList;

/**
 * 物业缴费
 */
@UseVolley
public class LazyHelpPaymentServiceMenuActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private GridView gv_lovelife_menu;
	private LinearLayout ll_page_title_back;
	private LinearLayout ll_page_title_history;
	private MyGridAdapter myGridAdapter;
	private ArrayList<ItemAttr> gridList = new ArrayList<ItemAttr>();

	/**
	 * The first constructor argument of each entry, 0 or 1, is the value that onClick's inner
	 * switch compares with the clicked view's id.
	 */
	private ItemAttr[] itemAttrs = {
			new ItemAttr(0, R.drawable.pay_community,
					R.string.string_lazy_community_pay_community),
			new ItemAttr(1, R.drawable.pay_parking,
					R.string.string_lazy_community_pay_parking) };

	@Override
	public void onClick(View v) {
		// Back and history are matched before the gate, so neither needs a login.
		switch (v.getId()) {

		case R.id.ll_page_title_back:
			finish();
			break;
		case R.id.ll_page_title_history:
			startActivity(new Intent(mContext, PaymentHistoryActivity.class));
			break;
		default:
			// This cast requires every other view registered on this listener to be a
			// LazyItemLayout; the grid cells made in getView are, and any other view would throw
			// ClassCastException.
			LazyItemLayout il = (LazyItemLayout) v;
			if (checkStatus()) {
				// An id other than 0 or 1 matches no case, so the tap does nothing after the
				// check.
				switch (il.getId()) {

				case 0:// 物业缴费
					startActivity(new Intent(mContext,
							PaymentCommunityActivity.class));

					break;
				case 1:// 车位缴费
					startActivity(new Intent(mContext,
							PaymentParkingActivity.class));

					break;
				}
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void loadViewLayout() {

		setContentView(R.layout.activity_lazy_help_community_payment_services);
	}

	@Override
	protected void findViewById() {
		ll_page_title_back = (LinearLayout) findViewById(R.id.ll_page_title_back);
		gv_lovelife_menu = (GridView) findViewById(R.id.gv_lazy_help_pament_services);
		ll_page_title_history = (LinearLayout) findViewById(R.id.ll_page_title_history);
		// initModules appends both entries to gridList, and add does not skip duplicates, so a
		// second call would show four cells.
		myGridAdapter = new MyGridAdapter();
		initModules();
	}

	@Override
	protected void setListener() {
		ll_page_title_back.setOnClickListener(this);
		ll_page_title_history.setOnClickListener(this);
		// The grid gets no OnItemClickListener, so taps reach onClick through each cell's own
		// listener rather than through onItemClick.
		gv_lovelife_menu.setAdapter(myGridAdapter);
	}

	@Override
	protected void processLogic() {
	}

	private void initModules() {
		for (int i = 0; i < itemAttrs.length; i++) {
			gridList.add(itemAttrs[i]);
		}
	}

	private class MyGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The count follows gridList: 2 after one initModules call, and 0 before it.
			return gridList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null for every position; getView reads gridList directly, so nothing here
			// depends on getItem.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// convertView is not reused, so each call allocates a new cell and registers the
			// activity on it again.
			LazyItemLayout il = new LazyItemLayout(mContext);
			il.setContentView(gridList.get(position));
			il.setOnClickListener(LazyHelpPaymentServiceMenuActivity.this);
			return il;

		}

	}

	@Override
	protected boolean isCheckNetwork() {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only reports event code A00604; navigation happens in onClick.
		onBDCountEvent("A00604");

	}

	@Override
	protected Context getActivityContext() {
		return this;
	}

	/**
	 * Applies the same two tests as the community grid: a five-day (432,000,000 ms) window since
	 * the last login, then a community selection, opening the matching screen with a toast on
	 * failure. Unlike the grid's version, it stores no community name.
	 */
	private boolean checkStatus() {
		boolean result = false;

		long lastLoginTime = SPField.UserInfoSP.getLastLoginTime(mContext);

		if ((System.currentTimeMillis() - lastLoginTime) > 1000 * 60 * 60 * 12 * 10
				|| (!SPField.UserInfoSP.isLogin(mContext))) {
			startActivity(new Intent(this, LoginActivity.class));
			showToast("您还没有登录,请登录后使用该功能");

		} else if (!SPField.UserInfoSP.selectCommunity(mContext)) {
			startActivity(new Intent(this, SelectCityActivity.class));
			showToast("您还没有选择所属小区,请选择后使用该功能");
		} else {
			result = true;

		}
		return result;
	}
}
