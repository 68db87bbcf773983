/*
 * Hosts two list fragments, complaints and suggestions, in one container and switches between them
 * with a two-button radio group in the title bar. The fragments are first looked up by the tags
 * complain and suggestion, so instances restored by the fragment manager are reused. Both are
 * added, with suggestions hidden, only when neither is attached. processLogic checks the complaint
 * button, and each checked change recolors the two buttons and shows the matching fragment while
 * hiding the other.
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
import info.jalnoria.aries.fragment.complain.ComplainListFragment;
import info.jalnoria.aries.fragment.complain.SuggestionListFragment;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.utils.L;

@UseVolley
/**
 * 懒人助手==>投诉建议列表
 */
public class ElifeComplainHistoryListActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {

	private LinearLayout ll_page_title_back;

	private RadioGroup rg_title_complain_category;

	private RadioButton rb_title_complain;

	private RadioButton rb_title_suggestion;

	private Fragment complainFragment = null;

	private Fragment suggestionFragment = null;

	/**
	 * 选中的投诉类别
	 */
	public static int selectTagId = 0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_page_title_back:
			finish();
			break;

		}
	}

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
		setContentView(R.layout.activity_complain_history_list);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void findViewById() {
		ll_page_title_back = (LinearLayout) findViewById(R.id.ll_page_title_back);
		rg_title_complain_category = (RadioGroup) this
				.findViewById(R.id.rg_title_complain_category);
		rb_title_complain = (RadioButton) this
				.findViewById(R.id.rb_title_complain);
		rb_title_suggestion = (RadioButton) this
				.findViewById(R.id.rb_title_suggestion);
		// Reusing a fragment found by tag keeps the instance the manager restored after recreation
		// instead of creating a detached duplicate.
		complainFragment = getSupportFragmentManager().findFragmentByTag(
				"complain");
		if (complainFragment == null) {
			complainFragment = new ComplainListFragment();
		}
		suggestionFragment = getSupportFragmentManager().findFragmentByTag(
				"suggestion");
		if (suggestionFragment == null) {
			suggestionFragment = new SuggestionListFragment();
		}
	}

	@Override
	protected void setListener() {
		rg_title_complain_category.setOnCheckedChangeListener(this);
		ll_page_title_back.setOnClickListener(this);
		// Adding only when neither fragment is attached avoids stacking a second copy of each
		// after recreation; commitAllowingStateLoss lets the commit go through even if state has
		// already been saved.
		if (!complainFragment.isAdded() && !suggestionFragment.isAdded()) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.rl_complain_history_content, complainFragment,
							"complain")
					.add(R.id.rl_complain_history_content, suggestionFragment,
							"suggestion")
					.hide(suggestionFragment).commitAllowingStateLoss();
		}
	}

	@Override
	protected void processLogic() {
		// RadioGroup fires onCheckedChanged only when the checked id actually changes, so the
		// initial colors and tab are applied here only if the complaint button was not already
		// checked.
		rg_title_complain_category.check(R.id.rb_title_complain);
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
		// The selected button takes general_title_background and the other takes theme_color.
		if (rb_title_complain.getId() == checkedId) {
			L.s("切换到投诉");
			rb_title_complain.setTextColor(getResources().getColor(
					R.color.general_title_background));
			rb_title_suggestion.setTextColor(getResources().getColor(
					R.color.theme_color));
		} else {
			L.s("切换到建议");

			rb_title_suggestion.setTextColor(getResources().getColor(
					R.color.general_title_background));
			rb_title_complain.setTextColor(getResources().getColor(
					R.color.theme_color));
		}
		showTabFragment(checkedId);
	}

	private void showTabFragment(int id) {
		// Any id other than the complaint button, including -1 when nothing is checked, shows the
		// suggestion list.
		if (rb_title_complain.getId() == id) {
			getSupportFragmentManager().beginTransaction()
					.hide(suggestionFragment).show(complainFragment)
					.commitAllowingStateLoss();
		} else {
			getSupportFragmentManager().beginTransaction()
					.hide(complainFragment).show(suggestionFragment)
					.commitAllowingStateLoss();
		}
	}
}
