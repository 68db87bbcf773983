/*
 * Hosts the owner-verification steps as fragments replaced into one container, starting with
 * AuthHouseInfoFragment. Choices made along the way are kept in the public fields. AuthInfoCache
 * is cleared both on entry and on destroy, so no earlier attempt carries over. Title-bar back and
 * the hardware back key both go through backTouch, which checks backAction to decide between
 * returning to the house step and leaving.
 */
package info.jalnoria.aries.ui.account;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.jalnoria.aries.R;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.bean.AuthBuildInfo;
import info.jalnoria.aries.bean.AuthOwnerInfo;
import info.jalnoria.aries.bean.AuthRoomInfo;
import info.jalnoria.aries.bean.CommunityInfo;
import info.jalnoria.aries.fragment.auth.AuthHouseInfoFragment;
import info.jalnoria.aries.fragment.auth.AuthInfoCache;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.utils.SPField;

/**
 * 业主认证：选择小区和房号 → 选择身份、核对预留手机号 → 认证完成
 */
@UseVolley
public class OwnerAuthenticationActivity extends BaseActivity {
	public static final int FRAGMENT_CONTENT = R.id.rl_auth_content;
	public static final int BACK_EXIT = 0; // 退出
	public static final int BACK_HOUSE_INFO = 1; // 退回选择房屋

	private LinearLayout ll_page_title_back;
	private TextView tv_page_title;

	/**
	 * BACK_EXIT finishes the screen; BACK_HOUSE_INFO swaps back to a fresh house-info step.
	 * backTouch itself never changes this value.
	 */
	public int backAction = BACK_EXIT;
	/** 认证的小区 */
	public CommunityInfo communityInfo;
	/** 认证的楼号 */
	public AuthBuildInfo buildInfo;
	/** 认证的房号 */
	public AuthRoomInfo roomInfo;
	/** 房屋的业主信息(预留手机号) */
	public AuthOwnerInfo ownerInfo;
	/** 认证身份, 见 AuthReservedInfoFragment.ROLE_* */
	public int authType;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_page_title_back) {
			backTouch();
		}
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_owner_authentication);
	}

	@Override
	protected void findViewById() {
		ll_page_title_back = findViewById(R.id.ll_page_title_back);
		tv_page_title = findViewById(R.id.tv_page_title);
	}

	@Override
	protected void processLogic() {
		tv_page_title.setText("业主认证");
		AuthInfoCache.clear();
		// 默认认证当前所在小区
		if (SPField.UserInfoSP.hasSelectCommunity(this)) {
			// Left null when the user has not chosen a community.
			communityInfo = SPField.UserInfoSP.getCommunityInfo(this);
		}
		getSupportFragmentManager().beginTransaction().replace(FRAGMENT_CONTENT, new AuthHouseInfoFragment()).commit();
	}

	@Override
	protected void setListener() {
		ll_page_title_back.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AuthInfoCache.clear();
	}

	@Override
	protected Context getActivityContext() {
		return this;
	}

	@Override
	protected boolean isCheckNetwork() {
		return false;
	}

	private void backTouch() {
		if (backAction == BACK_HOUSE_INFO) {
			// Replaced without the back stack, so a new fragment starts empty; only what the
			// fields and AuthInfoCache hold survives.
			getSupportFragmentManager().beginTransaction().replace(FRAGMENT_CONTENT, new AuthHouseInfoFragment())
					.commit();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backTouch();
			// Returning true consumes the key, so the system back action does not also close the
			// screen.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
