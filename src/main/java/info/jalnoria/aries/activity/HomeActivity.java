/*
 * Hosts the app's main screen: a bottom bar of four tabs, each showing its own fragment inside one
 * frame layout, plus center buttons that open the QR door screen and a button that opens
 * customer-service chat. On creation it checks for an app update, which may show a forced or an
 * optional dialog. It also validates the stored token, clearing the saved login keys and asking
 * for a new login if the server rejects it. Three seconds after creation it fetches the city data,
 * parses it on a background task and hands it to App. Login state is read from SPUtils keys such
 * as isLogin and token, and the back key has to be pressed twice within 1.2 s to exit.
 */
package info.jalnoria.aries.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.moor.imkf.GetGlobleConfigListen;
import com.moor.imkf.GetPeersListener;
import com.moor.imkf.IMChatManager;
import com.moor.imkf.InitListener;
import com.moor.imkf.model.entity.Peer;
import com.moor.imkf.model.entity.ScheduleConfig;
import com.moor.imkf.utils.LogUtils;
import com.moor.imkf.utils.Utils;
import com.qiangxi.checkupdatelibrary.Q;
import com.qiangxi.checkupdatelibrary.callback.CheckUpdateCallback2;
import com.qiangxi.checkupdatelibrary.dialog.ForceUpdateDialog;
import com.qiangxi.checkupdatelibrary.dialog.UpdateDialog;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.App;
import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.imkf.ChatActivity;
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.activity.qrcode2door.QrCode2DoorActivity;
import info.jalnoria.aries.bean.UpdateInfoBean;
import info.jalnoria.aries.bean.village.SelectVillageBean;
import info.jalnoria.aries.event.LoginEvent;
import info.jalnoria.aries.event.eneighbor.Eneighbor__Event;
import info.jalnoria.aries.event.myhouse.Home2Auth_Event;
import info.jalnoria.aries.fragment.ChangeMallFragment;
import info.jalnoria.aries.fragment.Fragment_My;
import info.jalnoria.aries.fragment.Fragment_YiLife;
import info.jalnoria.aries.fragment.NeighborCircle.ENeighborCircleFragment;
import info.jalnoria.aries.fragment.house_lease.TheThirdFragment;
import info.jalnoria.aries.imkfsdk.chat.PeerDialog;
import info.jalnoria.aries.imkfsdk.chat.Scheduledialog;
import info.jalnoria.aries.imkfsdk.utils.FaceConversionUtil;
import info.jalnoria.aries.imkfsdk.utils.ToastUtils;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.net.JSONParse;
import info.jalnoria.aries.utils.JPushRegistTag;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;
import info.jalnoria.aries.utils.toastUtil.MyToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class HomeActivity extends BaseActivity implements View.OnClickListener, IConstants {

	/**
	 * Icon and label pairs for the four tabs: restoreNormal resets every pair to its normal
	 * drawable and color, and the tab handler then highlights only the selected pair.
	 */
	@BindView(R.id.home_tab_life_iv)
	ImageView home_tab_life_iv;

	@BindView(R.id.home_tab_life_tv)
	TextView home_tab_life_tv;

	@BindView(R.id.home_tab_chat_iv)
	ImageView home_tab_chat_iv;

	@BindView(R.id.home_tab_chat_tv)
	TextView home_tab_chat_tv;

	@BindView(R.id.home_tab_mall_iv)
	ImageView home_tab_mall_iv;

	@BindView(R.id.home_tab_mall_tv)
	TextView home_tab_mall_tv;

	@BindView(R.id.home_tab_my_iv)
	ImageView home_tab_my_iv;

	@BindView(R.id.home_tab_my_tv)
	TextView home_tab_my_tv;

	/**
	 * The one container that every tab fragment is added to; tabs are switched with hide and show,
	 * not replace, so a fragment keeps its view state once it has been created.
	 */
	@BindView(R.id.home_replace_frameLayout)
	FrameLayout mFrameLayout;

	/**
	 * Included in hideFragments, so it is hidden whenever it is non-null.
	 */
	private TheThirdFragment groupFragment;
	/**
	 * Each tab fragment stays null until its tab is first chosen; after that the same instance is
	 * only shown or hidden.
	 */
	private ENeighborCircleFragment mNeighborCircle; // 友邻Fragment
	private Fragment_YiLife mYiLife; // 一·生活Fragment
	private ChangeMallFragment mChangeMall; // 商城Fragment
	private Fragment_My mMy; // 我的Fragment
	/**
	 * Starts at 0, so the first back press always takes the toast branch of exitApp.
	 */
	private long mExitTime; // 记录点击退出的时间

	private ForceUpdateDialog mForceUpdateDialog; // 强制更新
	private UpdateDialog mUpdateDialog; // 普通更新

	/**
	 * Always equal to this; it is set in onCreate before init runs and serves as the Context
	 * inside the anonymous listeners and callbacks.
	 */
	private HomeActivity act;
	/**
	 * onClick sets this and currentTimeout to the same number for each tab: life 1, mall 3,
	 * neighbor 4, my 5; it stays 0 until the first tab click.
	 */
	private int selectIndex = 0;
	private int currentTimeout = 0;
	/**
	 * Stays null until an update check succeeds and parses a VERSION object; onResume uses null to
	 * decide whether to check again, and both dialog builders read from it.
	 */
	private UpdateInfoBean mUpdateInfoBean; // 更新信息bean
	/**
	 * Keeps the last parsed size, so when the server sends an empty size the value from earlier (0
	 * at first) is passed to the dialog.
	 */
	private float versionSize; // apk安装大小
	/**
	 * Number of onResume calls so far; onResume reads it before incrementing it.
	 */
	private int countNum = 0;

	/**
	 * Requests city data only when a token is stored; with an empty token nothing is sent and
	 * fillCityData is never reached.
	 */
	private void initHouseAuthCityData() {
		Log.d("wanjia", "clare robust has not been loaded");
		String token = (String) SPUtils.get(act, "token", "");

		if (!TextUtils.isEmpty(token)) {
			OkHttpUtils
					.get()
					.url("https://203.0.113.10/viewlife/user/getPCAAction.action")
					.addParams("token", token)
					.build()
					.execute(new StringCallback() {
						// On a network error the city list is left unchanged and fillCityData is
						// not called.
						@Override
						public void onError(Call call, Exception e, int id) {
							KLog.e(e.getMessage());
							hidePDialog();
						}

						@Override
						public void onResponse(String response, int id) {
							// The raw body is passed on as is; parsing happens later on a
							// background thread.
							fillCityData(response);
						}
					});
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before ButterKnife.bind, and init must follow bind because
		// it sets resources on the bound tab views.
		this.setContentView(R.layout.activity_home);
		act = this;
		// Starts the update check early; its callback may arrive at any later point and can open a
		// dialog over the tabs.
		initUpdateInfo();
		ButterKnife.bind(this);

		init();

		// The city request starts 3000 ms after onCreate on the main looper, after init has
		// already issued the token validation.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				initHouseAuthCityData();
			}
		}, 3000);
	}

	/**
	 * A non-null body is parsed on MyAsyncTask; a null body instead posts Home2Auth_Event(false)
	 * so that subscribers learn no city data came back.
	 */
	private void fillCityData(final String jsonStr) {
		if (jsonStr != null) {
			new MyAsyncTask().execute(jsonStr);
		} else {
			EventBus.getDefault().post(new Home2Auth_Event(false));
		}
	}

	/**
	 * Marks isShowFirstPage as false, loads the face text on a worker thread, shows the life tab,
	 * validates the token, wires the center and chat buttons, then registers or removes push tags
	 * according to the login flag.
	 */
	private void init() {
		SPUtils.put(act, "isShowFirstPage", false);

		// Runs on a plain thread with the application context, so the face file is read off the
		// main thread and does not hold a reference to this activity.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 初始化表情文件信息
				FaceConversionUtil.getInstace().getFileText(getApplicationContext());
			}
		}).start();

		home_tab_life_iv.setImageResource(R.drawable.tab_life_pressed);
		home_tab_life_tv.setTextColor(getResources().getColor(R.color.theme_color));

		// 每次第一次创建都是生活
		mYiLife = new Fragment_YiLife();
		getSupportFragmentManager().beginTransaction()
				.add(R.id.home_replace_frameLayout, mYiLife)
				.show(mYiLife).commit();

		//当token为空时或者token验证失败(所以打开app会去验证token是否存在)
		checkTokenisAvailable();

		// Both center buttons behave the same way: when logged in they open QrCode2DoorActivity
		// with the fad_anima transition, and otherwise they send the user to LoginActivity.
		findViewById(R.id.home_tab_center).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ((Boolean) SPUtils.get(act, "isLogin", false)) {
					Intent intent = new Intent(act, QrCode2DoorActivity.class);
					startActivity(intent);
					fad_anima();
				} else {
					startActivity(new Intent(act, LoginActivity.class));
				}
			}
		});

		// Chat requires login; only a logged-in user reaches initimkf.
		findViewById(R.id.main_img_create).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ((Boolean) SPUtils.get(act, "isLogin", false)) {
					initimkf();
				} else {
					startActivity(new Intent(act, LoginActivity.class));
				}
			}
		});

		findViewById(R.id.home_tab_center2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ((Boolean) SPUtils.get(act, "isLogin", false)) {
					Intent intent = new Intent(act, QrCode2DoorActivity.class);
					startActivity(intent);
					fad_anima();
				} else {
					startActivity(new Intent(act, LoginActivity.class));
				}
			}
		});

		// 注册或者移除极光
		if ((Boolean) SPUtils.get(act, "isLogin", false)) {
			// The login flag is read once here at creation, so a login or logout later on does not
			// rerun the push registration from this method.
			JPushRegistTag.registerJPush();
		} else {
			JPushRegistTag.unRegistTag();
		}
	}

	/**
	 * Checks for network first and returns with a toast when it is offline. The progress dialog is
	 * shown before the branch, so each path must hide it: at once if the SDK is already up,
	 * otherwise from the init listener on success or failure.
	 */
	private void initimkf() {
		//判断网络是否可用
		if (!Utils.isNetWorkConnected(this)) {
			Toast.makeText(this, R.string.notnetwork, Toast.LENGTH_SHORT).show();
			return;
		}
		//显示progressDialog 同时开始连接服务器
		showPDialog();

		// isKFSDK is a static flag set by the init listener; it lasts for the whole process, so a
		// later instance of this activity skips init.
		if (IMChatManager.isKFSDK) {
			//已经登录sdk
			hidePDialog();
			getIsGoSchedule();
		} else {
			//还未登录sdk
			startKFService();
		}
	}

	/**
	 * With no stored token it does nothing; with a token but no network it shows an alert;
	 * otherwise it posts the token to be checked, and MyStringCallback handles the reply.
	 */
	private void checkTokenisAvailable() {
		String token = (String) SPUtils.get(act, "token", "");
		if (!TextUtils.isEmpty(token)) {
			if (NetworkUtils.isAvailable(act)) {
				OkHttpUtils.post()
						.url("https://203.0.113.10/viewlife/user/validateTokenAction.action")
						.addParams("strToken", token).build()
						.execute(new MyStringCallback());
			} else {
				showIncompleteAlertDialog(act, "网络连接异常!");
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	/**
	 * Every case follows the same order: hide all created fragments, reset the tab visuals,
	 * highlight one tab, then create and add its fragment or show the existing one. All of it runs
	 * in one transaction that is committed at the end; any other view id commits an empty
	 * transaction.
	 */
	@Override
	@OnClick({R.id.home_tab_life, R.id.home_tab_chat, R.id.home_tab_mall, R.id.home_tab_my})
	public void onClick(View v) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		int blue = getResources().getColor(R.color.text_color_black);
		// The theme color used to highlight the selected tab's label.
		int orange = getResources().getColor(R.color.theme_color);

		switch (v.getId()) {
			case R.id.home_tab_life:
				hideFragments(transaction);
				showFrameLayout();
				currentTimeout = 1;
				restoreNormal();
				home_tab_life_iv.setImageResource(R.drawable.tab_life_pressed);
				home_tab_life_tv.setTextColor(orange);

				if (mYiLife == null) {
					mYiLife = new Fragment_YiLife();
					transaction.add(R.id.home_replace_frameLayout, mYiLife, "yiLife").show(mYiLife);
				} else
					transaction.show(mYiLife);

				selectIndex = 1;
				break;

			case R.id.home_tab_chat:
				hideFragments(transaction);
				restoreNormal();
				showFrameLayout();
				currentTimeout = 4;
				home_tab_chat_iv.setImageResource(R.drawable.tab_chat_pressed);
				home_tab_chat_tv.setTextColor(orange);

				if (mNeighborCircle == null) {
					mNeighborCircle = new ENeighborCircleFragment();
					transaction.add(R.id.home_replace_frameLayout, mNeighborCircle, "neighbor").show(mNeighborCircle);
				} else
					transaction.show(mNeighborCircle);
				selectIndex = 4;
				// Posted each time this tab is chosen, including the first time, and before the
				// transaction below is committed.
				EventBus.getDefault().post(new Eneighbor__Event(true));
				break;

			case R.id.home_tab_mall:
				hideFragments(transaction);
				restoreNormal();
				showFrameLayout();
				currentTimeout = 3;
				home_tab_mall_iv.setImageResource(R.drawable.tab_mall_pressed);
				home_tab_mall_tv.setTextColor(orange);
				if (mChangeMall == null) {
					mChangeMall = new ChangeMallFragment();
					transaction.add(R.id.home_replace_frameLayout, mChangeMall, "chengeMall").show(mChangeMall);
				} else {
					transaction.show(mChangeMall);
				}
				selectIndex = 3;
				break;

			case R.id.home_tab_my:
				hideFragments(transaction);
				currentTimeout = 5;
				restoreNormal();
				home_tab_my_iv.setImageResource(R.drawable.tab_my_pressed);
				home_tab_my_tv.setTextColor(orange);
				showFrameLayout();
				if (mMy == null) {
					mMy = new Fragment_My();
					transaction.add(R.id.home_replace_frameLayout, mMy, "my").show(mMy);
				} else {
					transaction.show(mMy);
				}
				selectIndex = 5;
				break;

			default:
				break;
		}
		// One commit applies the hides and the show together, so only the chosen fragment ends up
		// visible.
		transaction.commit();
	}

	/**
	 * 显示mFrameLayout
	 */
	private void showFrameLayout() {
		mFrameLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏所有已创建的Fragment
	 */
	@SuppressLint("NewApi")
	private void hideFragments(FragmentTransaction transaction) {
		// Only hides fragments that already exist; they stay added to the container, so showing
		// one again restores it without recreating it.
		if (mYiLife != null)
			transaction.hide(mYiLife); // 一生活可隐藏

		if (mMy != null) {
			transaction.hide(mMy); // 我的可隐藏
		}
		if (mNeighborCircle != null)
			transaction.hide(mNeighborCircle);

		if (groupFragment != null)
			transaction.hide(groupFragment);

		if (mChangeMall != null)
			transaction.hide(mChangeMall);
	}

	/**
	 * 恢复下面tab键的颜色设置
	 */
	private void restoreNormal() {
		home_tab_life_iv.setImageResource(R.drawable.tab_life_normal);
		home_tab_chat_iv.setImageResource(R.drawable.tab_chat_normal);
		home_tab_mall_iv.setImageResource(R.drawable.tab_mall_normal);
		home_tab_my_iv.setImageResource(R.drawable.tab_my_normal);

		home_tab_life_tv.setTextColor(getResources().getColor(R.color.tabcolor_normal));
		home_tab_chat_tv.setTextColor(getResources().getColor(R.color.tabcolor_normal));
		home_tab_mall_tv.setTextColor(getResources().getColor(R.color.tabcolor_normal));
		home_tab_my_tv.setTextColor(getResources().getColor(R.color.tabcolor_normal));
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key is always consumed and never reaches super, so it never finishes the
		// activity directly; exitApp decides instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 点击了返回键
			exitApp();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 点击退出应用
	 */
	public void exitApp() {
		// Example: the first press at t=5000 gives 5000-0 > 1200, so a toast appears; a second
		// press at t=5800 gives 800 ≤ 1200, so the app exits; a press at t=7500 gives 1700, so
		// only the toast appears again.
		if ((System.currentTimeMillis() - mExitTime) > 1200) { // 2次点击于1.2S以内,退出应用
			MyToastUtil.showNToast(act, "再按一次退出应用");
		} else {
			App.getInstance().exit();
		}
		// Updated after both branches, so each press starts a new 1.2 s window.
		mExitTime = System.currentTimeMillis();
	}

	/**
	 * 初始化更新信息数据
	 */
	private void initUpdateInfo() {
		// Sends a GET with type=android; on success the VERSION object becomes mUpdateInfoBean and
		// its version code is compared with the installed one.
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "android");
		Q.checkUpdate("GET", "https://wap.update.example/Version/get", params, new CheckUpdateCallback2() {
			// Starts at 0 and keeps it when the server code is empty; since an installed
			// versionCode of 0 or more is never below 0, no dialog opens in that case.
			private int versionCode;

			@Override
			public void onCheckUpdateSuccess(String data) {
				KLog.e(data);
				// Only non-empty data that passes isGoodJson is parsed; anything else is logged
				// and dropped.
				if (!TextUtils.isEmpty(data) && isGoodJson(data)) {
					JSONObject object = JSONParse.GetResultMap(data);
					if (object.getBoolean("SUCCESS")) {
						String result = object.getString("VERSION");
						mUpdateInfoBean = JSON.parseObject(result, UpdateInfoBean.class);
						KLog.e(mUpdateInfoBean.getAppName() + mUpdateInfoBean.getVersionCode());
						String code = mUpdateInfoBean.getVersionCode();
						if (!TextUtils.isEmpty(code))
							versionCode = Integer.parseInt(code);
						// Example: installed 12 and server "13" give 12 < 13, so a dialog opens;
						// it is forced when isForceUpdate is "1" and optional for any other value.
						// Equal codes open nothing.
						if (getVersionCode() < versionCode) {
							if ("1".equals(mUpdateInfoBean.getIsForceUpdate())) {
								forceUpdateDialogClick(); // 强制更新
							} else {
								UpdateDialogClick(); // 普通更新
							}
						}
					}
				}
			}

			@Override
			public void onCheckUpdateFailure(String message) {
				Log.e("tag", message);
			}
		});
	}

	/**
	 * 当强制更新的时候(resume方法中),用来更新数据
	 */
	private void initUpdateInfoResume() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "android");
		Q.checkUpdate("GET", "https://wap.update.example/Version/get", params, new CheckUpdateCallback2() {
			private int versionCode;

			@Override
			public void onCheckUpdateSuccess(String data) {
				KLog.e(data);
				if (!TextUtils.isEmpty(data) && isGoodJson(data)) {
					JSONObject object = JSONParse.GetResultMap(data);
					if (object.getBoolean("SUCCESS")) {
						String result = object.getString("VERSION");
						mUpdateInfoBean = JSON.parseObject(result, UpdateInfoBean.class);
						KLog.e(mUpdateInfoBean.getAppName() + mUpdateInfoBean.getVersionCode());
						String code = mUpdateInfoBean.getVersionCode();
						if (!TextUtils.isEmpty(code))
							versionCode = Integer.parseInt(code);
						if (getVersionCode() < versionCode) {
							if ("1".equals(mUpdateInfoBean.getIsForceUpdate())) {
								forceUpdateDialogClick(); // 强制更新
							}
						}
					}
				}
			}

			@Override
			public void onCheckUpdateFailure(String message) {
				Log.e("tag", message);
			}
		});
	}

	/**
	 * 强制更新
	 */
	public void forceUpdateDialogClick() {
		// Called only after mUpdateInfoBean has been set. The dialog is given a fixed file name
		// and a checkupdatelib folder on external storage, so that is where the download goes.
		mForceUpdateDialog = new ForceUpdateDialog(this);
		if (!TextUtils.isEmpty(mUpdateInfoBean.getVersionSize()))
			versionSize = Float.parseFloat(mUpdateInfoBean.getVersionSize());
		KLog.e(mUpdateInfoBean.getDownUrl());
		mForceUpdateDialog
				.setAppSize(versionSize)
				.setDownloadUrl(mUpdateInfoBean.getDownUrl())
				.setTitle("更新啦")
				.setReleaseTime(mUpdateInfoBean.getVersionTime())
				.setVersionName(mUpdateInfoBean.getVersionName())
				.setUpdateDesc(mUpdateInfoBean.getVersionDesc())
				.setFileName("chengelife.apk")
				.setFilePath(Environment.getExternalStorageDirectory().getPath() + "/checkupdatelib")
				.show();
	}

	/**
	 * 普通更新
	 */
	public void UpdateDialogClick() {
		// Uses the same fields and download target as the forced dialog, and also shows download
		// progress, the app icon and the app name.
		mUpdateDialog = new UpdateDialog(this);
		if (!TextUtils.isEmpty(mUpdateInfoBean.getVersionSize()))
			versionSize = Float.parseFloat(mUpdateInfoBean.getVersionSize());
		mUpdateDialog
				.setAppSize(versionSize)
				.setDownloadUrl(mUpdateInfoBean.getDownUrl())
				.setTitle("更新啦")
				.setReleaseTime(mUpdateInfoBean.getVersionTime())
				.setVersionName(mUpdateInfoBean.getVersionName())
				.setUpdateDesc(mUpdateInfoBean.getVersionDesc())
				.setFileName("chengelife.apk")
				.setFilePath(Environment.getExternalStorageDirectory().getPath() + "/checkupdatelib")
				.setShowProgress(true)
				.setIconResId(R.mipmap.icon)
				.setAppName(mUpdateInfoBean.getAppName())
				.show();
	}

	/**
	 * Returns -1 when the package lookup fails, so then any server code of 0 or higher counts as
	 * newer.
	 */
	private int getVersionCode() {
		try {
			// 获取软件版本号，对应AndroidManifest.xml下android:versionCode
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Checks only the first permission in the result; a denial, or a different first
		// permission, shows the storage toast instead.
		if (permissions.length > 0 && grantResults.length > 0 &&
				permissions[0].equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
				grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			// Request code 0 resumes the optional dialog's download and 1 the forced one's; each
			// runs only if that dialog has been created.
			if (requestCode == 0) {
				if (mUpdateDialog != null) {
					mUpdateDialog.download();
				}
			} else if (requestCode == 1) {
				if (mForceUpdateDialog != null) {
					mForceUpdateDialog.download();
				}
			}
		} else {
			Toast.makeText(this, "请开启读写sd卡权限,不然无法正常工作", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {}

	@Override
	public void onResume() {
		super.onResume();
		/** 检测到了新版本,就强制更新项目(在HomeActivity中的resume方法) */
		try {
			// Example: the first resume after onCreate has countNum 0 and is skipped because
			// onCreate already checked. Resumes with countNum 1 to 4 check again only while
			// mUpdateInfoBean is null. From the sixth resume on, no more checks are made.
			if (countNum > 0 && countNum < 5) {
				if (mUpdateInfoBean == null) { // 防止请求不到更新的接口,这样就会一直去请求,当然可以是n次重复请求
					initUpdateInfoResume();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Incremented on every resume, even when a check was skipped or threw.
		countNum++;
		KLog.e(countNum + "  ");
	}

	@Override
	public void destroy() { // 对象释放.相关资源
		groupFragment = null;
		mChangeMall = null;
		mForceUpdateDialog = null;
		mFrameLayout = null;
		mNeighborCircle = null;
		mYiLife = null;
	}

	/**
	 * 获取客服日程配置,按配置进入日程或技能组
	 */
	private void getIsGoSchedule() {
		// The SDK answers through one of two callbacks: getSchedule routes by schedule entrance,
		// and getPeers routes by skill group.
		IMChatManager.getInstance().getWebchatScheduleConfig(new GetGlobleConfigListen() {
			@Override
			public void getSchedule(ScheduleConfig config) {
				LogUtils.aTag("HomeActivity", "日程");
				// A schedule is used only when both ids are non-empty and both node objects exist;
				// any other config shows the configuration-error toast.
				if (!config.getScheduleId().equals("") && !config.getProcessId().equals("")
						&& config.getEntranceNode() != null && config.getLeavemsgNodes() != null) {
					if (config.getEntranceNode().getEntrances().size() > 0) {
						// One entrance opens ChatActivity directly with that entrance's process
						// target, type and id; several entrances open Scheduledialog with the full
						// list; zero entrances show the error toast.
						if (config.getEntranceNode().getEntrances().size() == 1) {
							ScheduleConfig.EntranceNodeBean.EntrancesBean bean = (ScheduleConfig.EntranceNodeBean.EntrancesBean) config.getEntranceNode()
									.getEntrances().get(0);
							Intent intent = new Intent(HomeActivity.this, ChatActivity.class);
							intent.putExtra("type", "schedule");
							intent.putExtra("scheduleId", config.getScheduleId());
							intent.putExtra("processId", config.getProcessId());
							intent.putExtra("currentNodeId", bean.getProcessTo());
							intent.putExtra("processType", bean.getProcessType());
							intent.putExtra("entranceId", bean.get_id());
							startActivity(intent);
						} else {
							// 多个入口时弹框选择
							Scheduledialog scheduledialog = new Scheduledialog();
							Bundle bundle = new Bundle();
							bundle.putSerializable("Schedules", (Serializable) config.getEntranceNode().getEntrances());
							bundle.putString("scheduleId", config.getScheduleId());
							bundle.putString("processId", config.getProcessId());
							scheduledialog.setArguments(bundle);
							scheduledialog.show(getFragmentManager(), "");
						}
					} else {
						ToastUtils.showShort(R.string.sorryconfigurationiswrong);
					}
				} else {
					ToastUtils.showShort(R.string.sorryconfigurationiswrong);
				}
			}

			@Override
			public void getPeers() {
				LogUtils.aTag("HomeActivity", "技能组");
				// More than one peer opens PeerDialog to choose from; exactly one opens chat with
				// its id; an empty list opens chat with an empty peer id.
				IMChatManager.getInstance().getPeers(new GetPeersListener() {
					@Override
					public void onSuccess(List<Peer> list) {
						if (list.size() > 1) {
							// 多个技能组时弹框选择
							PeerDialog dialog = new PeerDialog();
							Bundle bundle = new Bundle();
							bundle.putSerializable("Peers", (Serializable) list);
							bundle.putString("type", "init");
							dialog.setArguments(bundle);
							dialog.show(getFragmentManager(), "");
						} else if (list.size() == 1) {
							startChatActivity(list.get(0).getId());
						} else {
							startChatActivity("");
						}
					}

					@Override
					public void onFailed() {}
				});
			}
		});
	}

	private void startKFService() {
		// The listener is set before init is called so that the init result reaches it; success
		// sets isKFSDK and goes straight on to routing, and failure clears the flag and shows a
		// toast.
		new Thread() {
			@Override
			public void run() {
				IMChatManager.getInstance().setOnInitListener(new InitListener() {
					@Override
					public void oninitSuccess() {
						IMChatManager.isKFSDK = true;
						HomeActivity.this.hidePDialog();
						getIsGoSchedule();
						Log.d("HomeActivity", "sdk初始化成功");
					}

					@Override
					public void onInitFailed() {
						IMChatManager.isKFSDK = false;
						HomeActivity.this.hidePDialog();
						ToastUtils.showShort(R.string.sdkinitwrong);
						Log.d("HomeActivity", "sdk初始化失败, 请填写正确的accessid");
					}
				});
				// The display name is built as strMobile + "(" + MODEL + "-" + BRAND + ")": for
				// example, mobile "m", model "X" and brand "Y" give "m(X-Y)". A missing userId is
				// sent as "0".
				String strMobile = (String) SPUtils.get(act, "strMobile", "");
				int userId = (int) SPUtils.get(act, "userId", 0);
				IMChatManager.getInstance().init(getApplicationContext(), "info.jalnoria.aries.imkf.KEFU_NEW_MSG", "YOUR_ACCESS_ID", strMobile + "(" + Build.MODEL + "-" + Build.BRAND + ")", String.valueOf(userId));
			}
		}.start();
	}

	/**
	 * 跳转到聊天界面
	 */
	private void startChatActivity(String peerId) {
		// The extra keys "PeerId" and "type" with the value "peedId" are the strings ChatActivity
		// gets here; they are written exactly as shown.
		Intent intent = new Intent(this, ChatActivity.class);
		intent.putExtra("PeerId", peerId);
		intent.putExtra("type", "peedId");
		startActivity(intent);
	}

	/**
	 * Parses the city JSON on a background thread and passes the list to App on the main thread in
	 * onPostExecute.
	 */
	class MyAsyncTask extends AsyncTask<String, Integer, ArrayList<SelectVillageBean>> {

		/**
		 * 在后台线程中解析城市数据
		 */
		@Override
		public ArrayList<SelectVillageBean> doInBackground(String... params) {

			JSONObject json = JSON.parseObject(params[0]);
			String sign = json.getString("sign");    // 获取签名
			// Only rspPCAModels is turned into beans; the other values read here are not part of
			// the result.
			String cityList = json.getString("rspPCAModels");
			long time = System.currentTimeMillis();

			// fastjson returns a List, which is cast to ArrayList to match the task's result type.
			ArrayList<SelectVillageBean> villageBeanList = (ArrayList<SelectVillageBean>) JSON.parseArray(cityList, SelectVillageBean.class);
			return villageBeanList;
		}

		@Override
		public void onPostExecute(ArrayList<SelectVillageBean> villageBeanList) {
			super.onPostExecute(villageBeanList);

			// Runs on the main thread; App.add2CityDataList takes the parsed list, and the size
			// logged next comes from App.getCityDataList.
			App.add2CityDataList(villageBeanList);
			KLog.e("size:" + App.getCityDataList().size());
		}

	}

	/**
	 * Logs out only when a non-empty reply has SUCCESS false: it removes the saved user keys,
	 * posts LoginEvent(false) and shows a dialog that cannot be cancelled. A network error or an
	 * empty reply leaves the login untouched.
	 */
	private class MyStringCallback extends StringCallback {
		@Override
		public void onError(Call call, Exception e, int id) {
			KLog.e(e.getMessage());
		}

		@Override
		public void onResponse(String response, int id) {
			KLog.e("update ---->>" + response);
			String result;
			if (!TextUtils.isEmpty(response)) {
				JSONObject object = JSONParse.GetResultMap(response);
				// The keys removed below are the same SPUtils keys that this activity and the chat
				// init read, so after this isLogin reads false and the token reads as empty.
				if (!object.getBoolean("SUCCESS")) {
					SPUtils.remove(act, "isLogin");
					SPUtils.remove(act, "userId");
					SPUtils.remove(act, "token");
					SPUtils.remove(act, "userName");
					SPUtils.remove(act, "bSex");
					SPUtils.remove(act, "bSatus");
					SPUtils.remove(act, "userTel");
					SPUtils.remove(act, "strMobile");
					EventBus.getDefault().post(new LoginEvent(false));
					result = object.getString("ERROR");
					KLog.e(result);
					AlertDialog.Builder builder = new AlertDialog.Builder(act);
					builder.setTitle("提示：")
							.setMessage("登录已失效，请去登录！")
							.setCancelable(false);
					// Confirm opens LoginActivity; cancel only closes the dialog, and the user
					// stays logged out either way.
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Intent intent = new Intent(act, LoginActivity.class);
							act.startActivity(intent);
							dialog.dismiss();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
				}
			}
		}
	}
}
