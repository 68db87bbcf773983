/*
 * Shows the user's vouchers as three lists (usable, used and expired), switched by a radio group.
 * A header links to adding a voucher and to the history screen. BaseActivity's hooks set the
 * layout, look up the views, add the list fragments, register on the event bus and wire the
 * listeners. A tab change hides all three fragments and shows one, and list touch events toggle
 * the header. The public isSkip and isAddVoucher flags are set by a new intent or a returned
 * result and are cleared in onPause.
 */
package info.jalnoria.aries.ui.Voucher;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zsq.eventbus.BusProvider;
import com.zsq.eventbus.Subscribe;

import info.jalnoria.aries.R;
import info.jalnoria.aries.event.VoucherListOnTouchEvent;
import info.jalnoria.aries.fragment.voucherlist.VoucherListFragment;
import info.jalnoria.aries.ui.BaseActivity;

/**
 * 我的券：可使用 / 已使用 / 已过期 三个列表
 */
public class VoucherListActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	/** 从其他页面跳回（列表回到顶部） */
	public boolean isSkip = false;
	/** 刚添加了券（列表需刷新） */
	public boolean isAddVoucher = false;

	private LinearLayout ll_page_title_back;
	private LinearLayout ll_voucher_header;
	private TextView tv_add_voucher;
	private TextView tv_voucher_history;
	private RadioGroup rg_voucher_tab;
	/**
	 * onCheckedChanged indexes this from 0 to 2, so it must hold the three list fragments in tab
	 * order.
	 */
	private Fragment[] fragments;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_page_title_back:
			finish();
			break;
		case R.id.tv_add_voucher:
			// Uses request code 0; onActivityResult handles the answer without checking the code.
			startActivityForResult(new Intent(mContext, AddVoucherActivity.class), 0);
			break;
		case R.id.tv_voucher_history:
			startActivity(new Intent(mContext, VoucherHistoryRecordActivity.class));
			break;
		}
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_voucher_list);
	}

	@Override
	protected void findViewById() {
		ll_page_title_back = findViewById(R.id.ll_page_title_back);
		ll_voucher_header = findViewById(R.id.ll_voucher_header);
		tv_add_voucher = findViewById(R.id.tv_add_voucher);
		tv_voucher_history = findViewById(R.id.tv_voucher_history);
		rg_voucher_tab = findViewById(R.id.rg_voucher_tab);
		// 转屏重建时沿用系统恢复的三页，不再另加
		if (!getSupportFragmentManager().getFragments().isEmpty()) {
			// Restored fragments are taken in the order the manager lists them, and
			// onCheckedChanged then treats that order as usable, used, expired.
			fragments = getSupportFragmentManager().getFragments().toArray(new Fragment[0]);
			return;
		}
		fragments = new Fragment[]{new VoucherListFragment("Used"), new VoucherListFragment("HasBeenUsed"),
				new VoucherListFragment("Expired")};
		// All three lists are added at once and two are hidden, so switching tabs never recreates
		// a list. commitAllowingStateLoss lets the commit go through even after state has been
		// saved.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fl_voucher_content, fragments[0])
				.add(R.id.fl_voucher_content, fragments[1])
				.add(R.id.fl_voucher_content, fragments[2])
				.hide(fragments[1]).hide(fragments[2])
				.commitAllowingStateLoss();
	}

	@Override
	protected void processLogic() {
		BusProvider.getInstance().register(this);
	}

	@Override
	protected void setListener() {
		ll_page_title_back.setOnClickListener(this);
		tv_add_voucher.setOnClickListener(this);
		tv_voucher_history.setOnClickListener(this);
		rg_voucher_tab.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps the checked button to a page: rb_voucher_used gives 1, rb_voucher_expired gives 2,
		// and any other id, including the first button's, gives 0.
		int index = checkedId == R.id.rb_voucher_used ? 1 : checkedId == R.id.rb_voucher_expired ? 2 : 0;
		getSupportFragmentManager().beginTransaction()
				.hide(fragments[0]).hide(fragments[1]).hide(fragments[2])
				.show(fragments[index])
				.commitAllowingStateLoss();
	}

	/** 列表上滑隐藏顶部，下拉显示 */
	@Subscribe
	public void onEventListTouch(VoucherListOnTouchEvent event) {
		ll_voucher_header.setVisibility(event.isShow() ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		isSkip = true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returned intent counts as an added voucher, whatever the result code. The toast
		// appears only when returnMessage is present.
		if (data != null) {
			String returnMessage = data.getStringExtra("returnMessage");
			if (returnMessage != null) {
				showToast(returnMessage);
			}
			isAddVoucher = true;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		isSkip = false;
		// onNewIntent and onActivityResult run before the screen resumes. The flags therefore stay
		// true through that resume and are cleared at the next pause.
		isAddVoucher = false;
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy, matching the registration in processLogic, so the
		// bus stops delivering to this screen.
		BusProvider.getInstance().unregister(this);
		super.onDestroy();
	}

	@Override
	protected boolean isCheckNetwork() {
		return false;
	}

	@Override
	protected Context getActivityContext() {
		return this;
	}
}
