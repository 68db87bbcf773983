/*
 * Hosts the password-recovery steps in one container: processLogic shows the phone-number
 * fragment, and Back swaps in the earlier step named by backAction or closes the page without an
 * exit animation.
 */
package info.jalnoria.aries.ui.account;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import info.jalnoria.aries.R;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.fragment.forgetpwd.ForgetCheckPhoneNumFragment;
import info.jalnoria.aries.fragment.forgetpwd.ForgetCheckSecurityFragment;
import info.jalnoria.aries.ui.BaseActivity;

/**
 * 找回密码：依次为 输入手机号 → 输入验证码 → 设置新密码 三个 fragment
 */
@UseVolley
public class ForgetPasswordActivity extends BaseActivity {
	public static final int FRAGMENT_CONTENT = R.id.rl_forget_root;
	public static final int BACK_EXIT = 0; // 退出
	public static final int BACK_PHONE_NUM = 1; // 退回输入手机号
	public static final int BACK_SECURITY = 2; // 退回输入验证码

	/**
	 * Never changed in this class, so Back closes the page unless other code sets BACK_PHONE_NUM
	 * or BACK_SECURITY.
	 */
	public int backAction = BACK_EXIT;
	/** 找回密码的手机号 */
	public String userMobile;

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_account_forget_password);
	}

	@Override
	protected void findViewById() {
	}

	@Override
	protected void processLogic() {
		getSupportFragmentManager().beginTransaction().replace(FRAGMENT_CONTENT, new ForgetCheckPhoneNumFragment())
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
	 * 关闭页面
	 * @param isBack 是否为返回操作(不播放退出动画)
	 */
	public void closePage(boolean isBack) {
		finish();
		if (isBack) {
			// Must follow finish(); (0, 0) turns off the exit animation.
			overridePendingTransition(0, 0);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// Each case builds a fresh fragment, so anything typed in the replaced step is not kept;
		// backAction itself is not reset here.
		switch (backAction) {
		case BACK_PHONE_NUM:
			getSupportFragmentManager().beginTransaction()
					.replace(FRAGMENT_CONTENT, new ForgetCheckPhoneNumFragment()).commit();
			break;
		case BACK_SECURITY:
			getSupportFragmentManager().beginTransaction()
					.replace(FRAGMENT_CONTENT, new ForgetCheckSecurityFragment()).commit();
			break;
		default:
			closePage(true);
			break;
		}
		// Back is always consumed, so the default handling never runs.
		return true;
	}
}
