/*
 * Groups static accessors over several private SharedPreferences files, one nested class per file:
 * the logged-in user and community, app bookkeeping and settings, push registration, update info,
 * cached image lists and chat switches. Every method takes a Context and opens its file in mode 0
 * (MODE_PRIVATE) on each call. Writes go through a synchronous commit, so callers keep no state of
 * their own. Lists and update info are stored as fastjson strings and parsed back on read, and a
 * parse failure yields null. Login is judged by a non-empty token, a community choice by a
 * non-zero id, and cache age by stored millisecond timestamps.
 */
package info.jalnoria.aries.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;

import info.jalnoria.aries.bean.AppUpdateInfo;
import info.jalnoria.aries.bean.CommunityInfo;
import info.jalnoria.aries.bean.LazyHelpImageItem;
import info.jalnoria.aries.bean.LoginUserInfo;

import java.util.List;

public class SPField {
	/**
	 * Stores the logged-in user's profile, token, counters and current community in the user_info
	 * file; clear wipes all of them at once, after which isLogin reads false and the community id
	 * reads 0.
	 */
	public static class UserInfoSP {
		private static final String SP_NAME = "user_info";

		/** The token. */
		private static final String TOKEN = "token";

		/** The user id. */
		private static final String USER_ID = "userId";

		/** The user name. */
		private static final String USER_NAME = "userName";

		/** The pwd. */
		private static final String PWD = "pwd";

		/** The name. */
		private static final String NAME = "name";

		/** The head icon. */
		private static final String HEADICON = "headicon";

		/** The intro. */
		private static final String INTRO = "intro";

		/** The birthday. */
		private static final String BIRTHDAY = "birthday";

		/** The qq. */
		private static final String QQ = "qq";

		/** The email. */
		private static final String EMAIL = "email";

		/** The account balance. */
		private static final String ACCOUNT_BALANCE = "accountBalance";

		/** The is authenticated. */
		private static final String AUTHENTICATED = "isAuthenticated";

		/** The community id. */
		private static final String COMMUNITY_ID = "communityId";

		/** The community name. */
		private static final String COMMUNITY_NAME = "communityName";

		/** The community address. */
		private static final String COMMUNITY_ADDRESS = "communityAddress";

		/** The city name. */
		private static final String CITY_NAME = "communityCity";

		/** The registtime. */
		private static final String REGISTTIME = "registTime";

		/** The last login time. */
		private static final String LAST_LOGIN_TIME = "lasttime";

		/** The posts count. */
		private static final String POSTS_COUNT = "pcount";

		/** The comments count. */
		private static final String COMMENTS_COUNT = "ccount";

		/** The favorites count. */
		private static final String FAVORITES_COUNT = "fcount";

		/** The apps. */
		private static final String APPS = "apps";

		/** The sex. */
		private static final String SEX = "sex";
		
		/**
		 * 获取登录账号的帖子数
		 * @param context
		 * @return
		 */
		public static int getPostsCount(Context context) {
			// A missing key yields 0, so a fresh install or a cleared file reports no posts; the
			// other two count getters share this default.
			return context.getSharedPreferences(SP_NAME, 0).getInt(POSTS_COUNT, 0);
		}

		/**
		 * 获取登录账号被回复的评论数
		 * @param context
		 * @return
		 */
		public static int getCommentsCount(Context context) {
			return context.getSharedPreferences(SP_NAME, 0).getInt(
					COMMENTS_COUNT, 0);
		}

		/**
		 * 获取登录账号的收藏数
		 * @param context
		 * @return
		 */
		public static int getFavoritesCount(Context context) {
			return context.getSharedPreferences(SP_NAME, 0).getInt(
					FAVORITES_COUNT, 0);
		}

		/**
		 * Setters overwrite the stored count as given, with no range check, so a negative value is
		 * kept as is.
		 */
		public static void setPostsCount(Context context, int count) {
			context.getSharedPreferences(SP_NAME, 0).edit()
					.putInt(POSTS_COUNT, count).commit();
		}

		public static void setCommentsCount(Context context, int count) {
			context.getSharedPreferences(SP_NAME, 0).edit()
					.putInt(COMMENTS_COUNT, count).commit();
		}

		public static void setFavoritesCount(Context context, int count) {
			context.getSharedPreferences(SP_NAME, 0).edit()
					.putInt(FAVORITES_COUNT, count).commit();
		}

		/**
		 * Increments by reading through getPostsCount and writing the result back: a stored 5
		 * becomes 6, and with nothing stored the result is 1.
		 */
		public static void addPostsCount(Context context) {
			context.getSharedPreferences(SP_NAME, 0).edit()
					.putInt(POSTS_COUNT, getPostsCount(context) + 1).commit();
		}

		public static void addCommentsCount(Context context) {
			context.getSharedPreferences(SP_NAME, 0).edit()
					.putInt(COMMENTS_COUNT, getCommentsCount(context) + 1)
					.commit();
		}

		public static void addFavoritesCount(Context context) {
			context.getSharedPreferences(SP_NAME, 0).edit()
					.putInt(FAVORITES_COUNT, getFavoritesCount(context) + 1)
					.commit();
		}

		/**
		 * Decrements but never goes below zero: 3 becomes 2, while 0, or a negative value written
		 * through setPostsCount, is written back unchanged.
		 */
		public static void delPostsCount(Context context) {
			context.getSharedPreferences(SP_NAME, 0)
					.edit()
					.putInt(
							POSTS_COUNT,
							getPostsCount(context) <= 0 ? getPostsCount(context)
									: getPostsCount(context) - 1).commit();
		}

		/**
		 * Same floor-at-zero rule as delPostsCount, applied to the favorites count.
		 */
		public static void delFavoritesCount(Context context) {
			context.getSharedPreferences(SP_NAME, 0)
					.edit()
					.putInt(
							FAVORITES_COUNT,
							getFavoritesCount(context) <= 0 ? getFavoritesCount(context)
									: getFavoritesCount(context) - 1).commit();
		}

		public static void clear(Context context) {
			context.getSharedPreferences(SP_NAME, 0).edit().clear().commit();
		}

		public static boolean isAuthenticated(Context context) {
			// Builds the whole CommunityInfo only to read one field; only the exact value 1 counts
			// as authenticated, so the default 0 or any other number gives false.
			return getCommunityInfo(context).getIsAuthenticated() == 1 ? true : false;
		}

		public static boolean selectCommunity(Context context) {
			int icid = context.getSharedPreferences(SP_NAME, 0).getInt(
					COMMUNITY_ID, 0);
			// Id 0 is what getInt returns when nothing is stored, so it stands for no community
			// chosen; hasSelectCommunity applies the same rule.
			if (icid == 0)
				return false;
			else {
				return true;
			}
		}

		public static boolean isLogin(Context context) {
			String tokenstr = context.getSharedPreferences(SP_NAME, 0)
					.getString(TOKEN, "");
			// Any non-empty token counts as logged in; its content is not inspected here.
			if (!TextUtils.isEmpty(tokenstr)) {
				return true;
			} else {
				return false;
			}
		}

		public static int getCommunityId(Context context) {
			return context.getSharedPreferences(SP_NAME, 0).getInt(COMMUNITY_ID,
					0);
		}

		public static boolean hasSelectCommunity(Context context) {
			return getCommunityId(context) != 0 ? true : false;
		}

		/**
		 * Copies the profile fields through one editor that is committed at the end.
		 */
		public static void saveUseInfo(Context context, LoginUserInfo info,
				boolean needUpdateLoginTime) {
			SharedPreferences prefs = context.getSharedPreferences(SP_NAME, 0);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(USER_NAME, info.getUserName());
			editor.putString(PWD, info.getPwd());
			editor.putString(TOKEN, info.getToken());
			editor.putString(USER_ID, info.getUserId());
			editor.putString(NAME, info.getName());
			editor.putString(QQ, info.getQq());
			editor.putString(EMAIL, info.getEmail());
			editor.putString(INTRO, info.getIntro());
			// The community part goes through setCommunityInfo, which commits on its own before
			// the outer editor does; the keys do not overlap, so the two commits touch separate
			// entries.
			setCommunityInfo(context, info.getCommunityInfo());
			editor.putInt(SEX, info.getSex());
			editor.putString(HEADICON, info.getHeadIcon());
			editor.putLong(BIRTHDAY, info.getBirthday());
			editor.putLong(REGISTTIME, info.getRegistTime());
			// When false, the login time stored earlier is left unchanged.
			if (needUpdateLoginTime) {
				editor.putLong(LAST_LOGIN_TIME, System.currentTimeMillis());
			}
			editor.putFloat(ACCOUNT_BALANCE, info.getAccountBalance());
			editor.commit();
		}

		/**
		 * Rebuilds a LoginUserInfo from stored values, using empty strings, 0 or 0f for anything
		 * missing; the last-login time is not copied in and is read through getLastLoginTime.
		 */
		public static LoginUserInfo getUserInfo(Context context) {
			SharedPreferences prefs = context.getSharedPreferences(SP_NAME, 0);
			LoginUserInfo info = new LoginUserInfo();
			info.setUserName(prefs.getString(USER_NAME, ""));
			info.setPwd(prefs.getString(PWD, ""));
			info.setName(prefs.getString(NAME, ""));
			info.setToken(prefs.getString(TOKEN, ""));
			info.setSex(prefs.getInt(SEX, 0));
			info.setHeadIcon(prefs.getString(HEADICON, ""));
			info.setBirthday(prefs.getLong(BIRTHDAY, 0L));
			info.setUserId(prefs.getString(USER_ID, ""));
			info.setEmail(prefs.getString(EMAIL, ""));
			info.setQq(prefs.getString(QQ, ""));
			info.setIntro(prefs.getString(INTRO, ""));
			info.setRegistTime(prefs.getLong(REGISTTIME, 0L));
			info.setCommunityInfo(getCommunityInfo(context));
			info.setAccountBalance(prefs.getFloat(ACCOUNT_BALANCE, 0f));
			return info;
		}

		/**
		 * Missing values become 0 or empty strings; the apps entry goes to the bean as the JSON
		 * string that setCommunityInfo wrote with getAppsJsonString.
		 */
		public static CommunityInfo getCommunityInfo(Context context) {
			CommunityInfo info = new CommunityInfo();
			SharedPreferences prefs = context.getSharedPreferences(SP_NAME, 0);
			info.setCommunityId(prefs.getInt(COMMUNITY_ID, 0));
			info.setIsAuthenticated(prefs.getInt(AUTHENTICATED, 0));
			info.setName(prefs.getString(COMMUNITY_NAME, ""));
			info.setAddress(prefs.getString(COMMUNITY_ADDRESS, ""));
			info.setCity(prefs.getString(CITY_NAME, ""));
			info.setAppsFromJsonString(prefs.getString(APPS, ""));
			return info;
		}

		/**
		 * Writes every community field and commits at once, so saveUseInfo's community data is
		 * persisted before the rest of the profile.
		 */
		public static void setCommunityInfo(Context context,
				CommunityInfo communityInfo) {
			SharedPreferences prefs = context.getSharedPreferences(SP_NAME, 0);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt(COMMUNITY_ID, communityInfo.getCommunityId());
			editor.putInt(AUTHENTICATED, communityInfo.getIsAuthenticated());
			editor.putString(COMMUNITY_NAME, communityInfo.getName());
			editor.putString(COMMUNITY_ADDRESS, communityInfo.getAddress());
			editor.putString(CITY_NAME, communityInfo.getCity());
			editor.putString(APPS, communityInfo.getAppsJsonString());
			editor.commit();
		}

		/**
		 * Returns the empty string when no token is stored, the same value isLogin treats as
		 * logged out.
		 */
		public static String getToken(Context context) {
			SharedPreferences prefs = context.getSharedPreferences(SP_NAME, 0);
			return prefs.getString(TOKEN, "");
		}

		/**
		 * 0 when no save has ever passed needUpdateLoginTime as true.
		 */
		public static long getLastLoginTime(Context context) {
			SharedPreferences prefs = context.getSharedPreferences(SP_NAME, 0);
			return prefs.getLong(LAST_LOGIN_TIME, 0);
		}
	}

	/**
	 * Stores app-wide bookkeeping in db_info: timestamps of past refreshes and sends, the
	 * first-run flag tied to the version code, two notification switches and the cached about and
	 * service URLs.
	 */
	public static class DataInfo {
		/**
		 * Public, like CITYDB_LAST_TIME, so these names can be used outside this class.
		 */
		public static final String SP_NAME = "db_info";

		public static final String CITYDB_LAST_TIME = "cityLastTime";

		private static final String IS_FIRST = "isfirst";

		private static final String COMMON_TEL_UPDATE_TIME = "commonTelTime";

		private static final String LAST_SEND_SMS_TIME = "lastSmsTime";

		private static final String LAST_TIPS_APP_UPDATE = "lastTipsAppUpdate";
		
		private static final String NOTIFY_ON_OFF = "isNotify"; // 是否开启消息提醒

		private static final String SIGNIN_ON_OFF = "isSigninNotify"; // 是否开启签到提醒
		
		private static final String LAST_ABOUT_SERVICE = "lastAboutService";
		
		private static final String ABOUT_URL = "aboutUrl";
		
		private static final String SERVICE_URL = "serviceUrl";
		
		public static long getCommonTelLastUpdateTime(Context context) {
			SharedPreferences prefs = context.getSharedPreferences(SP_NAME, 0);
			return prefs.getLong(COMMON_TEL_UPDATE_TIME, 0L);
		}

		public static void setCommonTelLastUpdateTime(Context context, long l) {
			SharedPreferences prefs = context.getSharedPreferences(SP_NAME, 0);
			prefs.edit().putLong(COMMON_TEL_UPDATE_TIME, l).commit();
		}

		public static long getTipAppUpdateLastTime(Context context) {
			SharedPreferences prefs = context.getSharedPreferences(SP_NAME, 0);
			return prefs.getLong(LAST_TIPS_APP_UPDATE, 0L);
		}

		public static void setTipAppUpdateLastTime(Context context, long l) {
			SharedPreferences prefs = context.getSharedPreferences(SP_NAME, 0);
			prefs.edit().putLong(LAST_TIPS_APP_UPDATE, l).commit();
		}

		public static boolean getIsFirst(Context context) {
			SharedPreferences prefs = context.getSharedPreferences(SP_NAME, 0);
			// The stored form is "<versionCode>_<0 or 1>"; with nothing stored, the default is the
			// current version with flag 1, so a fresh install reads as first run.
			String data = prefs.getString(IS_FIRST, Utils.getVersionCode(context) + "_1");
			String[] cuts = data.split("_");
			int code = Integer.valueOf(cuts[0]);
			boolean first = cuts[1].equals("1") ? true : false;
			
			// A value saved under another version counts as first run again: stored "12_0" with
			// current version 13 returns true, while "13_0" under version 13 returns false.
			if (Utils.getVersionCode(context) != code) {
				first = true;
			}
			return first;
		}

		/**
		 * 保存isFirst标记，并存入当前app的versionCode
		 * @param context
		 * @param isFirst
		 */
		public static void setIsFirst(Context context, boolean isFirst) {
			SharedPreferences prefs = context.getSharedPreferences(SP_NAME, 0);
			// Stamps the current version code next to the flag, which lets getIsFirst tell a value
			// saved by an earlier version from one saved by this version.
			prefs.edit().putString(IS_FIRST, Utils.getVersionCode(context) + "_" + (isFirst ? "1" : "0")).commit();
		}

		public static long getLastSendSms(Context context) {
			SharedPreferences prefs = context.getSharedPreferences(SP_NAME, 0);
			// 0 when nothing has been recorded yet.
			return prefs.getLong(LAST_SEND_SMS_TIME, 0);
		}

		/**
		 * 记录最近一次发送短信的时间
		 * @param context
		 */
		public static void setLastSendSms(Context context) {
			SharedPreferences prefs = context.getSharedPreferences(SP_NAME, 0);
			// Records the device's wall-clock time in milliseconds, not a time passed in by the
			// caller.
			prefs.edit().putLong(LAST_SEND_SMS_TIME, System.currentTimeMillis()).commit();
		}
		
		/**
		 * 设置消息提醒开关
		 * @param context
		 * @param flag
		 */
		public static void setNotify(Context context, boolean flag){
			SharedPreferences prefs = context.getSharedPreferences(SP_NAME, 0);
			prefs.edit().putBoolean(NOTIFY_ON_OFF, flag).commit();
		}
		
		/**
		 * 获取消息提醒设置状态 true:开启， false:关闭
		 * @param context
		 * @return
		 */
		public static boolean getNotify(Context context){
			SharedPreferences prefs = context.getSharedPreferences(SP_NAME, 0);
			// Defaults to true, so the reminder counts as on until it is turned off.
			return prefs.getBoolean(NOTIFY_ON_OFF, true);
		}
		
		/**
		 * 设置签到提醒开关
		 * @param context
		 * @param flag
		 */
		public static void setSigninNotify(Context context, boolean flag){
			SharedPreferences prefs = context.getSharedPreferences(SP_NAME, 0);
			prefs.edit().putBoolean(SIGNIN_ON_OFF, flag).commit();
		}
		
		/**
		 * 获取签到提醒设置状态 true:开启， false:关闭
		 * @param context
		 * @return
		 */
		public static boolean getSigninNotify(Context context){
			SharedPreferences prefs = context.getSharedPreferences(SP_NAME, 0);
			// Same default as getNotify: on until set otherwise.
			return prefs.getBoolean(SIGNIN_ON_OFF, true);
		}
		/**
		 * Saves both URLs and the current time in one commit, which restarts the freshness window
		 * checked by isNeedUpdateAboutAndServicUrl.
		 */
		public static void saveAboutAndServiceUrl(Context context, String aboutUrl, String serviceUrl){
			SharedPreferences pre = context.getSharedPreferences(SP_NAME, 0);
			SharedPreferences.Editor edit = pre.edit();
			
			edit.putLong(LAST_ABOUT_SERVICE, System.currentTimeMillis());
			edit.putString(ABOUT_URL, aboutUrl);
			edit.putString(SERVICE_URL, serviceUrl);
			
			edit.commit();
		}
		
		public static boolean isNeedUpdateAboutAndServicUrl(Context context){
			
			
			// True when nothing was ever saved (time 0), when the save is more than 60 s old (60 *
			// 1000 ms), or when either URL is empty; saved 30 s ago with both URLs present gives
			// false, 61 s ago gives true.
			return
					getAboutAndServicUrlLastUpdateTime(context) == 0L ||
					(System.currentTimeMillis() - getAboutAndServicUrlLastUpdateTime(context) > 60 * 1000) ||
					TextUtils.isEmpty(getAboutUrl(context)) ||
					TextUtils.isEmpty(getServiceUrl(context));
		}

		public static String getAboutUrl(Context context){
			SharedPreferences pre = context.getSharedPreferences(SP_NAME, 0);
			String aboutUrl = pre.getString(ABOUT_URL, "");
			return aboutUrl;
		}
		public static String getServiceUrl(Context context){
			SharedPreferences pre = context.getSharedPreferences(SP_NAME, 0);
			String serviceUrl = pre.getString(SERVICE_URL, "");
			return serviceUrl;
		}
		
		/**
		 * Returned boxed, and 0 when nothing has been saved.
		 */
		public static Long getAboutAndServicUrlLastUpdateTime(Context context){
			SharedPreferences pre = context.getSharedPreferences(SP_NAME, 0);
			Long aboutServicLastTime = pre.getLong(LAST_ABOUT_SERVICE, 0);
			return aboutServicLastTime;
		}
	}

	/**
	 * Keeps the push registration id and a bind flag in the push_info file.
	 */
	public static class Push {
		/** The Constant SP_NAME. */
		private static final String SP_NAME = "push_info";

		private static final String REGIST_ID = "RegistrationId";

		private static final String BIND_FLAG = "BindFlag";

		public static void setRegistrationId(Context context, String str) {
			SharedPreferences prefs = context.getSharedPreferences(SP_NAME, 0);
			prefs.edit().putString(REGIST_ID, str).commit();
		}

		public static String getRegistrationId(Context context) {
			SharedPreferences prefs = context.getSharedPreferences(SP_NAME, 0);
			String id = prefs.getString(REGIST_ID, "");
			// Falls back to the JPush SDK's current id when none is stored; the fallback is not
			// saved, so later calls ask the SDK again.
			if (TextUtils.isEmpty(id)) {
				id = JPushInterface.getRegistrationID(context);
			}
			return id;
		}

		public static void setBind(Context context, boolean flag) {
			SharedPreferences prefs = context.getSharedPreferences(SP_NAME, 0);
			prefs.edit().putBoolean(BIND_FLAG, flag).commit();
		}

		public static boolean getIsBind(Context context) {
			SharedPreferences prefs = context.getSharedPreferences(SP_NAME, 0);
			// Defaults to false until setBind stores a value.
			return prefs.getBoolean(BIND_FLAG, false);
		}

		public static boolean hasRegistrationId(Context context) {
			String id1 = getRegistrationId(context);
			boolean flag1 = TextUtils.isEmpty(id1);
			String id2 = JPushInterface.getRegistrationID(context);
			boolean flag2 = TextUtils.isEmpty(id2);
			// True when either the stored-or-fallback id or the SDK's own id is non-empty, and
			// false only when both are empty.
			boolean flag3 = !flag1 || !flag2;
			return flag3;
		}

		public static void clear(Context context) {
			SharedPreferences prefs = context.getSharedPreferences(SP_NAME, 0);
			prefs.edit().clear().commit();
		}
	}

	/**
	 * Keeps the latest update info as JSON in the updateInfo file, together with a flag saying a
	 * new version was found.
	 */
	public static class AppUpdate {
		private static final String SP_NAME = "updateInfo";

		private static final String HAS_NEW_VERSION = "newVersion";

		private static final String NEW_VERSION_INFO = "newVersionInfo";

		public static boolean hasNewVersion(Context context) {
			SharedPreferences prefs = context.getSharedPreferences(SP_NAME, 0);
			return prefs.getBoolean(HAS_NEW_VERSION, false);
		}

		public static AppUpdateInfo getNewVersionInfo(Context context) {
			SharedPreferences prefs = context.getSharedPreferences(SP_NAME, 0);
			String jsonPostsInfo = prefs.getString(NEW_VERSION_INFO, "");
			AppUpdateInfo info = null;
			try {
				// Parse errors are swallowed, so callers get null for JSON that cannot be read and
				// must check for it.
				info = JSONObject.parseObject(jsonPostsInfo, AppUpdateInfo.class);
			} catch (Exception e) {
			}
			return info;
		}

		public static void setNewVersionInfo(Context context, AppUpdateInfo info) {
			SharedPreferences prefs = context.getSharedPreferences(SP_NAME, 0);
			// Saving the info also sets the newVersion flag in the same commit, so hasNewVersion
			// then reads true.
			prefs.edit().putString(NEW_VERSION_INFO, info.toJsonString())
					.putBoolean(HAS_NEW_VERSION, true).commit();
		}
	}

	/**
	 * Caches a list of LazyHelpImageItem as JSON in the lazyAd file, with its save time driving a
	 * one-day refresh rule.
	 */
	public static class LazyADImage {
		private static final String SP_NAME = "lazyAd";

		private static final String AD_LIST = "adList";

		private static final String LAST_TIME = "lastTime";

		public static void clear(Context context) {
			SharedPreferences prefs = context.getSharedPreferences(SP_NAME, 0);
			prefs.edit().clear().commit();
		}

		public static void saveAdList(Context context, List<LazyHelpImageItem> ads) {
			String jsonPostsInfo = JSONObject.toJSONString(ads);
			SharedPreferences prefs = context.getSharedPreferences(SP_NAME, 0);
			// List and timestamp go into one commit, so the stored age always belongs to the
			// stored list.
			prefs.edit().putString(AD_LIST, jsonPostsInfo).putLong(LAST_TIME, System.currentTimeMillis()).commit();
		}

		public static boolean needUpdate(Context context) {
			SharedPreferences prefs = context.getSharedPreferences(SP_NAME, 0);
			long lastTime = prefs.getLong(LAST_TIME, 0);
			// 24 * 3600 * 1000 = 86,400,000 ms, one day; with no stored time lastTime is 0, so the
			// gap is the whole current epoch time and the result is true.
			return System.currentTimeMillis() - lastTime > 24 * 3600 * 1000;
		}

		public static List<LazyHelpImageItem> getAdList(Context context) {
			SharedPreferences prefs = context.getSharedPreferences(SP_NAME, 0);
			String result = prefs.getString(AD_LIST, "");
			List<LazyHelpImageItem> list = null;
			try {
				// Parse failures are swallowed and leave the returned list null.
				list = JSONObject.parseArray(result, LazyHelpImageItem.class);
			} catch (Exception e) {
			}
			return list;
		}
	}

	/**
	 * Same logic as LazyADImage, but in its own loveLifeAd file, so the two lists and their
	 * refresh times are independent.
	 */
	public static class LoveLifeADImage {
		private static final String SP_NAME = "loveLifeAd";

		private static final String AD_LIST = "adList";

		private static final String LAST_TIME = "lastTime";

		public static void clear(Context context) {
			SharedPreferences prefs = context.getSharedPreferences(SP_NAME, 0);
			prefs.edit().clear().commit();
		}

		public static void saveAdList(Context context, List<LazyHelpImageItem> ads) {
			String jsonPostsInfo = JSONObject.toJSONString(ads);
			SharedPreferences prefs = context.getSharedPreferences(SP_NAME, 0);
			prefs.edit().putString(AD_LIST, jsonPostsInfo).putLong(LAST_TIME, System.currentTimeMillis()).commit();
		}

		public static boolean needUpdate(Context context) {
			SharedPreferences prefs = context.getSharedPreferences(SP_NAME, 0);
			long lastTime = prefs.getLong(LAST_TIME, 0);
			// Also one day (86,400,000 ms); an empty file always reports that an update is needed.
			return System.currentTimeMillis() - lastTime > 24 * 3600 * 1000;
		}

		public static List<LazyHelpImageItem> getAdList(Context context) {
			SharedPreferences prefs = context.getSharedPreferences(SP_NAME, 0);
			String result = prefs.getString(AD_LIST, "");
			List<LazyHelpImageItem> list = null;
			try {
				list = JSONObject.parseArray(result, LazyHelpImageItem.class);
			} catch (Exception e) {
			}
			return list;
		}
	}
	
	/**
	 * Same JSON-list cache and one-day rule as LazyADImage, in its own file, with the list stored
	 * under the CONTACT key.
	 */
	public static class CarCleaningCustomerInfo {
		private static final String SHAREED_PREFERENCE_NAME = "CarCleaningCustomerInformation";

		private static final String CONTACT = "CONTACT";

		private static final String LAST_TIME = "lastTime";

		public static void clear(Context context) {
			SharedPreferences prefs = context.getSharedPreferences(SHAREED_PREFERENCE_NAME, 0);
			prefs.edit().clear().commit();
		}

		public static void saveAdList(Context context, List<LazyHelpImageItem> ads) {
			String jsonPostsInfo = JSONObject.toJSONString(ads);
			SharedPreferences prefs = context.getSharedPreferences(SHAREED_PREFERENCE_NAME, 0);
			prefs.edit().putString(CONTACT, jsonPostsInfo).putLong(LAST_TIME, System.currentTimeMillis()).commit();
		}

		public static boolean needUpdate(Context context) {
			SharedPreferences prefs = context.getSharedPreferences(SHAREED_PREFERENCE_NAME, 0);
			long lastTime = prefs.getLong(LAST_TIME, 0);
			// True when the last save is more than one day old or when nothing has been saved.
			return System.currentTimeMillis() - lastTime > 24 * 3600 * 1000;
		}

		public static List<LazyHelpImageItem> getAdList(Context context) {
			SharedPreferences prefs = context.getSharedPreferences(SHAREED_PREFERENCE_NAME, 0);
			String result = prefs.getString(CONTACT, "");
			List<LazyHelpImageItem> list = null;
			try {
				list = JSONObject.parseArray(result, LazyHelpImageItem.class);
			} catch (Exception e) {
			}
			return list;
		}
	}
	
	/**
	 * 聊天设置
	 *
	 */
	public static class ChatSetting {
		
		/**
		 * All four chat switches live in this file.
		 */
		private static final String SP_NAME = "chatSetting";
		
		private static final String SETTING_SPEAKER = "speaker";
		
		private static final String SETTING_NOTIFY = "notify";
		
		private static final String SETTING_SOUND = "sound";
		
		private static final String SETTING_VIBRATION = "vibration";
		
		public static boolean speaker(Context context) {
			SharedPreferences prefs = context.getSharedPreferences(SP_NAME, 0);
			// All four switches default to true, so each is on until it is set otherwise.
			return prefs.getBoolean(SETTING_SPEAKER, true);
		}
		
		public static void setSpeaker(Context context, boolean flag) {
			SharedPreferences prefs = context.getSharedPreferences(SP_NAME, 0);
			prefs.edit().putBoolean(SETTING_SPEAKER, flag).commit();
		}
		
		/**
		 * Static overload taking a Context; it does not clash with Object.notify(), which takes no
		 * arguments.
		 */
		public static boolean notify(Context context) {
			SharedPreferences prefs = context.getSharedPreferences(SP_NAME, 0);
			return prefs.getBoolean(SETTING_NOTIFY, true);
		}
		
		public static void setNotify(Context context, boolean flag) {
			SharedPreferences prefs = context.getSharedPreferences(SP_NAME, 0);
			prefs.edit().putBoolean(SETTING_NOTIFY, flag).commit();
		}
		
		public static boolean sound(Context context) {
			SharedPreferences prefs = context.getSharedPreferences(SP_NAME, 0);
			return prefs.getBoolean(SETTING_SOUND, true);
		}
		
		public static void setSound(Context context, boolean flag) {
			SharedPreferences prefs = context.getSharedPreferences(SP_NAME, 0);
			prefs.edit().putBoolean(SETTING_SOUND, flag).commit();
		}
		
		public static boolean vibration(Context context) {
			SharedPreferences prefs = context.getSharedPreferences(SP_NAME, 0);
			return prefs.getBoolean(SETTING_VIBRATION, true);
		}
		
		public static void setVibration(Context context, boolean flag) {
			SharedPreferences prefs = context.getSharedPreferences(SP_NAME, 0);
			prefs.edit().putBoolean(SETTING_VIBRATION, flag).commit();
		}
		
	}
}
