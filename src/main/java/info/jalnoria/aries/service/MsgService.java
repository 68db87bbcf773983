/*
 * Background service that turns push payloads into server fetches, local storage, bus events and
 * notifications, and that also listens for chat events. onStartCommand parses the JSON extra into
 * a PushMessage, and dispatchMsg picks a handler from its msgCode or msgType. Fetch results go
 * into a DAO and are then announced on the event bus. Community notices can also raise a system
 * notification. The request queue and the chat listener are created in onCreate and released in
 * onDestroy, so each fetch relies on the service still being alive.
 */
package info.jalnoria.aries.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.Html;

import com.alibaba.fastjson.JSONObject;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.util.EasyUtils;
import com.zsq.eventbus.BusProvider;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import info.jalnoria.aries.R;
import info.jalnoria.aries.bean.CommunityNotifyMessage;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.bean.PersonalMessage;
import info.jalnoria.aries.bean.PushMessage;
import info.jalnoria.aries.chat.utils.HXNotifier;
import info.jalnoria.aries.dao.CommunityNotifyDao;
import info.jalnoria.aries.dao.PersonalMessageDao;
import info.jalnoria.aries.event.CommunityNotifyUpdateEvent;
import info.jalnoria.aries.event.NewMsgEvent;
import info.jalnoria.aries.event.PersonMessageUpdateEvent;
import info.jalnoria.aries.net.GeneralGetRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.utils.L;
import info.jalnoria.aries.utils.SPField;

import java.util.HashMap;
import java.util.List;

public class MsgService extends Service {
	private static final String TAG = MsgService.class.getSimpleName();
	public static final String EXTRA_KEY_MSG = "msg";
	/**
	 * One fixed id is used, so each new community notification replaces the one already shown
	 * instead of adding another.
	 */
	public static final int COMMUNITY_NOTIFY_MSG_ID = 31415926;
	private EMEventListener eventListener;
	private RequestQueue requestQueue;
	private Context mContext;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		L.d(TAG, "onCreate");
		mContext = getApplicationContext();
		requestQueue = Volley.newRequestQueue(mContext);
		initEventListener();

	}

	@Override
	public void onDestroy() {
		L.d(TAG, "onDestroy");
		EMChatManager.getInstance().unregisterEventListener(eventListener);
		// mContext is the argument to cancelAll, so it is cleared only afterwards; stopping and
		// dropping the queue follow.
		requestQueue.cancelAll(mContext);
		mContext = null;
		requestQueue.stop();
		requestQueue = null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		L.d(TAG, "onStartCommand");
		PushMessage pushMessage = null;
		try {
			// A missing or malformed extra leaves pushMessage null; the catch keeps a bad payload
			// from ending the start call with an exception.
			pushMessage = PushMessage.getPushMessageFromJsonString(intent.getStringExtra(EXTRA_KEY_MSG));
		} catch (Exception e) {
			L.d(TAG, "parse pushMessage error!");
		}
		if (pushMessage == null) {
			L.d(TAG, "没有PushMessage");
			return super.onStartCommand(intent, flags, startId);
		}
		L.d(TAG, pushMessage.toString());
		dispatchMsg(pushMessage);
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 根据消息类型和消息的唯一标识去相应地请求更新数据
	 * @param msg 推送消息
	 */
	private void dispatchMsg(PushMessage msg) {
		// Nothing is fetched for a logged-out user; the personal-message handler also reads the
		// stored user to compare authors.
		if (!SPField.UserInfoSP.isLogin(mContext)) {
			L.d(TAG, "用户未登录,不拉取消息!");
			return;
		}
		// msgCode wins over msgType: the type is read only when the code is null or empty. For
		// example, an empty code with type 1 fetches a personal message, while code "voucher_list"
		// ignores the type.
		if (msg.getMsgCode() == null || msg.getMsgCode().equals("")) {
			switch (msg.getMsgType()) {
			case 0:
				getCommunityNotifyFromService(msg);
				break;
			case 1:
				getPersonalMessageFromServer(msg);
				break;
			default:
				break;
			}
		} else {

			switch (msg.getMsgCode()) {
			case "voucher_list":
				// Voucher pushes fetch nothing here; they only post a NewMsgEvent with type 2 to
				// subscribers.
				getNewVoucher(2);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 获取物业通知详情
	 */
	private void getCommunityNotifyFromService(PushMessage msg) {
		// The request outlives this method, so the DAO is closed inside each callback: success,
		// non-200 and error.
		final CommunityNotifyDao cnd = new CommunityNotifyDao(mContext);
		// A push for an id that is already stored is dropped without a request.
		if (cnd.hasMessage(msg.getMsgId())) {
			L.d(TAG, "已包物业通知消息");
		} else {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("id", msg.getMsgId());
			GeneralGetRequest gsgr = new GeneralGetRequest(mContext, NetConfig.GET_NOTIFY_DETAIL,
					new Response.Listener<GeneralResponse>() {

						@Override
						public void onResponse(GeneralResponse response) {
							switch (response.getStatus()) {
							case 200:
								L.d(TAG, "获取消息详情成功");
								CommunityNotifyMessage bean = JSONObject.parseObject(response.getData(), CommunityNotifyMessage.class);
								// The row is inserted before the update event is posted, so
								// subscribers that read the DAO see it. The system notification
								// comes last.
								cnd.insert(bean);
								BusProvider.getInstance().post(new CommunityNotifyUpdateEvent());
								notifyCommuntiyMsg(bean);
								break;
							default:
								break;
							}
							cnd.close();
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							cnd.close();
						}
					}, params);
			requestQueue.add(gsgr);
		}
	}

	private void notifyCommuntiyMsg(CommunityNotifyMessage bean) {
		boolean canNotify = SPField.DataInfo.getNotify(mContext);
		// A notification needs both the notify preference and this package not being at the top of
		// the running tasks.
		if (canNotify && !isOnFocus(mContext)) {
			NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
			CharSequence msgTitle = bean.getTitle();
			// The content is HTML and is flattened to plain text for the notification body.
			CharSequence msgContent = Html.fromHtml(bean.getContent()).toString();
			Notification notification = new Notification(R.drawable.icon, "您有新的物业通知", System.currentTimeMillis());

			notification.defaults = Notification.DEFAULT_ALL;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.icon = R.drawable.icon;

			CharSequence contentTitle = msgTitle;
			CharSequence contentText = msgContent;
			Intent appIntent = new Intent();//导航到详情页
			appIntent.setAction("info.jalnoria.aries.ACTION_NOTIFY_START_DETAIL");
			appIntent.putExtra("info.jalnoria.aries.MESSAGE_EXTRA_KEY_ID", bean.getMsgId());
			appIntent.setFlags(3145728);

			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
			// message-id extra each time.
			PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, appIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			notification.setLatestEventInfo(mContext, contentTitle, contentText, contentIntent);

			mNotificationManager.notify(COMMUNITY_NOTIFY_MSG_ID, notification);
		}
	}

	/**
	 * 检查某应用是否在前台运行
	 */
	private boolean isOnFocus(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// getRunningTasks lists the most recent task first, so index 0 is the one in front.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(2);
		ActivityManager.RunningTaskInfo taskInfo = runningTaskInfos.get(0);
		String packname = taskInfo.topActivity.getPackageName();
		return context.getPackageName().equals(packname);
	}

	private void getPersonalMessageFromServer(PushMessage msg) {
		/*
		 * 获取个人消息详情
		 */
		final PersonalMessageDao pmd = new PersonalMessageDao(mContext);
		if (pmd.hasMessage(msg.getMsgId())) {
			L.d(TAG, "已包含个人消息");
		} else {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("id", msg.getMsgId());
			GeneralGetRequest gsgr = new GeneralGetRequest(mContext, NetConfig.GET_USER_MESSAGE,
					new Response.Listener<GeneralResponse>() {

						@Override
						public void onResponse(GeneralResponse response) {
							switch (response.getStatus()) {
							case 200:
								PersonalMessage p = JSONObject.parseObject(response.getData(), PersonalMessage.class);
								// A message written by the logged-in user is discarded. The DAO is
								// closed here because the return skips the shared close below.
								if (p.getMsgContent().getAuthorInfo().getUserId().equals(SPField.UserInfoSP.getUserInfo(mContext).getUserId())) {
									L.d(TAG, "错误的消息,作者为本人");
									pmd.close();
									return;
								}
								// Newly fetched personal messages are always stored as unread.
								p.setIsRead(0);
								pmd.insert(p);
								BusProvider.getInstance().post(new PersonMessageUpdateEvent());
								break;
							default:
								break;
							}
							pmd.close();
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							pmd.close();
						}
					}, params);
			requestQueue.add(gsgr);
		}
	}

	private void getNewVoucher(int msgType) {
		BusProvider.getInstance().post(new NewMsgEvent(msgType));
	}

	protected void initEventListener() {
		eventListener = new EMEventListener() {
			private BroadcastReceiver broadCastReceiver = null;

			@Override
			public void onEvent(EMNotifierEvent event) {
				EMMessage message = null;
				if (event.getData() instanceof EMMessage) {
					message = (EMMessage) event.getData();
					L.d(TAG, "receive the event : " + event.getEvent() + ",id : " + message.getMsgId());
				}

				// New and offline messages are passed to the notifier only while the app is in the
				// background; delivery and read acks mark the message taken from the event data.
				switch (event.getEvent()) {
				case EventNewMessage: // 普通消息
				{
					if (!EasyUtils.isAppRunningForeground(mContext)) {
						HXNotifier.getInstance().onNewMsg(message);
					}
					break;
				}

				case EventOfflineMessage: {
					if (!EasyUtils.isAppRunningForeground(mContext)) {
						L.d(TAG, "received offline messages");
						// Offline events carry a list rather than one message, so the
						// single-message cast above leaves message null and the list is cast here.
						List<EMMessage> messages = (List<EMMessage>) event.getData();
						HXNotifier.getInstance().onNewMesg(messages);
					}
					break;
				}
				case EventNewCMDMessage: {
					L.d(TAG, "收到透传消息");
					break;
				}

				case EventDeliveryAck: {
					message.setDelivered(true);
					break;
				}

				case EventReadAck: {
					message.setAcked(true);
					break;
				}
				default:
					break;
				}

			}
		};
		// The same instance held in eventListener is unregistered in onDestroy.
		EMChatManager.getInstance().registerEventListener(eventListener);
	}
}
