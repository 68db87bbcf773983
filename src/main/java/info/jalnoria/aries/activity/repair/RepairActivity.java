/*
 * Hosts two fragments in one FrameLayout and switches between them with hide and show instead of
 * replace, so each is created at most once and keeps its state while hidden. The fragments are
 * added under the tags "private" and "public". initView first looks them up by those tags, so
 * instances the framework restores after recreation are reused rather than duplicated. Every click
 * begins one transaction that hides whichever fragments exist, shows or adds the chosen one, and
 * commits.
 */
package info.jalnoria.aries.activity.repair;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.fragment.repair.RepairPrivateFragment;
import info.jalnoria.aries.fragment.repair.RepairPublicFragment;

/**
 * 报修Activity
 * 分为两个Tab
 * 选择其中不同的Tab时，对应
 * 选择不同的Fragment来显示(fragment懒加载)
 */
public class RepairActivity extends BaseActivity {

	@BindView(R.id.include_head_userinfo_title)
	TextView mTitle;
	@BindView(R.id.include_head_userinfo_right)
	TextView mRight;
	@BindView(R.id.repair_tab1)
	RelativeLayout mTab1;
	@BindView(R.id.repair_tab2)
	RelativeLayout mTab2;
	@BindView(R.id.repair_tab1_tv)
	TextView mPrivate;
	@BindView(R.id.repair_tab2_tv)
	TextView mPublic;
	@BindView(R.id.repair_tabLine1)
	View mLine1;
	@BindView(R.id.repair_tabLine2)
	View mLine2;
	@BindView(R.id.repair_framelayout)
	FrameLayout mFrameLt;

	/**
	 * Null until its tab is first shown or a restored instance is found by tag; hideFragments
	 * skips null entries.
	 */
	private RepairPrivateFragment privateFragment;
	private RepairPublicFragment publicFragment;
	private RepairActivity act;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repair);
		ButterKnife.bind(this);
		act = this;
		initView();
	}

	//将tab恢复为未选中状态
	private void restoreNormal() {
		mPublic.setTextColor(getResources().getColor(R.color.text_color_black));
		mPrivate.setTextColor(getResources().getColor(R.color.text_color_black));
		mLine1.setVisibility(View.INVISIBLE);
		mLine2.setVisibility(View.INVISIBLE);
	}

	@OnClick({R.id.include_head_userinfo_goback, R.id.include_head_userinfo_right, R.id.repair_tab2, R.id.repair_tab1})
	public void onClick(View v) {
		// The transaction is begun for every click and committed at the end, even for back and
		// records, where it holds no operations.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		switch (v.getId()) {
			case R.id.include_head_userinfo_goback:
				finish();
				break;
			case R.id.include_head_userinfo_right:
				act.startActivity(new Intent(act, RepairNotesActivity.class));
				break;
			case R.id.repair_tab1:
				restoreNormal();
				// Hiding every existing fragment before showing one keeps exactly one visible.
				hideFragments(ft);
				mLine1.setVisibility(View.VISIBLE);
				mPrivate.setTextColor(getResources().getColor(R.color.theme_color));
				// Created lazily on first selection and tagged so initView can find it again after
				// recreation.
				if (privateFragment == null) {
					privateFragment = new RepairPrivateFragment();
					ft.add(R.id.repair_framelayout, privateFragment, "private").show(privateFragment);
				} else {
					ft.show(privateFragment);
				}
				break;
			case R.id.repair_tab2:
				restoreNormal();
				hideFragments(ft);
				mLine2.setVisibility(View.VISIBLE);
				mPublic.setTextColor(getResources().getColor(R.color.theme_color));
				if (publicFragment == null) {
					publicFragment = new RepairPublicFragment();
					ft.add(R.id.repair_framelayout, publicFragment, "public").show(publicFragment);
				} else {
					ft.show(publicFragment);
				}
				break;
		}

		ft.commit();
	}

	//隐藏Fragment
	private void hideFragments(FragmentTransaction transaction) {
		if (publicFragment != null)
			transaction.hide(publicFragment);
		if (privateFragment != null)
			transaction.hide(privateFragment);
	}

	//初始化tab的基础数据
	private void initView() {
		mTitle.setText("报修维修");
		mRight.setText("记录");
		mPrivate.setTextColor(getResources().getColor(R.color.theme_color));
		mLine1.setVisibility(View.VISIBLE);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// These tags must match the ones passed to add; otherwise restored fragments would not be
		// found and a second copy would be added.
		privateFragment = (RepairPrivateFragment) getSupportFragmentManager().findFragmentByTag("private");
		publicFragment = (RepairPublicFragment) getSupportFragmentManager().findFragmentByTag("public");
		// Both are hidden, including a restored public fragment, so that the visible fragment
		// matches the first tab highlighted above.
		hideFragments(ft);
		if (privateFragment == null) {
			privateFragment = new RepairPrivateFragment();
			ft.add(R.id.repair_framelayout, privateFragment, "private").show(privateFragment);
		} else {
			ft.show(privateFragment);
		}
		ft.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity directly and returns true so the event is not handled
		// again.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
