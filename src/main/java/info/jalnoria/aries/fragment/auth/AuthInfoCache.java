/*
 * Holds the community, building and room chosen during authentication in static fields shared
 * across the process; clear resets all three to null.
 */
package info.jalnoria.aries.fragment.auth;

import info.jalnoria.aries.bean.AuthBuildInfo;
import info.jalnoria.aries.bean.AuthRoomInfo;
import info.jalnoria.aries.bean.CommunityInfo;

public class AuthInfoCache {

	/**
	 * 小区信息缓存
	 */
	public static CommunityInfo communityInfo = null;
	/**
	 * 楼号信息缓存
	 */
	public static AuthBuildInfo buildInfo = null;
	/**
	 * 房号信息缓存
	 */
	public static AuthRoomInfo roomInfo = null;

	public static void clear() {
		communityInfo = null;
		buildInfo = null;
		roomInfo = null;
	}
}
