/*
 * Shows a repair-list screen with two tabs, personal and public, switched by a radio group in the
 * title bar. Both tab fragments are added once to the same container. Switching tabs hides one
 * fragment and shows the other instead of replacing it, so each keeps its view and state. The
 * radio listener also recolours the two buttons and reports an event code for the chosen tab.
 */
package info.jalnoria.aries.ui.lazyhelp;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import info.jalnoria.aries.R;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.fragment.repair.PersonalRepairListFragment;
import info.jalnoria.aries.fragment.repair.PublicRepairListFragment;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.utils.L;

/**
 * 报修列表界面
 */
@UseVolley
public class ElifeRepairHistoryListActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_page_title_back:
			finish();

			break;

		default:

			break;
		}
	}

	public static int selectTagId = 0;
	private RadioGroup rg_title_repair_category;
	private RadioButton rb_title_personal;
	private RadioButton rb_title_public;
	private LinearLayout ll_page_title_back;
	private Fragment personalRepair = null;
	private Fragment publicRepair = null;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_repair_history_list);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void findViewById() {
		ll_page_title_back = (LinearLayout) findViewById(R.id.ll_page_title_back);
		rg_title_repair_category = (RadioGroup) findViewById(R.id.rg_title_repair_category);
		rb_title_personal = (RadioButton) findViewById(R.id.rb_title_personal);
		rb_title_public = (RadioButton) findViewById(R.id.rb_title_public);
		// After the activity is recreated, the fragment manager restores fragments that were
		// already added under these tags. Reusing them avoids creating a second instance of each
		// tab.
		personalRepair = getSupportFragmentManager().findFragmentByTag("personalRepair");
		if (personalRepair == null)
			personalRepair = new PersonalRepairListFragment();
		publicRepair = getSupportFragmentManager().findFragmentByTag("publicRepair");
		if (publicRepair == null)
			publicRepair = new PublicRepairListFragment();
	}

	@Override
	protected void setListener() {
		rg_title_repair_category.setOnCheckedChangeListener(this);
		ll_page_title_back.setOnClickListener(this);
		// Both fragments are added only when neither is attached, as on a first launch. Public
		// starts hidden so the personal list shows first. commitAllowingStateLoss lets the
		// transaction commit even after state has been saved, at the cost that it may be dropped
		// on restore.
		if (!personalRepair.isAdded() && !publicRepair.isAdded()) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.rl_repair_history_content, personalRepair, "personalRepair")
					.add(R.id.rl_repair_history_content, publicRepair, "publicRepair")
					.hide(publicRepair).commitAllowingStateLoss();
		}
	}

	@Override
	protected void processLogic() {
		// check() fires onCheckedChanged when the selection actually changes, which colours the
		// buttons and shows the personal fragment. If the button is already checked, no callback
		// fires.
		rg_title_repair_category.check(R.id.rb_title_personal);// 勾选中个人报修项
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
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any checked id other than the personal button is treated as the public tab.
		if (rb_title_personal.getId() == checkedId) {// 个人
			L.s("切换到个人报修");
			this.onBDCountEvent("A00203");
			// The selected button gets general_title_background and the other gets theme_color, so
			// the two colours swap on each switch.
			rb_title_personal.setTextColor(getResources().getColor(
					R.color.general_title_background));
			rb_title_public.setTextColor(getResources().getColor(
					R.color.theme_color));
		} else {// 公共
			L.s("切换到公共报修");
			this.onBDCountEvent("A00204");
			rb_title_public.setTextColor(getResources().getColor(
					R.color.general_title_background));
			rb_title_personal.setTextColor(getResources().getColor(
					R.color.theme_color));
		}
		showTabFragment(checkedId);
	}

	/**
	 * Hides or shows both fragments without adding them, so both must already be attached to the
	 * container, as setListener arranges.
	 */
	private void showTabFragment(int id) {
		if (rb_title_personal.getId() == id) {// 个人
			getSupportFragmentManager().beginTransaction().hide(publicRepair)
					.show(personalRepair).commitAllowingStateLoss();
		} else {// 公共
			getSupportFragmentManager().beginTransaction()
					.hide(personalRepair).show(publicRepair)
					.commitAllowingStateLoss();
		}
	}
}
