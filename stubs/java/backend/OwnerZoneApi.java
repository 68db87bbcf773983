// Stand-in for the app's servers: the owner zone (owner check, visitor invitations and entry logs, household authorisation).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Registers handlers for owner checks, visitor invitations, entry logs and household
 * authorisation, backed by the Store tables properties, invitations and entryLogs. A user counts
 * as the owner of a room only when a properties row has status 1 and userType 1; ownerRooms
 * filters for that, and several routes reuse it. An invitation is saved only if the user owns the
 * room, every visitor mobile is 1 followed by ten digits, and the start is no more than a minute
 * in the past; type "2" also needs an end after the start. Each date and time are joined and
 * parsed as yyyyMMddHHmmss. ongoing keeps a single invitation live until midnight after its start
 * day and a type "2" invitation until its end, and a live invitation cannot be deleted. The
 * invitation and history-visitor lists put the newest first, and decide only moves rows with
 * status 0 or 2 to 1 or -1.
 */
public class OwnerZoneApi {

    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static void register() {
        // 是否为已认证业主：info[0].iStatus 1 是
        Backend.route("/user/getOwnerInfoAction.action", req -> {
            JSONObject user = Store.userByToken(req.token());
            if (user == null) {
                return Backend.fail("登录已失效");
            }
            JSONObject info = new JSONObject(true);
            info.put("iStatus", ownerRooms(user.getString("nUserId")).isEmpty() ? 0 : 1);
            info.put("strUserName", user.getString("strUserName"));
            return Backend.ok("info", new JSONArray().fluentAdd(info));
        });
        // 邀请人及其业主已认证的房产
        Backend.route("/access/api/userInfo", req -> {
            JSONObject user = Store.userById(req.param("userId"));
            JSONArray rooms = new JSONArray();
            if (user != null) {
                for (Object o : ownerRooms(user.getString("nUserId"))) {
                    JSONObject p = (JSONObject) o;
                    JSONObject r = new JSONObject(true);
                    r.put("name", user.getString("strUserName"));
                    r.put("mobile", user.getString("strTel"));
                    r.put("room_id", p.getString("roomId"));
                    r.put("gateCount", String.valueOf(Store.where("gates", "communityId", p.getString("communityId")).size()));
                    r.put("communityName", HousesApi.community(p).getString("communityName"));
                    r.put("address", HousesApi.roomNum(p));
                    rooms.add(r);
                }
            }
            return Backend.plain("userRoomList", rooms);
        });
        // 保存邀请：flg "1" 为失败，msg 为原因
        Backend.route("/access/api/saveInvitation", req -> {
            JSONObject b = req.json();
            JSONObject user = Store.userById(b.getString("userId"));
            if (user == null || !HousesApi.isOwner(user, b.getString("roomId"))) {
                return Backend.plain("flg", "1", "msg", "必须选择业主已认证的房产！");
            }
            JSONArray visitors = b.getJSONArray("visitorList");
            if (visitors == null || visitors.isEmpty()) {
                return Backend.plain("flg", "1", "msg", "请添加访客！");
            }
            for (Object o : visitors) {
                String mobile = ((JSONObject) o).getString("mobile");
                if (mobile == null || !mobile.matches("1\\d{10}")) {
                    return Backend.plain("flg", "1", "msg", "访客手机号有误：" + mobile);
                }
            }
            Date start = time(b.getString("startDate"), b.getString("startTime"));
            if (start == null || start.getTime() < System.currentTimeMillis() - 60000) {
                return Backend.plain("flg", "1", "msg", "邀请时间不能早于当前时间！");
            }
            boolean multi = "2".equals(b.getString("invitationType"));
            Date end = multi ? time(b.getString("endDate"), b.getString("endTime")) : null;
            if (multi && (end == null || !end.after(start))) {
                return Backend.plain("flg", "1", "msg", "结束时间须晚于开始时间！");
            }
            JSONObject row = new JSONObject(true);
            row.put("userId", user.getIntValue("nUserId"));
            row.put("roomId", b.getIntValue("roomId"));
            row.put("invitationType", multi ? "2" : "1");
            row.put("startDate", b.getString("startDate"));
            row.put("startTime", b.getString("startTime"));
            if (multi) {
                row.put("endDate", b.getString("endDate"));
                row.put("endTime", b.getString("endTime"));
            }
            row.put("visitorList", visitors);
            Store.insert("invitations", row);
            return Backend.plain("flg", "0", "msg", "提交成功");
        });
        // 邀请记录：新的在前，分页
        Backend.route("/access/api/invitationList", req -> {
            JSONArray mine = new JSONArray();
            for (Object o : Store.where("invitations", "userId", req.param("userId"))) {
                if (((JSONObject) o).getString("invitationType").equals(req.param("invitationType"))) {
                    mine.add(0, o);
                }
            }
            int size = Integer.parseInt(req.param("pageSize"));
            int page = Integer.parseInt(req.param("pageNum"));
            JSONArray list = new JSONArray();
            for (int i = (page - 1) * size; i < Math.min(page * size, mine.size()); i++) {
                list.add(record(mine.getJSONObject(i)));
            }
            int pages = (mine.size() + size - 1) / size;
            return Backend.plain("pageNum", mine.isEmpty() ? "0" : String.valueOf(page), "pages", String.valueOf(pages),
                    "list", list);
        });
        // 出入记录：每位访客及其进出
        Backend.route("/access/api/visitorEntryLog", req -> {
            JSONObject inv = Store.find("invitations", "id", req.param("invitationId"));
            JSONArray out = new JSONArray();
            if (inv == null) {
                return Backend.Response.json(out);
            }
            for (Object o : inv.getJSONArray("visitorList")) {
                JSONObject v = (JSONObject) o;
                JSONArray logs = new JSONArray();
                for (Object l : Store.where("entryLogs", "invitationId", inv.getString("id"))) {
                    JSONObject log = (JSONObject) l;
                    if (log.getString("mobile").equals(v.getString("mobile"))) {
                        JSONObject e = new JSONObject(true);
                        e.put("dispEntryTime", log.getString("entryTime"));
                        e.put("dispEntryStatus", log.getString("entryStatus"));
                        logs.add(e);
                    }
                }
                JSONObject r = new JSONObject(true);
                r.put("name", v.getString("name"));
                r.put("mobile", v.getString("mobile"));
                r.put("dispStatus", logs.isEmpty() ? "未到访" : "已到访");
                r.put("visitorEntryLogList", logs);
                out.add(r);
            }
            return Backend.Response.json(out);
        });
        // 删除邀请：进行中的不能删；flg "0" 成功
        Backend.route("/access/api/deleteInvitation", req -> {
            JSONObject inv = Store.find("invitations", "id", req.param("invatationId"));
            if (inv == null) {
                return Backend.plain("flg", "1", "msg", "邀请不存在");
            }
            if (ongoing(inv)) {
                return Backend.plain("flg", "1", "msg", "邀请进行中，不能删除");
            }
            Store.delete("invitations", "id", inv.getIntValue("id"));
            Store.delete("entryLogs", "invitationId", inv.getIntValue("id"));
            return Backend.plain("flg", "0");
        });
        // 邀请过的访客，最近的在前，同一手机号只列一次
        Backend.route("/access/api/historyVisitorList", req -> {
            Map<String, JSONObject> seen = new LinkedHashMap<>();
            JSONArray mine = Store.where("invitations", "userId", req.param("userId"));
            for (int i = mine.size() - 1; i >= 0; i--) {
                for (Object o : mine.getJSONObject(i).getJSONArray("visitorList")) {
                    JSONObject v = (JSONObject) o;
                    seen.putIfAbsent(v.getString("mobile"), v);
                }
            }
            return Backend.Response.json(new JSONArray(new ArrayList<Object>(seen.values())));
        });
        // 亲信授权：业主已认证房间里的其他住户
        Backend.route("/access/api/noAuthUser", req -> {
            JSONArray out = new JSONArray();
            String userId = req.param("userId");
            for (Object o : ownerRooms(userId)) {
                JSONObject room = (JSONObject) o;
                for (Object m : Store.where("properties", "roomId", room.getString("roomId"))) {
                    JSONObject p = (JSONObject) m;
                    if (p.getString("userId").equals(userId)) {
                        continue;
                    }
                    JSONObject u = Store.userById(p.getString("userId"));
                    JSONObject r = new JSONObject(true);
                    r.put("id", p.getIntValue("id"));
                    r.put("name", p.getString("userName"));
                    r.put("mobile", p.getString("userTel"));
                    r.put("address", HousesApi.community(p).getString("communityName") + HousesApi.roomNum(p).replace(" ", ""));
                    r.put("status", p.getIntValue("status"));
                    r.put("strImg", u == null ? "" : u.getString("strImage"));
                    r.put("userType", p.getIntValue("userType"));
                    out.add(r);
                }
            }
            return Backend.Response.json(out);
        });
        Backend.route("/access/api/agreeAuthUser", req -> decide(req.param("id"), 1));
        Backend.route("/access/api/disAgreeAuthUser", req -> decide(req.param("id"), -1));
        Backend.route("/access/api/deleteAuthUser", req -> {
            JSONObject p = Store.find("properties", "id", req.param("id"));
            if (p == null || p.getIntValue("userType") == 1) {
                return Backend.plain("flg", "1");
            }
            Store.delete("properties", "id", p.getIntValue("id"));
            return Backend.plain("flg", "0");
        });
    }

    /** 待授权（0/2）的住户改为已授权 1 或已拒绝 -1 */
    private static Backend.Response decide(String id, int status) {
        JSONObject p = Store.find("properties", "id", id);
        if (p == null || p.getIntValue("userType") == 1 || (p.getIntValue("status") != 0 && p.getIntValue("status") != 2)) {
            return Backend.plain("flg", "1");
        }
        p.put("status", status);
        return Backend.plain("flg", "0");
    }

    /** 用户已认证为业主的房产 */
    private static JSONArray ownerRooms(String userId) {
        JSONArray out = new JSONArray();
        for (Object o : Store.where("properties", "userId", userId)) {
            JSONObject p = (JSONObject) o;
            if (p.getIntValue("status") == 1 && p.getIntValue("userType") == 1) {
                out.add(p);
            }
        }
        return out;
    }

    private static JSONObject record(JSONObject inv) {
        JSONObject p = null;
        for (Object o : Store.where("properties", "roomId", inv.getString("roomId"))) {
            if (((JSONObject) o).getString("userId").equals(inv.getString("userId"))) {
                p = (JSONObject) o;
            }
        }
        JSONObject user = Store.userById(inv.getString("userId"));
        Date start = time(inv.getString("startDate"), inv.getString("startTime"));
        JSONArray disp = new JSONArray();
        disp.add(format(start, "yyyy-MM-dd"));
        if ("2".equals(inv.getString("invitationType"))) {
            Date end = time(inv.getString("endDate"), inv.getString("endTime"));
            disp.add(format(start, "HH:mm"));
            disp.add(format(end, "yyyy-MM-dd"));
            disp.add(format(end, "HH:mm"));
            disp.add("共" + ((day(end) - day(start)) / 86400000L + 1) + "天");
        } else {
            Calendar c = Calendar.getInstance();
            c.setTime(start);
            disp.add(WEEK[c.get(Calendar.DAY_OF_WEEK) - 1]);
            disp.add(format(start, "HH:mm"));
        }
        JSONObject r = new JSONObject(true);
        r.put("invitationId", inv.getString("id"));
        r.put("dispStatus", ongoing(inv) ? "进行中" : "已结束");
        r.put("dispTime", disp);
        r.put("visitorList", inv.getJSONArray("visitorList"));
        r.put("name", user.getString("strUserName"));
        r.put("mobile", user.getString("strTel"));
        r.put("communityName", p == null ? "" : HousesApi.community(p).getString("communityName"));
        r.put("address", p == null ? "" : HousesApi.roomNum(p).replace(" ", ""));
        return r;
    }

    /** 单次邀请当天有效，多次邀请到结束时间为止 */
    private static boolean ongoing(JSONObject inv) {
        long end;
        if ("2".equals(inv.getString("invitationType"))) {
            end = time(inv.getString("endDate"), inv.getString("endTime")).getTime();
        } else {
            end = day(time(inv.getString("startDate"), inv.getString("startTime"))) + 86400000L;
        }
        return System.currentTimeMillis() < end;
    }

    private static long day(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static Date time(String date, String time) {
        try {
            return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).parse(date + time);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(Date d, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(d);
    }
}
