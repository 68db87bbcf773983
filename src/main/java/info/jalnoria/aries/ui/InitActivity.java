/*
 * Shows a splash screen for two seconds, then opens the first-launch guide or HomeActivity
 * depending on a stored first-run flag. processLogic initialises push, runs checkLoginStatus,
 * resumes push if it was stopped and registers with WeChat. checkLoginStatus may broadcast an
 * auto-login request and then posts message 200 with a two-second delay, which the handler turns
 * into the navigation and finish. onDestroy removes that message, so leaving the splash early
 * cancels the jump.
 */
package info.jalnoria.aries.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.HomeActivity;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.utils.L;
import info.jalnoria.aries.utils.SPField;

import java.lang.reflect.Field;

@UseVolley
public class InitActivity extends BaseActivity {

	private long loginStart;
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 200:
				// The flag is cleared by DirectionActivity.gotoHomePage, so the guide keeps
				// appearing until the user leaves it from its last page.
				if (SPField.DataInfo.getIsFirst(mContext)) {
					startActivity(new Intent(mContext, DirectionActivity.class));
				} else {
					startActivity(new Intent(mContext, HomeActivity.class));
				}
				InitActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this, a pending 200 message would still start the next activity after the splash
		// had already been closed.
		handler.removeMessages(200);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		// Exceptions from super.onPause or JPushInterface.onPause are printed and not rethrown.
		try {

			super.onPause();
			JPushInterface.onPause(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_init);
	}

	@Override
	protected void findViewById() {

	}

	@Override
	protected void setListener() {

	}

	/** 判断极光推送服务是否启动 */
	private void checkPushService() {
		try {
			// Push is only resumed when it reports being stopped, so a running service is left
			// alone.
			boolean pushStopped = JPushInterface.isPushStopped(mContext);
			if (pushStopped) {
				JPushInterface.resumePush(mContext);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void processLogic() {
		// One try covers every step: if an earlier call throws, the later ones, including the one
		// that schedules message 200, are skipped.
		try {
			JPushInterface.init(mContext);
			checkLoginStatus();
			checkPushService();
			// 将该app注册到微信
			IWXAPI wxapi = WXAPIFactory.createWXAPI(InitActivity.this, "YOUR_WECHAT_APP_ID", false);
			wxapi.registerApp("YOUR_WECHAT_APP_ID");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean isOnFocus(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningTaskInfo topActivity = activityManager.getRunningTasks(2).get(0);
		String topActivityClassName = topActivity.topActivity.getClassName();
		L.s(topActivityClassName);
		if ("com.ezlink.penglife_community".equals(topActivityClassName)) {
			return true;
		} else {
			return false;
		}
	}

	/** 打印Android系统信息 */
	private void collectDeviceInfo() {

		try {
			Field[] fields = Build.class.getDeclaredFields();
			for (Field field : fields) {
				try {
					field.setAccessible(true);
					Log.d("deviceInfo", field.getName() + ":" + field.get(""));
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}

			fields = Build.VERSION.class.getDeclaredFields();
			for (Field field : fields) {
				try {
					field.setAccessible(true);
					Log.d("deviceInfo", field.getName() + ":" + field.get(""));
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 检查用户登录状态,超过五天自动登录 */
	private void checkLoginStatus() {
		try {

			long lastLoginStart = SPField.UserInfoSP.getLastLoginTime(mContext);
			long loginStart = System.currentTimeMillis();
			long timeInterval = loginStart - lastLoginStart;
			boolean isLogin = SPField.UserInfoSP.isLogin(mContext);
			// Five days is 5*24*60*60*1000 = 432,000,000 ms, which still fits in int arithmetic;
			// the broadcast goes out only when the user is logged in and the last login is older
			// than that.
			if (timeInterval > (5 * 24 * 60 * 60 * 1000) && isLogin) {
				// 五天自动登录
				Intent intent = new Intent();
				intent.setAction("info.jalnoria.aries.AutoLogin");
				mContext.sendBroadcast(intent);
			}
			// Posted on both branches, so the splash waits two seconds whether or not the
			// auto-login broadcast was sent.
			handler.sendEmptyMessageDelayed(200, 2 * 1000);

		} catch (Exception e) {
			e.printStackTrace();
		}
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
