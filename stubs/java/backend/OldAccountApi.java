// Stand-in for the app's servers: the older version's account, community and owner-authentication calls (/api/v1).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.Random;
import java.util.UUID;

public class OldAccountApi {

    private static final String API = "/api/v1";
    private static final Random RANDOM = new SecureRandom();

    public static void register() {
        // 登录 POST username,password；退出 DELETE（令牌作废）
        Backend.route(API + "/login", req -> {
            if ("DELETE".equals(req.method)) {
                JSONObject u = Store.userByToken(req.token());
                if (u == null) {
                    return denied();
                }
                u.put("strToken", "");
                return answer(null);
            }
            JSONObject u = Store.find("users", "strTel", req.param("username"));
            if (u == null || !u.getString("strPwd").equals(req.param("password"))) {
                return error(400, "用户名或密码错误");
            }
            if (u.getString("strToken") == null || u.getString("strToken").isEmpty()) {
                u.put("strToken", "tk-" + UUID.randomUUID());
            }
            return answer(userInfo(u));
        });
        Backend.route(API + "/register", req -> {
            String mobile = req.param("username");
            if (Store.find("users", "strTel", mobile) != null) {
                return error(400, "手机号已注册");
            }
            if (!verified(mobile, "0")) {
                return error(400, "请先验证手机号");
            }
            if (!String.valueOf(req.param("password")).matches("[0-9a-f]{32}")) {
                return error(400, "密码格式不正确");
            }
            int max = 0;
            for (Object o : Store.table("users")) {
                max = Math.max(max, ((JSONObject) o).getIntValue("nUserId"));
            }
            JSONObject u = new JSONObject(true);
            u.put("nUserId", max + 1);
            u.put("strTel", mobile);
            u.put("strPwd", req.param("password"));
            u.put("strToken", "tk-" + UUID.randomUUID());
            u.put("strUserName", mobile);
            u.put("strNickName", mobile);
            u.put("iSex", 1);
            u.put("strImage", "");
            u.put("bSatus", true);
            u.put("strMobile", mobile);
            u.put("isOwner", 0);
            u.put("strPropertyName", "");
            if (req.param("wxinfo") != null) {
                u.put("wxinfo", req.param("wxinfo"));
            }
            Store.table("users").add(u);
            Store.delete("old_sms", "mobile", mobile);
            return answer(userInfo(u));
        });
        // 短信验证码：GET 发送（type 1 为找回密码），POST 校验
        Backend.route(API + "/sms", req -> {
            String mobile = req.param("mobile");
            JSONObject sms = Store.find("old_sms", "mobile", mobile);
            if ("POST".equals(req.method)) {
                if (sms == null || !sms.getString("code").equals(req.param("code"))) {
                    return error(400, "验证码错误");
                }
                sms.put("verified", true);
                return answer(null);
            }
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                return error(400, "手机号码格式不正确");
            }
            String type = req.param("type") == null ? "0" : req.param("type");
            boolean registered = Store.find("users", "strTel", mobile) != null;
            if ("1".equals(type) && !registered) {
                return error(404, "手机号未注册");
            }
            if (!"1".equals(type) && registered) {
                return error(400, "手机号已注册");
            }
            if (sms != null && type.equals(sms.getString("type"))
                    && System.currentTimeMillis() - sms.getLongValue("time") < 60 * 1000) {
                return error(402, "验证码已发送,请稍后再试");
            }
            Store.delete("old_sms", "mobile", mobile);
            JSONObject row = new JSONObject(true);
            row.put("mobile", mobile);
            row.put("type", type);
            row.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
            row.put("time", System.currentTimeMillis());
            row.put("verified", false);
            Store.insert("old_sms", row);
            return answer(null);
        });
        // 找回密码 PUT mobile,password（须先校验验证码）
        Backend.route(API + "/user/password", req -> {
            String mobile = req.param("mobile");
            JSONObject u = Store.find("users", "strTel", mobile);
            if (u == null) {
                return error(404, "手机号未注册");
            }
            if (!verified(mobile, "1")) {
                return error(400, "请先验证手机号");
            }
            u.put("strPwd", req.param("password"));
            if (u.getString("strToken") == null || u.getString("strToken").isEmpty()) {
                u.put("strToken", "tk-" + UUID.randomUUID());
            }
            Store.delete("old_sms", "mobile", mobile);
            return answer(userInfo(u));
        });
        // 绑定推送 POST remote_id
        Backend.route(API + "/push/channel", req -> {
            JSONObject u = Store.userByToken(req.token());
            if (u == null) {
                return denied();
            }
            String remoteId = req.param("remote_id");
            if (remoteId == null || remoteId.isEmpty()) {
                return error(400, "remote_id 不能为空");
            }
            Store.delete("old_push_channels", "userId", u.getString("nUserId"));
            JSONObject row = new JSONObject(true);
            row.put("userId", u.getIntValue("nUserId"));
            row.put("remoteId", remoteId);
            Store.insert("old_push_channels", row);
            return answer(null);
        });
        // 版本信息 GET type：该类型最新的版本
        Backend.route(API + "/versions", req -> {
            JSONObject latest = null;
            for (Object o : Store.where("old_versions", "type", req.param("type"))) {
                JSONObject v = (JSONObject) o;
                if (latest == null || v.getIntValue("versionCode") > latest.getIntValue("versionCode")) {
                    latest = v;
                }
            }
            if (latest == null) {
                return error(404, "暂无版本信息");
            }
            JSONObject data = (JSONObject) latest.clone();
            data.remove("type");
            return answer(data);
        });
        // 城市列表：热门城市在前面单列一次（isHot 1），每个城市再按拼音列一次
        Backend.route(API + "/cities", req -> {
            JSONArray list = new JSONArray();
            for (boolean hot : new boolean[]{true, false}) {
                for (Object o : Store.table("old_cities")) {
                    JSONObject c = (JSONObject) o;
                    if (hot && !c.getBooleanValue("hot")) {
                        continue;
                    }
                    JSONObject city = new JSONObject(true);
                    city.put("cityId", c.getIntValue("cityId"));
                    city.put("cityName", c.getString("cityName"));
                    city.put("pinyin", c.getString("pinyin"));
                    city.put("simplePinyin", c.getString("simplePinyin"));
                    city.put("areaCode", c.getString("areaCode"));
                    city.put("isHot", hot ? 1 : 0);
                    city.put("hasCommunity", Store.where("communities", "cityId", c.getString("cityId")).isEmpty() ? 0 : 1);
                    list.add(city);
                }
            }
            return answer(list);
        });
        // 小区列表：按城市 city_id、按名称 query，都不带时为用户所在城市的小区（附近小区）；page/limit 分页，count 要总数
        Backend.route(API + "/communities", req -> {
            String cityId = req.param("city_id");
            String query = req.param("query");
            if (cityId == null && query == null) {
                JSONObject u = Store.userByToken(req.token());
                JSONObject mine = u == null ? null : Store.find("communities", "communityId", communityId(u));
                cityId = mine == null ? null : mine.getString("cityId");
            }
            JSONArray all = new JSONArray();
            for (Object o : Store.table("communities")) {
                JSONObject c = (JSONObject) o;
                if ((cityId == null || cityId.equals(c.getString("cityId")))
                        && (query == null || c.getString("communityName").contains(query))) {
                    all.add(community(c, null));
                }
            }
            int limit = req.param("limit") == null ? 15 : Integer.parseInt(req.param("limit"));
            int page = req.param("page") == null ? 1 : Integer.parseInt(req.param("page"));
            int from = Math.min((page - 1) * limit, all.size());
            int to = Math.min(from + limit, all.size());
            JSONObject data = new JSONObject(true);
            data.put("list", new JSONArray(all.subList(from, to)));
            data.put("next", to < all.size());
            if (req.param("count") != null) {
                data.put("count", all.size());
            }
            return answer(data);
        });
        // 切换当前小区 PUT community_id
        Backend.route(API + "/user/community", req -> {
            JSONObject u = Store.userByToken(req.token());
            if (u == null) {
                return denied();
            }
            if (Store.find("communities", "communityId", req.param("community_id")) == null) {
                return error(404, "小区不存在");
            }
            u.put("communityId", Integer.parseInt(req.param("community_id")));
            return answer(null);
        });
        // 楼栋（只带 community_id）或该楼栋的房间（再带 buildFloorNo）
        Backend.route(API + "/house/floors", req -> {
            JSONArray list = new JSONArray();
            String build = req.param("buildFloorNo");
            if (build == null) {
                for (Object o : Store.where("builds", "communityId", req.param("community_id"))) {
                    list.add(floor(((JSONObject) o).getString("buildId"), ((JSONObject) o).getString("buildName")));
                }
            } else {
                JSONObject b = Store.find("builds", "buildId", build);
                if (b == null || !b.getString("communityId").equals(req.param("community_id"))) {
                    return error(404, "楼栋不存在");
                }
                for (Object o : Store.where("rooms", "buildId", build)) {
                    list.add(floor(((JSONObject) o).getString("roomId"), ((JSONObject) o).getString("roomName")));
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("list", list);
            data.put("next", false);
            data.put("count", list.size());
            return answer(data);
        });
        // 房屋业主的预留手机号前 6 位
        Backend.route(API + "/owner/info", req -> {
            JSONObject owner = owner(req.param("community_id"), req.param("buildFloorNo"));
            if (owner == null) {
                return error(404, "该房屋暂无预留信息");
            }
            JSONObject data = new JSONObject();
            data.put("holderPhone", owner.getString("userTel").substring(0, 6));
            return answer(data);
        });
        // 业主认证：预留手机号须与业主的一致，认证记录按用户和房屋保存
        Backend.route(API + "/owner/auth", req -> {
            JSONObject u = Store.userByToken(req.token());
            if (u == null) {
                return denied();
            }
            String communityId = req.param("community_id");
            String roomId = req.param("buildFloorNo");
            JSONObject owner = owner(communityId, roomId);
            if (owner == null) {
                return error(404, "该房屋暂无预留信息");
            }
            if (!owner.getString("userTel").equals(req.param("holderPhone"))) {
                return error(400, "预留手机号不正确");
            }
            for (Object o : Store.where("old_owner_auths", "userId", u.getString("nUserId"))) {
                if (roomId.equals(((JSONObject) o).getString("roomId"))) {
                    return error(400, "您已认证过该房屋");
                }
            }
            JSONObject row = new JSONObject(true);
            row.put("userId", u.getIntValue("nUserId"));
            row.put("communityId", Integer.parseInt(communityId));
            row.put("roomId", Integer.parseInt(roomId));
            row.put("authType", Integer.parseInt(req.param("auth_type")));
            Store.insert("old_owner_auths", row);
            return answer(null);
        });
    }

    /** 旧版接口的统一返回：status 200，data 为 JSON 文本 */
    private static Backend.Response answer(Object data) {
        return Backend.plain("status", 200, "message", "", "data", data == null ? "" : JSONObject.toJSONString(data));
    }

    private static Backend.Response error(int status, String message) {
        return Backend.plain("status", status, "message", message, "data", "");
    }

    /** 令牌无效：HTTP 401 */
    private static Backend.Response denied() {
        Backend.Response r = Backend.plain("status", 401, "message", "请先登录");
        r.status = 401;
        return r;
    }

    private static boolean verified(String mobile, String type) {
        JSONObject sms = Store.find("old_sms", "mobile", mobile);
        return sms != null && type.equals(sms.getString("type")) && sms.getBooleanValue("verified");
    }

    /** 房屋的业主（core.json properties 中 userType 1 的一条） */
    private static JSONObject owner(String communityId, String roomId) {
        for (Object o : Store.where("properties", "roomId", roomId)) {
            JSONObject p = (JSONObject) o;
            if (p.getString("communityId").equals(communityId) && p.getIntValue("userType") == 1) {
                return p;
            }
        }
        return null;
    }

    private static JSONObject floor(String no, String name) {
        JSONObject f = new JSONObject(true);
        f.put("buildFloorNo", no);
        f.put("buildFloor", name);
        return f;
    }

    /** 用户当前小区：选过的，否则默认房屋所在的，都没有为 0 */
    private static int communityId(JSONObject u) {
        if (u.containsKey("communityId")) {
            return u.getIntValue("communityId");
        }
        for (Object o : Store.where("properties", "userId", u.getString("nUserId"))) {
            if (((JSONObject) o).getIntValue("isDefault") == 1) {
                return ((JSONObject) o).getIntValue("communityId");
            }
        }
        return 0;
    }

    /** 小区信息；给出用户时带上他在该小区是否已认证 */
    private static JSONObject community(JSONObject c, JSONObject u) {
        JSONObject info = new JSONObject(true);
        info.put("communityId", c.getIntValue("communityId"));
        info.put("name", c.getString("communityName"));
        info.put("address", c.getString("address"));
        info.put("city", c.getString("cityName"));
        if (u != null) {
            boolean authed = false;
            for (Object o : Store.where("properties", "userId", u.getString("nUserId"))) {
                authed |= ((JSONObject) o).getString("communityId").equals(c.getString("communityId"))
                        && ((JSONObject) o).getIntValue("status") == 1;
            }
            for (Object o : Store.where("old_owner_auths", "userId", u.getString("nUserId"))) {
                authed |= ((JSONObject) o).getString("communityId").equals(c.getString("communityId"));
            }
            info.put("isAuthenticated", authed ? 1 : 0);
        }
        return info;
    }

    /** 登录用户信息（LoginUserInfo） */
    private static JSONObject userInfo(JSONObject u) {
        JSONObject info = new JSONObject(true);
        info.put("token", u.getString("strToken"));
        info.put("userId", u.getString("nUserId"));
        info.put("name", u.getString("strNickName"));
        info.put("sex", u.getIntValue("iSex"));
        info.put("headIcon", u.getString("strImage"));
        JSONObject c = Store.find("communities", "communityId", communityId(u));
        if (c != null) {
            info.put("communityInfo", community(c, u));
        } else {
            JSONObject none = new JSONObject();
            none.put("communityId", 0);
            info.put("communityInfo", none);
        }
        return info;
    }
}
