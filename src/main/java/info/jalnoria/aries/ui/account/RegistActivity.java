/*
 * Hosts the registration steps in one container: findViewById reads the login method and optional
 * WeChat user JSON from the intent, processLogic shows the phone-number fragment, and Back swaps
 * in the step named by backAction or closes the page without an exit animation.
 */
package info.jalnoria.aries.ui.account;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import info.jalnoria.aries.R;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.bean.WXInfo;
import info.jalnoria.aries.fragment.regist.RegistCheckPhoneNumFragment;
import info.jalnoria.aries.fragment.regist.RegistCheckSecurityFragment;
import info.jalnoria.aries.ui.BaseActivity;

/**
 * 注册：依次为 输入手机号 → 输入验证码 → 设置密码 三个 fragment
 */
@UseVolley
public class RegistActivity extends BaseActivity {
	public static final String EXTRA_LANDING_METHOD = "LandingMethod";
	public static final String EXTRA_WXINFO = "Wxinfo";

	public static final int FRAGMENT_CONTENT = R.id.rl_regist_root;
	public static final int BACK_EXIT = 0; // 退出注册
	public static final int BACK_PHONE_NUM = 1; // 退回输入手机号
	public static final int BACK_SECURITY = 2; // 退回输入验证码

	/**
	 * Not changed in this class; Back closes the page until other code sets another value.
	 */
	public int backAction = BACK_EXIT;
	/** 注册的手机号 */
	public String userMobile;
	/** 验证码已校验通过 */
	public boolean code;
	/** 登录方式：1 为微信登录后注册 */
	public int LandingMethod;
	/** 微信登录得到的用户信息 */
	public WXInfo Wxinfo;

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_account_regist);
	}

	@Override
	protected void findViewById() {
		// Defaults to 0 when the extra is absent; only 1 has a meaning (registration after WeChat
		// login).
		LandingMethod = getIntent().getIntExtra(EXTRA_LANDING_METHOD, 0);
		String wx = getIntent().getStringExtra(EXTRA_WXINFO);
		// Without the extra Wxinfo stays null; with it fastjson parses the string into a WXInfo.
		if (wx != null) {
			Wxinfo = JSONObject.parseObject(wx, WXInfo.class);
		}
	}

	@Override
	protected void processLogic() {
		getSupportFragmentManager().beginTransaction().replace(FRAGMENT_CONTENT, new RegistCheckPhoneNumFragment())
				.commit();
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected Context getActivityContext() {
		return this;
	}

	@Override
	protected boolean isCheckNetwork() {
		return false;
	}

	/**
	 * 关闭注册页面
	 * @param isBack 是否为返回操作(不播放退出动画)
	 */
	public void closePage(boolean isBack) {
		finish();
		if (isBack) {
			// Placed after finish() to drop the exit animation.
			overridePendingTransition(0, 0);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// A fresh fragment replaces the current one, so earlier input is not kept; backAction is
		// not reset, and Back is always consumed.
		switch (backAction) {
		case BACK_PHONE_NUM:
			getSupportFragmentManager().beginTransaction()
					.replace(FRAGMENT_CONTENT, new RegistCheckPhoneNumFragment()).commit();
			break;
		case BACK_SECURITY:
			getSupportFragmentManager().beginTransaction()
					.replace(FRAGMENT_CONTENT, new RegistCheckSecurityFragment()).commit();
			break;
		default:
			closePage(true);
			break;
		}
		return true;
	}
}
