/*
 * Drives one payment for an order through a cashier service and a payment app, then hands the
 * outcome back to the calling screen. start checks that the chosen app is installed.
 * cashier.info.get then confirms the amount and finds the channel's pay_auth_no, and
 * cashier.pay.request returns an action: an external URL, an immediate success, or data for the
 * Alipay or WeChat SDK. After the app or URL returns, a timer polls cashier.order.get a bounded
 * number of times. Outcomes from doSucceed, doError, doCancel and appNotInstalled reach the caller
 * through one reflective onActivityResult call whose pay_result extra is "00", "01", "02" or "03".
 */
package com.evvovex.android.model;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.evvovex.alinpay.Alipay;
import com.evvovex.alinpay.PayResult;
import com.evvovex.android.EvvoVex;
import com.evvovex.remoting.Remoting;
import com.evvovex.remoting.SOAClient;
import com.evvovex.timer.QSTimer;
import com.evvovex.util.ActivityUtil;
import com.evvovex.util.StringUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Listens to its own Remoting calls and its poll timer, and registers for app-wide activity
 * callbacks only while waiting for the user to return from an opened URL.
 */
public class PayModel implements Remoting.OnActionListener, QSTimer.OnTimeoutListener, Application.ActivityLifecycleCallbacks {

	/**
	 * Later cast to Activity for the Alipay task and the finishing check, and searched
	 * reflectively for onActivityResult, so it should be the calling Activity.
	 */
	private Context _context;
	private String _channel;
	/**
	 * The code reads app_id, sign_key, token, order_no and pay_amount from it.
	 */
	private JSONObject _payInfo;
	/**
	 * Created on the thread that constructs this object, so result callbacks run on that thread's
	 * looper.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Set only by start for the wxpay channel, and reused when the server returns weixin_pay data.
	 */
	private IWXAPI wxApi;
	/**
	 * Built in doPayCashierInfo and shared by the later pay and order-check requests, so those
	 * must come after it.
	 */
	private SOAClient client;
	/**
	 * Counts poll timeouts since the last startQueryPay; doTimeout enforces the limit.
	 */
	private int PAY_QUERY_COUNT = 0;
	/**
	 * Set once a qr_code action has opened its URL, telling onActivityResumed to begin polling.
	 */
	private boolean qr_code_start = false; 
	
	/**
	 * 创建支付模式方法
	 * @return 返回支付对象
	 */
	public static PayModel bulider() {
		// Each call returns a fresh, unstarted instance, because one payment's state is kept per
		// instance.
		return new PayModel();
	}
	
	protected PayModel() {
		
	}
	
	
	/**
	 * 启动方法
	 */
	public void start(Context context, String channel, JSONObject payInfo) {
		// Stored first because every later request and result callback reads these fields.
		_context = context;
		_channel = channel;
		_payInfo = payInfo;
		
		// Channel names match case-insensitively; any other channel skips the install checks and
		// goes straight to the cashier query.
		if ("alipay".equalsIgnoreCase(channel)) {
			if (!checkAliPayInstalled(context)) {
				appNotInstalled("\u5c1a\u672a\u5b89\u88c5\u652f\u4ed8\u5b9d\uff0c\u8bf7\u5148\u5b89\u88c5\u652f\u4ed8\u5b9d");
				return;
			}
		}
		else if ("wxpay".equalsIgnoreCase(channel)) {
			// The null app id is replaced later, when registerApp is called with the id from the
			// server's weixin_pay data.
			wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), null);
			if (!wxApi.isWXAppInstalled()) {
				appNotInstalled("\u5c1a\u672a\u5b89\u88c5\u5fae\u4fe1\uff0c\u8bf7\u5148\u5b89\u88c5\u5fae\u4fe1");
				return;
			}
			if (!wxApi.isWXAppSupportAPI()) {
				doCancel("\u5f53\u524d\u5fae\u4fe1\u7248\u672c\u4e0d\u652f\u6301\u652f\u4ed8\u529f\u80fd");
				return;
			}
		}
		doPayCashierInfo();
	}
	
	
	/**
	 * 检测支付宝客户端是否已经安装
	 * @param ctx
	 * @return boolean
	 */
	private boolean checkAliPayInstalled(Context ctx) {           
        // A null result means no installed app handles this scheme.
        Uri uri = Uri.parse("alipays://platformapi/startApp");      
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);      
        ComponentName componentName = intent.resolveActivity(ctx.getPackageManager());      
        return componentName != null;      
    } 
	
	private void doPayCashierInfo() {
		// Signing and auth come from the caller's app_id, sign_key and token, plus the
		// library-wide server URL and version.
		client = new SOAClient();
		client.setServerUrl(EvvoVex.SERVERURL);
		client.setAppId(_payInfo.getString("app_id"));
		client.setMd5Key(_payInfo.getString("sign_key"));
		client.setVersion(EvvoVex.VERSION);
		client.setToken(_payInfo.getString("token"));
		
		JSONObject params = new JSONObject();
		params.put("order_no", _payInfo.getString("order_no"));
		params.put("token", _payInfo.getString("token"));
		params.put("terminal_type", "mobile");
		params.put("terminal_info", android.os.Build.MODEL + android.os.Build.BRAND);
		// The method name passed here comes back as the method argument of onActionCompleted or
		// onActionFailed, which is how responses are routed.
		Remoting remoting= new Remoting(_context, "cashier.info.get", client);
		remoting.setOnActionListener(this);
		remoting.setShowProgress(false);
		remoting.doRequest("cashier.info.get", params);
	}

	private void doPayCheck() {
        // Only the order number is sent; the client already holds the token and key set in
        // doPayCashierInfo.
        JSONObject params = new JSONObject();
        params.put("order_no", _payInfo.getString("order_no"));
		Remoting remoting = new Remoting(_context, "cashier.order.get", client);
		remoting.setOnActionListener(this);
		remoting.setShowProgress(false);
		remoting.doRequest("cashier.order.get", params);
	}
	
	private void doPay(JSONObject payMode) {
		JSONObject params = new JSONObject();
		params.put("order_no", _payInfo.getString("order_no"));
		params.put("pay_amount", _payInfo.getLong("pay_amount"));
		params.put("token", _payInfo.getString("token"));
		// payMode holds one entry, keyed by the caller's channel string, with amount and
		// pay_auth_no.
		params.put("pay_mode", payMode);
		params.put("terminal_type", "mobile");
		params.put("terminal_info", android.os.Build.MODEL + android.os.Build.BRAND);
		params.put("terminal_ip", ActivityUtil.getHostIP());
		Remoting remoting = new Remoting(_context, "cashier.pay.request", client);
		remoting.setOnActionListener(this);
		remoting.setShowProgress(false);
		remoting.doRequest("cashier.pay.request", params);
	}

	@Override
	public void onActionCompleted(JSONObject result, String method) {
		try {
		    // A missing field or cast error in any branch falls to the catch and becomes a cancel.
		    JSONObject data = result.getJSONObject("result");
			if ("cashier.info.get".equals(method)) {
				// Rejects only when the local amount exceeds the server's: local 100 vs server 90
				// fails, while 90 vs 100 or equal amounts continue.
				if (_payInfo.getLong("pay_amount") > data.getLong("pay_amount")) {
					doError("\u8ba2\u5355\u652f\u4ed8\u91d1\u989d\u4e0d\u4e00\u81f4");
					return;
				}
				JSONObject payMode = new JSONObject();
				JSONArray channels = data.getJSONArray("channels");
				boolean isFind = false; 
				int size = channels.size();
				for (int i = 0; i < size; i++) {
					JSONObject item = channels.getJSONObject(i);
					String channel = item.getString("channel");
					// The first case-insensitive match wins, and the payMode key keeps the
					// caller's spelling: "WXPAY" matching "wxpay" is sent as "WXPAY".
					if (_channel.equalsIgnoreCase(channel)) {
						String pay_auth_no = item.getString("pay_auth_no");
						JSONObject payItem = new JSONObject();
						payItem.put("amount", _payInfo.getLong("pay_amount"));
						payItem.put("pay_auth_no", pay_auth_no);
						payMode.put(_channel, payItem);
						isFind = true;
						break;
					}
				}
				if (!isFind) {
					doError("\u4e0d\u652f\u6301\u8be5\u652f\u4ed8\u65b9\u5f0f");
					return;
				}
				doPay(payMode);
			}
			else if ("cashier.pay.request".equals(method)) {
				 JSONObject action = data.getJSONObject("action");
				 
				 String type = action.getString("type");
				 if ("qr_code".equals(type)) {
					 // Hands the URL to whatever app views it, then waits for the next activity
					 // resume as the sign that the user has come back.
					 Uri uri = Uri.parse(action.getString("url"));
					 Intent intent = new Intent(Intent.ACTION_VIEW);
					 intent.setData(uri);
					 _context.startActivity(intent);
					 registerActivityLifecycleCallbacks();
					 qr_code_start = true;
					 return;
				 }
				 
				 // Checked before action.data is read, so an already settled payment needs no SDK
				 // data.
				 if ("succeed".equals(data.getString("pay_result"))) {
					 doSucceed();
					 return;
				 }
				 
				 JSONObject payData = action.getJSONObject("data");
				 String payType = payData.getString("type");
				 if ("alipay".equals(payType) ) {
					 JSONObject alipay = payData.getJSONObject("data");
					 String sign = alipay.getString("sign");
					 // Only the signature is URL-encoded and quoted; orderInfo is used as received
					 // and the sign-type suffix comes from Alipay.
					 String signUrl = URLEncoder.encode(sign, "UTF-8");
					 final String payInfo = alipay.getString("orderInfo") + "&sign=\"" + signUrl + "\"&" + Alipay.getSignType();
					 // payV2 blocks until the Alipay flow ends, so it runs off the main thread and
					 // posts its result map to alipayHandler with what = 1.
					 new Thread(new Runnable() {
							@Override
							public void run() {
								PayTask alipay = new PayTask((Activity)_context);
								Map<String, String> result = alipay.payV2(payInfo, true);
								Message msg = new Message();
								msg.what = 1;
								msg.obj = result;
								alipayHandler.sendMessage(msg);
							}
					 }).start();
				 } else if ("weixin_pay".equals(payType)) {
					 final JSONObject action_data = payData.getJSONObject("data");
					 // Stores the app id and wxHandler in EvvoVex so that code receiving the
					 // WeChat response can post to wxHandler; registerApp needs the id before
					 // sendReq.
					 EvvoVex.setWxAppId(action_data.getString("appid"));
					 EvvoVex.setWxHandler(wxHandler);
					 wxApi.registerApp(EvvoVex.getWxAppId());
					 new Thread(new Runnable() {
						@Override
						public void run() {
							 PayReq request = new PayReq();
							 request.appId = action_data.getString("appid");
							 request.partnerId = action_data.getString("partnerId");
							 request.prepayId = action_data.getString("prepayId");
							 request.packageValue = action_data.getString("package");
							 request.nonceStr = action_data.getString("nonce_str");
							 request.timeStamp = action_data.getString("timeStamp");
							 request.sign = action_data.getString("sign").toUpperCase();

							 wxApi.sendReq(request);
						}
						 
					 }).start();
				 }
			 }
			else if ("cashier.order.get".equals(method)) {
				 String pay_result = data.getString("pay_result");
				 if ("succeed".equals(pay_result)) {
					 doSucceed();
				 } else if ("failed".equals(pay_result)){
					 doError("\u652f\u4ed8\u5931\u8d25");
				 } else {
					 // Any state other than succeed or failed restarts the timer for another poll.
					 qsTimer.start();
				 }
				
			}
		} catch(Exception e) {
			// Exceptions are reported as a cancel ("02") with the exception message, not as an
			// error.
			doCancel(e.getMessage());
		} 
	}

	@Override
	public void onActionFailed(JSONObject result, String method) {
		// A null failure result returns without reporting anything to the caller.
		if (StringUtil.isNull(result))
		    return;
    	if ("cashier.order.get".equals(method)) {
    	    // A failed order check is retried like a pending one and still counts toward the poll
    	    // limit in doTimeout.
    	    qsTimer.start();
    	} else {
    		doError(result.getString("message"));
    	}
	}

	private void doSucceed() {
		// Each terminal method stops lifecycle listening first, so a later resume cannot start
		// polling again.
		unregisterActivityLifecycleCallbacks();
		// The result reaches the caller 10 ms later on mHandler's thread, not inside the current
		// call.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
		        intent.putExtra("pay_result", "00");
		        // requestCode is always RESULT_FIRST_USER and resultCode RESULT_OK, so the outcome
		        // is carried only by pay_result, here "00".
		        onActivityResult(_context, Activity.RESULT_FIRST_USER, Activity.RESULT_OK, intent);
		        
			}
		}, 10);
	}
	private void doError(final String message) {
		unregisterActivityLifecycleCallbacks();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
		        // "01" marks a failure, with error_msg giving the reason.
		        intent.putExtra("pay_result", "01");
		        intent.putExtra("error_msg", message);
		        onActivityResult(_context, Activity.RESULT_FIRST_USER, Activity.RESULT_OK, intent);
			}
		}, 10);
	}
	
	private void doCancel(final String message) {
		unregisterActivityLifecycleCallbacks();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
		        // "02" marks a cancel, also used for an unsupported app version and for exceptions
		        // while a response is handled.
		        intent.putExtra("pay_result", "02");
		        intent.putExtra("error_msg", message);
		        onActivityResult(_context, Activity.RESULT_FIRST_USER, Activity.RESULT_OK, intent);
			}
		}, 10);
	}
	
	private void appNotInstalled(final String message) {
		unregisterActivityLifecycleCallbacks();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
		        // "03" marks a missing payment app and is sent only from start.
		        intent.putExtra("pay_result", "03");
		        intent.putExtra("error_msg", message);
		        onActivityResult(_context, Activity.RESULT_FIRST_USER, Activity.RESULT_OK, intent);
			}
		}, 10);
	}
	
	// Delivers the result to the calling context's onActivityResult via reflection
	private void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        try {
             // getDeclaredMethod finds only methods declared on the context's own runtime class,
             // not inherited ones; if none is found or the call throws, the trace is printed and
             // nothing reaches the caller.
             Method m = context.getClass().getDeclaredMethod("onActivityResult", int.class, int.class ,Intent.class);
             m.setAccessible(true);
             m.invoke(context, requestCode, resultCode,data);
         }catch ( Exception e){
            e.printStackTrace();
         }
     }

	/**
	 * Receives the payV2 result map; both success-like codes pass to server polling instead of
	 * reporting success directly.
	 */
	private Handler alipayHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				String resultInfo = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultInfo, "9000")) {
					// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
					startQueryPay();
				} 
				else if (TextUtils.equals(resultInfo, "8000")) {
					// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
					startQueryPay();
				}
				else {
					// 该笔订单真实的支付结果，需要依赖服务端的异步通知。
					doError("\u652f\u4ed8\u5b9d\u652f\u4ed8\u5931\u8d25");
				}
				break;
			}
			case 2: {
				Toast.makeText(_context, "\u68c0\u67e5\u7ed3\u679c\u4e3a\uff1a" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};
	

	/**
	 * Fed by the code that receives the WeChat response: 0 starts polling, -2 reports a cancel,
	 * and -1 reports an error with msg.obj appended when it is not null; other values are ignored.
	 */
	private Handler wxHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:{
					startQueryPay();
					break;
				}
				case -2: {
					doCancel("\u5fae\u4fe1\u652f\u4ed8\u88ab\u53d6\u6d88");
					break;
				}
				case -1: {
					doError("\u5fae\u4fe1\u652f\u4ed8\u5931\u8d25" + (StringUtil.isNull(msg.obj) ? "" : "\uff0c" + msg.obj));
					break;
				}
				default: {
					break;
				}
			}
		};
	};
	
	private QSTimer qsTimer = null;
	private void startQueryPay() {
		PAY_QUERY_COUNT = 0;
		// A new timer replaces any earlier one and the count restarts at zero, so each call allows
		// a fresh round of checks.
		qsTimer = new QSTimer(3000);
		qsTimer.setOnTimeoutListener(this);
		qsTimer.start();
	}
	
	
	@Override
	public void doTimeout() {
		// Stopped first so one timeout triggers at most one query; cashier.order.get restarts it
		// while the result is pending.
		qsTimer.stop();
    	if (_context == null) {
    		return;
    	}
    	// Polling stops with no result sent once the calling Activity is finishing.
    	if (((Activity)_context).isFinishing()) {
    		return;
    	}
    	PAY_QUERY_COUNT++;
    	// Timeouts 1 to 5 each send a check and the sixth reports an error, so one round makes at
    	// most five cashier.order.get calls.
    	if (PAY_QUERY_COUNT > 5) {
    		doError("\u652f\u4ed8\u7ed3\u679c\u83b7\u53d6\u5931\u8d25\uff0c\u8bf7\u67e5\u770b\u652f\u4ed8\u5b9d\u6216\u5fae\u4fe1\u8d26\u5355\u786e\u8ba4");
    		return;
    	}
    	doPayCheck();
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle bundle) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
		// Fires on the first resume of any activity in the app after the URL was opened;
		// unregistering makes it one-shot.
		unregisterActivityLifecycleCallbacks();
		if (qr_code_start) {
			// Nothing here clears qsTimer, so once polling has started a later resume does not
			// begin a new round.
			if (qsTimer != null) {
	    		return;
	    	}
			startQueryPay();
		}
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}
	private void registerActivityLifecycleCallbacks() {
		if (_context == null) {
    		return;
    	}
		// App-wide callbacks are registered on the Application, so the application context is cast
		// to it.
		Context ctx = _context.getApplicationContext();
		((Application)ctx).registerActivityLifecycleCallbacks(this);
	}
	
	private void unregisterActivityLifecycleCallbacks() {
		if (_context == null) {
    		return;
    	}
		// Called from every terminal path, including paths that never registered.
		Context ctx = _context.getApplicationContext();
		((Application)ctx).unregisterActivityLifecycleCallbacks(this);
	}
	
	
}
